/*
 * Static helpers for Android file work: copying files, streams and assets, reading a file whole,
 * by line or by first line, writing text, deleting files or pruning a directory, listing files
 * recursively and setting permissions. The File-based copyFile overloads, copyFile2 and the stream
 * overload open their streams and hand them to a private loop that moves 1024-byte chunks, while
 * copyFileByChannel uses channel transfer instead. getStrFromFile keeps a per-name value under the
 * app's files directory, guarded by the class monitor and by an exclusive file lock taken through
 * tryLock and released through tryRelease. Most methods log a failure and return null or false
 * rather than throw.
 */
package com.vivo.vcodecommon.io;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.vivo.vcodecommon.DelayUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FileUtil {
  private static final String TAG = RuleUtil.genTag("FileUtil");
  private static final int BUFFER_SIZE = 1024;
  /**
   * Budget in milliseconds for getStrFromFile's lock retries, spent in 6 ms steps.
   */
  private static final int MAX_WAIT_TIME = 30;

  /**
   * Only static members, so instances are never created.
   */
  private FileUtil() {}

  public static String copyFile(File sourceFile, File targetDir) {
    if (sourceFile != null && targetDir != null) {
      // The copy keeps the source's own name, so copying a.txt into dir gives dir/a.txt.
      return copyFile(sourceFile, targetDir, sourceFile.getName());
    }

    LogUtil.e(TAG, "Error[copyFile]: invalid parameters");
    return null;
  }

  /**
   * False for an empty path, a missing file, a failed delete or any exception, so callers cannot
   * tell these apart.
   */
  public static boolean deleteFile(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return false;
    }

    try {
      File delFile = new File(filePath);
      return delFile.exists() && delFile.delete();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Two passes: files whose modification time lies more than during milliseconds from curTime,
   * before or after it, are deleted; then, if more than num entries remain, those from index num
   * on in listFiles order are deleted. With num 3 and five survivors, the fourth and fifth listed
   * are removed.
   */
  public static void deleteFileByCreateDate(File dir, long curTime, long during, int num) {
    if (dir == null || !dir.exists()) {
      LogUtil.e(TAG, "deleteFileByCreateDate: invalid parameters");
      return;
    }
    try {
      File[] files = dir.listFiles();
      if (files == null) {
        return;
      }
      for (File s : files) {
        long fileDate = s.lastModified();
        boolean flag = curTime - fileDate > during;
        LogUtil.d(TAG, "lastModified = " + fileDate + ", flag = " + flag + ", fileName = " + s.getName());
        if (Math.abs(curTime - fileDate) > during) {
          s.delete();
        }
      }
      // Listed again so the count reflects only what the first pass left.
      files = dir.listFiles();
      if (files == null) {
        return;
      }
      final int len = files.length;
      if (len > num) {
        for (int i = num; i < len; i++) {
          files[i].delete();
        }
      }
    } catch (Exception e) {
      LogUtil.e(TAG, "deleteFileByCreateDate error! " + e.getMessage());
    }
  }

  /**
   * Returns every line containing matchResult as a plain substring, in file order, without line
   * terminators; an empty list when none match, null on bad input or a read error.
   */
  public static ArrayList<String> getMatchedLines(File file, String matchResult) {
    if (matchResult == null || file == null || !file.exists()) {
      return null;
    }

    FileReader reader = null;
    BufferedReader bufReader = null;
    try {
      reader = new FileReader(file);
      bufReader = new BufferedReader(reader);
      String tmp;
      ArrayList<String> list = new ArrayList<>();
      while ((tmp = bufReader.readLine()) != null) {
        if (tmp.contains(matchResult)) {
          list.add(tmp);
        }
      }
      return list;
    } catch (Exception e) {
      LogUtil.i(TAG, "", e);
    } finally {
      IoUtil.closeQuietly(bufReader);
      IoUtil.closeQuietly(reader);
    }
    return null;
  }

  /**
   * Returns the value stored in filesDir/vcode/fileName, or, when the file is empty, stores value
   * there and returns it. Both the class lock and the file lock are held while reading, so threads
   * and other processes see a single writer.
   */
  public static synchronized String getStrFromFile(Context appContext, String fileName, String value) {
    File parentFile = new File(appContext.getFilesDir(), "vcode");
    if (!parentFile.exists() && !parentFile.mkdirs()) {
      LogUtil.e(TAG, "get mkdirs failed:" + parentFile.getAbsolutePath());
      return null;
    }

    File file = new File(parentFile.getAbsolutePath(), fileName);
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        LogUtil.e(TAG, "lock file error " + e.getMessage());
        return null;
      }
    }

    FileChannel channel = null;
    RandomAccessFile randomAccessFile = null;
    FileLock lock = null;
    try {
      randomAccessFile = new RandomAccessFile(file, "rw");
      channel = randomAccessFile.getChannel();
      int sleepTime = 0;
      lock = tryLock(channel, false);
      // One attempt, then retries after 6 ms while sleepTime is at most 30: sleepTime passes 0, 6,
      // 12, 18, 24 and 30, giving seven attempts and about 36 ms of waiting.
      while (lock == null && sleepTime <= MAX_WAIT_TIME) {
        DelayUtil.delayMs(6);
        lock = tryLock(channel, false);
        sleepTime += 6;
      }
      if (lock != null) {
        String dataStr = randomAccessFile.readLine();
        if (dataStr != null) {
          // RandomAccessFile.readLine turns each byte into one char, so re-encoding as ISO-8859-1
          // gives back the raw bytes, which are then decoded as UTF-8.
          dataStr = new String(dataStr.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        if (TextUtils.isEmpty(dataStr)) {
          // Written at the position readLine left, which is the start of an empty file.
          randomAccessFile.write(value.getBytes(StandardCharsets.UTF_8));
          return value;
        } else {
          return dataStr;
        }
      }
      // Lock not acquired in time: fall back to the given value
      return value;
    } catch (Exception e) {
      LogUtil.e(TAG, "lock error", e);
    } finally {
      tryRelease(lock);
      IoUtil.closeQuietly(channel);
      IoUtil.closeQuietly(randomAccessFile);
    }
    // Reached only after an exception; a missing lock yields value instead.
    return null;
  }

  /**
   * Sizes the buffer from available() and reads once, decoding the bytes as UTF-8; null when
   * nothing is read or on error.
   */
  public static String readAssetsFile(Context mContext, String path) {
    InputStream is = null;
    try {
      AssetManager assetManager = mContext.getAssets();
      is = assetManager.open(path);
      int length = is.available();
      byte[] buffer = new byte[length];
      int readLen = is.read(buffer);
      if (readLen == -1) {
        return null;
      }
      return new String(buffer, StandardCharsets.UTF_8);
    } catch (Exception e) {
      LogUtil.e(TAG, "read file error " + e.getMessage());
    } finally {
      IoUtil.closeQuietly(is);
    }
    return null;
  }

  /**
   * Lines are joined with no separator, so a file holding "a", newline, "b" gives "ab".
   */
  public static String readFile(File file) {
    if (!file.exists()) {
      return null;
    }

    FileReader reader = null;
    BufferedReader bufReader = null;
    try {
      reader = new FileReader(file);
      bufReader = new BufferedReader(reader);
      String tmp;
      StringBuilder sb = new StringBuilder();
      while ((tmp = bufReader.readLine()) != null) {
        sb.append(tmp);
      }
      return sb.toString();
    } catch (Exception e) {
      LogUtil.i(TAG, "", e);
    } finally {
      IoUtil.closeQuietly(bufReader);
      IoUtil.closeQuietly(reader);
    }
    return null;
  }

  /**
   * Sizes the array from available() and fills it with a single read; null for a missing or
   * unreadable file.
   */
  public static byte[] readFileData(File file) {
    if (file.exists() && file.canRead()) {
      FileInputStream stream = null;
      byte[] table = null;
      try {
        stream = new FileInputStream(file);
        int available = stream.available();
        table = new byte[available];
        stream.read(table);

        return table;
      } catch (Exception e) {
        LogUtil.e(TAG, "read file error " + e.getMessage());
      } finally {
        IoUtil.closeQuietly(stream);
      }
      // Reached after an exception: the array allocated so far, or null if allocation was not
      // reached.
      return table;
    }
    return null;
  }

  /**
   * Null for an empty file or any error, including a null or missing file; otherwise the first
   * line with surrounding whitespace trimmed.
   */
  public static String readFirstLine(File file) {
    FileReader reader = null;
    BufferedReader bufReader = null;
    try {
      reader = new FileReader(file);
      bufReader = new BufferedReader(reader);
      String result = bufReader.readLine();
      return result == null ? null : result.trim();
    } catch (Exception e) {
      LogUtil.i(TAG, "", e);
    } finally {
      IoUtil.closeQuietly(bufReader);
      IoUtil.closeQuietly(reader);
    }
    return null;
  }

  /**
   * Non-blocking: returns null when another process holds a conflicting lock, on an I/O error, or
   * when this JVM already holds an overlapping lock on the channel. A shared request covers the
   * whole possible range; an exclusive request locks the whole file.
   */
  public static synchronized FileLock tryLock(FileChannel mFileChannel, boolean isShared) throws OverlappingFileLockException {
    FileLock mFileLock = null;
    try {
      if (isShared) {
        mFileLock = mFileChannel.tryLock(0L, Long.MAX_VALUE, true);
      } else {
        mFileLock = mFileChannel.tryLock();
      }
    } catch (IOException e) {
      LogUtil.i(TAG, "try lock IOExcept", e);
    } catch (OverlappingFileLockException e) {
      LogUtil.e(TAG, "You have own the lock! do not lock again!", e);
    }

    return mFileLock;
  }

  /**
   * A null lock is ignored, so callers may pass whatever tryLock returned.
   */
  public static synchronized void tryRelease(FileLock mFileLock) {
    if (mFileLock == null) {
      return;
    }

    try {
      mFileLock.release();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * FileWriter truncates any existing content and encodes with the default charset; a null content
   * returns false without touching the file.
   */
  public static boolean writeFile(File file, String content) {
    if (content == null) {
      return false;
    }

    FileWriter writer = null;
    BufferedWriter bufWriter = null;
    try {
      if (!file.exists()) {
        file.createNewFile();
      }
      writer = new FileWriter(file);
      bufWriter = new BufferedWriter(writer);
      bufWriter.write(content);
      bufWriter.flush();
      return true;
    } catch (Exception e) {
      LogUtil.i(TAG, "", e);
    } finally {
      IoUtil.closeQuietly(bufWriter);
      IoUtil.closeQuietly(writer);
    }
    return false;
  }

  /**
   * Creates targetDir if needed and overwrites any existing targetName in it; the absolute path of
   * the copy on success, null on any failure.
   */
  public static String copyFile(File sourceFile, File targetDir, String targetName) {
    if (sourceFile == null || targetDir == null || targetName == null) {
      LogUtil.e(TAG, "Error[copyFile]: invalid parameters");
      return null;
    }

    if (!sourceFile.exists()) {
      LogUtil.e(TAG, StringUtil.concat(sourceFile.getAbsolutePath(), ": No such file"));
      return null;
    }

    try {
      if (!targetDir.exists()) {
        if (!targetDir.mkdirs()) {
          LogUtil.e(TAG, StringUtil.concat(targetDir.getAbsolutePath(), ": create failed"));
          return null;
        }
      }
    } catch (SecurityException e) {
      LogUtil.e(TAG, StringUtil.concat(targetDir.getAbsolutePath(), ": mkdir failed"), e);
      return null;
    }

    File targetFile = new File(targetDir, targetName);

    FileInputStream sourceStream = null;
    FileOutputStream targetStream = null;
    try {
      sourceStream = new FileInputStream(sourceFile);
      targetStream = new FileOutputStream(targetFile);
      copyFile(sourceStream, targetStream);
      return targetFile.getAbsolutePath();
    } catch (Exception e) {
      LogUtil.i(TAG, "copyFile Error", e);
    } finally {
      IoUtil.closeQuietly(targetStream);
      IoUtil.closeQuietly(sourceStream);
    }
    return null;
  }

  /**
   * Unlike the directory-based overload, the caller names the full target path and only its parent
   * directory is created; failures return null.
   */
  public static String copyFile2(File sourceFile, File targetFile) {
    if (sourceFile == null || targetFile == null) {
      return null;
    }

    if (!sourceFile.exists()) {
      LogUtil.e(TAG, StringUtil.concat(sourceFile.getAbsolutePath(), ": No such file"));
      return null;
    }

    File dir = targetFile.getParentFile();
    if (dir != null && !dir.exists()) {
      if (!dir.mkdirs()) {
        return null;
      }
    }

    FileInputStream sourceStream = null;
    FileOutputStream targetStream = null;
    try {
      sourceStream = new FileInputStream(sourceFile);
      targetStream = new FileOutputStream(targetFile);
      copyFile(sourceStream, targetStream);
      return targetFile.getAbsolutePath();
    } catch (Exception e) {
      LogUtil.i(TAG, "copyFile Error" + e.getMessage());
    } finally {
      IoUtil.closeQuietly(targetStream);
      IoUtil.closeQuietly(sourceStream);
    }
    return null;
  }

  public static boolean deleteFile(File sourceFile) {
    try {
      return sourceFile != null && sourceFile.exists() && sourceFile.delete();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Throws instead of returning null: IllegalArgumentException for a null stream or directory,
   * SecurityException when the directory cannot be made, IOException when the copy fails. The
   * caller keeps ownership of inputStream, which is not closed here.
   */
  public static String copyFile(InputStream inputStream, File targetDir, String targetName) throws SecurityException, IOException {
    if (inputStream == null || targetDir == null) {
      LogUtil.e(TAG, "Error[copyFile]: invalid parameters");
      throw new IllegalArgumentException();
    }

    if (!targetDir.exists()) {
      // Existence is checked again rather than trusting mkdirs' result, so a directory created
      // concurrently still counts as success.
      targetDir.mkdirs();
      if (!targetDir.exists()) {
        LogUtil.e(TAG, StringUtil.concat(targetDir.getAbsolutePath(), ": create failed"));
        throw new SecurityException("create dir failed");
      }
    }

    File targetFile = new File(targetDir, targetName);
    FileOutputStream targetStream = null;
    try {
      targetStream = new FileOutputStream(targetFile);
      copyFile(inputStream, targetStream);
      return targetFile.getAbsolutePath();
    } catch (IOException e) {
      LogUtil.i(TAG, "copyFile Error", e);
      throw new IOException();
    } finally {
      IoUtil.closeQuietly(targetStream);
    }
  }

  /**
   * Copies until end of stream and flushes, but closes neither stream; null streams make it a
   * no-op.
   */
  private static void copyFile(InputStream in, OutputStream out) throws IOException {
    if (in == null || out == null) {
      return;
    }

    byte[] buffer = new byte[BUFFER_SIZE];
    int readTemp;
    while ((readTemp = in.read(buffer)) != -1) {
      out.write(buffer, 0, readTemp);
    }
    out.flush();
  }

  /**
   * A null dir returns false; otherwise the rules of deleteFile(File) apply.
   */
  public static boolean deleteFile(File dir, String fileName) {
    return dir != null && deleteFile(new File(dir, fileName));
  }

  /**
   * Copies an asset into targetDir under targetName; the path of the copy, or null on failure.
   */
  public static String copyAsset(Context context, String assetName, File targetDir, String targetName) {
    InputStream in = null;
    try {
      in = context.getAssets().open(assetName);
      // copyFile throws on failure, and the catch turns that into null; the asset stream is closed
      // here since the stream overload leaves it open.
      return copyFile(in, targetDir, targetName);
    } catch (Exception e) {
      LogUtil.e(TAG, "copyAsset Error", e);
      return null;
    } finally {
      IoUtil.closeQuietly(in);
    }
  }

  /** Lets every user read, write and run the file. */
  public static boolean chmod777(File file) {
    if (file == null || !file.exists()) {
      return false;
    }
    // The non-short-circuit &= makes all three calls run, and the result is false if any of them
    // fails.
    boolean ok = file.setReadable(true, false);
    ok &= file.setWritable(true, false);
    ok &= file.setExecutable(true, false);
    return ok;
  }

  /** Gives target the read, write and run permissions that source has. */
  public static void copyPermissions(File source, File target) {
    // The flags describe this process's access to source, and ownerOnly true sets only the owner
    // bits of target.
    target.setReadable(source.canRead(), true);
    target.setWritable(source.canWrite(), true);
    target.setExecutable(source.canExecute(), true);
  }

  /** The files under dir, sub-directories included, that the filter accepts (all when null). */
  public static List<File> listAllFiles(File dir, FileFilter filter) {
    // Directories themselves are never added and the filter is not applied to them, only to plain
    // files.
    List<File> result = new ArrayList<File>();
    File[] children = dir == null ? null : dir.listFiles();
    if (children == null) {
      return result;
    }
    for (File child : children) {
      if (child.isDirectory()) {
        result.addAll(listAllFiles(child, filter));
      } else if (filter == null || filter.accept(child)) {
        result.add(child);
      }
    }
    return result;
  }

  /**
   * Copies source over target through file channels; false when it fails.
   */
  public static boolean copyFileByChannel(File source, File target) {
    // Both channels are closed by try-with-resources, and any existing target content is replaced.
    try (FileChannel in = new FileInputStream(source).getChannel();
         FileChannel out = new FileOutputStream(target).getChannel()) {
      long size = in.size();
      long position = 0;
      while (position < size) {
        // transferTo may move fewer bytes than asked, so the loop advances position until all size
        // bytes are copied.
        position += in.transferTo(position, size - position, out);
      }
      return true;
    } catch (IOException e) {
      LogUtil.e("FileUtil", "copyFileByChannel failed", e);
      return false;
    }
  }
}
