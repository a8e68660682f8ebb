package com.vivo.vcodecommon.cache;

import com.google.gson.Gson;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Keeps the object as JSON in the file; a missing or unreadable file reads as null.
 */
public class CacheImpl<T> implements ICache<T> {
    private static final String TAG = "CacheImpl";

    private final Class<T> type;
    private final File file;
    private final Gson gson = new Gson();

    public CacheImpl(Class<T> type, File file) {
        this.type = type;
        this.file = file;
    }

    @Override
    public synchronized T read() {
        if (file == null || !file.isFile()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            return gson.fromJson(reader, type);
        } catch (Exception e) {
            LogUtil.e(TAG, "read cache failed", e);
            return null;
        } finally {
            IoUtil.closeQuietly(reader);
        }
    }

    @Override
    public synchronized void write(T value) {
        if (file == null) {
            return;
        }
        File tmp = new File(file.getPath() + ".tmp");
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8");
            gson.toJson(value, writer);
            writer.close();
            writer = null;
            if (!tmp.renameTo(file)) {
                LogUtil.e(TAG, "rename cache failed");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "write cache failed", e);
        } finally {
            IoUtil.closeQuietly(writer);
        }
    }
}
