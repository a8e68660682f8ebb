/*
 * Describes resources as regions of files, one ResGroup each, and leaves the actual loading to a
 * subclass. loadResInfo parses the description into groups and only then calls loadResources; any
 * exception thrown along the way becomes 1001. DataReader reads from either a file or an in-memory
 * array, and readLeInt assembles little-endian integers from it. close() releases each group's
 * reader.
 */
package com.iflytek.speechsdk.pro;

import android.text.TextUtils;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class ResourceLoader
{
  protected final int codeOk = 0;
  protected final int codeParamError = 1001;
  protected final int codeLoadError = 1002;
  protected ResGroup[] groups;
  protected String resInfo;
  
  public int loadResInfo(String info)
  {
    DebugLog.logDebug("FoRes", "setResInfo = " + info);
    this.resInfo = info;
    try
    {
      // Parsing comes first so that groups is filled before loadResources runs.
      int result = parseResInfo(info);
      if (result != 0) {
        return result;
      }
      result = loadResources();
      return result;
    }
    catch (Throwable throwable)
    {
      DebugLog.logErrorWithThrowable("FoRes", "", throwable);
    }
    // Exceptions from parsing, such as bad numbers, and from loadResources both end here as 1001,
    // not 1002.
    return 1001;
  }
  
  public String getResInfo()
  {
    return this.resInfo;
  }
  
  protected abstract int loadResources()
    throws IOException;
  
  public void close()
  {
    DebugLog.logDebug("FoRes", "close");
    // groups is null until a description has been parsed.
    if (null == this.groups) {
      return;
    }
    for (int i = 0; i < this.groups.length; i++)
    {
      ResGroup group = this.groups[i];
      if ((null != group) && (null != group.reader))
      {
        try
        {
          group.reader.close();
        }
        catch (Throwable throwable)
        {
          DebugLog.logWarnWithThrowable("FoRes", "", throwable);
        }
        // Clearing the reader makes a second close() skip this group.
        group.reader = null;
      }
    }
  }
  
  // Groups are separated by ';', each group is "x|path|offset|size".
  private int parseResInfo(String info)
  {
    if (TextUtils.isEmpty(info))
    {
      DebugLog.logError("FoRes", "parseResInfo | resInfo is empty");
      return 1001;
    }
    // split drops trailing empties, so "a;b;" yields two groups and ";" yields none, which the
    // next check rejects.
    String[] groupInfos = info.split(";");
    if ((groupInfos == null) || (groupInfos.length == 0))
    {
      DebugLog.logError("FoRes", "groupInfos is empty");
      return 1001;
    }
    // The array is allocated before validation, so if a later group fails, the earlier entries
    // stay set and the rest stay null.
    this.groups = new ResGroup[groupInfos.length];
    for (int i = 0; i < groupInfos.length; i++)
    {
      // Example: "0|a.bin|128|1024" gives path a.bin, offset 128 and size 1024; the first field is
      // not read.
      String[] parts = groupInfos[i].split("\\|");
      // Trailing empty fields are dropped by split, so "0|a.bin|0|" has 3 parts and is rejected.
      if (4 != parts.length)
      {
        DebugLog.logError("FoRes", "err groupInfoParts.length = " + parts.length);
        return 1001;
      }
      String path = parts[1];
      // A non-numeric field throws NumberFormatException, which loadResInfo turns into 1001.
      long offset = Long.parseLong(parts[2]);
      long size = Long.parseLong(parts[3]);
      if (TextUtils.isEmpty(path))
      {
        DebugLog.logError("FoRes", "path is empty");
        return 1001;
      }
      DebugLog.logDebug("FoRes", "ResGroup id=" + i + ",path = " + path + ", filesize = " + size + ",offset = " + offset);
      // The group id is the index in the list, not the first field.
      this.groups[i] = new ResGroup(i, path, offset, size);
    }
    return 0;
  }
  
  // Reads a little-endian 32-bit integer.
  protected int readLeInt(DataReader reader)
    throws IOException
  {
    int byte0 = reader.readUnsignedByte();
    int byte1 = reader.readUnsignedByte();
    int byte2 = reader.readUnsignedByte();
    int byte3 = reader.readUnsignedByte();
    // Each byte is 0..255 or -1 at the end of data, so the OR is negative only if some read hit
    // the end.
    if ((byte1 | byte0 | byte2 | byte3) < 0) {
      throw new EOFException();
    }
    // Example: the bytes 0x10 0x27 0x00 0x00 give 0x2710 = 10000.
    return (byte3 << 24) + (byte2 << 16) + (byte1 << 8) + (byte0 << 0);
  }
  
  public class DataReader
  {
    /**
     * Only one of file and buffer is set, and it decides which branch each method takes.
     */
    private RandomAccessFile file = null;
    private byte[] buffer = null;
    private long position = 0L;
    
    public DataReader(String path, String mode)
      throws FileNotFoundException
    {
      this.file = new RandomAccessFile(path, mode);
    }
    
    public DataReader(byte[] data)
      throws FileNotFoundException
    {
      // A null array raises FileNotFoundException, so callers handle both constructors' failures
      // the same way.
      if (data == null) {
        throw new FileNotFoundException("buf is null");
      }
      this.buffer = data;
    }
    
    public void close()
      throws IOException
    {
      if (null != this.file) {
        this.file.close();
      }
    }
    
    public int read(byte[] dest, int offset, int length)
      throws IOException
    {
      if (null != this.file) {
        return this.file.read(dest, offset, length);
      }
      if ((null != this.buffer) && (this.buffer.length > this.position))
      {
        // Copies no more than remains; for example, a 10-byte buffer at position 8 with a request
        // of 5 copies 2.
        length = (int)Math.min(this.buffer.length - this.position, length);
        System.arraycopy(this.buffer, (int)this.position, dest, offset, length);
        this.position += length;
        return length;
      }
      // Returns -1 at the end, matching RandomAccessFile, so callers need only one end-of-data
      // check.
      return -1;
    }
    
    public int readInto(byte[] dest)
      throws IOException
    {
      return read(dest, 0, dest.length);
    }
    
    public int readUnsignedByte()
      throws IOException
    {
      byte[] single = new byte[8];
      // Returns -1 at the end instead of throwing; readLeInt relies on this.
      if (read(single, 0, 1) != -1) {
        return single[0] & 0xFF;
      }
      return -1;
    }
    
    public void seek(long pos)
      throws IOException
    {
      if (null != this.file)
      {
        this.file.seek(pos);
      }
      else if (null != this.buffer)
      {
        // A position equal to the length is allowed; the next read then returns -1.
        if ((0L > pos) || (this.buffer.length < pos)) {
          throw new IOException("offset out of range");
        }
        this.position = pos;
      }
    }
  }
  
  public static class ResGroup
  {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final int EMPTY_LENGTH = EMPTY_BYTES.length;
    public int groupId = 0;
    public String path = null;
    public long offset = 0L;
    public long size = 0L;
    public ResourceLoader.DataReader reader = null;
    public byte[] data = null;
    
    public ResGroup(int groupId, String path, long offset, long size)
    {
      this.groupId = groupId;
      this.path = path;
      this.offset = offset;
      this.size = size;
      this.reader = null;
    }
  }
  
  public class ResPart
  {
    public String label;
    public int start;
    public int length;
    public int end;
    public int kind = 0;
    
    public ResPart() {}
  }
}
