/*
 * Runs the game on a single Canvas: a loop thread ticks the game every 100 ms and repaints, while
 * keyPressed moves the menu choice, switches screens, scrolls text, and aims and fires in play.
 * Both paths share screen, state, soldier, score and ticks. open(GAME) must run before any tick or
 * game paint, since it creates the soldier they read. start and pause pair the loop with the
 * music, and a lost game goes through endGame, which may append the result to the record store
 * before the high score screen opens.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's one screen: the loop thread, the music, the menu with its pages, and the game.
 * Screen numbers follow the menu, so entry i opens screen i + 1.
 */
public class MainCanvas extends Canvas implements Runnable
{
  static final int MENU = 0;
  static final int GAME = 1;
  static final int STORY = 2;
  static final int ABOUT = 3;
  static final int SCORE = 4;
  static final int EXIT = 5;
  static final String[] ITEMS = { "Start", "Story", "About", "High score", "Exit" };
  // No name is entered, so a result holds this label as name, title and category.
  static final String LABEL = "Player";

  public Player player;
  BerLin_E398 midlet;
  /**
   * The best result known, shown on the high score screen; null means none, and then endGame saves
   * the next result it can.
   */
  SaveData record;
  RecordStore store;
  Thread thread;
  /**
   * One of the constants above; keyPressed and open change it, and endGame sets SCORE from the
   * loop thread.
   */
  int screen;
  /**
   * Index into ITEMS of the marked menu entry; it is kept when a screen is left, so the menu
   * reopens on the same entry.
   */
  int choice;
  /**
   * Index of the first text line drawn; open sets it back to 0.
   */
  int scroll;
  PlayerState state;
  Soldier soldier;
  int score;
  /**
   * Ticks of the current game; it paces the soldier's shots and is saved as the result's time.
   */
  int ticks;

