/*
 * Output-side pseudo MIDI device that is also its own Receiver: while open, each message passed to
 * send() is rendered by ObtaZaDeviceProvider.toString and appended as a line to a TextWindow.
 * open() creates that window only the first time, so reopens reuse it. print() lets the
 * transmitter prefix a line before the message arrives. Three flags hold the state: initialised
 * (window exists), deviceOpen, and recvOpen (getReceiver() has handed out this object).
 */
package obtaza;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

public class ObtaZaReceiver implements MidiDevice, Receiver
{
   private static final String version = "Version 1.0";
   private  MidiDevice.Info   info;
   private  int               deviceNumber;
   /**
    * Set once the TextWindow exists; print() checks it because window is null before the first
    * open().
    */
   private  boolean           initialised;
   private  boolean           deviceOpen;
   /**
    * Set by getReceiver() and cleared by open() and close(); getReceivers() lists this object only
    * while it is set.
    */
   private  boolean           recvOpen;
   /**
    * Open time in microseconds (milliseconds times 1000), the zero point of
    * getMicrosecondPosition().
    */
   private  long              openTime;
   private  String            deviceName;
   private  String            manufacturer;
   TextWindow window;

   public ObtaZaReceiver( int deviceNumber)
   { 
      try
      {
         this.deviceOpen = false;
         this.recvOpen = false;
         this.initialised = false;
         this.deviceNumber = deviceNumber;
         deviceName = "Pseudo MIDI output";
         deviceName += " (MidiOUT:" + deviceNumber + ")";
         this.manufacturer = "Unknown Manufacturer";
         info = new Info( deviceName, this.manufacturer, "Midi OUT port:" + deviceNumber,
                                         version);
      }
      catch (Exception ex)
      {
         System.out.println( "ObtaZaReceiver () reports exception:");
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
      return 1;
   }
   
   @Override
   public int getMaxTransmitters() 
   {
      return 0;
   }
   
   @Override
   public  long getMicrosecondPosition() 
   {
      // Microseconds since open(): opened at 5000 ms and asked at 5002 ms gives 5,002,000 -
      // 5,000,000 = 2000. Before any open() openTime is 0, so the result counts from the epoch.
      return  1000L*(System.currentTimeMillis()) - openTime;
   }
   
   @Override
   public  Transmitter getTransmitter()
   {
      throw new IllegalArgumentException("Transmitter never available from " + info.toString());
   }
   
   @Override
   public  List getTransmitters()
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
          if (!initialised)
          {
              window = new TextWindow("Pseudo Midi OUTPUT", "Exit");
              // Closing this window or pressing Exit ends the whole process.
              window.setExitOnDone( true);
          }
          openTime =  1000L*(System.currentTimeMillis());
          initialised = true;
          deviceOpen = true;
          recvOpen = false;
      }
      catch (Exception ex)
      {
         System.out.print( "ObtaZaReceiver.open () reports exception");
         System.out.println( " associated with device " + info);
         System.out.println( ex);
      }
   }
   

   /**
    * Appends the text and an arrow with no line break, so the next send() output completes the
    * same line; ignored until open() has made the window.
    */
   public void print (String aStr)
   { if (initialised)
     {
       window.print( aStr);
       window.print( " --> ");
     }
   }

   @Override
   public Receiver  getReceiver() 
   {
      // Hands out this object whether or not the device is open; send() still drops messages while
      // closed.
      recvOpen = true;
      return this;
   }
   
   @Override
   public List      getReceivers()
   {  
      if (recvOpen)
      {
         Vector receivers = new Vector();
         receivers.add( this);
         return receivers;
      }
      else
      {
         return Collections.emptyList();
      }
   }
   
   @Override
   public void close() 
   {
      deviceOpen = false;
      recvOpen = false;
   }

   @Override
   public void send (MidiMessage midiMessage, long lTimeStamp)
   {
      try
      {
         if (deviceOpen)
         {
            // The timestamp is not used, and messages arriving while closed are dropped without
            // notice.
            window.println( ObtaZaDeviceProvider.toString( midiMessage));
         }
      }
      catch (Exception ex)
      {
         System.out.print( "ObtaZaReceiver.send () reports exception");
         System.out.println( " associated with device " + info);
         System.out.println( ex);
      }
   }

   /**
    * MidiDevice.Info has only a protected constructor, so the device builds its descriptor through
    * this subclass.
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
