/*
 * Converts a six-field entry to and from a byte array using Data streams. toBytes writes three UTF
 * strings and then three ints, and the byte-array constructor reads them back in that same order.
 * Any change to one order must be made to the other, or stored records will be misread.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveData
{
  public String name;
  public String title;
  public String category;
  public int score;
  public int bonus;
  public int time;

  public SaveData()
  {
  }

  public SaveData(String name, String title, String category, int score, int bonus, int time)
  {
    this.name = name;
    this.title = title;
    this.category = category;
    this.score = score;
    this.bonus = bonus;
    this.time = time;
  }

  public SaveData(byte[] b)
  {
    fromBytes(b);
  }

  public byte[] toBytes()
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    DataOutputStream dataStream = new DataOutputStream(byteStream);
    try
    {
      // writeUTF throws a NullPointerException for a null string. A string above 65535 encoded
      // bytes raises an IOException, which is caught, so the result then holds only the fields
      // written before it.
      dataStream.writeUTF(this.name);
      dataStream.writeUTF(this.title);
      dataStream.writeUTF(this.category);
      dataStream.writeInt(this.score);
      dataStream.writeInt(this.bonus);
      dataStream.writeInt(this.time);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // The bytes are taken after all writes, so they include everything written before any caught
    // failure.
    byte[] data = byteStream.toByteArray();
    try
    {
      byteStream.close();
      dataStream.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return data;
  }

  private void fromBytes(byte[] b)
  {
    ByteArrayInputStream byteStream = new ByteArrayInputStream(b);
    DataInputStream dataStream = new DataInputStream(byteStream);
    try
    {
      // If the input ends early, an EOFException is caught here, and the fields not yet read keep
      // null or 0.
      this.name = dataStream.readUTF();
      this.title = dataStream.readUTF();
      this.category = dataStream.readUTF();
      this.score = dataStream.readInt();
      this.bonus = dataStream.readInt();
      this.time = dataStream.readInt();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    try
    {
      byteStream.close();
      dataStream.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
