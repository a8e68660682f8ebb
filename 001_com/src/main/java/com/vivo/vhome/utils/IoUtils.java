/*
 * Helpers that release files, streams, cursors, databases and transactions without letting
 * exceptions escape, plus readers that turn a file or an app asset into a string, and a deep copy
 * based on serialization. Read failures are logged and turned into an empty string, so callers
 * cannot tell an empty source from a failed read. The asset reader passes its stream to
 * streamToString, which joins the lines into one string.
 */
package com.vivo.vhome.utils;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.iot.sdk.utils.VivoIoUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

public class IoUtils {

    /**
     * Returns true both after a successful close and for null; it returns false only when close
     * throws.
     */
    public static boolean closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Same contract as closeQuietly, applied to the platform SQLiteDatabase.
     */
    public static boolean closeDatabase(SQLiteDatabase closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Closes the SQLCipher database; a null database is ignored and any exception is swallowed.
     */
    public static void closeDatabase(net.sqlcipher.database.SQLiteDatabase sqLiteDatabase) {
        try {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any exception from endTransaction is swallowed, so a call from a finally block cannot hide
     * an exception already in flight.
     */
    public static void endTransactionQuietly(net.sqlcipher.database.SQLiteDatabase sqLiteDatabase) {
        try {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        } catch (Exception e) {
        }
    }

    public static void endTransactionQuietly(SQLiteDatabase sqLiteDatabase) {
        try {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 读取文件为字符串
     *
     * @param filePath 文件路径
     * @return 文件内容，失败时返回空串
     */
    public static String readFileToString(String filePath) {
        FileInputStream fis = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            // available() is taken as the whole file size and filled with one read. For an empty
            // file, count is 0 and read returns 0, so the else branch returns "".
            int count = fis.available();
            byte[] data = new byte[count];
            if (fis.read(data) > 0) {
                return new String(data, "UTF-8");
            } else {
                return "";
            }
        } catch (FileNotFoundException ex) {
            VHomeLog.logVerbose("VivoIoUtils", "[FileNotFoundException] ex:"  + ex.getMessage());
        } catch (UnsupportedEncodingException ey) {
            VHomeLog.logVerbose("VivoIoUtils", "[UnsupportedEncodingException] ey:"  + ey.getMessage());
        } catch (IOException ez) {
            VHomeLog.logVerbose("VivoIoUtils", "[IOException] ez:"  + ez.getMessage());
        } finally {
            // Runs on every path, including the returns inside the try block.
            closeQuietly(fis);
        }
        return "";
    }

    /**
     * 读取Assert资源（根据文件路径），返回字符串
     *
     * @param fileName 资源文件名
     * @return 资源内容，失败时返回空串
     */
    public static String readAssetToString(String fileName) {
        // Needs AppContextHolder.appContext to be set before the call.
        AssetManager assetManager = AppContextHolder.appContext.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(fileName);
            // streamToString already closes this stream through its reader; the finally block
            // closes it again.
            return streamToString(inputStream);
        } catch (IOException ex) {
            VHomeLog.logVerbose("VivoIoUtils", "[readAssertResource] ex:"  + ex.getMessage());
            return "";
        } finally {
            VivoIoUtils.closeSilently(inputStream);
        }
    }

    /**
     * 字节流转字符串
     *
     * @param inputStream 输入流
     */
    private static String streamToString(InputStream inputStream) {
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();

        String line = "";
        try {
            // InputStreamReader decodes with the platform default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(
                    inputStream));
            while ((line = bufferedReader.readLine()) != null) {
                // Line terminators are dropped, so "a\nb" becomes "ab". After an IOException, the
                // lines read so far are returned.
                stringBuilder.append(line);
            }
        } catch (IOException ex) {
            VHomeLog.logVerbose("VivoIoUtils", "[streamToString] ex:"  + ex.getMessage());
        } finally {
            VivoIoUtils.closeSilently(bufferedReader);
        }
        return stringBuilder.toString();
    }

    /**
     * 对象深拷贝 前提依赖Java序列化特性
     *
     * @param ob 被拷贝的对象
     * @return Object 对象深拷贝后返回实例
     */
    public static Object deepCopy(Object ob) {
        Object outputCopy = null;

        try {
            ByteArrayOutputStream outData = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(outData);
            // The whole object graph must be serializable; otherwise a NotSerializableException,
            // which is an IOException, makes the method return null.
            oos.writeObject(ob);
            // The copy is rebuilt from bytes, so its objects are new instances. A null argument
            // comes back as null.
            ByteArrayInputStream inData = new ByteArrayInputStream(
                    outData.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(inData);
            outputCopy = ois.readObject();
        } catch (IOException ex) {
            VHomeLog.logErrorWithTag("VivoIoUtils", "[copy] e " + ex);
        } catch (ClassNotFoundException ey) {
            VHomeLog.logErrorWithTag("VivoIoUtils", "[copy] e " + ey);
        }
        return outputCopy;
    }
}
