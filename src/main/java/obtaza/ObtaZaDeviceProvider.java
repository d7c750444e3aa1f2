package obtaza;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.spi.MidiDeviceProvider;

/** 
This class defines ObtaZa Input and ObtaZa Output Devices, but
it does not open them.  All devices are closed when created.  Applications
should open devices as required using the open() method.
*/

public class ObtaZaDeviceProvider extends MidiDeviceProvider
{
/** This class is designed to allow an arbitrary number of devices
of each type, but for convenience I am currently testing it using
one MIDI IN and one MIDI OUT port.
*/

   public final static String version = "Version 1.0";
   /**
    * Counts constructor calls. Only the first call builds the device and info arrays; they are
    * static, so every later provider instance shares the same devices.
    */
   private static int invocations = 0;
   private static MidiDevice deviceArray[];
   private static MidiDevice.Info infoArray[];
   private static int deviceCount = 0;
   private static int numberOfSources;
   private static int numberOfDestinations;
   
   public ObtaZaDeviceProvider()
   {
      super();
      invocations++;
      if ( invocations == 1)
      {
         try
         {
//          Replace the next line with a check to see how many host
//          devices and what type of devices are attached and load 
//          the appropriate number of ObtaZaDevices
            this.numberOfSources = 1;        // override
            this.numberOfDestinations = 1;   // override

            // One slot per device. With one source and one destination this is 1 + 1 = 2.
            deviceCount = numberOfSources + numberOfDestinations;
            deviceArray = new MidiDevice[ deviceCount];
            infoArray = new MidiDevice.Info[ deviceCount];
            // k runs on across both loops: transmitters fill indices 0 to numberOfSources-1 and
            // receivers follow. With one of each, index 0 is the transmitter and index 1 the
            // receiver, which ObtaZaTransmitter.run() relies on.
            int k = 0;

            for (int i=0; i<numberOfSources; i++)
            {
               deviceArray[k] = new ObtaZaTransmitter(i, this);
               infoArray[k] = deviceArray[k].getDeviceInfo();
               k++;
            }
            for (int i=0; i<numberOfDestinations; i++)
            {
               deviceArray[k] = new ObtaZaReceiver(i);
               infoArray[k] = deviceArray[k].getDeviceInfo();
               k++;
            }
         }
         catch (Exception ex)
         {
            System.out.println( "ObtaZaDeviceProvider () reports exception:");
            System.out.println( ex);
         }
       }
   }
   
   @Override
   public MidiDevice getDevice (MidiDevice.Info i)
   {
      // Matches the info object passed in against the provider's own infos; anything not listed
      // here is rejected with IllegalArgumentException.
      for (int k=0; k<deviceCount; k++)
      {
         if ( infoArray[ k].equals(i ) )
         {
            return deviceArray[ k];
         }
      }
      throw new IllegalArgumentException("ObtaZa - Unsupported device" + i.toString());
   }
   
   @Override
   public MidiDevice.Info[] getDeviceInfo ()
   {
      // Returns the provider's own array, not a copy, so changes made by a caller show up in this
      // provider.
      return infoArray;
   }
   
   public MidiDevice getPseudoDevice (int deviceNumber)
   {
      // deviceNumber follows the array order set in the constructor; an index outside 0 to
      // deviceCount-1 throws ArrayIndexOutOfBoundsException.
      return deviceArray[ deviceNumber];
   }

   /**
    * Formats a message as a label, its bytes in decimal, then in hex. For bytes 0x90, 64, 100 the
    * result is " Note On: 144  64 100 [90x 40x 64x]".
    */
   public static String toString( MidiMessage aMsg)
   {  // Add a representation of a MIDI message as a string...
      byte[] byteMsg;
      int status=-1, data1=-1, data2=-1, command, channel;
      String eventString;

      byteMsg = aMsg.getMessage();
      // Masking turns the signed byte into 0..255, so status byte -112 becomes 144 (0x90). The
      // upper nibble is the command and the lower nibble is the channel.
      status = byteMsg[0] & 0xff;
      command = status & 0xf0;
      channel = status & 0x0f;

      // data1 and data2 stay -1 when the message is shorter, and -1 means "byte absent" in the
      // formatting below.
      if (byteMsg.length >= 2) data1 = byteMsg[1] & 0xff;
      if (byteMsg.length >= 3) data2 = byteMsg[2] & 0xff;

      switch (command)
      {
         case 0x80:
         {
            eventString = " NoteOff:";
            break;
         }
         case 0x90:
         {
            eventString = " Note On:";
            break;
         }
         case 0xA0:
         {
            eventString = " Poly KP:";
            break;
         }
         case 0xB0:
         {
            eventString = " Ctrl Ch:";
            break;
         }
         case 0xC0:
         {
            eventString = " Prog Ch:";
            break;
         }
         case 0xD0:
         {
            eventString = " ChanPrs:";
            break;
         }
         case 0xE0:
         {
            eventString = " PitchBn:";
            break;
         }
         // Command 0xF0 covers the system messages, which are told apart by the full status byte.
         default:
         {
            if (status == 0xF0)          eventString = " SysEx:";
            else if (status == 0xF1)     eventString = " MidiTimeCode:";
            else if (status == 0xF2)     eventString = " SongPosPtr:";
            else if (status == 0xF3)     eventString = " SongSelect:";
            else if (status == 0xF6)     eventString = " TuneReq:";
            else if (status == 0xF7)     eventString = " EndSysEx:";
            else if (status == 0xFA)     eventString = " Start:";
            else if (status == 0xFC)     eventString = " Stop:";
            else if (status == 0xFB)     eventString = " Continue:";
            else if (status == 0xFE)     eventString = " ActiveSens:";
            else if (status == 0xF8)     eventString = " TimingClk:";
            else eventString = " OtherMidiMsg:";
            break;
         }
      }

      // Some note on events signal note off by using a zero velocity.
      if (((command) == 0x90) && (data2 == 0))
      {
         // A two-byte message leaves data2 at -1, not 0, so it keeps the " Note On:" label.
         eventString = " AltNOff:";
      }

      // SysEx has variable length, so every byte is dumped in hex. All other messages get fixed
      // columns.
      if (status != 0xF0)
      {  
         eventString += String.format(" %3d", status);
         // Absent bytes are padded with spaces so the columns stay aligned across message lengths.
         eventString += ((data1>-1) ? String.format(" %3d", data1) : "    ");
         eventString += ((data2>-1) ? String.format(" %3d", data2) : "    ");
         eventString += String.format(" [%02Xx", status);
         eventString += ((data1>-1) ? String.format(" %02Xx", data1) : "    ");
         eventString += ((data2>-1) ? String.format(" %02Xx", data2) : "    ");
         eventString += "]";
      }
      else
      {
         eventString += "[";
         for (int i=0; i<byteMsg.length; i++)
         {
            data1 = byteMsg[i] & 0xff;
            eventString += String.format(" %02Xx", data1);
         }
         eventString += "]";
      }
      return eventString;
   }
}
