/*
 * Builds one sprite-based figure by loading "/soldier.png" and setting fixed start values for
 * position, speed and size. If the image fails to load, sprite stays null while the numbers are
 * still set. releaseSprite clears only the image reference.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Soldier
{
  public Image sprite;
  public int left;
  public int top;
  public int frame;
  public int velocity;
  public int width;
  public int height;
  public int frameWidth;
  public boolean alive;
  public boolean hit;

  public Soldier()
  {
    try
    {
      this.sprite = Image.createImage("/soldier.png");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    this.left = 86;
    this.top = 75;
    this.frame = 0;
    this.velocity = 3;
    this.width = 62;
    this.height = 31;
    // frameWidth is half the width (62 / 2 = 31) and equals the height.
    this.frameWidth = 31;
    this.alive = true;
    this.hit = false;
  }

  public void releaseSprite()
  {
    this.sprite = null;
  }
}
