/*
 * Computes MD5 digests as lowercase hex text, either over a file's whole contents or over a
 * string's bytes. Both methods log and return an empty string when the input is missing or hashing
 * fails, so callers get "" rather than an exception.
 */
package com.vivo.vhome.utils;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * 获取文件或字符串的MD5
 *
 */
public class Md5Utils2 {

  //获取文件的MD5
  @SuppressLint("SecDev_Crypto_03")
  public static String getMd5ByFile(File file){
    String value = "";
    if (file == null || !file.exists()) {
      VHomeLog.logVerbose("Md5Utils", "file == null || !file.exists():" + file);
      return value;
    }
    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream(file);
      // Maps the whole file read-only and feeds the mapping to the digest in one update, so the
      // length used is file.length() at this moment.
      MappedByteBuffer byteBuffer = inputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(byteBuffer);
      byte[] b = md5.digest();
      value = new String(org.apache.commons.codec.binary.Hex.encodeHex(b));
      VHomeLog.logVerbose("Md5Utils", "getMD5ByFile:" + value);
    } catch (Exception e) {
      VHomeLog.logVerbose("Md5Utils", "[getMD5ByFile] ex:" + e.getMessage());
    } finally {
      IoUtils.closeQuietly(inputStream);
    }
    return value;
  }
  public static String getMd5ByString(String str) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // getBytes() uses the platform default charset, so non-ASCII text is hashed in that
      // encoding. A null str throws here and ends in the empty-string return below.
      byte[] result = md.digest(str.getBytes());
      StringBuilder sb = new StringBuilder(result.length * 2);
      for (byte aResult : result) {
        int value = aResult & 0xFF;
        // Pads values below 16 so each byte gives two characters, e.g. 0x0A becomes "0a" and a
        // 16-byte digest becomes 32 characters.
        if (value < 16) {
          sb.append("0");
        }
        sb.append(Integer.toHexString(value));
      }
      return sb.toString();
    } catch (Exception e) {
      VHomeLog.logVerbose("Md5Utils", "[getMD5ByFile] ex:" + e.getMessage());
    }
    return "";
  }
}
