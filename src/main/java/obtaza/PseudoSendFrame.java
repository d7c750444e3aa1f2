/*
 * Small prompt window that shows one message text with Send, Skip and Quit buttons. Send and Skip
 * both hide the frame and record the choice in skip, so a caller shows it, waits until isVisible()
 * turns false, then reads isSkip(). Quit and the title-bar close button end the whole process. One
 * frame serves many prompts, since each button press overwrites the flag.
 */
package obtaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class PseudoSendFrame extends JFrame {

    /**
     * Result of the last button pressed; only meaningful once the frame has been hidden.
     */
    private boolean skip = false;            
    private JLabel jLabel1;
    private JTextField messageTextField;
    private JButton quitButton;
    private JButton sendButton;
    private JButton skipButton;


    public boolean isSkip() {
        return skip;
    }
    
    /**
     * Creates new form PseudoSendFrame
     */
    public PseudoSendFrame() {
        initComponents();
        skip = false;
        setLocation( 400, 300);
        // Runs after pack() in initComponents, so this fixed 350 by 200 size is the one that
        // applies.
        setSize( 350, 200);
    }

    public void setMessage( String theMidiMessage) 
    {
         messageTextField.setText( theMidiMessage);
    }
                              
    private void initComponents() {

        jLabel1 = new JLabel();
        messageTextField = new JTextField();
        sendButton = new JButton();
        quitButton = new JButton();
        skipButton = new JButton();

        // Closing the prompt exits the program rather than counting as Send or Skip.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Null layout: every component is placed by the pixel bounds set below, inside the 350 by
        // 200 frame.
        getContentPane().setLayout(null);

        jLabel1.setText("Send MIDI Message?");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(110, 20, 126, 16);

        getContentPane().add(messageTextField);
        messageTextField.setBounds(20, 60, 310, 28);

        sendButton.setText("Send");
        sendButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });
        getContentPane().add(sendButton);
        sendButton.setBounds(40, 110, 75, 29);

        quitButton.setText("Quit");
        quitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                quitButtonActionPerformed(evt);
            }
        });
        getContentPane().add(quitButton);
        quitButton.setBounds(230, 110, 75, 29);

        skipButton.setText("Skip");
        skipButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skipButtonActionPerformed(evt);
            }
        });
        getContentPane().add(skipButton);
        skipButton.setBounds(140, 110, 70, 29);

        pack();
    }                   

    private void quitButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
        System.exit(0);
    }                                          

    private void sendButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // Reset here so a Skip on an earlier prompt does not carry over to this one.
        skip = false;
        setVisible( false);
    }                                          

    private void skipButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
        skip = true;
        setVisible( false);
    }                                          
}
