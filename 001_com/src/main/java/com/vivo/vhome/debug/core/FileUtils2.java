/*
 * Writes streams, byte arrays and UTF-8 strings to files, and reads streams fully into bytes or a
 * UTF-8 string. The write methods log IO failures and report success as a boolean rather than
 * throwing. The read methods throw IOException and close the input only on request.
 * writeStringToFile encodes the text and delegates to writeBytesToFile, and readString delegates
 * to readBytes.
 */
package com.vivo.vhome.debug.core;

import com.vivo.vhome.utils.VHomeLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class FileUtils2 {

    public static boolean writeStreamToFile(InputStream src, File destFile) {
        try {
            // An existing file is deleted first. If the delete fails, the method returns false
            // without writing anything.
            if (destFile.exists()) {
                if (!destFile.delete()) {
                    return false;
                }
            }
            FileOutputStream out = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                // read returns -1 at end of stream; a read of 0 bytes writes nothing and the loop
                // continues.
                while ((bytesRead = src.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }
            } finally {
                try {
                    out.flush();
                    // Flush and sync push the bytes to the storage device before closing. Errors
                    // here are swallowed, so the write can still report success.
                    out.getFD().sync();
                } catch (IOException e) {
                    // no-op
                }
                // A failure while closing is not swallowed; it reaches the outer catch and the
                // method returns false.
                out.close();
            }
            return true;
        } catch (IOException e) {
            VHomeLog.logErrorWithThrowable("FileUtils", "Fail to saveToFile, destFile=" + destFile, e);
        }
        return false;
    }


    public static boolean writeBytesToFile(byte[] contentBytes, File destFile) {
        // A null array returns false without touching the file. Otherwise FileOutputStream
        // truncates any existing file before writing.
        if (contentBytes == null) return false;
        boolean isSuccess = false;
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(destFile);
            outputStream.write(contentBytes);
            isSuccess = true;
        } catch (FileNotFoundException e) {
            VHomeLog.logErrorWithThrowable("FileUtils", "Fail to saveToFile, destFile=" + destFile, e);
        } catch (IOException e) {
            VHomeLog.logErrorWithThrowable("FileUtils", "Fail to saveToFile, destFile=" + destFile, e);
        } finally {
            closeQuietly(outputStream);
        }
        return isSuccess;
    }

    public static boolean writeStringToFile(String content, File destFile) {
        boolean isSuccess = false;
        try {
            // A null content throws NullPointerException, which this method does not catch.
            byte[] contentBytes = content.getBytes("UTF-8");
            isSuccess = writeBytesToFile(contentBytes, destFile);
        } catch (UnsupportedEncodingException e) {
            VHomeLog.logErrorWithThrowable("FileUtils", "Fail to saveToFile, destFile=" + destFile, e);
        }
        return isSuccess;
    }

    public static String readString(InputStream inputStream, boolean closeInputStream) throws IOException {
        // A hint of 0 makes readBytes start with the default buffer size.
        byte[] bytes = readBytes(inputStream, 0, closeInputStream);
        return new String(bytes, Charset.forName("UTF-8"));
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                VHomeLog.logErrorWithThrowable("FileUtils", "Fail to closeQuietly", e);
            }
        }
    }

    public static byte[] readBytes(InputStream inputStream, int bufferSizeHint, boolean closeInputStream) throws IOException {
        try {
            ByteArrayOutputStream baos;
            // The hint only sets the starting capacity; the buffer grows as more data arrives.
            if (bufferSizeHint > 0) {
                baos = new ByteArrayOutputStream(bufferSizeHint);
            } else {
                baos = new ByteArrayOutputStream();
            }

            byte[] buffer = new byte[8192];
            for(;;) {
                int numRead = inputStream.read(buffer);
                if (numRead == -1) {
                    break;
                }
                baos.write(buffer, 0, numRead);
            }
            return baos.toByteArray();
        } finally {
            // Closes the input only when asked, including when reading throws. Close errors are
            // ignored so they cannot hide the result or the original exception.
            if (closeInputStream && inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // no-op.
                }
            }
        }
    }
}
