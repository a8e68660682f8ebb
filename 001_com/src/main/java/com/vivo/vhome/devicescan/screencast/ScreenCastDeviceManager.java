/*
 * Keeps an in-memory list of screen-cast devices bound to the current account, read from the
 * URI_SCREEN_CAST_DEVICE content provider, and offers delete, rename and NFC lookups against the
 * same table. The list is rebuilt on HeavyWorkerThread by loadDevices, first from init and then
 * from CastDataObserver whenever the observed URI changes. A rebuild may post NormalEvent 4136 on
 * RxBus. Support for this is decided once at construction from a meta-data flag in another app's
 * manifest; when it is off, init, registerObserver and unregisterObserver return early and the
 * list stays null.
 */
package com.vivo.vhome.devicescan.screencast;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DbConstants;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.devicescan.DlnaDeviceScanner;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;

public class ScreenCastDeviceManager {

    private static final String TAG = "a";

    private static ScreenCastDeviceManager instance;
    /**
     * Volatile so that a list swapped in by the worker thread is seen by readers on other threads;
     * each load builds a fresh list and swaps the reference rather than filling the old one.
     */
    private volatile ArrayList<DeviceInfo> devices;
    private Context context;
    private CastDataObserver observer;
    /**
     * Computed once in the constructor, so installing or removing the checked package later has no
     * effect on this instance.
     */
    private boolean supportsIotCast;

    private ScreenCastDeviceManager() {

        // A Handler built with no arguments binds to the calling thread's Looper, so the first
        // getInstance call must happen on a thread that has one (or the constructor throws), and
        // observer callbacks are delivered on that thread.
        this.observer = new CastDataObserver(new Handler());
        this.context = AppContextHolder.appContext;
        this.supportsIotCast = isIotCastSupported(context);
    }

    /**
     * Lazy singleton guarded by the class lock, so concurrent first calls still create a single
     * instance.
     */
    public static synchronized ScreenCastDeviceManager getInstance() {

        if (instance == null) {
            instance = new ScreenCastDeviceManager();
        }
        return instance;
    }

    public void init() {

        VHomeLog.logInfo(TAG, "init...");
        // When unsupported, devices is left null, so getDevices returns null and getDeviceStatus
        // returns 0.
        if (!this.supportsIotCast) {
            return;
        }
        this.devices = new ArrayList<>();
        // Passes true, so an empty first load posts no event.
        loadDevices(true);
    }

