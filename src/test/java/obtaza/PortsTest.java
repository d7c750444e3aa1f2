/*
 * Drives the real ports found through MidiSystem. It checks that the output port prints while open
 * and not once closed, and that the input port's prompt window, through its Send and Skip buttons,
 * decides which rows reach the linked receiver. It also checks that open() marks the port open
 * before the port's thread starts. Helpers look ports up by name, walk the AWT component tree for
 * fields and buttons, and poll for changes made on other threads.
 */
package obtaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.util.function.BooleanSupplier;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The devices are static, one set per JVM, and the input port's thread starts only once, so the
 * input port is opened by one test only.
 */
public class PortsTest
{
   /**
    * Status 145 is 0x91, Note On for channel 1, with key 64 (0x40) and velocity 100 (0x64); the
    * leading "  0:" is the row number shown in the prompt.
    */
   private static final String ROW_0 = "  0: Note On: 145  64 100 [91x 40x 64x]";

   private static MidiDevice port( String name) throws Exception
   {
      for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo())
      {
         if (info.getName().equals( name))
         {
            return MidiSystem.getMidiDevice( info);
         }
      }
      throw new AssertionError( name + " not listed");
   }

   private static ObtaZaReceiver openOutput() throws Exception
   {
      ObtaZaReceiver output = (ObtaZaReceiver) port( "Pseudo MIDI output (MidiOUT:0)");
      output.open();
      return output;
   }

   private static void await( BooleanSupplier condition) throws InterruptedException
   {
      // Polls at most 200 times at 50 ms, about ten seconds, then asserts the condition once more
      // so a timeout fails the test.
      for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
      {
         Thread.sleep( 50);
      }
      assertTrue( condition.getAsBoolean());
   }

   private static <T extends Component> T find( Class<T> type, Component root, String text)
   {
      // && binds tighter than ||, so with null text the first component of the type matches, and
      // otherwise only a JButton whose label equals text.
      if (type.isInstance( root)
          && (text == null || root instanceof JButton && text.equals( ((JButton) root).getText())))
      {
         return type.cast( root);
      }
      if (root instanceof java.awt.Container)
      {
         for (Component child : ((java.awt.Container) root).getComponents())
         {
            T found = find( type, child, text);
            if (found != null)
            {
               return found;
            }
         }
      }
      return null;
   }

   private static PseudoSendFrame prompt()
   {
      for (Frame frame : Frame.getFrames())
      {
         if (frame instanceof PseudoSendFrame && frame.isVisible())
         {
            return (PseudoSendFrame) frame;
         }
      }
      return null;
   }

   private static boolean promptShows( String rowPrefix)
   {
      PseudoSendFrame frame = prompt();
      return frame != null && find( JTextField.class, frame, null).getText().startsWith( rowPrefix);
   }

   @Test
   public void outputPortPrintsMessagesWhileOpenAndDropsThemWhenClosed() throws Exception
   {
      ObtaZaReceiver output = openOutput();
      output.getReceiver().send( new ShortMessage( 0x80, 2, 60, 0), -1);
      // This is checked without await because the output port has printed before send returns;
      // status 0x80 plus channel 2 gives 130 (0x82).
      assertTrue( output.window.area0.getText().endsWith( " NoteOff: 130  60   0 [82x 3Cx 00x]\n"));

      output.close();
      String before = output.window.area0.getText();
      output.getReceiver().send( new ShortMessage( 0x90, 2, 60, 90), -1);
      assertEquals( before, output.window.area0.getText());
   }

   @Test
   public void inputPortSendsTheChosenRowsToTheLinkedReceiver() throws Exception
   {
      ObtaZaReceiver output = openOutput();
      MidiDevice input = port( "ObtaZa input (MidiIN:0)");
      // The output is opened and linked before input.open(), because opening the input starts the
      // thread that prompts for rows.
      input.getTransmitter().setReceiver( output.getReceiver());
      input.open();

      await( () -> promptShows( "  0:"));
      assertEquals( ROW_0, find( JTextField.class, prompt(), null).getText());
      find( JButton.class, prompt(), "Send").doClick();
      String expected = "Recvd: " + ROW_0 + " -->  Note On: 145  64 100 [91x 40x 64x]\n";
      // The output prints what it received as "Recvd: ", then the prompt's row text, then " --> ",
      // then the message's toString form.
      await( () -> output.window.area0.getText().endsWith( expected));

      await( () -> promptShows( "  1:"));
      String before = output.window.area0.getText();
      find( JButton.class, prompt(), "Skip").doClick();
      await( () -> promptShows( "  2:"));
      // Skip advances the prompt to row 2 without anything reaching the output.
      assertEquals( before, output.window.area0.getText());
   }

   @Test
   public void inputPortIsOpenWhenItsThreadStarts()
   {
      // run() offers nothing unless the port is open, so open() must mark it open before start().
      boolean[] openAtStart = { false };
      // The override of start() records isOpen() at that moment instead of running the thread; the
      // one-element array lets the anonymous class hand the result back.
      ObtaZaTransmitter input = new ObtaZaTransmitter( 0, null)
      {
         @Override
         public void start()
         {
            openAtStart[ 0] = isOpen();
         }
      };
      input.open();
      assertTrue( openAtStart[ 0]);
   }
}
