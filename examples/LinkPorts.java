import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;

/**
 * Does a MIDI program's part: finds the two ObtaZa ports in MidiSystem's list, opens the output
 * port, links the input port's Transmitter to the output port's Receiver and opens the input port.
 * Run with the built jar on the classpath: java -cp target/obtaza-1.0.jar examples/LinkPorts.java
 */
public class LinkPorts
{
   public static void main( String[] args) throws Exception
   {
      MidiDevice input = null;
      MidiDevice output = null;

      for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo())
      {
         if (info.getName().equals( "ObtaZa input (MidiIN:0)"))
         {
            input = MidiSystem.getMidiDevice( info);
         }
         else if (info.getName().equals( "Pseudo MIDI output (MidiOUT:0)"))
         {
            output = MidiSystem.getMidiDevice( info);
         }
      }
      if (input == null || output == null)
      {
         System.out.println( "ObtaZa ports not found: is the jar on the classpath?");
         System.exit( 1);
      }

      output.open();
      input.getTransmitter().setReceiver( output.getReceiver());
      input.open();
      System.out.println( "Linked " + input.getDeviceInfo().getName()
                          + " to " + output.getDeviceInfo().getName());
   }
}