  public MainCanvas(BerLin_E398 midlet, SaveData record, RecordStore store)
  {
    this.midlet = midlet;
    this.record = record;
    this.store = store;
    this.state = new PlayerState();
    try
    {
      this.player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
      // A loop count of -1 repeats the music until it is stopped.
      this.player.setLoopCount(-1);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (MediaException e)
    {
      e.printStackTrace();
    }
  }

  public void start()
  {
    // A second start while the loop runs makes no second thread; only the music is started again.
    if (this.thread == null)
    {
      this.thread = new Thread(this);
      this.thread.start();
    }
    try
    {
      this.player.start();
    }
    catch (MediaException e)
    {
      e.printStackTrace();
    }
  }

  public void pause()
  {
    this.thread = null;
    // Setting paused makes a resumed game wait for a key before it ticks again.
    this.state.paused = true;
    try
    {
      this.player.stop();
    }
    catch (MediaException e)
    {
      e.printStackTrace();
    }
  }

  // pause() clears thread, which ends this loop; start() begins a new one.
  public void run()
  {
    while (this.thread == Thread.currentThread())
    {
      if (this.screen == GAME && !this.state.paused)
      {
        tick();
      }
      repaint();
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }

  // One tick of the game: the soldier walks, turning at the screen's edges, and shoots the
  // player for one life every tenth tick.
  void tick()
  {
    this.ticks++;
    this.soldier.left += this.soldier.velocity;
    // Both edges are tested after the move, so the velocity flips on the tick the soldier reaches
    // 0 or touches the right edge, and the next tick moves it back.
    if (this.soldier.left <= 0 || this.soldier.left + this.soldier.frameWidth >= getWidth())
    {
      this.soldier.velocity = -this.soldier.velocity;
    }
    // The frame alternates between 0 and 1 and picks the sprite frame that paint draws.
    this.soldier.frame = 1 - this.soldier.frame;
    // The && skips the decrement unless ticks is a multiple of 10, so one life goes at ticks 10,
    // 20, 30 and so on, and the game ends on the decrement that reaches 0.
    if (this.ticks % 10 == 0 && --this.state.life == 0)
    {
      endGame();
    }
  }

  void fire()
  {
    // A bullet is spent whether or not the shot hits; with none left, FIRE does nothing.
    if (this.state.bullet > 0)
    {
      this.state.bullet--;
      Soldier s = this.soldier;
      // One frame of the sprite is the soldier on screen.
      if (s.alive && this.state.x >= s.left && this.state.x < s.left + s.frameWidth
          && this.state.y >= s.top && this.state.y < s.top + s.height)
      {
        // The hit soldier is marked and its sprite released, and a new Soldier takes its place so
        // play goes on with a fresh target.
        s.hit = true;
        s.alive = false;
        this.score += 1000;
        s.releaseSprite();
        this.soldier = new Soldier();
      }
    }
  }

  // A result that beats the saved record is stored; then the high score is shown.
  void endGame()
  {
    this.state.verifiedHighscore = false;
    // Bonus is 100 per bullet left and time is the tick count; for example, 1 bullet left after
    // 500 ticks gives bonus 100 and time 500.
    SaveData result = new SaveData(LABEL, LABEL, LABEL, this.score, this.state.bullet * 100, this.ticks);
    // Only a strictly higher score is saved, so a tie keeps the old record; with no store, nothing
    // is saved.
    if (this.store != null && (this.record == null || result.score > this.record.score))
    {
      byte[] data = result.toBytes();
      try
      {
        // addRecord appends, so each better game adds a record rather than replacing one.
        this.store.addRecord(data, 0, data.length);
        // record and the MIDlet's savedRecord change only after the write succeeds, and both then
        // refer to the same result.
        this.record = result;
        this.midlet.savedRecord = result;
      }
      catch (RecordStoreException e)
      {
        e.printStackTrace();
      }
    }
    this.state.verifiedHighscore = true;
    this.screen = SCORE;
  }

  void open(int screen)
  {
    if (screen == EXIT)
    {
      // Clearing thread lets the loop end at its next check, before the MIDlet is destroyed.
      this.thread = null;
      try
      {
        this.midlet.destroyApp(true);
      }
      catch (MIDletStateChangeException e)
      {
        e.printStackTrace();
      }
      this.midlet.notifyDestroyed();
      return;
    }
    if (screen == GAME)
    {
      // A new game resets the player's state and starts over with a fresh soldier, score and tick
      // count.
      this.state.reset();
      this.soldier = new Soldier();
      this.score = 0;
      this.ticks = 0;
    }
    // Every screen opens at its first line.
    this.scroll = 0;
    this.screen = screen;
  }

  protected void keyPressed(int keyCode)
  {
    int action = getGameAction(keyCode);
    // step is -1 for UP or LEFT, 1 for DOWN or RIGHT, and 0 for any other action.
    int step = action == UP || action == LEFT ? -1 : action == DOWN || action == RIGHT ? 1 : 0;
    if (this.screen == MENU)
    {
      if (action == FIRE)
      {
        open(this.choice + 1);
      }
      else if (action == UP || action == DOWN)
      {
        // Adding ITEMS.length keeps the sum non-negative, so the choice wraps: from 0, UP gives (0
        // - 1 + 5) % 5 = 4, the Exit entry.
        this.choice = (this.choice + step + ITEMS.length) % ITEMS.length;
      }
    }
    else if (this.screen == GAME)
    {
      // A paused game takes any key to go on, and nothing else.
      if (this.state.paused)
      {
        this.state.paused = false;
      }
      else if (keyCode == KEY_NUM0)
      {
        // Key 0 is tested by its code before any game action and refills the bullets to 10,
        // whatever is left.
        this.state.bullet = 10;
      }
      else if (action == FIRE)
      {
        fire();
      }
      else if (action == LEFT || action == RIGHT)
      {
        // The aim moves 4 pixels per press and is clamped to the range 0 to width - 1.
        this.state.x = Math.max(0, Math.min(getWidth() - 1, this.state.x + 4 * step));
      }
      else
      {
        // Every other key lands here: UP and DOWN move the aim 4 pixels, and keys with step 0
        // leave it where it is.
        this.state.y = Math.max(0, Math.min(getHeight() - 1, this.state.y + 4 * step));
      }
    }
    else if (this.screen != SCORE && (action == UP || action == DOWN))
    {
      // Math.max is applied last, so a page shorter than the screen stays at scroll 0; for 30
      // lines and 10 rows, the scroll stops at 20.
      this.scroll = Math.max(0, Math.min(page().length - rows(), this.scroll + step));
    }
    else
    {
      // Any other key on a text screen, and any key on the score screen, goes back to the menu.
      open(MENU);
    }
    repaint();
  }

  int rows()
  {
    // Counts the whole default-font lines that fit on the screen; the scroll limit depends on it.
    return getHeight() / Font.getDefaultFont().getHeight();
  }

  // The lines of the text screens, each drawn on a line of its own.
  String[] page()
  {
    if (this.screen == STORY || this.screen == ABOUT)
    {
      // STORY and ABOUT map to entries 0 and 1 of StoryText.lines.
      return StoryText.lines[this.screen - STORY];
    }
    if (this.screen == SCORE)
    {
      SaveData r = this.record;
      if (r == null)
      {
        return new String[] { "High score", "No record yet" };
      }
      return new String[] { "High score", "Name: " + r.name, "Title: " + r.title,
          "Category: " + r.category, "Score: " + r.score, "Bonus: " + r.bonus, "Time: " + r.time };
    }
    // Any other screen gets the menu, with the chosen entry marked by "> " and the rest indented
    // to match.
    String[] menu = new String[ITEMS.length];
    for (int i = 0; i < menu.length; i++)
    {
      menu[i] = (i == this.choice ? "> " : "  ") + ITEMS[i];
    }
    return menu;
  }

  protected void paint(Graphics g)
  {
    int anchor = Graphics.TOP | Graphics.LEFT;
    int lineHeight = Font.getDefaultFont().getHeight();
    // The screen is cleared to white first, since each repaint draws everything again.
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(0x000000);
    if (this.screen == GAME)
    {
      Soldier s = this.soldier;
      if (s.sprite != null)
      {
        // The source x is frame * frameWidth, so frame 1 of a 20 pixel wide frame is cut from x
        // 20.
        g.drawRegion(s.sprite, s.frame * s.frameWidth, 0, s.frameWidth, s.height, Sprite.TRANS_NONE,
            s.left, s.top, anchor);
      }
      // Two 11 pixel lines cross at the aim point.
      g.drawLine(this.state.x - 5, this.state.y, this.state.x + 5, this.state.y);
      g.drawLine(this.state.x, this.state.y - 5, this.state.x, this.state.y + 5);
      g.drawString("Life " + this.state.life + "  Bullets " + this.state.bullet, 0, 0, anchor);
      g.drawString("Score " + this.score + (this.state.paused ? "  Paused" : ""), 0, lineHeight, anchor);
      // The game screen returns here, so the text drawing below serves only the other screens.
      return;
    }
    String[] text = page();
    for (int i = this.scroll; i < text.length; i++)
    {
      // Lines are drawn from scroll onward, each one font height below the last, starting at the
      // top.
      g.drawString(text[i], 2, (i - this.scroll) * lineHeight, anchor);
    }
  }
}
