/*
 * Test helpers that reach game states through key presses alone; newGame and aimAt build on start
 * and press.
 */
import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the MIDlet as the host does, each time with a fresh store, and presses keys on its canvas.
public final class Phone
{
  public static BerLin_E398 start()
  {
    Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "BerLin_E398" });
    return (BerLin_E398) MIDletBridge.getCurrentMIDlet();
  }

  public static void press(MainCanvas canvas, int action, int times)
  {
    for (int i = 0; i < times; i++)
    {
      // getKeyCode turns a game action into a key that keyPressed maps back to that action.
      canvas.keyPressed(canvas.getKeyCode(action));
    }
  }

  // Starts a game from the menu with the loop stopped, so that the test runs its ticks.
  public static MainCanvas newGame(MainCanvas canvas)
  {
    press(canvas, Canvas.FIRE, 1);
    // The pause sets paused, so the second FIRE only resumes the game.
    canvas.pause();
    press(canvas, Canvas.FIRE, 1);
    return canvas;
  }

  public static void aimAt(MainCanvas canvas, int x, int y)
  {
    // The press count rounds the distance up to whole 4 pixel steps: from 0 to 91 it is (91 + 3) /
    // 4 = 23 presses, ending at 92; a target to the left or above gives no presses.
    press(canvas, Canvas.RIGHT, (x - canvas.state.x + 3) / 4);
    press(canvas, Canvas.DOWN, (y - canvas.state.y + 3) / 4);
  }
}
