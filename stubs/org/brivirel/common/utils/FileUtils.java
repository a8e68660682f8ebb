package org.brivirel.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the quick-app engine's FileUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class FileUtils {

    private FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException | RuntimeException e) {
                // nothing to do
            }
        }
    }

    public static String readFileAsString(String path) throws IOException {
        return readStreamAsString(new FileInputStream(path), true);
    }

    public static String readFileAsString(File file) throws IOException {
        return readFileAsString(file.getPath());
    }

    public static String readStreamAsString(InputStream in, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            if (close) {
                closeQuietly(in);
            }
        }
    }

    /** Writes the stream to the file, which is replaced; the stream is left open. */
    public static boolean saveToFile(InputStream in, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean copyFile(File source, File dest) {
        InputStream in = null;
        try {
            in = new FileInputStream(source);
            return saveToFile(in, dest);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean mkdirs(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes the file or the whole tree under it. */
    public static boolean rmRF(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    rmRF(child);
                }
            }
        }
        return file.delete();
    }

    /** Bytes under the file or tree. */
    public static long getDiskUsage(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDiskUsage(child);
            }
        }
        return size;
    }
}
