package com.vivo.ic.dm;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * One download: the row of the downloads table it is kept in, and what its thread needs to know.
 */
public class DownloadInfo {
    /** Bits of {@link #getAllowedNetType()}. */
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;

    public enum NetworkState {
        OK, NO_CONNECTION, MOBILE
    }

    public long mId;
    public String mUri;
    public String mRequestUri;
    public String mHint;
    public String mFileName;
    public String mMimeType;
    public String mTitle;
    public String mETag;
    public String mErrorMsg;
    public String mPackageName;
    public String mUserAgent;
    /** 1 asks the running thread to pause. */
    public volatile int mControl;
    public volatile int mStatus;
    public int mNumFailed;
    public long mTotalBytes = -1;
    public long mCurrentBytes;
    public final List<Pair<String, String>> mRequestHeaders = new ArrayList<>();

    private final Context mContext;

    public DownloadInfo(Context context, long id) {
        mContext = context;
        mId = id;
    }

    public Uri getDownloadsUri() {
        return ContentUris.withAppendedId(Downloads.Impl.CONTENT_URI, mId);
    }

    public List<Pair<String, String>> getHeaders() {
        return mRequestHeaders;
    }

    public String getUserAgent() {
        return mUserAgent != null ? mUserAgent : "AndroidDownloadManager";
    }

    /** Wi-Fi always; mobile data too when the manager was started allowing it. */
    public int getAllowedNetType() {
        return DownloadConfig2.getInstance().isMobileNetworkAllowed() ? NETWORK_WIFI | NETWORK_MOBILE : NETWORK_WIFI;
    }

    public NetworkState checkCanUseNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            return NetworkState.NO_CONNECTION;
        }
        if (active.getType() == ConnectivityManager.TYPE_MOBILE && (getAllowedNetType() & NETWORK_MOBILE) == 0) {
            return NetworkState.MOBILE;
        }
        return NetworkState.OK;
    }

    /** The stored status of download id, or -1 when it has no row. */
    public static int queryDownloadStatus(ContentResolver resolver, long id) {
        Cursor cursor = resolver.query(ContentUris.withAppendedId(Downloads.Impl.CONTENT_URI, id),
                new String[] {"status"}, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }
}
