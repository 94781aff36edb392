/**
 * Mutable player values; the constructor calls reset, so a new or reset state has life 50, bullet
 * 10, and both flags true.
 */
public final class PlayerState
{
  public int x;
  public int y;
  public int life;
  public int bullet;
  public boolean verifiedHighscore;
  public boolean paused;

  public PlayerState()
  {
    this.reset();
  }

  public void reset()
  {
    this.x = 0;
    this.y = 0;
    this.life = 50;
    this.bullet = 10;
    this.verifiedHighscore = true;
    this.paused = true;
  }
}
