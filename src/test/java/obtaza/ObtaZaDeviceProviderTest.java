/*
 * Checks that MidiSystem's device listing hands back the provider's two ports by name as an
 * ObtaZaTransmitter and an ObtaZaReceiver, that a device the provider didn't make is refused, and
 * how ObtaZaDeviceProvider.toString lays out short and SysEx messages.
 */
package obtaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Map;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;

import org.junit.jupiter.api.Test;

public class ObtaZaDeviceProviderTest
{
   @Test
   public void midiSystemListsBothPortsAndHandsBackTheProvidersDevices() throws Exception
   {
      Map<String, MidiDevice> devices = new HashMap<>();
      for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo())
      {
         devices.put( info.getName(), MidiSystem.getMidiDevice( info));
      }
      assertInstanceOf( ObtaZaTransmitter.class, devices.get( "ObtaZa input (MidiIN:0)"));
      assertInstanceOf( ObtaZaReceiver.class, devices.get( "Pseudo MIDI output (MidiOUT:0)"));

      // A sequencer's Info comes from another provider, so getDevice on a fresh
      // ObtaZaDeviceProvider must throw.
      MidiDevice.Info foreign = MidiSystem.getSequencer( false).getDeviceInfo();
      assertThrows( IllegalArgumentException.class,
                    () -> new ObtaZaDeviceProvider().getDevice( foreign));
   }

   @Test
   public void toStringLabelsEachKindOfMessage() throws Exception
   {
      // Status 0x90 is 144 in decimal, followed by data 60 and 93; the brackets repeat all three
      // bytes in hex with an x suffix.
      assertEquals( " Note On: 144  60  93 [90x 3Cx 5Dx]",
                    ObtaZaDeviceProvider.toString( new ShortMessage( 0x90, 0, 60, 93)));
      assertEquals( " AltNOff: 144  60   0 [90x 3Cx 00x]",
                    ObtaZaDeviceProvider.toString( new ShortMessage( 0x90, 0, 60, 0)));
      // A one-byte message fills the missing data columns with blanks in both the decimal and the
      // hex part.
      assertEquals( " TimingClk: 248         [F8x        ]",
                    ObtaZaDeviceProvider.toString( new ShortMessage( 0xF8)));
      byte[] dump = { (byte) 0xF0, 0x7D, 0x01, (byte) 0xF7 };
      assertEquals( " SysEx:[ F0x 7Dx 01x F7x]",
                    ObtaZaDeviceProvider.toString( new SysexMessage( dump, dump.length)));
   }
}
