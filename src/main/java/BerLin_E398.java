/*
 * Runs as a MIDlet that opens the record store "one", creating it if needed, and seeds it with one
 * default SaveData entry when it is empty. It then reads back one stored entry and hands it, along
 * with the store, to a MainCanvas, which it makes the current screen. startApp and pauseApp pass
 * straight to the canvas. destroyApp closes the canvas's player and then the store. Every store
 * error is printed and not rethrown, so a failed step leaves its field null and setup goes on.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class BerLin_E398 extends MIDlet
{
  public Display display;
  public MainCanvas canvas;
  public RecordStore store;
  public SaveData defaultRecord;
  public SaveData savedRecord;

  public BerLin_E398()
  {
    this.initialize();
  }

  public final void initialize()
  {
    try
    {
      // Passing true creates the store when it does not exist; if opening fails, store stays null
      // and the seeding and loading below are skipped.
      this.store = RecordStore.openRecordStore("one", true);
    }
    catch (RecordStoreNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreFullException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
    try
    {
      // On first run the store is seeded with default entries.
      if (this.store != null && this.store.getNumRecords() == 0)
      {
        // Encoded by toBytes, this entry takes 27 bytes: three "Com" strings at 2 + 3 bytes each,
        // plus three 4-byte ints.
        this.defaultRecord = new SaveData("Com", "Com", "Com", 8000, 5000, 1000);
        byte[] data = this.defaultRecord.toBytes();
        try
        {
          this.store.addRecord(data, 0, data.length);
        }
        catch (RecordStoreFullException e)
        {
          e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
          e.printStackTrace();
        }
      }
      // If getNumRecords throws, this assignment is skipped and savedRecord keeps its null value.
      this.savedRecord = this.store == null ? null : loadRecord();
    }
    catch (RecordStoreNotOpenException e)
    {
      e.printStackTrace();
    }
    // The canvas is built even when store or savedRecord is null, so it can receive nulls here.
    this.canvas = new MainCanvas(this, this.savedRecord, this.store);
    this.display = Display.getDisplay(this);
    this.display.setCurrent(this.canvas);
  }

  public void startApp()
    throws MIDletStateChangeException
  {
    this.canvas.start();
  }

  public void pauseApp()
  {
    this.canvas.pause();
  }

  public void destroyApp(boolean unconditional)
    throws MIDletStateChangeException
  {
    // The player is closed before the canvas reference is dropped, because afterwards it can no
    // longer be reached from here.
    if (this.canvas.player != null)
    {
      this.canvas.player.close();
      this.canvas.player = null;
    }
    this.canvas = null;
    if (this.store != null)
    {
      try
      {
        this.store.closeRecordStore();
      }
      catch (RecordStoreException e)
      {
        e.printStackTrace();
      }
    }
  }

  // Reads the record that the enumeration yields first when stepping backwards.
  public final SaveData loadRecord()
  {
    SaveData record = null;
    try
    {
      // With no filter or comparator, the enumeration's order is left to the implementation, and
      // false means it is not kept up to date with later changes.
      RecordEnumeration enumeration = this.store.enumerateRecords(null, null, false);
      try
      {
        // Stepping back from a fresh enumeration gives an end record; on an empty store this
        // throws InvalidRecordIDException, and record stays null.
        int id = enumeration.previousRecordId();
        try
        {
          record = new SaveData(this.store.getRecord(id));
        }
        catch (InvalidRecordIDException e)
        {
          e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
          e.printStackTrace();
        }
      }
      catch (InvalidRecordIDException e)
      {
        e.printStackTrace();
      }
      // Runs whether or not the reads above failed, since their exceptions are caught inside.
      enumeration.destroy();
    }
    catch (RecordStoreNotOpenException e)
    {
      e.printStackTrace();
    }
    return record;
  }
}
