/*
 * Input-side pseudo MIDI device that, on its own thread, replays a fixed table of test messages
 * endlessly, asking the user through a PseudoSendFrame whether to send each one. open() records
 * the start time and starts the thread the first time. run() builds a ShortMessage or SysexMessage
 * from each table row, shows its text and waits for Send or Skip. On Send it echoes the text to
 * the pseudo receiver's window and passes the message to the Receiver given through setReceiver().
 * It reaches that pseudo receiver through the provider that created it, at device index 1.
 */
package obtaza;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;
import javax.swing.JOptionPane;

public class ObtaZaTransmitter extends Thread implements MidiDevice, Transmitter
{
   /**
    * One test message per row: a 1-element row is a lone status byte, a 4-element row is command,
    * channel, data1, data2, and any other length is sent as raw SysEx bytes. Row 5, {144, 1, 64,
    * 0}, is a Note On with velocity 0, which the provider's toString labels AltNOff.
    */
   private static final int messageData[][] = 
   {
               { 144, 1, 64, 100},
               { 128, 1, 64, 1},
               { 144, 0x0F, 65, 100},
               { 128, 0x0F, 65, 1},
               { 144, 1, 64, 100},
               { 144, 1, 64, 0},
               {144, 0x0F, 65, 100},
               {144, 0x0f, 65, 0},
// It seems that 0xC0 or 192 is program change...
               {192, 00, 64, 0},
               {192, 0x0F, 100, 0},
// Control Change
               {176, 1, 2, 3},
               { 254},
// Timer counter - one char
               { 248},
               {240, 255, 1, 2, 3, 4, 255},
               {246}
   };
   private static final String version = "Version 1.0";
   private  MidiDevice.Info   info;
   /**
    * Destination for run(); while null, chosen messages are only reported on the console.
    */
   private  Receiver          theReceiver;
   /**
    * Used by run() to fetch the pseudo receiver at device index 1.
    */
   ObtaZaDeviceProvider   theProvider;
   private  int               deviceNumber;
   private  boolean           initialised;
   private  boolean           deviceOpen;
   /**
    * Set by getTransmitter(), cleared by open() and close(); getTransmitters() lists this object
    * only while it is set.
    */
   private  boolean           transOpen;
   private  long              openTime;
   private  String            deviceName;
   private  String            manufacturer;

   public ObtaZaTransmitter( int deviceNumber, ObtaZaDeviceProvider thePro)
   { 
      try
      {
         theProvider = thePro;
         theReceiver = null;
         this.deviceOpen = false;
         this.transOpen = false;
         this.initialised = false;
         this.deviceNumber = deviceNumber;
         deviceName = "ObtaZa input";
         deviceName += " (MidiIN:" + deviceNumber + ")";
         this.manufacturer = "Unknown Manufacturer";
         info = new Info( deviceName, this.manufacturer, "Midi IN port:" + deviceNumber,
                                         version);
      }
      catch (Exception ex)
      {
         System.out.println( "ObtaZaTransmitter () reports exception:");
         System.out.println( ex);
      }
   }

   @Override
   public String toString()
   {
      return manufacturer + " " + deviceName;
   }

   @Override
   public  MidiDevice.Info   getDeviceInfo()
   {
      return info;
   }
   
   @Override
   public int getMaxReceivers() 
   {
      return 0;
   }
   
   @Override
   public int getMaxTransmitters() 
   {
      return 1;
   }
   
   @Override
   public  long getMicrosecondPosition() 
   {
      return  1000L*(System.currentTimeMillis()) - openTime;
   }
   
   @Override
   public  Transmitter getTransmitter()
   {
      transOpen = true;
      return this;
   }
   
   @Override
   public  List      getTransmitters() 
   {
      if (transOpen)
      {
         Vector transmitters = new Vector();
         transmitters.add( this);
         return transmitters;
      }
      else
      {
         return Collections.emptyList();
      }
   }
   
   @Override
   public  List      getReceivers()
   {
      return Collections.emptyList();
   }
   
   @Override
   public boolean isOpen() 
   {
      return  deviceOpen;
   }

   @Override
   public void open() 
   {
      try
      {
         openTime =  1000L*(System.currentTimeMillis());
         deviceOpen = true;
         transOpen = false;
         // A Thread can be started only once; a second start() throws IllegalThreadStateException.
         // initialised stops a reopen from calling start() again. run() reads deviceOpen, so the
         // thread starts only once that is set.
         if (!initialised)
         {
            start();
         }
         initialised = true;
      }
      catch (Exception ex)
      {
         System.out.print( "ObtaZaTransmitter.open () reports exception");
         System.out.println( " associated with device " + info);
         System.out.println( ex);
      }
   }
   
