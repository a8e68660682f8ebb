/*
 * Stores and serves per-device IR remote state strings in DataStore under "AC_STATE_" plus an id.
 * Queries return the state as a one-column cursor, and updates replace it. A digit-only last
 * segment is used as the id directly. Other segments either pass through as keys or, when they
 * parse to a nonzero number n, become IrPrefsHelper.buildKey(-n). Before a query answers, any
 * remote timer whose end time has passed is applied to the stored state. Changed updates notify
 * observers of the affected ac URIs. The entry points share the user-instruction gate, lazy
 * library loading and a three-package caller check.
 */
package com.vivo.vhome.ir.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.seldeno.app.data.IrData;
import com.vivo.cp.ir.IrManager;
import com.vivo.cp.ir.IrStateManager;
import com.vivo.cp.ir.utils.DataStore;
import com.vivo.vhome.ir.helper.IrPrefsHelper;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import dalvik.system.PathClassLoader;

import java.util.Calendar;

/**
 * 空调等红外遥控状态provider
 */
public class IrStateProvider extends ContentProvider {

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int URI_MATCH_AC = 1;
    private static final int URI_MATCH_AC_ID = 2;
    private static final int URI_MATCH_AC_ID_NEW = 3;
    private static final String TABLE_NAME = "ac";
    private static final String COLUMN_AC_STATE = "ac_state";
    private static final String VND_ANDROID_CURSOR_DIR_IR = "vnd.android.cursor.dir/ir";
    private static final String VND_ANDROID_CURSOR_ITEM_IR = "vnd.android.cursor.item/ir";
    private static final String AC_STATE_KEY_PREFIX = "AC_STATE_";
    private static final String TAG = "IrStateProvider";

    @Override
    public boolean onCreate() {
        uriMatcher.addURI("www.vivo.com.vhome.ir", TABLE_NAME, URI_MATCH_AC);
        // "#" is registered before "*", so a digit-only segment such as ac/7 gets code 2 and any
        // other segment, such as ac/-7, gets code 3.
        uriMatcher.addURI("www.vivo.com.vhome.ir", TABLE_NAME + "/#", URI_MATCH_AC_ID);
        uriMatcher.addURI("www.vivo.com.vhome.ir", TABLE_NAME + "/*", URI_MATCH_AC_ID_NEW);

        boolean ret = true;
        VHomeLog.d(TAG, "[onCreate]");
        if (VHomeUtils.isShowUserInstructions()) {
            VHomeLog.e(TAG, "needShowUserInstructions");
            return ret;
        }
        loadNativeLibrary();

        return ret;
    }