    /**
     * Replaces the cache with an empty list at once, then builds a new list on
     * the worker thread and publishes it when the query finishes. Readers may see an empty list
     * until then.
     */
    private void loadDevices(final boolean afterChange) {

        // When VHomeUtils.isShowUserInstructions() is true the whole reload is skipped, keeping
        // the previous list and posting nothing.
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        this.devices = new ArrayList<>();

        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {

                // The open id is read on the worker thread and used both as the query filter and
                // as each built device's open id, so every loaded row belongs to the account
                // current at query time.
                String openId = AccountManager2.getInstance().getOpenId();
                String[] selectionArgs = new String[] { openId };
                Cursor cursor = ScreenCastDeviceManager.this.context.
                        getContentResolver().
                        query(DbConstants.URI_SCREEN_CAST_DEVICE, null, "bond_account=?", selectionArgs, null);
                // A null cursor ends the task early: the cache stays the empty list set just
                // before and no event is posted.
                if (cursor == null) {
                    return;
                }

                ArrayList<DeviceInfo> loaded = new ArrayList<>();
                // Ids count down from -1, so three rows get -1, -2 and -3 in cursor order.
                int nextId = -1;
                while (cursor.moveToNext()) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    String deviceName = cursor.getString(cursor.getColumnIndex("name"));
                    String model = cursor.getString(cursor.getColumnIndex("model"));
                    String mac = cursor.getString(cursor.getColumnIndex("address"));
                    String manufacture = cursor.getString(cursor.getColumnIndex("manufacture"));
                    String nfc = cursor.getString(cursor.getColumnIndex("bond_nfc"));
                    int status = cursor.getInt(cursor.getColumnIndex("device_status"));
                    String deviceUuid = cursor.getString(cursor.getColumnIndex("device_uuid"));
                    deviceInfo.setId(nextId--);
                    deviceInfo.setCpDeviceId(deviceUuid);
                    deviceInfo.setDeviceMac(mac);
                    deviceInfo.setName(deviceName);
                    deviceInfo.setSeries(model);
                    // Every row gets the same fixed manufacturer id, feature flags, network mode,
                    // room id 0 and the localized default room name; only name, model, MAC, uuid,
                    // manufacturer and status come from the table.
                    deviceInfo.setManufacturerId("-1");
                    deviceInfo.setFeatureSupport(0);
                    deviceInfo.setNetworkConfigMode(-1);
                    deviceInfo.setRoomId(0);
                    deviceInfo.setRoomName(ScreenCastDeviceManager.this.context.getResources().getString(R.string.room_default));
                    deviceInfo.setLocal(false);
                    deviceInfo.setStatus(status);
                    deviceInfo.setManufacturerName(manufacture);
                    deviceInfo.setOpenId(openId);
                    VHomeLog.logInfo(TAG, "loadScreenCastDevice name=" + deviceInfo.getName() + " ;status=" + deviceInfo.getStatus());

                    loaded.add(deviceInfo);
                    // Called once per row as it is read, so several rows with status 1 trigger
                    // several stop calls.
                    notifyOnline(deviceInfo);
                }
                cursor.close();
                // Published only after all rows are read, replacing the empty list in a single
                // reference write.
                ScreenCastDeviceManager.this.devices = loaded;

                if (loaded.size() == 0) {
                    VHomeLog.logInfo(TAG, "loadScreenCastDevice is null ");
                }
                // With afterChange true (the init path) an empty result posts nothing; the
                // observer path passes false and always posts. Example: init with 0 rows posts no
                // event, an observer reload with 0 rows posts one, and any load with 2 rows posts
                // one.
                if (!afterChange || loaded.size() > 0) {
                    RxBus.getInstance().post(new NormalEvent(4136));
                }
            }
        });
    }

    private void notifyOnline(DeviceInfo deviceInfo) {

        // Only status 1 triggers the stop; any other status is left alone.
        if (deviceInfo.getStatus() == 1) {
            DlnaDeviceScanner.getInstance().stopCastScreen();
        }
    }

    /**
     * May return null before init or when unsupported, and an empty list while a reload is
     * running.
     */
    public ArrayList<DeviceInfo> getDevices() {

        return this.devices;
    }

    /**
     * Deletes by MAC and the device's own open id and returns the deleted row count; the in-memory
     * list is not changed here.
     */
    public int deleteDevice(DeviceInfo deviceInfo) {

        String[] selectionArgs = new String[] { deviceInfo.getDeviceMac(), deviceInfo.getOpenId() };
        return this.context.getContentResolver().delete(DbConstants.URI_SCREEN_CAST_DEVICE, "address=? AND bond_account=?", selectionArgs);
    }

    /**
     * Blanks bond_nfc on rows of the current account whose bond_nfc equals the given string,
     * returning how many rows were updated.
     */
    public int clearNfc(String macAddr) {

        ContentValues cv = new ContentValues();
        cv.put("bond_nfc", "");
        String[] selectionArgs = new String[] { macAddr, AccountManager2.getInstance().getOpenId() };
        return this.context.getContentResolver().update(DbConstants.URI_SCREEN_CAST_DEVICE, cv, "bond_nfc=? AND bond_account=?", selectionArgs);
    }

    /**
     * Returns the bond_nfc of the first row matching the device's MAC and open id, or an empty
     * string when there is no cursor or no row.
     */
    public String getNfc(DeviceInfo deviceInfo) {

        String nfc = "";
        String[] projection = new String[] { "bond_nfc" };
        String[] selectionArgs = new String[] { deviceInfo.getDeviceMac(), deviceInfo.getOpenId() };
        Cursor cursor = this.context.getContentResolver().query(DbConstants.URI_SCREEN_CAST_DEVICE, projection, "address=? AND bond_account=?", selectionArgs, null);
        if (cursor != null && cursor.moveToNext()) {
            nfc = cursor.getString(cursor.getColumnIndex("bond_nfc"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return nfc;
    }

    /**
     * True when at least one row matching the MAC and open id was renamed; the cached list keeps
     * the old name until the next reload.
     */
    public boolean renameDevice(DeviceInfo deviceInfo) {

        String[] selectionArgs = new String[] { deviceInfo.getDeviceMac(), deviceInfo.getOpenId() };
        ContentValues cv = new ContentValues();
        cv.put("name", deviceInfo.getName());
        int ret = this.context.getContentResolver().update(DbConstants.URI_SCREEN_CAST_DEVICE, cv, "address=? AND bond_account=?", selectionArgs);
        return ret > 0;
    }

    public int getDeviceStatus(DeviceInfo deviceInfo) {

        int ret = 0;
        // Reads the volatile field once so the loop works on one list even if a reload swaps it
        // meanwhile. Matching uses TextUtils.equals on MACs, so two null MACs match; the first
        // match wins and 0 is returned when nothing matches or either input is null.
        ArrayList<DeviceInfo> devices = this.devices;
        if (devices == null || deviceInfo == null) {
            return 0;
        }
        for (int i = 0; i < devices.size(); i++) {
            if (TextUtils.equals(devices.get(i).getDeviceMac(), deviceInfo.getDeviceMac())) {
                return devices.get(i).getStatus();
            }
        }
        return ret;
    }

    public void registerObserver() {

        try {
            if (!this.supportsIotCast) {
                return;
            }
            // Registers for the URI and its descendants; any exception, including from a second
            // registration attempt, is only logged.
            this.context.getContentResolver().registerContentObserver(DbConstants.URI_SCREEN_CAST_DEVICE, true, this.observer);
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(TAG, "[registerContentResolver], e = ", e);
        }
    }

    public void unregisterObserver() {

        try {
            if (!this.supportsIotCast) {
                return;
            }
            this.context.getContentResolver().unregisterContentObserver(this.observer);
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(TAG, "[unregisterContentResolver], e = ", e);
        }
    }

    /**
     * Reads a boolean meta-data entry from the named package; a missing package, missing meta-data
     * or missing key all give false.
     */
    public static boolean isIotCastSupported(Context context) {

        boolean supported = false;
        ApplicationInfo applicationInfo = null;
        try {
            // The flags request the package's meta-data, which is read just below.
            applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.car.networking", 128);
        } catch (PackageManager.NameNotFoundException e) {
            VHomeLog.logErrorWithThrowable(TAG, "[supportIotCast], e = ", e);
        }
        if (!(applicationInfo == null || applicationInfo.metaData == null)) {
            supported = applicationInfo.metaData.getBoolean("vivo.iot.screen.cast.support");
        }
        return supported;
    }

    /**
     * Each content change reloads the list with afterChange false, so an event is posted even when
     * the table became empty.
     */
    private class CastDataObserver extends ContentObserver {

        public CastDataObserver(Handler handler) {

            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {

            super.onChange(selfChange);
            ScreenCastDeviceManager.this.loadDevices(false);
        }
    }
}
