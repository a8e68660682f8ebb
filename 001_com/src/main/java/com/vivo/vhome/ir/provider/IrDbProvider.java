/*
 * Exposes IR device records to other apps through three URIs: one lists devices, one deletes a
 * batch by id and one renames a single device. Every entry point first returns early while user
 * instructions still have to be shown. It then initialises the IR native library if needed, and
 * admits only two fixed calling packages. Delete and rename hand their work to IrDataManager
 * callbacks. The binder thread blocks on a CountDownLatch until the callback runs, and the count
 * comes back through a one-element array that the callback shares.
 */
package com.vivo.vhome.ir.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.cp.ir.IrManager;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ActionEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.ui.IRDeviceManageFragment;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.ShortcutUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import dalvik.system.PathClassLoader;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 模块间数据传递共享
 */
public class IrDbProvider extends ContentProvider {

    /**
     * Filled in onCreate with codes 1 to 3. An unmatched URI yields NO_MATCH (-1), which no switch
     * handles, so query returns null and delete or update return 0.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final String TAG = "IrDbProvider";

    @Override
    public boolean onCreate() {
        // URIs are registered before the user-instructions check, so matching works even when
        // library loading is skipped here.
        uriMatcher.addURI("www.vivo.com.vhome.ir.db", "device", 1);
        uriMatcher.addURI("www.vivo.com.vhome.ir.db", "device/batch", 2);
        uriMatcher.addURI("www.vivo.com.vhome.ir.db", "device/updateName", 3);

        boolean ret = true;
        VHomeLog.d(TAG, "[onCreate]");
        // Still reports successful creation; while the gate is up, each entry point keeps
        // returning early, and once it is down they load the library lazily.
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
        // The debug flag comes from the device check. On UnsatisfiedLinkError it logs the app's
        // native library directory and, for a PathClassLoader, where that loader resolves the
        // library, then rethrows so the failure still reaches the caller.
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
        VHomeLog.d(TAG, "[query] uri: " + uri.toString());
        if (VHomeUtils.isShowUserInstructions()) {
            VHomeLog.e(TAG, "needShowUserInstructions");
            return null;
        }

        if (!IrManager.isInitialized()) {
            loadNativeLibrary();
        }

        boolean isValidCaller = isValidCaller();
        if (!isValidCaller) {
            return null;
        }

        final int code = uriMatcher.match(uri);
        switch (code) {
            case 1:
                // The caller's projection, selection and sort order are ignored; only rows with
                // deleted=0 are returned, newest _id first, with the ordering appended to the
                // selection string.
                return DbUtils.getQueryIrDevicesCursor("deleted=? order by _id desc ", new String[]{String.valueOf(0)});
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        VHomeLog.d(TAG, "delete");
        if (VHomeUtils.isShowUserInstructions()) {
            VHomeLog.e(TAG, "needShowUserInstructions");
            // -1 marks a refused call, as distinct from 0 rows deleted.
            return -1;
        }
        if (!IrManager.isInitialized()) {
            loadNativeLibrary();
        }

        boolean isValidCaller = isValidCaller();
        if (!isValidCaller) {
            return -1;
        }
        VHomeLog.d(TAG, "delete valid, selectionArgs:" + Arrays.toString(selectionArgs));
        // A one-element array lets the anonymous callback write the count; it stays 0 when the
        // callback reports failure or non-Integer data, or when no URI matches.
        final Integer[] result = {0};
        final int matchCode = uriMatcher.match(uri);
        VHomeLog.d(TAG, "delete matchCode:" + matchCode);
        switch (matchCode) {
            case 2:
                // selectionArgs carry the device ids to delete.
                if (selectionArgs == null) {
                    return -1;
                }
                // The callback releases this latch, so the thread waits here until deleteIrDevice
                // reports back.
                final CountDownLatch latch = new CountDownLatch(1);
                List<IrDeviceInfo> list = DbUtils.queryIrDevicesByIds(selectionArgs);
                VHomeLog.d(TAG, "queryIrDevicesByIds list:" + list.size());
                IrDataManager.getInstance().deleteIrDevice(list, new IrDataManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object data) {
                        VHomeLog.d(TAG, "deleteIrDevice success:" + success + ", data:" + data);
                        if (success && data instanceof Integer) {
                            result[0] = (Integer) data;
                        }
                        latch.countDown();
                    }
                });
                VHomeLog.d(TAG, "delete await start");
                try {
                    // If interrupted, the error is logged and whatever count the array holds at
                    // that moment is returned.
                    latch.await();
                } catch (InterruptedException e) {
                    VHomeLog.e(TAG, "deleteIrDevice ex:" + e);
                }
                VHomeLog.d(TAG, "delete await finish");
        }
        return result[0];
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
        VHomeLog.d(TAG, "update valid, selectionArgs:" + Arrays.toString(selectionArgs));
        final Integer[] result = {0};
        final int matchCode = uriMatcher.match(uri);
        VHomeLog.d(TAG, "update matchCode:" + matchCode);
        switch (matchCode) {
            case 3:
                // Exactly one id and an irDeviceName value are required; for example, two ids or a
                // missing name give -1 without touching storage.
                if (selectionArgs == null || selectionArgs.length != 1 || values == null
                        || !values.containsKey("irDeviceName")) {
                    return -1;
                }
                List<IrDeviceInfo> list = DbUtils.queryIrDevicesByIds(selectionArgs);
                // An id that matches no stored device also gives -1.
                if (CollectionUtils.isCollectionEmpty(list)) {
                    return -1;
                }
                final CountDownLatch latch = new CountDownLatch(1);
                final String newName = values.getAsString("irDeviceName");
                final IrDeviceInfo device = list.get(0);
                // The new name is set on the loaded record before it is handed to updateIrDevice.
                device.setDeviceName(newName);
                IrDataManager.getInstance().updateIrDevice(device, new IrDataManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object data) {
                        VHomeLog.d(TAG, "updateIrDevices success:" + success + ", data:" + data);
                        if (success) {
                            if (data instanceof Integer) {
                                result[0] = (Integer) data;
                            }

                            // Both the rename event and the shortcut refresh run before countDown,
                            // so they have been issued by the time update returns.
                            RxBus.getInstance().post(
                                    new ActionEvent("rename_ir_device",
                                            IRDeviceManageFragment.class.getName(), newName, null));
                            ShortcutUtils2.refreshIrDeviceShortcut(IrDbProvider.this.getContext(), device);
                        }
                        latch.countDown();
                    }
                });
                VHomeLog.d(TAG, "update await start");
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    VHomeLog.e(TAG, "updateIrDevices ex:" + e);
                }
                VHomeLog.d(TAG, "update await finish");
                break;
        }
        return result[0];
    }


    /**
     * 检验调用方
     */
    private boolean isValidCaller() {
        String callingPackage = getCallingPackage();
        VHomeLog.d(TAG, "[validCaller] callingPackage: " + callingPackage);
        // getCallingPackage returns null when there is no caller package, which matches neither
        // name and is refused.
        return TextUtils.equals(callingPackage, "com.vivo.smartLife") ||
                TextUtils.equals(callingPackage, "com.vivo.smartremote");
    }
}