   @Override
   public void close() 
   {
      deviceOpen = false;
      transOpen = false;
   }

   @Override
   public Receiver getReceiver() 
   {
      return theReceiver;
   }
   
   @Override
   public void setReceiver( Receiver theRecevier) 
   {
      theReceiver = theRecevier;
   }

   @Override
   public void run() 
   {
      int data[];
      ShortMessage sm;
      SysexMessage syx;
      String midMsgStr;

      // deviceOpen is read only here, once, when the thread starts; the loop below has no exit of
      // its own, so close() does not stop it.
      if (deviceOpen)
      {
         PseudoSendFrame theWindow = new PseudoSendFrame();

         while (true)
         {
            for (int i=0; i<this.messageData.length; i++)
            {
               data = this.messageData[ i];
               try
               {
                  sm = new ShortMessage();
                  syx = null;
                  if (data.length == 1)
                  {
                     sm.setMessage( data[0]);
                  }
                  else if (data.length == 4)
                  {
                     // Command and channel go in separately and are combined, e.g. {144, 0x0F, 65,
                     // 100} becomes status 0x9F, note 65, velocity 100.
                     sm.setMessage( data[0],data[1],data[2],data[3]);
                  }
                  else
                  {
                     // Every row whose length is neither 1 nor 4 lands here, so a 2- or 3-byte
                     // short message added to the table would be built as SysEx.
                     syx = new SysexMessage();
                     byte [] sysExBytes = new byte[ data.length];
                     for (int k=0; k<data.length; k++)
                     {
                        sysExBytes[ k] = (byte) data[ k];
                     }
                     syx.setMessage( sysExBytes, sysExBytes.length);
                  }
                  // Row index padded to three places, e.g. row 5 gives "  5:".
                  midMsgStr = String.format( "%3d:", i);

                  if (syx != null)
                  {
                     midMsgStr += ObtaZaDeviceProvider.toString( syx);
                  }
                  else
                  {
                     midMsgStr += ObtaZaDeviceProvider.toString( sm);
                  }

                  // Wait for window to disappear...
                  theWindow.setMessage( midMsgStr);
                  // Send or Skip hides the frame; polling isVisible every 50 ms blocks this thread
                  // until the user chooses, and an interrupt just resumes the poll.
                  theWindow.setVisible( true);
                  while (theWindow.isVisible())
                  { 
                     try
                     {
                        sleep( 50);
                     }
                     catch (InterruptedException ex)
                     {
                        ;
                     }
                  }

                  if (!theWindow.isSkip())
                  { 
                     // Calling getReceiver() here also marks device 1's receiver as handed out;
                     // the echo below goes to device 1's window whenever theReceiver is set, even
                     // if theReceiver is some other Receiver.
                     ObtaZaReceiver rec = (ObtaZaReceiver) theProvider.getPseudoDevice( 1).getReceiver();
                     if (theReceiver != null)
                     { 
                        if (rec instanceof ObtaZaReceiver)
                        {
                           rec.print( "Recvd: " + midMsgStr);
                        }
                        else
                        {
                           System.out.println( "Not linked to Pseudo Receiver");
                        }
                        if (syx != null)
                        {
                           // In javax.sound.midi a timestamp of -1 means the message carries no
                           // timestamp.
                           theReceiver.send( syx, -1);
                        }
                        else
                        {
                           theReceiver.send( sm, -1);
                        }
                     }
                     else
                     {
                        System.out.println( "No receiver linked to transmitter");
                     }
                  }
               }// abandon sending this message and continue...
               catch (InvalidMidiDataException ex)
               {
                  // Raised by setMessage when a row's values are out of range; only a dialog is
                  // shown before the next row.
                  JOptionPane.showMessageDialog( null, "Invalid Midi Data Exception");
               }
               catch (MidiUnavailableException ex)
               {
                  // Must be caught because getReceiver() is called through the MidiDevice type,
                  // whose signature declares this exception.
                  JOptionPane.showMessageDialog( null, "Midi Unavailable Exception");
               }
            } // continue to loop around the message table again and again!!
         }
      }
   }


   /**
    * Like the receiver's Info, needed because MidiDevice.Info can only be built through a
    * subclass.
    */
   public static class  Info
   extends MidiDevice.Info
   {
      protected  Info( String name, String vendor,
                        String description, String version) 
      {
         super(name, vendor, description, version);
      }
   }
}
