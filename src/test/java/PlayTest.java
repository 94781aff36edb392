/*
 * Plays the game by hand through tick and key presses, checking aim movement and clamping, hits
 * and scoring, empty bullets and reloading, and when a finished game's result is stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest
{
  @Test
  public void theAimMovesOnTheScreenAndAShotHitsTheSoldier()
  {
    MainCanvas canvas = Phone.newGame(Phone.start().canvas);
    Phone.press(canvas, Canvas.LEFT, 1);
    Phone.press(canvas, Canvas.UP, 1);
    // One press left and one press up bring both aim coordinates to 0.
    assertEquals(0, canvas.state.x + canvas.state.y);
    Soldier target = canvas.soldier;
    canvas.tick();
    // One tick moves the soldier from its start at 86 by its velocity of 3 and flips its frame to
    // 1.
    assertEquals(86 + 3, target.left);
    assertEquals(1, target.frame);
    Phone.aimAt(canvas, target.left + 2, target.top + 2);
    Phone.press(canvas, Canvas.FIRE, 1);
    assertTrue(target.hit);
    assertFalse(target.alive);
    assertNull(target.sprite);
    assertNotSame(target, canvas.soldier);
    assertEquals(9, canvas.state.bullet);
    assertEquals(1000, canvas.score);
    // Fifty steps of 4 pixels overshoot the width, so the clamp leaves the aim on the last column.
    Phone.press(canvas, Canvas.RIGHT, 50);
    assertEquals(canvas.getWidth() - 1, canvas.state.x);
  }

  @Test
  public void withNoBulletsAShotDoesNothingUntilZeroReloads()
  {
    MainCanvas canvas = Phone.newGame(Phone.start().canvas);
    // Ten shots spend every bullet.
    Phone.press(canvas, Canvas.FIRE, 10);
    Soldier target = canvas.soldier;
    Phone.aimAt(canvas, target.left + 2, target.top + 2);
    Phone.press(canvas, Canvas.FIRE, 1);
    assertEquals(0, canvas.state.bullet);
    assertEquals(0, canvas.score);
    assertSame(target, canvas.soldier);
    // The raw key code is passed, not one from getKeyCode, because reload is matched by code.
    canvas.keyPressed(Canvas.KEY_NUM0);
    assertEquals(10, canvas.state.bullet);
  }

  @Test
  public void aGameAtLifeZeroStoresABetterScoreOnly() throws Exception
  {
    BerLin_E398 midlet = Phone.start();
    MainCanvas canvas = Phone.newGame(midlet.canvas);
    // The aim stays put and no tick runs between shots, so each replacement soldier must stand
    // where the last one was hit.
    Phone.aimAt(canvas, 88, 77);
    for (int game = 0; game < 2; game++)
    {
      // The first game hits nine soldiers (9000 beats the seeded 8000); the second none.
      Phone.press(canvas, Canvas.FIRE, 9 - 9 * game);
      // Ticks are run by hand until endGame leaves the game screen.
      while (canvas.screen == MainCanvas.GAME)
      {
        canvas.tick();
      }
      assertEquals(0, canvas.state.life);
      assertTrue(canvas.state.verifiedHighscore);
      // The second game scores 0, so the record, the store's two records and these values stay
      // those of the first game.
      assertEquals("Score: 9000", canvas.page()[4]);
      assertEquals(2, midlet.store.getNumRecords());
      SaveData stored = midlet.loadRecord();
      assertEquals(9000, stored.score);
      // One bullet left of ten gives bonus 100, and time 500 is the number of ticks the game
      // lasted.
      assertEquals(100, stored.bonus);
      assertEquals(500, stored.time);
      assertSame(canvas.record, midlet.savedRecord);
      // FIRE on the score screen returns to the menu, and newGame then starts the next game.
      Phone.press(canvas, Canvas.FIRE, 1);
      Phone.newGame(canvas);
    }
  }
}
