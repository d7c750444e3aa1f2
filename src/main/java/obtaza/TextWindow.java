package obtaza;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
   TextWindow is a customisable class for creating a window
   which can receive characters output by an application.
   It scrolls the text up the screen when the window is full.
   The text is held in a window (or text area) within a scroll
   pane.
*/

public class TextWindow extends JFrame implements ActionListener, WindowListener
{ 
    private boolean         exitOnDone = false;

    /**
     * Shared by all windows. Each new window opens 50 px right and down from the previous one, so
     * the first is at (50, 50) and the second at (100, 100).
     */
    protected static int xLocation = 50; // init top left cv.
    protected static int yLocation = 50;

    private static final int    X_LOCATION_UPDATE = 50;  // decoration offset
    private static final int    Y_LOCATION_UPDATE = 50;  // decoration offset

    ActionListener      actionListener =  this;
    WindowListener      windowListener =  this;
    JPanel              buttonPanel =    new JPanel();
    JButton             doneButton;
    JTextArea           area0 =          new JTextArea( 20, 50);
    JScrollPane         scrollPane = new JScrollPane (area0,
                                           JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    public  TextWindow( String theTitle, String theNameOfCloseButton)
    {
        super (theTitle);
        addWindowListener( windowListener);

        getContentPane().setLayout( new BorderLayout());
        getContentPane().add( "Center", scrollPane);

        // An empty button name gives a window with no button; it can then be closed only from the
        // title bar.
        if (theNameOfCloseButton.length() > 0)
        {
            doneButton = new JButton( theNameOfCloseButton);
            buttonPanel.setLayout (new FlowLayout (FlowLayout.CENTER));
            buttonPanel.add( doneButton);
            doneButton.addActionListener( actionListener);
            getContentPane().add( "South", buttonPanel);
        }
        
        area0.setEditable( false);
        area0.setTabSize(4);        
        area0.setFont(new Font("Monaco", Font.PLAIN, 12));
        // The frame does not close itself; windowClosing() decides whether to exit the process or
        // just hide.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setLocation( xLocation, yLocation);
        xLocation += X_LOCATION_UPDATE;
        yLocation += Y_LOCATION_UPDATE; 
        setSize( 900, 600);
        // The window is visible as soon as it is constructed.
        setVisible( true);
    }

    public void windowActivated( WindowEvent we)
    {}

    public void windowClosed( WindowEvent we)
    {}

    public void windowClosing( WindowEvent we)
    {
        // Same choice as the done button: exit the process or only hide the window.
        if (exitOnDone)
        {
            System.exit( 0);
        }
        else
        {
            this.setVisible( false);
        }
    }

    public void windowDeactivated( WindowEvent we)
    {}

    public void windowDeiconified( WindowEvent we)
    {}

    public void windowIconified( WindowEvent we)
    {}

    public void windowOpened( WindowEvent we)
    {}

    public void actionPerformed( ActionEvent ae) 
    {
        // Only the done button is handled; other sources are ignored.
        if (ae.getSource() == doneButton)
        {
            if (exitOnDone)
            {
                System.exit( 0);
            }
            else
            {
                this.setVisible( false);
            }
        }
    }

    private void  scrollDown() 
    { // needed to update / refresh display contents ...
        JScrollBar vBar = scrollPane.getVerticalScrollBar();
        // Jumps to the bottom so the newest text is always in view.
        vBar.setValue( vBar.getMaximum());
   }

    public void print( java.lang.String s) 
    { // needed to update / refresh display contents ...
        // Rebuilds the whole text each time, so every call copies all text printed so far.
        String          text0 =      area0.getText();
        area0.setText( text0 + s);
        scrollDown();
    }
    
    public void print( java.lang.Object o) 
    { // needed to update / refresh display contents ...
        print(  o.toString());
        scrollDown();
    }
    
    public void println( java.lang.String s) 
    { // needed to update / refresh display contents ...
        String          text0 =      area0.getText();
        area0.setText( text0 + s + "\n");
        scrollDown();
    }
    
    public void println( java.lang.Object o) 
    { // needed to update / refresh display contents ...
        println(  o.toString());
        scrollDown();
    }

    public void println() 
    { // needed to update / refresh display contents ...
        println( "");
        scrollDown();
    }

    public void setExitOnDone( boolean flag)
    {
       this.exitOnDone = flag;
    }
}