    /**
     * 加载红外库
     */
    private void loadNativeLibrary() {
        try {
            IrManager.setDebug(OsUtils2.isVivoDevice());
            IrManager.initSeldeNoSdk(getContext(), false);
        } catch (UnsatisfiedLinkError e) {
            VHomeLog.e(TAG, "UnsatisfiedLinkError," +
                    " nativeLibraryDir: " + getContext().getApplicationInfo().nativeLibraryDir);
            ClassLoader classLoader = getClass().getClassLoader();
            if (classLoader instanceof PathClassLoader) {
                VHomeLog.e(TAG, "UnsatisfiedLinkError," +
                        " found library: " + ((PathClassLoader) classLoader)
                        .findLibrary("kksdk"));
            }
            throw e;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        VHomeLog.d(TAG, "[query] uri: " + uri);
        if (VHomeUtils.isShowUserInstructions()) {
            VHomeLog.e(TAG, "needShowUserInstructions");
            return null;
        }

        // Here the caller is checked before the library is loaded, whereas update checks it
        // afterwards.
        boolean isValidCaller = isValidCaller();
        if (!isValidCaller) {
            return null;
        }

        if (!IrManager.isInitialized()) {
            loadNativeLibrary();
        }

        final int code = uriMatcher.match(uri);
        if (code == URI_MATCH_AC_ID) {
            final long id = ContentUris.parseId(uri);
            VHomeLog.d(TAG, "[query] id: " + id);
            // ac/0 matches code 2 but returns null, because only positive ids are queried.
            if (id > 0) {
                return queryAcState(String.valueOf(id));
            }
        } else if (code == URI_MATCH_AC_ID_NEW) {
            final String idNew = uri.getLastPathSegment();
            if (TextUtils.isEmpty(idNew)) {
                return null;
            }
            VHomeLog.d(TAG, "[query] lastPathSegment: " + idNew);

            long localId = 0L;
            // A segment that already starts with the key prefix is used unchanged; otherwise it is
            // parsed as a number.
            if (!idNew.startsWith(IrPrefsHelper.getKeyPrefix())) {
                try {
                    localId = Long.parseLong(idNew);
                } catch (NumberFormatException e) {
                    VHomeLog.e(TAG, "parse local id fail!", e);
                }
            }

            // Example: ac/-7 parses to -7, so finalId is buildKey(7); unparseable text leaves
            // localId 0 and the segment itself is used.
            final String finalId = localId == 0L ? idNew
                    : IrPrefsHelper.buildKey(-localId);

            VHomeLog.d(TAG, "[query] finalId: " + finalId);
            return queryAcState(finalId);
        }
        return null;
    }

    /**
     * 获取红外发射器的状态
     *
     * @return 红外发射器的状态
     */
    private Cursor queryAcState(String id) {
        // Applies an expired timer first, so the returned state already reflects it.
        updateTimingState(id);
        // A missing entry becomes an empty string, so the cursor always holds exactly one row.
        final String acState = DataStore.getInstance().getString(AC_STATE_KEY_PREFIX + id, "");
        MatrixCursor mc = new MatrixCursor(new String[]{COLUMN_AC_STATE}, 2);
        mc.addRow(new Object[]{acState});
        VHomeLog.d(TAG, "[query] acState length: " + acState.length() + ", hash:" + acState.hashCode());
        return mc;
    }

    private void updateTimingState(String id) {
        String localId;
        // An id made only of digits is taken as is; otherwise the key prefix is stripped to get
        // the number used by the timer preferences.
        if (TextUtils.isDigitsOnly(id)) {
            localId = id;
        } else {
            localId = id.replace(IrPrefsHelper.getKeyPrefix(), "");
        }
        boolean contains = IrPrefsHelper.hasRemoteTimingEnd(localId);
        if (contains) {
            VHomeLog.d(TAG, "updateTimingState contains");
            long endTime = 0;
            try {
                // A parse failure leaves endTime at 0, which makes delay negative and treats the
                // timer as expired.
                endTime = IrPrefsHelper.getRemoteTimingEnd(Long.parseLong(localId));
            } catch (NumberFormatException e) {
                VHomeLog.e(TAG, "updateTimingState parse key err", e);
            }
            long delay = endTime - Calendar.getInstance().getTimeInMillis();
            // Only end times at or before the current time trigger the update; future timers are
            // left for a later query.
            if (delay <= 0) {
                VHomeLog.d(TAG, "updateTimingState begin");
                // A fresh IrStateManager is seeded from the stored key's extras JSON when it
                // exists, then timing is checked, the state is saved under the same AC_STATE_ key
                // and the end time is removed so the timer is applied once.
                IrStateManager irStateManager = new IrStateManager();
                VivoIrData irData = IrPrefsHelper.loadIrKey(id);
                if (irData != null) {
                    IrData originIrData;
                    try {
                        originIrData = GsonProvider.getSerializeNullsGson().fromJson(irData.getExtras(), IrData.class);
                        VivoIrKeyHelper.sendAcState(irStateManager, originIrData, id);
                    } catch (JsonSyntaxException e) {
                        VHomeLog.e(TAG, "updateTimingState parse json err", e);
                    }
                }
                irStateManager.checkTiming();
                irStateManager.saveState(AC_STATE_KEY_PREFIX + id);
                IrPrefsHelper.removeRemoteTimingEnd(localId);
                VHomeLog.d(TAG, "updateTimingState end");
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        final int code = uriMatcher.match(uri);
        switch (code) {
            case URI_MATCH_AC:
                return VND_ANDROID_CURSOR_DIR_IR;
            case URI_MATCH_AC_ID:
                return VND_ANDROID_CURSOR_ITEM_IR;
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        VHomeLog.d(TAG, "[update] uri: " + uri);
        if (VHomeUtils.isShowUserInstructions()) {
            VHomeLog.e(TAG, "needShowUserInstructions");
            return -1;
        }
        if (!IrManager.isInitialized()) {
            loadNativeLibrary();
        }
        boolean isValidCaller = isValidCaller();
        if (!isValidCaller) {
            return -1;
        }
        VHomeLog.d(TAG, "[update] valid");

        final int code = uriMatcher.match(uri);
        VHomeLog.d(TAG, "matchCode = " + code);
        int result = 0;
        // Unlike query, there is no positive-id check here, so ac/0 is stored under "AC_STATE_0".
        if (code == URI_MATCH_AC_ID) {
            final long id = ContentUris.parseId(uri);
            VHomeLog.d(TAG, "[update] id: " + id);
            result = updateAcState(values, String.valueOf(id));
        } else if (code == URI_MATCH_AC_ID_NEW) {
            final String idNew = uri.getLastPathSegment();
            VHomeLog.d(TAG, "[update] id new: " + idNew);

            long localId = 0L;
            // Same id mapping as query, so reads and writes for one URI resolve to the same stored
            // key.
            if (!idNew.startsWith(IrPrefsHelper.getKeyPrefix())) {
                try {
                    localId = Long.parseLong(idNew);
                } catch (NumberFormatException e) {
                    VHomeLog.e(TAG, "parse local id fail!", e);
                }
            }

            final String finalId = localId == 0L ? idNew
                    : IrPrefsHelper.buildKey(-localId);

            VHomeLog.d(TAG, "[update] finalId: " + finalId);
            result = updateAcState(values, finalId);
        }
        return result;
    }

    /**
     * 更新红外发射器的状态
     *
     * @param values 红外发射器的状态
     * @return 1--更新成功　0--未更新
     */
    private synchronized int updateAcState(ContentValues values, String id) {
        if (TextUtils.isEmpty(id) || values == null || !values.containsKey(COLUMN_AC_STATE)) {
            return 0;
        }
        final String acStateLast = DataStore.getInstance().getString(AC_STATE_KEY_PREFIX + id, "");
        final String acState = values.getAsString(COLUMN_AC_STATE);
        if (acState != null) {
            VHomeLog.d(TAG, "[update] length: " + acState.length() + ", hash:" + acState.hashCode());
        }
        // An identical value returns 0 without writing or notifying, which avoids needless
        // observer callbacks.
        if (TextUtils.equals(acStateLast, acState)) {
            //无实际数据修改
            return 0;
        }
        DataStore.getInstance().putString(AC_STATE_KEY_PREFIX + id, acState);
        VHomeLog.d(TAG, "[update] putString end");

        Context context = getContext();
        if (context != null) {
            //通知到onchange处
            VHomeLog.d(TAG, "[update] notifyChange");
            // Observers of ac/<id> are notified, the same URI shape the query accepts.
            context.getContentResolver().notifyChange(Uri.parse("content://www.vivo.com.vhome.ir/ac/" + id), null);
            long localId = 0L;
            try {
                // The key prefix is stripped and the rest parsed; for example, a remainder of "7"
                // gives 7, and ac/-7 is notified as well.
                localId = Long.parseLong(id.replace(IrPrefsHelper.getKeyPrefix(), ""));
            } catch (NumberFormatException e) {
                VHomeLog.e(TAG, "notify, parse local id fail!", e);
            }

            if (localId > 0) {
                VHomeLog.d(TAG, "[update] notifyChange 2");
                context.getContentResolver().notifyChange(Uri.parse("content://www.vivo.com.vhome.ir/ac/" + (-localId)), null);
            }
        }
        // Returns 1 once the value is stored, even when there is no context to send notifications.
        return 1;
    }

    /**
     * 检验调用方
     */
    private boolean isValidCaller() {
        String callingPackage = getCallingPackage();
        VHomeLog.d(TAG, "[validCaller] callingPackage: " + callingPackage);
        // Only these three calling packages may query or update; any other caller gets null or -1.
        return TextUtils.equals(callingPackage, "com.vivo.widget.vhome") ||
                TextUtils.equals(callingPackage, "com.evmerel.launcher2") ||
                TextUtils.equals(callingPackage, "com.vivo.vhome");
    }
}
