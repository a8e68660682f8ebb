package com.vivo.ic.dm;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.impl.DownloadLifeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide download manager: holds the configuration it was started with and the registered
 * life-cycle listeners, and runs the downloads it is asked for, each on its own
 * {@link DownloadThread}, with a row in {@link DownloadProvider}.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private volatile DownloadConfig config;
    private final CopyOnWriteArrayList<DownloadLifeListener> listeners = new CopyOnWriteArrayList<>();
    /** The downloads started in this process, by id. */
    private final Map<Long, DownloadInfo> downloads = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(DownloadConfig config) {
        this.config = config;
    }

    DownloadConfig getConfig() {
        return config;
    }

    Iterable<DownloadLifeListener> getListeners() {
        return listeners;
    }

    public void addDownloadListener(DownloadLifeListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    /**
     * Adds a row for the download that values describe ("uri", "hint": the file or name to save
     * to, "package_name", ...) and starts it; returns its id.
     */
    public long start(ContentValues values) {
        Context context = BaseLib.getContext();
        Uri row = context.getContentResolver().insert(Downloads.Impl.CONTENT_URI, values);
        DownloadInfo info = new DownloadInfo(context, ContentUris.parseId(row));
        info.mUri = values.getAsString("uri");
        info.mHint = values.getAsString("hint");
        info.mTitle = values.getAsString("title");
        info.mPackageName = values.getAsString("package_name");
        downloads.put(info.mId, info);
        new DownloadThread(context, info).start();
        return info.mId;
    }

    /** The running thread stops at its next chunk with status 193, keeping the file. */
    public void pause(String column, String value) {
        for (DownloadInfo info : find(column, value)) {
            synchronized (info) {
                info.mControl = 1;
            }
        }
    }

    /** Starts a paused download again; it goes on from the bytes it has. */
    public void resume(String column, String value) {
        for (DownloadInfo info : find(column, value)) {
            synchronized (info) {
                info.mControl = 0;
            }
            new DownloadThread(BaseLib.getContext(), info).start();
        }
    }

    /** Stops the download, deleting its row and its file. */
    public void cancel(String column, String value) {
        for (DownloadInfo info : find(column, value)) {
            synchronized (info) {
                info.mStatus = 490;
            }
            downloads.remove(info.mId);
            BaseLib.getContext().getContentResolver().delete(info.getDownloadsUri(), null, null);
            // A running thread deletes its own file when it sees the cancel.
            if (!DownloadRegistry.isDownloading(info.mId) && info.mFileName != null) {
                new File(info.mFileName).delete();
            }
        }
    }

    /** The downloads of this process whose row has value in column. */
    private List<DownloadInfo> find(String column, String value) {
        List<DownloadInfo> found = new ArrayList<>();
        ContentResolver resolver = BaseLib.getContext().getContentResolver();
        Cursor cursor = resolver.query(Downloads.Impl.CONTENT_URI, new String[] {"_id"}, column + "=?",
                new String[] {value}, null);
        if (cursor == null) {
            return found;
        }
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = downloads.get(cursor.getLong(0));
                if (info != null) {
                    found.add(info);
                }
            }
        } finally {
            cursor.close();
        }
        return found;
    }
}
