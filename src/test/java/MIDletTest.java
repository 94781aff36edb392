/*
 * Drives the whole MIDlet through the Phone helpers in a headless emulator, covering startup
 * seeding and display, pausing and resuming the loop thread and music, and leaving through the
 * menu's Exit entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MIDletTest
{
  @Test
  public void startSeedsTheStoreShowsTheCanvasAndPlaysTheMusic() throws Exception
  {
    BerLin_E398 midlet = Phone.start();
    // A fresh store holds the one seeded record, named Com.
    assertEquals(1, midlet.store.getNumRecords());
    assertEquals("Com", midlet.savedRecord.name);
    // The canvas is shown asynchronously, so the test polls up to 50 times at 100 ms intervals.
    for (int i = 0; i < 50 && midlet.display.getCurrent() != midlet.canvas; i++)
    {
      Thread.sleep(100);
    }
    assertEquals(midlet.canvas, midlet.display.getCurrent());
    assertEquals(Player.STARTED, midlet.canvas.player.getState());
  }

  @Test
  public void pauseStopsTheLoopAndMusicAndStartResumesThem() throws Exception
  {
    BerLin_E398 midlet = Phone.start();
    Thread loop = midlet.canvas.thread;
    midlet.pauseApp();
    loop.join(1000);
    assertFalse(loop.isAlive());
    // A stopped player returns to PREFETCHED, not CLOSED.
    assertEquals(Player.PREFETCHED, midlet.canvas.player.getState());
    midlet.startApp();
    assertTrue(midlet.canvas.thread.isAlive());
    assertEquals(Player.STARTED, midlet.canvas.player.getState());
  }

  @Test(expected = RecordStoreNotOpenException.class)
  public void exitFromTheMenuClosesThePlayerAndStoreAndEndsTheMIDlet() throws Exception
  {
    BerLin_E398 midlet = Phone.start();
    Thread loop = midlet.canvas.thread;
    Player player = midlet.canvas.player;
    // UP from entry 0 wraps to Exit, which FIRE opens.
    Phone.press(midlet.canvas, Canvas.UP, 1);
    Phone.press(midlet.canvas, Canvas.FIRE, 1);
    loop.join(1000);
    assertFalse(loop.isAlive());
    assertEquals(Player.CLOSED, player.getState());
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    // The store is closed by now, so this call throws the exception the test expects.
    midlet.store.getNumRecords();
  }
}
