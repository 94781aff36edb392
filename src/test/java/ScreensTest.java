/*
 * Walks the menu into the text screens and the high score screen, checking scrolling, the return
 * to the menu, and the lines shown with and without a saved record.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ScreensTest
{
  @Test
  public void storyAndAboutScrollToTheirLastEntryAndGoBackToTheMenu()
  {
    MainCanvas canvas = Phone.start().canvas;
    for (int page = 0; page < 2; page++)
    {
      // The choice is kept across visits, so one DOWN each round reaches Story and then About.
      Phone.press(canvas, Canvas.DOWN, 1);
      Phone.press(canvas, Canvas.FIRE, 1);
      assertSame(StoryText.lines[page], canvas.page());
      // Sixty presses run the scroll into its clamp at length minus rows.
      Phone.press(canvas, Canvas.DOWN, 60);
      assertEquals(StoryText.lines[page].length, canvas.scroll + canvas.rows());
      // FIRE is not a scroll key, so it returns to the menu and resets scroll.
      Phone.press(canvas, Canvas.FIRE, 1);
      assertEquals(MainCanvas.MENU, canvas.screen);
      assertEquals(0, canvas.scroll);
    }
  }

  @Test
  public void highScoreShowsTheSavedRecordOrSaysThereIsNone()
  {
    BerLin_E398 midlet = Phone.start();
    MainCanvas canvas = midlet.canvas;
    // Two presses of UP wrap from entry 0 to High score.
    Phone.press(canvas, Canvas.UP, 2);
    Phone.press(canvas, Canvas.FIRE, 1);
    assertArrayEquals(new String[] { "High score", "Name: Com", "Title: Com", "Category: Com",
        "Score: 8000", "Bonus: 5000", "Time: 1000" }, canvas.page());
    Phone.press(canvas, Canvas.FIRE, 1);
    assertEquals(MainCanvas.MENU, canvas.screen);
    // A canvas built with no record shows the empty-record text; its choice starts at 0, so the
    // same keys reach the score screen.
    MainCanvas none = new MainCanvas(midlet, null, midlet.store);
    Phone.press(none, Canvas.UP, 2);
    Phone.press(none, Canvas.FIRE, 1);
    assertEquals("No record yet", none.page()[1]);
  }
}
