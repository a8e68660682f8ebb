/*
 * Keeps the signed-in account's infrared remote devices in step across three places: the local
 * database, an in-memory list and the server. Local edits run on HeavyWorkerThread through DbUtils
 * and are then mirrored into the shared deviceList, while server calls go through RequestHelper;
 * both report back through ResultCallback. A sync queries the server, splits the difference
 * against all local rows into six lists, and pushes local additions, changes and deletions up. It
 * then applies server deletions, changes and additions locally and, while
 * VHomeUtils.isAskSyncIrData is false, syncs the desktop widget table the same way. Construction
 * builds the fixed remote-type and key-icon tables, and separate methods store per-key fixed pulse
 * overrides and the widget-to-remote rows.
 */
package com.vivo.vhome.ir;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vivo.cp.ir.IrManager;
import com.vivo.cp.ir.model.ButtonKey;
import com.vivo.cp.ir.model.SeldeNoButtonKey;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ActionEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.FixedRemoteKeyInfo;
import com.vivo.vhome.db.GreenDaoHelper;
import com.vivo.vhome.ir.helper.IrPrefsHelper;
import com.vivo.vhome.ir.model.IrControlPageShowCounter;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.IrDeviceSaveResult;
import com.vivo.vhome.ir.model.RemoteTypeBean;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.ir.model.WidgetIrDeviceInfo;
import com.vivo.vhome.ir.ui.IRDeviceManageFragment;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.AtomicData;
import com.vivo.vhome.server.response.AtomicRes;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.IrWidgetDeviceInfo;
import com.vivo.vhome.sql.greendao.FixedRemoteKeyInfoDao;
import com.vivo.vhome.sql.greendao.WidgetIrDeviceInfoDao;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton reached only through getInstance. Most mutating methods return at once and deliver
 * their outcome later through a callback on the worker thread or the network callback thread. The
 * widget helpers that take no callback, and the synchronous query methods, run on the calling
 * thread instead.
 */
public class IrDataManager {
    private static final String TAG = "IrDataManager";
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a half-constructed manager.
     */
    private static volatile IrDataManager instance;
    /**
     * Filled by initButtonKeyData from the bundled key file. It stays empty when that file is
     * empty or its JSON does not parse.
     */
    private List<ButtonKey> keyList;
    /**
     * Mirror of the device rows last read by queryIrDevicesFromDb. Successful adds insert at index
     * 0, deletes remove entries by equals, and updates replace an entry in place. getDeviceList
     * hands out this same object, so callers see every later change.
     */
    private final CopyOnWriteArrayList<IrDeviceInfo> deviceList = new CopyOnWriteArrayList<>();
    /**
     * Static and rebuilt by initRemoteTypes. It is cleared first, so repeated calls do not
     * duplicate entries.
     */
    private static List<RemoteTypeBean> remoteTypes = new ArrayList<>();
    /**
     * Read in parallel with IrManager.DEVICE_TYPE_IDS and the remote_type string array: index i of
     * each describes the same remote type. Each of these arrays must be at least as long as
     * DEVICE_TYPE_IDS, or initRemoteTypes throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] remoteTypeIcons = new int[]{
            R.drawable.ir_air_conditioning_ic, R.drawable.ir_top_box_ic, R.drawable.ir_tv_icon,
            R.drawable.ir_box_ic, R.drawable.ir_projector_ic, R.drawable.ir_fan_ic,
            R.drawable.ir_light_ic, R.drawable.ir_air_purifier_ic, R.drawable.ir_power_ic,
            R.drawable.ir_dvd_ic, R.drawable.ir_water_heater_ic, R.drawable.ir_camera_ic
    };
    /**
     * Larger pictures, indexed the same way as remoteTypeIcons. Entry i belongs to
     * DEVICE_TYPE_IDS[i].
     */
    private static final int[] remoteTypePictures = new int[]{
            R.drawable.ir_air_conditioning, R.drawable.ir_top_box, R.drawable.ir_tv,
            R.drawable.ir_box, R.drawable.ir_projector, R.drawable.ir_fan,
            R.drawable.ir_light, R.drawable.ir_air_purifier, R.drawable.ir_power,
            R.drawable.ir_dvd, R.drawable.ir_water_heater, R.drawable.ir_camera
    };
    /**
     * Maps a key id to the icon drawn for it. Several ids share one icon, and an id with no entry
     * yields null from get.
     */
    private Map<Integer, Integer> keyIconMap = new HashMap<>();
    /**
     * Maps a type id to the same bean objects held in remoteTypes. getRemoteTypeMap rebuilds it on
     * demand when it is empty.
     */
    private Map<Integer, RemoteTypeBean> remoteTypeMap = new HashMap<>();

    /**
     * Runs once per process through getInstance. AppContextHolder.context must already be set,
     * because initRemoteTypes and initButtonKeyData both read resources or assets through it.
     */
    private IrDataManager() {
        initRemoteTypes();
        initButtonKeyData();
        initKeyIconMap();
    }

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two racing threads from each building a manager.
     */
    public static IrDataManager getInstance() {
        if (instance == null) {
            synchronized (IrDataManager.class) {
                if (instance == null) {
                    instance = new IrDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds one bean per entry of IrManager.DEVICE_TYPE_IDS, taking the icon, picture and display
     * name from the same index. For example, i = 0 pairs DEVICE_TYPE_IDS[0] with the first icon,
     * the first picture and the first remote_type string. The map is refreshed by key, so it needs
     * no clear of its own.
     */
    public void initRemoteTypes() {
        remoteTypes.clear();
        String[] remoteTypeNames = AppContextHolder.context.getResources().getStringArray(R.array.remote_type);
        for (int i = 0; i < IrManager.DEVICE_TYPE_IDS.length; i++) {
            RemoteTypeBean remoteTypeBean = new RemoteTypeBean();
            remoteTypeBean.setIcon(remoteTypeIcons[i]);
            remoteTypeBean.setName(remoteTypeNames[i]);
            remoteTypeBean.setType(IrManager.DEVICE_TYPE_IDS[i]);
            remoteTypeBean.setPic(remoteTypePictures[i]);
            remoteTypes.add(remoteTypeBean);
            remoteTypeMap.put(IrManager.DEVICE_TYPE_IDS[i], remoteTypeBean);
        }
    }

    /**
     * Linear scan over remoteTypes; the first bean whose type matches supplies the icon. It
     * returns -1 both when the list is empty and when no type matches.
     */
    public int getIconForType(int type){
        if (CollectionUtils.isCollectionEmpty(remoteTypes)) {
            return -1;
        }
        for (RemoteTypeBean remoteTypeBean : remoteTypes) {
            if (remoteTypeBean.getType() == type){
                return remoteTypeBean.getIcon();
            }
        }
        return -1;
    }

    /**
     * A null device is rejected on the calling thread with code 1005. Everything else runs on the
     * worker thread: the name-conflict check, the optional time stamp, the insert tagged with the
     * current openId, and the cache update. On success the callback receives the new row id; on a
     * failed insert it receives code 9999.
     */
    public void addIrDevice(IrDeviceInfo irDeviceInfo, boolean modifyUpdateTime, boolean allowSameName, ResultCallback callback) {
        VHomeLog.logInfo(TAG, "[addIrDevice]");
        if (irDeviceInfo == null) {
            VHomeLog.logErrorWithTag(TAG, "[addIrDevice] irDeviceInfo is null, return");
            if (callback != null) {
                callback.onResult(false, 1005);
            }
            return;
        }

        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // Looks up the name both as given and with the import_new_text suffix.
                // compareIrDevicesBetweenLocalAndServer appends that suffix on a name clash, so a
                // name counts as taken when either form exists.
                List<IrDeviceInfo> irDeviceInfos = DbUtils.queryIrDevicesByName(irDeviceInfo.getDeviceName());
                List<IrDeviceInfo> irDeviceInfos2 = DbUtils.queryIrDevicesByName(irDeviceInfo.getDeviceName()+ AppContextHolder.context.getString(R.string.import_new_text));
                //名字冲突
                if ((irDeviceInfos != null && irDeviceInfos.size() > 0) || (irDeviceInfos2 != null && irDeviceInfos2.size() > 0)) {
                    // The conflict ends the add with code 6020 only when allowSameName is false
                    // and a callback is present. Otherwise the insert goes ahead under the
                    // duplicate name.
                    if (!allowSameName && callback != null) {
                        VHomeLog.logErrorWithTag(TAG, "[addIrDevice] device name exist already, return");
                        callback.onResult(false, 6020);
                        return;
                    }
                }

                // The previous updateTime is kept in oldUpdateTime so the failure branch below can
                // put it back.
                if (modifyUpdateTime) {
                    irDeviceInfo.setOldUpdateTime(irDeviceInfo.getUpdateTime());
                    irDeviceInfo.setUpdateTime(System.currentTimeMillis());
                }
                long saveId = DbUtils.addIrDevice(irDeviceInfo, getOpenId());
                VHomeLog.logInfo(TAG, "[addIrDevice] saveId:" + saveId);
                // A positive row id means the insert happened. That id is also the value handed to
                // the callback on success.
                boolean success = saveId > 0;
                if (success) {
                    synchronized (deviceList) {
                        // Inserted at the front, so the newest device is first in deviceList.
                        deviceList.add(0, irDeviceInfo);
                    }
                    // Runs only after a successful insert, so the id stored here is the real row
                    // id rather than 0.
                    markAddedNotExposed(irDeviceInfo);
                    if (callback != null) {
                        callback.onResult(true, saveId);
                    }
                } else {
                    // Restores the time saved above, leaving the caller's object as it was before
                    // a failed insert.
                    if (modifyUpdateTime) {
                        irDeviceInfo.setUpdateTime(irDeviceInfo.getOldUpdateTime());
                    }
                    if (callback != null) {
                        callback.onResult(false, 9999);
                    }
                }
            }
        });
    }

    /**
     * Read-modify-write of the string set stored under not_exposed_after_add_ir_ids. A missing set
     * starts empty, and adding the same id twice leaves one entry. NormalEvent 4212 is posted
     * afterwards so that subscribers can react to the changed set.
     */
    private void markAddedNotExposed(IrDeviceInfo irDeviceInfo) {
        Set<String> notExposedRemoteIds = SharedPreferencesUtils.getStringSet3("not_exposed_after_add_ir_ids", null);
        if (notExposedRemoteIds == null) {
            notExposedRemoteIds = new HashSet<>();
        }
        notExposedRemoteIds.add(String.valueOf(irDeviceInfo.getId()));
        SharedPreferencesUtils.putStringSet3("not_exposed_after_add_ir_ids", notExposedRemoteIds);
        RxBus.getInstance().post(new NormalEvent(4212));
    }

    /**
     * Splits the input by server deviceId. Rows that never reached the server are removed from the
     * database, while rows with a server id are only flagged as deleted so that the next sync can
     * send the deletion up. The logical step starts only once the physical step has reported, so a
     * single callback can combine both results.
     */
    public void deleteIrDevice(List<IrDeviceInfo> irDeviceInfos, ResultCallback callback) {
        VHomeLog.logInfo(TAG, "[deleteIrDevice]");
        if (CollectionUtils.isCollectionEmpty(irDeviceInfos)) {
            VHomeLog.logErrorWithTag(TAG, "[deleteIrDevice] irDeviceInfos is empty, return");
            if (callback != null) {
                callback.onResult(false, "");
            }
            return;
        }

        // Devices with an empty deviceId go here and are deleted outright; every other device goes
        // to multiDelList for the flag-only path.
        List<IrDeviceInfo> delSingleList = new ArrayList<>();
        List<IrDeviceInfo> multiDelList = new ArrayList<>();
        for (IrDeviceInfo irDeviceInfo : irDeviceInfos) {
            if (TextUtils.isEmpty(irDeviceInfo.getDeviceId())) {
                VHomeLog.logDebug(TAG, "del info: " + irDeviceInfo);
                delSingleList.add(irDeviceInfo);
            } else {
                multiDelList.add(irDeviceInfo);
            }
        }

        // Each part reports false with "" when its list is empty, so mixed, purely local and
        // purely server-backed inputs all reach the combined callback below.
        deleteIrDevicePhysically(delSingleList, new ResultCallback() {
            @Override
            public void onResult(boolean success1, final Object value1) {
                deleteIrDeviceLogically(multiDelList, new ResultCallback() {
                    @Override
                    public void onResult(boolean success2, Object value2) {
                        // A non-Integer value, such as the "" reported for an empty part, counts
                        // as 0. For example, 2 rows deleted physically and an updateCount of 1
                        // from the logical part give deleteCount 3.
                        int code1 = 0;
                        if (value1 instanceof Integer) {
                            code1 = (int) value1;
                        }
                        int code2 = 0;
                        if (value2 instanceof Integer) {
                            code2 = (int) value2;
                        }
                        int deleteCount = code1 + code2;
                        // The delete counts as a success when either part succeeded.
                        boolean success = success1 || success2;
                        if (success) {
                            RxBus.getInstance().post(new NormalEvent(4212));
                            // The event carries a new ArrayList copy of the caller's list, so
                            // later changes to that list do not reach subscribers.
                            RxBus.getInstance().post(new ActionEvent("del_ir_device", IRDeviceManageFragment.class.getName(), new ArrayList(irDeviceInfos), null));
                            // Both cleanups run for every device in the input list, including
                            // devices in the part that reported failure.
                            removeControlPageCounters(irDeviceInfos);
                            clearDeviceLocalData(irDeviceInfos);
                        }
                        if (callback != null) {
                            callback.onResult(success, deleteCount);
                        }
                    }
                });
            }
        });
    }

    /**
     * For each device, deletes the stored key data under two keys: its server deviceId and the key
     * from IrPrefsHelper.getDeviceKey. It then clears the timing-end record and queues deletion of
     * its fixed key rows on the worker thread.
     */
    private void clearDeviceLocalData(List<IrDeviceInfo> irDeviceInfos) {
        for (IrDeviceInfo irDeviceInfo : irDeviceInfos) {
            IrPrefsHelper.deleteIrKeys(new String[]{irDeviceInfo.getDeviceId(), IrPrefsHelper.getDeviceKey(irDeviceInfo)});
            IrPrefsHelper.removeRemoteTimingEnd(irDeviceInfo.getId());
            getInstance().deleteFixedKeyDataForRemote(irDeviceInfo.getId(), null);
        }
    }

    /**
     * Loads the whole counter map, drops the entries keyed by each device's local id as a string,
     * and saves the map back. Ids with no entry are ignored.
     */
    public void removeControlPageCounters(List<IrDeviceInfo> irDeviceInfos) {
        Map<String, IrControlPageShowCounter> counters = IrPrefsHelper.loadIrControlPageShowCounter();
        for (IrDeviceInfo irDeviceInfo : irDeviceInfos) {
            counters.remove(String.valueOf(irDeviceInfo.getId()));
        }
        IrPrefsHelper.saveIrControlPageShowCounter(counters);
    }

    /**
     * An empty or null list is rejected with false and "". Otherwise the rows are deleted on the
     * worker thread under the current openId. The callback receives the number of rows removed,
     * and success requires that number to be above 0.
     */
    public void deleteIrDevicePhysically(List<IrDeviceInfo> irDeviceInfos, ResultCallback callback) {
        VHomeLog.logInfo(TAG, "[deleteIrDevicePhysically]");
        if (CollectionUtils.isCollectionEmpty(irDeviceInfos)) {
            VHomeLog.logErrorWithTag(TAG, "[deleteIrDevicePhysically] irDeviceInfos is empty, return");
            if (callback != null) {
                callback.onResult(false, "");
            }
            return;
        }

        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                int deleteCount = DbUtils.deleteIrDevices(irDeviceInfos, getOpenId());
                VHomeLog.logInfo(TAG, "[deleteIrDevicePhysically] deleteCount:" + deleteCount);
                boolean success = deleteCount > 0;
                if (success) {
                    synchronized (deviceList) {
                        // removeAll matches by IrDeviceInfo.equals, so cached entries equal to the
                        // deleted ones go even when they are different objects.
                        deviceList.removeAll(irDeviceInfos);
                    }
                    // Runs synchronously on the same worker thread and removes widget rows whose
                    // local remote id belongs to a deleted device.
                    deleteWidgetIrDevicePhysically(irDeviceInfos,null);
                }

                if (callback != null) {
                    callback.onResult(success, deleteCount);
                }
            }
        });
    }

    /**
     * Sets deleted to 1 on the caller's objects, then saves them through updateIrDevices with
     * updateTime bumped. A null list is rejected at once. An empty list reaches updateIrDevices,
     * which reports false with "".
     */
    public void deleteIrDeviceLogically(List<IrDeviceInfo> irDeviceInfos, ResultCallback callback) {
        VHomeLog.logInfo(TAG, "[deleteIrDeviceLogically]");
        if (irDeviceInfos == null) {
            VHomeLog.logErrorWithTag(TAG, "[deleteIrDeviceLogically] irDeviceInfo is null, return");
            if (callback != null) {
                callback.onResult(false, "");
            }
            return;
        }
        for (IrDeviceInfo irDeviceInfo : irDeviceInfos) {
            irDeviceInfo.setDeleted(1);
        }
        // The callback runs on the worker thread that updateIrDevices uses. value is updateCount
        // on success and on database failure, and 6020 when the single-item name check fails.
        updateIrDevices(irDeviceInfos, true, new ResultCallback() {
            @Override
            public void onResult(boolean success, Object value) {
                VHomeLog.logInfo(TAG, "[deleteIrDeviceLogically] success:" + success);
                if (success) {
                    synchronized (deviceList) {
                        deviceList.removeAll(irDeviceInfos);
                    }
                } else {
                    // On failure the flag is reset to 0, so the in-memory objects match the
                    // database again.
                    for (IrDeviceInfo irDeviceInfo : irDeviceInfos) {
                        irDeviceInfo.setDeleted(0);
                    }
                }
                if (callback != null) {
                    callback.onResult(success, value);
                }
            }
        });
    }

    /**
     * Wraps the device in a one-element list. Only a one-element list gets the duplicate-name
     * check in updateIrDevices.
     */
    public void updateIrDevice(IrDeviceInfo irDeviceInfo, ResultCallback callback) {
        VHomeLog.logInfo(TAG, "[updateIrDevice]");
        if (irDeviceInfo == null) {
            VHomeLog.logErrorWithTag(TAG, "[updateIrDevice] irDeviceInfo is null, return");
            if (callback != null) {
                callback.onResult(false, "");
            }
            return;
        }

        List<IrDeviceInfo> irDeviceInfos = new ArrayList<>();
        irDeviceInfos.add(irDeviceInfo);
        updateIrDevices(irDeviceInfos, true, callback);
    }

    /**
     * Rejects an empty or null list with false and "". The rest runs on the worker thread: the
     * name check for a single device, optional time stamping, the database update under the
     * current openId, and in-place replacement in deviceList. On success it posts NormalEvent
     * 4212. The callback receives updateCount, or 6020 on a name clash.
     */
    public void updateIrDevices(List<IrDeviceInfo> irDeviceInfos, boolean modifyUpdateTime, ResultCallback callback) {
        VHomeLog.logInfo(TAG, "[updateIrDevices]");
        if (CollectionUtils.isCollectionEmpty(irDeviceInfos)) {
            VHomeLog.logErrorWithTag(TAG, "[updateIrDevices] deviceInfoList is empty, return");
            if (callback != null) {
                callback.onResult(false, "");
            }
            return;
        }

        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                //名字冲突
                if (irDeviceInfos.size() == 1) {
                    // The clash rule: for example, renaming row 7 to TV while row 3 is already
                    // named TV reports 6020. If only row 7 carries that name, the update proceeds.
                    List<IrDeviceInfo> localDevices = DbUtils.queryIrDevicesByNames(new String[]{irDeviceInfos.get(0).getDeviceName()});
                    for (IrDeviceInfo localDevice : localDevices) {
                        if (localDevice.getId() != irDeviceInfos.get(0).getId()) {
                            if(callback != null){
                                callback.onResult(false, 6020);
                            }
                            return;
                        }
                    }
                }

                // Every device gets the same kind of stamp, with its prior time kept in
                // oldUpdateTime for the rollback in the failure branch.
                if (modifyUpdateTime) {
                    for (IrDeviceInfo irDeviceInfo : irDeviceInfos) {
                        irDeviceInfo.setOldUpdateTime(irDeviceInfo.getUpdateTime());
                        irDeviceInfo.setUpdateTime(System.currentTimeMillis());
                    }
                }
                int updateCount = DbUtils.updateIrDevices(irDeviceInfos, getOpenId());
                VHomeLog.logInfo(TAG, "[updateIrDevices] updateCount:" + updateCount);
                boolean success = updateCount > 0;
                if (success) {
                    synchronized (deviceList) {
                        for (IrDeviceInfo irDeviceInfo : irDeviceInfos) {
                            // indexOf uses IrDeviceInfo.equals. Devices not found in deviceList
                            // (index -1) are skipped, so an update never adds new entries to the
                            // cache.
                            int index = deviceList.indexOf(irDeviceInfo);
                            VHomeLog.logInfo(TAG, "[updateIrDevices] index:" + index);
                            if (index != -1) {
                                deviceList.set(index, irDeviceInfo);
                            }
                        }
                    }
                    VHomeLog.logInfo(TAG, "[updateIrDevices] success");
                    RxBus.getInstance().post(new NormalEvent(4212));
                } else {
                    if (modifyUpdateTime) {
                        for (IrDeviceInfo irDeviceInfo : irDeviceInfos) {
                            irDeviceInfo.setUpdateTime(irDeviceInfo.getOldUpdateTime());
                        }
                    }
                    VHomeLog.logErrorWithTag(TAG, "[updateIrDevices] fail");
                }
                if (callback != null) {
                    callback.onResult(success, updateCount);
                }
            }
        });
    }

    /**
     * The checks before the worker task run on the calling thread. The key data stored for the
     * remote must contain an entry for keyId, or the callback gets false. If that entry already
     * holds the same pulse, it reports true without writing. Otherwise, on the worker thread, it
     * inserts or updates the fixed-key row and then writes the new pulse into the stored key data.
     */
    public void saveFixedKeyData(FixedRemoteKeyInfo fixedKey, ResultCallback callback) {
        VHomeLog.logInfo(TAG, "[saveFixedKeyData]");
        // The stored key data is found through IrPrefsHelper.buildKey of the remote's local
        // database id, not of its server deviceId.
        String deviceKey = IrPrefsHelper.buildKey(fixedKey.getRemoteDbId());
        VivoIrData vivoIrData = IrPrefsHelper.loadIrKey(deviceKey);
        if (vivoIrData == null || vivoIrData.getKeyMap() == null || vivoIrData.getKeyMap().get(fixedKey.getKeyId()) == null) {
            VHomeLog.logErrorWithTag(TAG, "[saveFixedKeyData] null data in chain: vivoIrData.getKeyMap().get(keyId)");
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }

        // TextUtils.equals also treats two null strings as equal, so a null pulse against a null
        // stored pulse counts as unchanged.
        if (TextUtils.equals(fixedKey.getKeyInfo(), vivoIrData.getKeyMap().get(fixedKey.getKeyId()).getPulse())) {
            VHomeLog.logInfo(TAG, "same key data");
            if (callback != null) {
                callback.onResult(true, null);
            }
            return;
        }

        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // unique() expects at most one row per remote and key. The update-or-insert below
                // keeps that true, because a second save for the same key updates the existing
                // row.
                FixedRemoteKeyInfo queryKey = getFixedRemoteKeyInfoDao().queryBuilder()
                        .where(FixedRemoteKeyInfoDao.Properties.RemoteDbId.eq(fixedKey.getRemoteDbId()),
                                FixedRemoteKeyInfoDao.Properties.KeyId.eq(fixedKey.getKeyId())).unique();
                // When a row for this remote and key exists, its id is copied onto fixedKey and
                // the row is updated.
                if (queryKey != null) {
                    fixedKey.setId(queryKey.getId());
                    getFixedRemoteKeyInfoDao().update(fixedKey);
                    VHomeLog.logInfo(TAG, "fixedRemoteKey replaced");
                } else {
                    getFixedRemoteKeyInfoDao().insert(fixedKey);
                    VHomeLog.logInfo(TAG, "fixedRemoteKey saved");
                }
                // Updates the cached key data object loaded above and writes it back, so later
                // loadIrKey calls see the new pulse without reading the fixed-key table.
                vivoIrData.getKeyMap().get(fixedKey.getKeyId()).setPulse(fixedKey.getKeyInfo());
                IrPrefsHelper.saveIrKey(deviceKey, vivoIrData);

                if (callback != null) {
                    callback.onResult(true, null);
                }
            }
        });
    }

    /**
     * Non-positive ids are rejected with false. Otherwise every fixed-key row of that remote is
     * deleted in one transaction on the worker thread, and the callback reports true even when no
     * rows existed.
     */
    public void deleteFixedKeyDataForRemote(long remoteId, ResultCallback callback) {
        VHomeLog.logInfo(TAG, "[deleteFixedKeyDataForRemote]");
        if(remoteId <= 0){
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        HeavyWorkerThread.INSTANCE
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        List<FixedRemoteKeyInfo> fixedRemoteKeyInfos = getFixedRemoteKeyInfoDao()
                                .queryBuilder()
                                .where(FixedRemoteKeyInfoDao.Properties.RemoteDbId.eq(remoteId))
                                .list();
                        getFixedRemoteKeyInfoDao().deleteInTx(fixedRemoteKeyInfos);
                        if (callback != null) {
                            callback.onResult(true, null);
                        }
                    }
                });
    }

    /**
     * Reads all fixed-key rows for the remote on the worker thread and always reports true, with
     * the list of rows, to a non-null callback.
     */
    public void queryFixedKeyData(long remoteDbId, final ResultCallback callback){
        VHomeLog.logInfo(TAG, "[queryFixedKeyData]");
        HeavyWorkerThread.INSTANCE
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        List<FixedRemoteKeyInfo> fixedRemoteKeyInfos = getFixedRemoteKeyInfoDao()
                                .queryBuilder()
                                .where(FixedRemoteKeyInfoDao.Properties.RemoteDbId.eq(remoteDbId))
                                .list();
                        if(fixedRemoteKeyInfos != null){
                            VHomeLog.logInfo(TAG, "[queryFixedKeyData] fixedRemoteKeyInfos size:" + fixedRemoteKeyInfos.size());
                            for (FixedRemoteKeyInfo fixedRemoteKeyInfo : fixedRemoteKeyInfos) {
                               VHomeLog.logDebug(TAG,"fixed key----"+fixedRemoteKeyInfo);
                            }
                        }

                        if (callback != null) {
                            callback.onResult(true, fixedRemoteKeyInfos);
                        }
                    }
                });

    }

    /**
     * Returns the shared CopyOnWriteArrayList itself, not a copy. Iterating it walks a snapshot,
     * so concurrent adds and removes do not throw, but they can be missed.
     */
    public List<IrDeviceInfo> getDeviceList() {
        return deviceList;
    }

    /**
     * Synchronous database read that replaces the whole cache. A null result leaves deviceList
     * empty. Shown callers run it on the worker thread, and the returned list is the shared cache.
     */
    public List<IrDeviceInfo> queryIrDevicesFromDb() {
        VHomeLog.logInfo(TAG, "[queryIrDevicesFromDb]");
        List<IrDeviceInfo> irDeviceInfos = queryIrDevicesFromDbNoCache();
        synchronized (deviceList) {
            deviceList.clear();
            if (irDeviceInfos != null) {
                deviceList.addAll(irDeviceInfos);
            }
        }
        return deviceList;
    }

    /**
     * Reads through DbUtils.queryIrDevices without touching deviceList, for callers that need rows
     * but must not reset the cache.
     */
    public List<IrDeviceInfo> queryIrDevicesFromDbNoCache() {
        VHomeLog.logInfo(TAG, "[queryIrDevicesFromDbNoCacheMemory]");
        List<IrDeviceInfo> irDeviceInfos = DbUtils.queryIrDevices();
        return irDeviceInfos;
    }

    /**
     * When the cache is empty, it loads it on the worker thread and runs the runnable there;
     * otherwise the runnable runs at once on the caller's thread. An empty database therefore
     * causes a fresh query on every call.
     */
    public void loadIrDevices(Runnable runnable) {
        VHomeLog.logInfo(TAG, "[loadIrDevices]");
        if (runnable == null) {
            VHomeLog.logErrorWithTag(TAG, "runnable is null");
            return;
        }

        if (CollectionUtils.isCollectionEmpty(getInstance().getDeviceList())) {
            HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    getInstance().queryIrDevicesFromDb();
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * Shortcut that queries the server with the timestamp string 0.
     */
    public void queryIrDevices(ResultCallback callback) {
        queryIrDevicesFromServer("0", callback);
    }

    /**
     * The callback receives the success flag and a list. A JSON parse error is logged and leaves
     * the list empty while success stays true, so callers cannot tell that case from an empty
     * account.
     */
    public void queryIrDevicesFromServer(String timestamp, ResultCallback callback) {
        VHomeLog.logDebug(TAG, "[queryIrDevices] " + timestamp);
        RequestHelper.queryIrDevices(timestamp, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int trackId, Object response) {
                boolean success = RequestHelper.isSuccessCode(trackId);
                VHomeLog.logDebug(TAG, "queryIrDevices onResponse success: " + success);
                List<IrDeviceInfo> IrDevices = new ArrayList<>();
                // Only a String response is parsed. Any other response type yields an empty list.
                if (success && response instanceof String) {
                    if (VHomeLog.debugBuild) {
                        VHomeLog.logInfo(TAG, "queryIrDevices data=" + response);
                    }
                    try {
                        IrDevices = new Gson().fromJson((String) response, new TypeToken<List<IrDeviceInfo>>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logErrorWithTag(TAG, "queryIrDevices, e " + e);
                    }
                    VHomeLog.logDebug(TAG, "[queryIrDevices] openId: " + getOpenId());
                }
                VHomeLog.logDebug(TAG, "queryIrDevices onResponse end, IrDevices size: " + IrDevices.size());
                if (callback != null) {
                    callback.onResult(success, IrDevices);
                }
            }
        });
    }

    /**
     * Rejects an empty or null list with false and "". Local rows and cache entries are rewritten
     * only after the server reports success. The callback receives the raw server response, not a
     * count.
     */
    public void updateIrDevicesToServer(List<IrDeviceInfo> irDeviceInfos, ResultCallback callback) {
        VHomeLog.logInfo(TAG, "[updateIrDevicesToServer] ");
        if (CollectionUtils.isCollectionEmpty(irDeviceInfos)) {
            VHomeLog.logErrorWithTag(TAG, "[updateIrDevicesToServer] deviceInfoList is empty, return");
            if (callback != null) {
                callback.onResult(false, "");
            }
            return;
        }

        RequestHelper.updateIrDevices(irDeviceInfos, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int trackId, Object response) {
                boolean success = RequestHelper.isSuccessCode(trackId);
                VHomeLog.logInfo(TAG, "[updateIrDevices] onResponse, success:" + success);
                if (success) {
                    // Calls DbUtils.updateIrDevices directly rather than updateIrDevices, so there
                    // is no name check, no time stamp and no 4212 event, and the returned count is
                    // not used.
                    DbUtils.updateIrDevices(irDeviceInfos, getOpenId());
                    synchronized (deviceList) {
                        for (IrDeviceInfo irDeviceInfo : irDeviceInfos) {
                            int index = deviceList.indexOf(irDeviceInfo);
                            if (index != -1) {
                                deviceList.set(index, irDeviceInfo);
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(success, response);
                }
            }
        });
    }

    /**
     * Uploads a batch. When the response carries a matching list of server ids and names, it
     * applies them by position, inserts rows that have no local id yet, and updates the rest. An
     * empty or null list gets false with 1005. Each path calls the callback once.
     */
    public void saveIrDevicesToServer(final List<IrDeviceInfo> irDeviceInfos, final ResultCallback callback) {
        VHomeLog.logInfo(TAG, "[saveIrDevicesToServer] ");
        if (CollectionUtils.isCollectionEmpty(irDeviceInfos)) {
            VHomeLog.logErrorWithTag(TAG, "[saveIrDevicesToServer] deviceInfoList is empty, return");
            if (callback != null) {
                callback.onResult(false, 1005);
            }
            return;
        }

        RequestHelper.batchAddIrDevices(irDeviceInfos, new RequestHelper.DataCallback<IrDeviceSaveResult>() {
            @Override
            public void onResponse(BaseDataResponse<IrDeviceSaveResult> response) {
                // Logging response.getData() and getCode() here assumes response itself is never
                // null.
                VHomeLog.logInfo(TAG, "[saveIrDevicesToServer] onResponse data:" + response.getData() + ", code = " + response.getCode());
                // Stays true unless the update branch below takes over the callback, so the
                // callback runs exactly once on every path.
                boolean callbackFinish = true;
                // On a session-check failure the callback gets true and the unchanged list, and
                // nothing is written locally.
                if (response.isSessionCheckFail()) {
                    VHomeLog.logInfo(TAG, "[saveIrDevicesToServer] SESSION_CHECK_FAIL");
                    if (callback != null) {
                        callback.onResult(true, irDeviceInfos);
                    }
                    return;
                }
                if (response.getData() != null) {
                    List<String> ids = response.getData().getDeviceIds();
                    List<String> names = response.getData().getDeviceNames();
                    if (ids != null && names != null) {
                        int addSize = irDeviceInfos.size();
                        // Both server lists must be as long as the request; for example, 3 devices
                        // with 2 returned ids are only logged. Even then the callback below still
                        // fires with response.isSuccess().
                        if (ids.size() == addSize && ids.size() == names.size()) {
                            for (int i = 0; i < ids.size(); i++) {
                                // Position i of the response belongs to position i of the request,
                                // so the server-side name, which may differ from the local one,
                                // replaces it.
                                irDeviceInfos.get(i).setDeviceId(ids.get(i));
                                irDeviceInfos.get(i).setDeviceName(names.get(i));
                            }
                            int addCount = 0;
                            // Starts as a copy of every uploaded device; each newly inserted
                            // device is removed from it, leaving only devices that already had a
                            // local row.
                            List<IrDeviceInfo> updateDevices = new ArrayList<>(irDeviceInfos);
                            for (IrDeviceInfo irDeviceInfo : irDeviceInfos) {
                                // An id of 0 marks a device with no local row. It is inserted now
                                // and takes its new row id, so later deletes and widget rows can
                                // refer to it.
                                if (irDeviceInfo.getId() == 0L) {
                                    long id = DbUtils.addIrDevice(irDeviceInfo, getOpenId());
                                    irDeviceInfo.setId(id);
                                    addCount++;
                                    updateDevices.remove(irDeviceInfo);
                                    VHomeLog.logInfo(TAG, "add irDevice, id: " + id);
                                }
                            }
                            // For example, 3 uploaded devices, 2 of them new, give addCount 2,
                            // which is below 3, so the 1 device that already had a row is updated.
                            // When all are new, no update runs and the callback fires below.
                            if (addCount < addSize) {
                                // modifyUpdateTime is false, so the stored updateTime is left as
                                // it is on the local objects.
                                updateIrDevices(updateDevices, false, new ResultCallback() {
                                    @Override
                                    public void onResult(boolean success, Object value) {
                                        if (callback != null) {
                                            // Reports the batch upload's own success and ignores
                                            // the outcome of the local update.
                                            callback.onResult(response.isSuccess(), irDeviceInfos);
                                        }
                                    }
                                });
                                callbackFinish = false;
                            }
                        } else {
                            VHomeLog.logErrorWithTag(TAG, "[saveIrDevicesToServer] deviceIds size != deviceInfoList size");
                        }
                    }
                }
                if (callbackFinish && callback != null) {
                    callback.onResult(response.isSuccess(), irDeviceInfos);
                }
            }
        });
    }

    /**
     * Sends the server ids in list order and, only on server success, queues physical deletion of
     * the same local rows without waiting for it. An empty or null list gets false with "". The
     * callback receives the raw response.
     */
    public void delIrDevicesFromServer(final List<IrDeviceInfo> irDeviceInfos, final ResultCallback callback) {
        VHomeLog.logInfo(TAG, "[delIrDevicesFromServer]");
        if (CollectionUtils.isCollectionEmpty(irDeviceInfos)) {
            VHomeLog.logErrorWithTag(TAG, "[delIrDevicesFromServer] irDeviceInfos is empty, return");
            if (callback != null) {
                callback.onResult(false, "");
            }
            return;
        }

        // A device with no deviceId contributes a null entry here; shown callers pass localDel,
        // whose entries all have one.
        String[] ids = new String[irDeviceInfos.size()];
        for (int i = 0; i < irDeviceInfos.size(); i++) {
            ids[i] = irDeviceInfos.get(i).getDeviceId();
        }
        VHomeLog.logInfo(TAG, "[delIrDevicesFromServer] ids:" + Arrays.toString(ids));

        RequestHelper.deleteIrDevices(ids, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int trackId, Object response) {
                boolean success = RequestHelper.isSuccessCode(trackId);
                VHomeLog.logInfo(TAG, "[deleteIrDevices] onResponse, success:" + success);
                if (success) {
                    deleteIrDevicePhysically(irDeviceInfos, null);
                }
                if (callback != null) {
                    callback.onResult(success, response);
                }
            }
        });
    }

    /**
     * Splits the two lists into six for the sync. localAdd holds local rows with no server id, and
     * localDel holds local rows with a server id and deleted set to 1. localChange and
     * serverChange hold rows present on both sides, split by which updateTime is newer. serverAdd
     * holds server rows missing locally, and serverDel holds local rows missing on the server.
     * Matching throughout uses IrDeviceInfo.equals. A null callback does nothing; two empty or
     * null inputs give six empty lists.
     */
    public void compareIrDevicesBetweenLocalAndServer(List<IrDeviceInfo> localDevices, List<IrDeviceInfo> serverDevices, IrDiffCallback callback) {
        VHomeLog.logInfo(TAG, "[compareIrDevicesBetweenLocalAndServer]");
        if (callback == null) {
            VHomeLog.logErrorWithTag(TAG, "compareIrDevicesBetweenLocalAndServer callback==null");
            return;
        }

        if ((localDevices == null || localDevices.isEmpty()) && (serverDevices == null || serverDevices.isEmpty())) {
            callback.onDiffResult(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
            return;
        }

        if (localDevices != null && localDevices.size() > 0) {
            // Reporting happens before the diff: 1 is passed for the local list and 2 for the
            // server list.
            DataReportHelper.reportSynRemoteControlData(1, localDevices);
        }
        if (serverDevices != null && serverDevices.size() > 0) {
            DataReportHelper.reportSynRemoteControlData(2, serverDevices);
        }

        List<IrDeviceInfo> localAdd, localDel, localChange, serverAdd, serverDel, serverChange;
        if (localDevices != null && localDevices.size() > 0) {
            localAdd = new ArrayList<>();
            localDel = new ArrayList<>();
            for (IrDeviceInfo info : localDevices) {
                if (TextUtils.isEmpty(info.getDeviceId())) {// 本地新增的设备，需要同步到服务端
                    // Stamps the current account onto each upload candidate before it joins
                    // localAdd.
                    info.setOpenid(getOpenId());
                    localAdd.add(info);
                    VHomeLog.logDebug(TAG, "localDevice add:" + info);
                } else if (!TextUtils.isEmpty(info.getDeviceId()) && info.getDeleted() == 1) {
                    localDel.add(info);// 本地逻辑删除的设备，需要同步到服务端
                    VHomeLog.logDebug(TAG, "localDevice del:" + info);
                }
            }

            serverDel = new ArrayList<>(localDevices);// 服务端已没有的设备，需要从本地删除
            if (serverDevices != null) {
                serverDel.removeAll(serverDevices);
            }
            // Filters serverDel: a local row with an empty deviceId, or one owned by a different
            // account, is never removed just because the server lacks it.
            Iterator<IrDeviceInfo> iterator = serverDel.iterator();
            while (iterator.hasNext()) {
                IrDeviceInfo info = iterator.next();
                //只保留deviceId不为空且openId与当前账号一致的设备
                if (TextUtils.isEmpty(info.getDeviceId()) || !TextUtils.equals(info.getOpenid(), getOpenId())) {
                    VHomeLog.logDebug(TAG, "serverDel remove:" + info);
                    iterator.remove();//移除空deviceId和不同账号的
                }
            }
        } else {
            localAdd = Collections.emptyList();
            localDel = Collections.emptyList();
            serverDel = Collections.emptyList();
        }

        if (serverDevices != null && serverDevices.size() > 0) {
            serverAdd = new ArrayList<>(serverDevices);// 服务端新增的设备，需要同步到本地
            if (localDevices != null) {
                serverAdd.removeAll(localDevices);
                // Rename step. Each server addition first gets its room suffix from
                // combineRoomName and is then checked against local names. This happens only when
                // localDevices is non-null; with a null local list every server row stays as sent.
                for (IrDeviceInfo addInfo : serverAdd) {
                    VHomeLog.logDebug(TAG, "serverDevice add:" + addInfo);
                    combineRoomName(addInfo);
                    for (IrDeviceInfo localInfo : localDevices) {
                        if (TextUtils.equals(localInfo.getDeviceName(), addInfo.getDeviceName())) {// 本地和服务端同名，服务端rename
                            // A single import_new_text suffix is added after the first clash, and
                            // break ends the scan. For example, a local TV-Bedroom and a server TV
                            // in room Bedroom turn the server name into TV-Bedroom followed by
                            // that suffix.
                            addInfo.setDeviceName(addInfo.getDeviceName() + AppContextHolder.context.getString(R.string.import_new_text));
                            VHomeLog.logDebug(TAG, "serverDevices exist local name, rename:" + addInfo.getDeviceName());
                            break;
                        }
                    }
                }

                localChange = new ArrayList<>();
                serverChange = new ArrayList<>();
                // Change detection on rows found on both sides: the newer updateTime wins. For
                // example, server 200 and local 100 go to serverChange; server 100 and local 200
                // go to localChange, unless the local row is deleted. Equal times go nowhere, and
                // break stops at the first equal local row.
                for (IrDeviceInfo serverInfo : serverDevices) {
                    for (IrDeviceInfo localInfo : localDevices) {
                        if (localInfo.equals(serverInfo)) {// 本地和服务端相同的设备
                            if (serverInfo.getUpdateTime() > localInfo.getUpdateTime()) {
                                serverChange.add(serverInfo);// 服务端有更新，需要同步到本地
                                VHomeLog.logDebug(TAG, "serverDevice change:" + serverInfo);
                            } else if (serverInfo.getUpdateTime() < localInfo.getUpdateTime() && localInfo.getDeleted() == 0) {
                                localChange.add(localInfo);// 本地有更新，需要同步到服务端
                                VHomeLog.logDebug(TAG, "localDevice change:" + localInfo);
                            }
                            break;
                        }
                    }
                }
            } else {
                localChange = Collections.emptyList();
                serverChange = Collections.emptyList();
            }
        } else {
            serverAdd = Collections.emptyList();
            localChange = Collections.emptyList();
            serverChange = Collections.emptyList();
        }
        callback.onDiffResult(localAdd, localDel, localChange, serverAdd, serverChange, serverDel);
    }

    /**
     * Servers rows whose versionCode is 34100 or higher keep their name. Others get "-" and the
     * room name appended when roomId is positive and a room name exists; otherwise "-" and the
     * room_default string. For example, TV in room Bedroom becomes TV-Bedroom.
     */
    private void combineRoomName(IrDeviceInfo addInfo) {
        VHomeLog.logDebug(TAG, "combineRoomName, serverInfo versionCode:"+addInfo.getVersionCode());
        if (addInfo.getVersionCode() >= 34100) {
            VHomeLog.logWarn(TAG, "combineRoomName, >=34100, return!");
            return;
        }

        if(addInfo.getRoomId() > 0 && !TextUtils.isEmpty(addInfo.getRoomName())){
            addInfo.setDeviceName(addInfo.getDeviceName()+"-"+addInfo.getRoomName());
        }else{
            addInfo.setDeviceName(addInfo.getDeviceName()+"-"+AppContextHolder.context.getString(R.string.room_default));
        }
        VHomeLog.logDebug(TAG, "combineRoomName, rename:" + addInfo.getDeviceName());
    }

    /**
     * A null callback does nothing. An empty openId or a failed server query gives six empty
     * lists. Otherwise the server list and the local rows from DbUtils.queryAllIrDevices are
     * passed on to compareIrDevicesBetweenLocalAndServer.
     */
    public void syncIrDevices(IrDiffCallback compareIrDevicesCallback) {
        VHomeLog.logInfo(TAG, "[syncIrDevices]");
        if (compareIrDevicesCallback == null) {
            VHomeLog.logErrorWithTag(TAG, "[syncIrDevices] compareIrDevicesCallback is null");
            return;
        }
        if (TextUtils.isEmpty(getOpenId())) {
            VHomeLog.logErrorWithTag(TAG, "[syncIrDevices] not login!!");
            compareIrDevicesCallback.onDiffResult(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
            return;
        }
        queryIrDevices(new ResultCallback() {
            @Override
            public void onResult(boolean success, Object value) {
                if (success) {
                    // Safe to cast because queryIrDevicesFromServer always delivers its
                    // List<IrDeviceInfo> as value.
                    List<IrDeviceInfo> serverDevices = (List<IrDeviceInfo>) value;
                    // A null local result becomes an empty list, so the diff sees the whole server
                    // list as additions.
                    List<IrDeviceInfo> localDevices = DbUtils.queryAllIrDevices();
                    if (localDevices == null) {
                        localDevices = new ArrayList<>();
                    }
                    VHomeLog.logInfo(TAG, "[syncIrDevices] serverDevices size:" + serverDevices.size() + ", localDevices size:" + localDevices.size());
                    if(ApiUrls.isTestEnvironment()){
                        for (IrDeviceInfo device : serverDevices) {
                            VHomeLog.logDebug(TAG, "serverDevices info:" + device);
                        }
                        for (IrDeviceInfo device : localDevices) {
                            VHomeLog.logDebug(TAG, "localDevices info:" + device);
                        }
                    }
                    compareIrDevicesBetweenLocalAndServer(localDevices, serverDevices, compareIrDevicesCallback);
                } else {
                    compareIrDevicesCallback.onDiffResult(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
                }
            }
        });
    }

    /**
     * The meaning of object depends on the method: a row id, a count, a list, a raw server
     * response, a numeric code such as 1005, 6020 or 9999, "", or null.
     */
    public interface ResultCallback {
        void onResult(boolean success, Object object);
    }

    /**
     * Receives the six diff lists in this fixed order. The local lists are meant to be sent up and
     * the server lists applied locally.
     */
    public interface IrDiffCallback {
        void onDiffResult(List<IrDeviceInfo> localAdd, List<IrDeviceInfo> localDel, List<IrDeviceInfo> localChange, List<IrDeviceInfo> serverAdd, List<IrDeviceInfo> serverChange, List<IrDeviceInfo> serverDel);
    }


    // 以下为桌面小组件设备代码
    public WidgetIrDeviceInfoDao getWidgetIrDeviceInfoDao() {
        // Fetched from the greenDAO session on every call rather than held in a field.
        return GreenDaoHelper.getInstance().getDaoSession().getWidgetIrDeviceInfoDao();
    }

    public FixedRemoteKeyInfoDao getFixedRemoteKeyInfoDao() {
        // Fetched from the session on every call in the same way; used by the fixed-key save,
        // delete and query methods.
        return GreenDaoHelper.getInstance().getDaoSession().getFixedRemoteKeyInfoDao();
    }

    // 获取桌面小组件设备
    public void getWidgetRemotesFromDb(int appWidgetId, RequestHelper.ResultCallback callback) {
        // Widget ids below 1 get code 9999 with "" on the calling thread. Otherwise, on the worker
        // thread, it reads that widget's non-deleted rows ordered by Order ascending and replies
        // with code 200 and the toAtomicRes result, which is null when there are no rows.
        VHomeLog.logInfo(TAG, "[getWidgetRemotesFromDb]");
        if (appWidgetId < 1) {
            VHomeLog.logInfo(TAG, "[getWidgetRemotesFromDb] widgetId<1, return");
            if (callback != null) {
                callback.onResponse(9999, "");
            }
            return;
        }
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                final List<WidgetIrDeviceInfo> widgetIrDeviceInfos = getWidgetIrDeviceInfoDao().queryBuilder()
                        .where(WidgetIrDeviceInfoDao.Properties.Deleted.eq(0),
                                WidgetIrDeviceInfoDao.Properties.WidgetId.eq(appWidgetId))
                        //以Order字段asc排序
                        .orderAsc(WidgetIrDeviceInfoDao.Properties.Order).build().list();
                VHomeLog.logInfo(TAG, "[getWidgetRemotesFromDb] callback == null ? " + (callback == null) + ", widgetIrDeviceInfos == null ? " + CollectionUtils.isCollectionEmpty(widgetIrDeviceInfos));
                if (callback != null) {
                    callback.onResponse(200, toAtomicRes(widgetIrDeviceInfos));
                }
            }
        });
    }

    // 获取桌面小组件设备（默认填充前5个设备到DB里）
    public void getWidgetRemotesFromDbAutoAdd(int appWidgetId, RequestHelper.ResultCallback callback) {
        // A null callback ends the call at once. A widget id below 1 gets 9999 with "". Otherwise,
        // on the worker thread, it seeds the widget with up to five devices from the database
        // without first checking for existing rows, and replies 200 with the built result.
        VHomeLog.logInfo(TAG, "[getWidgetRemotesFromDbAutoAdd]");
        if (callback == null) {
            VHomeLog.logErrorWithTag(TAG, "[getWidgetRemotesFromDbAutoAdd] callback is null");
            return;
        }
        if (appWidgetId < 1) {
            VHomeLog.logErrorWithTag(TAG, "[getWidgetRemotesFromDbAutoAdd] widgetId<1, return");
            callback.onResponse(9999, "");
            return;
        }

        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                List<WidgetIrDeviceInfo> newWidgetDeviceList = new ArrayList<>();
                // Reloads the cache; with no devices the reply is 200 with null, since toAtomicRes
                // returns null for an empty list.
                List<IrDeviceInfo> irDeviceInfos = queryIrDevicesFromDb();
                if (CollectionUtils.isCollectionEmpty(irDeviceInfos)) {
                    callback.onResponse(200, toAtomicRes(newWidgetDeviceList));
                    return;
                }
                List<IrDeviceInfo> newList = new ArrayList<>();
                // For example, 7 devices take entries 0 to 4, and 3 devices take all 3. The copy
                // means later iteration does not walk a subList view backed by the shared cache.
                newList.addAll(irDeviceInfos.size() > 5 ? irDeviceInfos.subList(0, 5) : irDeviceInfos);
                for (IrDeviceInfo irDevice : newList) {
                    WidgetIrDeviceInfo widgetIrDeviceInfo = new WidgetIrDeviceInfo();
                    widgetIrDeviceInfo.setWidgetId(appWidgetId);
                    widgetIrDeviceInfo.setLocalRemoteId(irDevice.getId());
                    widgetIrDeviceInfo.setOrder(irDevice.getOrder());
                    widgetIrDeviceInfo.setUpdateTime(System.currentTimeMillis());
                    newWidgetDeviceList.add(widgetIrDeviceInfo);
                }
                getWidgetIrDeviceInfoDao().insertInTx(newWidgetDeviceList);
                callback.onResponse(200, toAtomicRes(newWidgetDeviceList));
            }
        });
    }

    /**
     * Returns null for an empty input. Otherwise it reloads deviceList from the database and turns
     * each widget row into a device entry whose sort id is the widget row's Order. A widget row
     * whose local remote id matches no device is dropped, so the result can be shorter than the
     * input.
     */
    private AtomicRes toAtomicRes(List<WidgetIrDeviceInfo> widgetIrDeviceInfos) {
        VHomeLog.logInfo(TAG, "[getAtomicRes] widgetIrDeviceInfos == null ? " + CollectionUtils.isCollectionEmpty(widgetIrDeviceInfos));
        if (CollectionUtils.isCollectionEmpty(widgetIrDeviceInfos)) {
            return null;
        }
        AtomicRes atomicRes = new AtomicRes();

        AtomicData atomicData = new AtomicData();
        List<IrWidgetDeviceInfo> atomicDevices = new ArrayList<>();
        List<IrDeviceInfo> localRemoteDevices = queryIrDevicesFromDb();
        for (WidgetIrDeviceInfo widgetDevice : widgetIrDeviceInfos) {
            for (IrDeviceInfo localDevice : localRemoteDevices) {
                // Matches on the local row id; break keeps the first matching device.
                if (widgetDevice.getLocalRemoteId() == localDevice.getId()) {
                    IrWidgetDeviceInfo irWidgetDeviceInfo = new IrWidgetDeviceInfo();
                    irWidgetDeviceInfo.copyFromIrDeviceInfo(localDevice);
                    irWidgetDeviceInfo.setSortId(widgetDevice.getOrder());
                    atomicDevices.add(irWidgetDeviceInfo);
                    break;
                }
            }
        }
        atomicData.setAtomicDevice(atomicDevices);
        atomicRes.setData(atomicData);
        VHomeLog.logInfo(TAG, "[getAtomicRes] atomicData == null ? " + (atomicData == null));
        return atomicRes;
    }

    // 删除桌面小组件设备
    public void deleteWidgetIrDevice(int widgetId, ResultCallback callback) {
        // Runs synchronously on the caller's thread. It deletes every row of the widget, including
        // rows flagged as deleted, and reports true even when there were none. Widget ids below 1
        // get false.
        VHomeLog.logInfo(TAG, "[deleteWidgetIrDevice] widgetId:" + widgetId);
        if (widgetId < 1) {
            VHomeLog.logErrorWithTag(TAG, "[deleteWidgetIrDevice] widgetId<1 or irDeviceInfoList is empty, return");
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        List<WidgetIrDeviceInfo> widgetIrDeviceInfos = getWidgetIrDeviceInfoDao().queryBuilder()
                .where(WidgetIrDeviceInfoDao.Properties.WidgetId.eq(widgetId))
                .build().list();
        if (!CollectionUtils.isCollectionEmpty(widgetIrDeviceInfos)) {
            getWidgetIrDeviceInfoDao().deleteInTx(widgetIrDeviceInfos);
        }
        if (callback != null) {
            callback.onResult(true, null);
        }
    }

    // 删除桌面小组件遥控器设备
    public void deleteWidgetIrDevicePhysically(List<IrDeviceInfo> irDeviceInfoList, ResultCallback callback) {
        // Runs synchronously. Only positive local ids are collected; the widget rows pointing at
        // them are removed in one transaction. The callback gets false when no widget rows
        // matched, and true with the input list otherwise.
        VHomeLog.logInfo(TAG, "[deleteWidgetIrDevicePhysically]");
        if (CollectionUtils.isCollectionEmpty(irDeviceInfoList)) {
            VHomeLog.logErrorWithTag(TAG, "[deleteWidgetIrDevicePhysically] irDeviceInfoList is empty, return");
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        List<Long> localRemoteIds = new ArrayList<>();
        for (IrDeviceInfo irDeviceInfo : irDeviceInfoList) {
            if (irDeviceInfo.getId() > 0) {
                localRemoteIds.add(irDeviceInfo.getId());
            }
        }
        List<WidgetIrDeviceInfo> widgetIrDeviceInfos = getWidgetIrDeviceInfoDao().queryBuilder()
                .where(WidgetIrDeviceInfoDao.Properties.LocalRemoteId.in(localRemoteIds))
                .build().list();
        if (CollectionUtils.isCollectionEmpty(widgetIrDeviceInfos)) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        getWidgetIrDeviceInfoDao().deleteInTx(widgetIrDeviceInfos);
        if (callback != null) {
            callback.onResult(true, irDeviceInfoList);
        }
    }

    // 更新桌面小组件设备
    public void updateWidgetDeviceInfoToDb(int widgetId, List<IrDeviceInfo> irDeviceInfos, final ResultCallback callback) {
        // Replaces the widget's remote set on the worker thread. It first deletes the widget's
        // current non-deleted rows, then inserts one row per given device carrying that device's
        // order. Widget ids below 1 get false.
        VHomeLog.logInfo(TAG, "[updateWidgetDeviceInfoToDb] widgetId:" + widgetId);
        if (widgetId < 1) {
            VHomeLog.logErrorWithTag(TAG, "[updateWidgetDeviceInfoToDb] widgetId<1 or irDeviceInfoList is empty, return");
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                //1.删除所有此widgetId信息
                List<WidgetIrDeviceInfo> oldWidgetDeviceList = getWidgetIrDeviceInfoDao().queryBuilder()
                        .where(WidgetIrDeviceInfoDao.Properties.Deleted.eq(0),
                                WidgetIrDeviceInfoDao.Properties.WidgetId.eq(widgetId))
                        //以Order字段asc排序
                        .orderAsc(WidgetIrDeviceInfoDao.Properties.Order).build().list();
                // Rows with the deleted flag set are not matched by this query and stay in the
                // table.
                if (oldWidgetDeviceList != null && oldWidgetDeviceList.size() > 0) {
                    getWidgetIrDeviceInfoDao().deleteInTx(oldWidgetDeviceList);
                }
                // 全部删除时这里直接返回
                if (CollectionUtils.isCollectionEmpty(irDeviceInfos)) {
                    if (callback != null) {
                        callback.onResult(true, null);
                    }
                    return;
                }
                // 2.插入设备信息
                List<WidgetIrDeviceInfo> newWidgetDeviceList = new ArrayList<>();
                for (IrDeviceInfo irDevice : irDeviceInfos) {
                    WidgetIrDeviceInfo widgetIrDeviceInfo = new WidgetIrDeviceInfo();
                    widgetIrDeviceInfo.setWidgetId(widgetId);
                    widgetIrDeviceInfo.setLocalRemoteId(irDevice.getId());
                    widgetIrDeviceInfo.setOrder(irDevice.getOrder());
                    widgetIrDeviceInfo.setUpdateTime(System.currentTimeMillis());
                    newWidgetDeviceList.add(widgetIrDeviceInfo);
                }
                getWidgetIrDeviceInfoDao().insertInTx(newWidgetDeviceList);
                if (callback != null) {
                    callback.onResult(true, newWidgetDeviceList);
                }
            }
        });
    }

    // 对读入的小组及设备信息进行存储，如设备已存在则更新，否则新建
    public void saveWidgetInfoToDb(int widgetId, IrDeviceInfo irDeviceInfo) {
        // Runs synchronously. A device already on the widget has its row overwritten with the
        // device's current order and time under the same row id; otherwise a new row is inserted.
        // An id below 1 or a null device returns without doing anything.
        VHomeLog.logInfo(TAG, "[saveWidgetInfoToDb] widgetId:" + widgetId);
        if (widgetId < 1 || irDeviceInfo == null) {
            VHomeLog.logErrorWithTag(TAG, "[saveWidgetInfoToDb] widgetId < 1 or irDeviceInfo is null, return");
            return;
        }
        List<WidgetIrDeviceInfo> widgetIrDeviceInfos = getWidgetIrDeviceInfoDao().queryBuilder()
                .where(WidgetIrDeviceInfoDao.Properties.WidgetId.eq(widgetId))
                //以Order字段asc排序
                .orderAsc(WidgetIrDeviceInfoDao.Properties.Order)
                .build()
                .list();
        VHomeLog.logInfo(TAG, "[saveWidgetInfoToDb] widget device list size=" + widgetIrDeviceInfos.size());
        // 先检索是否存在于小组件设备管理表中
        for (int i = 0; i < widgetIrDeviceInfos.size(); i++) {
            // 存在则更新order
            if (widgetIrDeviceInfos.get(i).getLocalRemoteId() == irDeviceInfo.getId()) {
                WidgetIrDeviceInfo widgetIrDeviceInfo = new WidgetIrDeviceInfo();
                widgetIrDeviceInfo.setWidgetId(widgetId);
                widgetIrDeviceInfo.setLocalRemoteId(irDeviceInfo.getId());
                widgetIrDeviceInfo.setOrder(irDeviceInfo.getOrder());
                widgetIrDeviceInfo.setUpdateTime(System.currentTimeMillis());
                widgetIrDeviceInfo.setId(widgetIrDeviceInfos.get(i).getId());
                getWidgetIrDeviceInfoDao().update(widgetIrDeviceInfo);
                return;
            }
        }
        // 不存在且不足5个时新建
        if (widgetIrDeviceInfos.size() >= 5) {
            return;
        }
        WidgetIrDeviceInfo widgetIrDeviceInfo = new WidgetIrDeviceInfo();
        widgetIrDeviceInfo.setWidgetId(widgetId);
        widgetIrDeviceInfo.setLocalRemoteId(irDeviceInfo.getId());
        widgetIrDeviceInfo.setOrder(irDeviceInfo.getOrder());
        widgetIrDeviceInfo.setUpdateTime(System.currentTimeMillis());
        getWidgetIrDeviceInfoDao().insert(widgetIrDeviceInfo);
    }

    /**
     * Loads the seldeno key file through IrManager and copies the id, name and display name of
     * each parsed entry into keyList. A parse failure is logged at verbose level and leaves the
     * list empty.
     */
    private void initButtonKeyData() {
        keyList = new ArrayList<>();
        String keys = IrManager.loadKeyFile(AppContextHolder.context, "seldeno");
        if (TextUtils.isEmpty(keys)) {
            return;
        }

        List<SeldeNoButtonKey> seldenoKeys = null;
        try {
            seldenoKeys = new Gson().fromJson(keys, new TypeToken<List<SeldeNoButtonKey>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            VHomeLog.logVerbose(TAG, "initButtonKeyData JsonSyntaxException:" + e.toString());
        }

        if (seldenoKeys != null && seldenoKeys.size() >= 1) {
            for (int i = 0; i < seldenoKeys.size(); i++) {
                ButtonKey keyTmp = new ButtonKey();
                keyTmp.setKeyId(seldenoKeys.get(i).getId());
                keyTmp.setKeyName(seldenoKeys.get(i).getName());
                keyTmp.setKeyDisplayName(seldenoKeys.get(i).getDisplay_name());
                keyList.add(keyTmp);
            }
        }
    }

    /**
     * Read on every call, so an account change applies at once. An empty value is treated as
     * signed out by both sync entry points.
     */
    private String getOpenId() {
        return AccountManager2.getInstance().getOpenId();
    }

    /**
     * Returns the static list itself, so callers share and can change it.
     */
    public List<RemoteTypeBean> getRemoteTypes() {
        return remoteTypes;
    }

    public Map<Integer, Integer> getKeyIconMap() {
        return keyIconMap;
    }

    /**
     * Rebuilds lazily when the map is empty. The static list is rebuilt too, because
     * initRemoteTypes clears it first.
     */
    public Map<Integer, RemoteTypeBean> getRemoteTypeMap() {
        if (remoteTypeMap.isEmpty()) {
            initRemoteTypes();
        }
        return remoteTypeMap;
    }

    /**
     * Fixed table from key id to icon. Many ids deliberately share one icon, such as power or
     * speed; lookups for unlisted ids return null.
     */
    private void initKeyIconMap() {
        keyIconMap.put(1, R.drawable.test_btn_power);
        keyIconMap.put(699, R.drawable.test_btn_auto);
        keyIconMap.put(146, R.drawable.test_btn_play);
        keyIconMap.put(181, R.drawable.test_btn_menu);
        keyIconMap.put(45, R.drawable.test_btn_menu);
        keyIconMap.put(5907, R.drawable.test_btn_power);
        keyIconMap.put(5912, R.drawable.test_btn_power);
        keyIconMap.put(116, R.drawable.test_btn_back);
        keyIconMap.put(9637, R.drawable.test_btn_take_pictures);
        keyIconMap.put(1121, R.drawable.test_btn_speed);
        keyIconMap.put(9362, R.drawable.test_btn_speed);
        keyIconMap.put(5, R.drawable.test_btn_speed);
        keyIconMap.put(9367, R.drawable.test_btn_speed);
        keyIconMap.put(9372, R.drawable.test_btn_speed);
        keyIconMap.put(9387, R.drawable.test_btn_speed_add); //增大
        keyIconMap.put(9392, R.drawable.test_btn_speed_less);  //减小
        keyIconMap.put(1123, R.drawable.test_btn_lr_wind);
        keyIconMap.put(1124, R.drawable.test_btn_lr_wind);
        keyIconMap.put(9487, R.drawable.test_btn_lr_wind);
        keyIconMap.put(31, R.drawable.test_btn_anion); //负离子
        keyIconMap.put(106, R.drawable.test_btn_mute); //静音
        keyIconMap.put(2202, R.drawable.test_btn_brightness_add); //亮度加
        keyIconMap.put(2207, R.drawable.test_btn_brightness_less); //亮度减
        keyIconMap.put(2, R.drawable.test_btn_mode); //模式
        keyIconMap.put(43, R.drawable.test_btn_ch_add); //频道+
        keyIconMap.put(44, R.drawable.test_btn_ch_less); //频道-
        keyIconMap.put(9457, R.drawable.test_btn_ch_add); //频道+
        keyIconMap.put(9462, R.drawable.test_btn_ch_less); //频道-
        keyIconMap.put(42, R.drawable.test_btn_ok); //OK
        keyIconMap.put(6047, R.drawable.test_btn_clrtemp_add);  //彩温+
        keyIconMap.put(6052, R.drawable.test_btn_clrtemp_less); //彩温-
        keyIconMap.put(46, R.drawable.test_btn_up); //上
        keyIconMap.put(47, R.drawable.test_btn_down); //下
        keyIconMap.put(48, R.drawable.test_btn_left); //左
        keyIconMap.put(49, R.drawable.test_btn_right); //右
        keyIconMap.put(201, R.drawable.test_btn_previous); //上一首
        keyIconMap.put(141, R.drawable.test_btn_fast_rewind); //快退
        keyIconMap.put(437, R.drawable.test_btn_set); //设置
        keyIconMap.put(2807, R.drawable.test_btn_zoom_add); //增大
        keyIconMap.put(2812, R.drawable.test_btn_zoom_less); //减小
        keyIconMap.put(161, R.drawable.test_btn_stop); //停止
        keyIconMap.put(341, R.drawable.test_btn_child_lock); //儿童锁
        keyIconMap.put(507, R.drawable.test_btn_child_lock);
        keyIconMap.put(3, R.drawable.test_btn_temp_add); //温度+
        keyIconMap.put(4, R.drawable.test_btn_temp_less); //温度-
        keyIconMap.put(206, R.drawable.test_btn_next); //下一首
        keyIconMap.put(151, R.drawable.test_btn_fast_forward_svg); //快进
        keyIconMap.put(111, R.drawable.test_btn_input); //输入
        keyIconMap.put(50, R.drawable.test_btn_vol_add); //音量+
        keyIconMap.put(51, R.drawable.test_btn_vol_less); //音量-
        keyIconMap.put(166, R.drawable.test_btn_pause); //暂停
        keyIconMap.put(136, R.drawable.test_btn_homepage); //主页
        keyIconMap.put(1299, R.drawable.test_btn_appointment_bath); //预约洗浴
        keyIconMap.put(131, R.drawable.test_btn_display); //显示
        keyIconMap.put(16, R.drawable.test_btn_display); //显示

        keyIconMap.put(23, R.drawable.test_btn_time); //定时
        keyIconMap.put(22, R.drawable.test_btn_sleep); //睡眠
        keyIconMap.put(5877, R.drawable.test_btn_display); //显示

        keyIconMap.put(56, R.drawable.test_btn_0); // 0
        keyIconMap.put(61, R.drawable.test_btn_1); // 1
        keyIconMap.put(66, R.drawable.test_btn_2); // 2
        keyIconMap.put(71, R.drawable.test_btn_3); // 3
        keyIconMap.put(76, R.drawable.test_btn_4); // 4
        keyIconMap.put(81, R.drawable.test_btn_5); // 5
        keyIconMap.put(86, R.drawable.test_btn_6); // 6
        keyIconMap.put(91, R.drawable.test_btn_7); // 7
        keyIconMap.put(96, R.drawable.test_btn_8); // 8
        keyIconMap.put(101, R.drawable.test_btn_9); // 9
        keyIconMap.put(186, R.drawable.test_btn_popup); // 弹出式
        keyIconMap.put(10195, R.drawable.test_btn_two_digit); // 两位数
        keyIconMap.put(6, R.drawable.test_btn_ud_wind); // 上下风
        keyIconMap.put(7, R.drawable.test_btn_ud_wind); // 上下风
        keyIconMap.put(21, R.drawable.test_btn_lr_wind); // 左右风
        keyIconMap.put(8, R.drawable.test_btn_super_strong); // 超强风
        keyIconMap.put(11, R.drawable.test_btn_screen_light); // 屏显

        keyIconMap.put(34, R.drawable.test_btn_display); // 显示
        keyIconMap.put(12, R.drawable.test_btn_aux_heat); // 辅助加热
        keyIconMap.put(20, R.drawable.test_btn_ud_wind); // 上下风
        keyIconMap.put(121, R.drawable.test_btn_popup); // 弹出
        keyIconMap.put(306, R.drawable.test_btn_favorite); // 收藏
        keyIconMap.put(997, R.drawable.test_btn_screen_light); // 屏显
        keyIconMap.put(1128, R.drawable.test_btn_night_light); // 夜灯
    }

    /**
     * Runs synchronously and returns rows of every widget, including rows flagged as deleted,
     * ordered by Order ascending.
     */
    public List<WidgetIrDeviceInfo> queryWidgetRemotesSorted() {
        VHomeLog.logInfo(TAG, "[getWidgetRemotesFromDb]");
        return getWidgetIrDeviceInfoDao().queryBuilder()
                .orderAsc(WidgetIrDeviceInfoDao.Properties.Order)//以Order字段asc排序
                .build().list();
    }

    //同步桌面小组件远程数据
    public void syncWidgetIrDevice(final SyncFinishCallback callback) {
        // Only the server-side lists are applied: serverAdd is inserted, serverChange updated and
        // serverDel deleted in that order, each in one transaction. The local lists are only
        // logged. The callback then fires, including when the diff came back empty.
        VHomeLog.logInfo(TAG, "[syncWidgetIrDevice]");
        getInstance().diffWidgetIrDevices(new WidgetDiffCallback() {
            @Override
            public void onDiffResult(List<WidgetIrDeviceInfo> localAdd, List<WidgetIrDeviceInfo> localDel, List<WidgetIrDeviceInfo> localChange, List<WidgetIrDeviceInfo> serverAdd, List<WidgetIrDeviceInfo> serverChange, List<WidgetIrDeviceInfo> serverDel) {
                VHomeLog.logInfo(TAG, "[syncWidgetIrDevice] onIrDevicesDiffResult, localAdd size:" + localAdd.size() + ", localDel size:" + localDel.size()
                        + ", localChange size:" + localChange.size() + ", serverAdd size:" + serverAdd.size() + ", serverChange size:" + serverChange.size()
                        + ", serverDel size:" + serverDel.size());
                saveWidgetIrDeviceInfo(serverAdd);
                updateWidgetIrDeviceInfo(serverChange);
                deleteWidgetIrDeviceInfo(serverDel);
                if (callback != null) {
                    callback.onSyncFinish();
                }
            }
        });

    }

    /**
     * Mirrors syncIrDevices for the widget table. A null callback does nothing, and an empty
     * openId or a failed query gives six empty lists. Otherwise server devices are flattened into
     * widget rows and compared with every local widget row.
     */
    public void diffWidgetIrDevices(WidgetDiffCallback compareIrDevicesCallback) {
        VHomeLog.logInfo(TAG, "[syncWidgetIrDevice]");
        if (compareIrDevicesCallback == null) {
            VHomeLog.logErrorWithTag(TAG, "[syncWidgetIrDevice] compareIrDevicesCallback is null");
            return;
        }
        if (TextUtils.isEmpty(getOpenId())) {
            VHomeLog.logErrorWithTag(TAG, "[syncWidgetIrDevice] not login!!");
            compareIrDevicesCallback.onDiffResult(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
            return;
        }
        queryWidgetIrDevicesFromServer("0", new ResultCallback() {
            @Override
            public void onResult(boolean success, Object value) {
                if (success) {
                    // queryWidgetIrDevicesFromServer always delivers a List<IrWidgetDeviceInfo>,
                    // so this cast holds.
                    List<IrWidgetDeviceInfo> remoteDevices = (List<IrWidgetDeviceInfo>) value;
                    List<WidgetIrDeviceInfo> serverDevices = changeToWidgetIrDeviceInfo(remoteDevices);
                    List<WidgetIrDeviceInfo> localDevices = queryWidgetRemotesSorted();
                    VHomeLog.logInfo(TAG, "[syncWidgetIrDevice] serverDevices size:" + serverDevices.size() + ", localDevices size:" + localDevices.size());
                    if (ApiUrls.isTestEnvironment()) {
                        for (WidgetIrDeviceInfo device : serverDevices) {
                            VHomeLog.logDebug(TAG, "syncWidgetIrDevice serverDevices info:" + device);
                        }
                        for (WidgetIrDeviceInfo device : localDevices) {
                            VHomeLog.logDebug(TAG, "syncWidgetIrDevice localDevices info:" + device);
                        }
                    }
                    compareWidgetIrDevicesBetweenLocalAndServer(localDevices, serverDevices, compareIrDevicesCallback);
                } else {
                    compareIrDevicesCallback.onDiffResult(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
                }
            }
        });
    }

    /**
     * Flattens the server list into one widget row per pair of server device and attached widget
     * entry. For example, a device listed on two widgets yields two rows that share deviceId,
     * local remote id and order but differ in widget id and update time. Devices with no widget
     * entries are skipped, and an empty or null input gives an empty list.
     */
    private List<WidgetIrDeviceInfo> changeToWidgetIrDeviceInfo(List<IrWidgetDeviceInfo> remoteDevices) {
        VHomeLog.logInfo(TAG, "changeToWidgetIrDeviceInfo ");
        List<WidgetIrDeviceInfo> widgetDevicesInfo = new ArrayList<>();
        if (CollectionUtils.isCollectionEmpty(remoteDevices)) {
            VHomeLog.logErrorWithTag(TAG, "changeToWidgetIrDeviceInfo remoteDevices is null ");
            return widgetDevicesInfo;
        }
        for (IrWidgetDeviceInfo irWidgetDeviceInfo : remoteDevices) {
            List<IrWidgetDeviceInfo.WidgetInfo> widgetInfos = irWidgetDeviceInfo.getAtomicInfo();
            if (CollectionUtils.isCollectionEmpty(widgetInfos)) {
                continue;
            }
            for (IrWidgetDeviceInfo.WidgetInfo widgetInfo : widgetInfos) {
                WidgetIrDeviceInfo widgetDeviceInfo = new WidgetIrDeviceInfo();
                widgetDeviceInfo.setDeviceId(irWidgetDeviceInfo.getDeviceId());
                widgetDeviceInfo.setWidgetId(widgetInfo.getAtomicId());
                widgetDeviceInfo.setUpdateTime(widgetInfo.getUpdateTime());
                // This carries the id from the server record. For serverAdd rows, the widget diff
                // later replaces it with the local row id matched by deviceId.
                widgetDeviceInfo.setLocalRemoteId(irWidgetDeviceInfo.getId());
                // The sort id is narrowed from long to int to fit the Order column.
                widgetDeviceInfo.setOrder((int) irWidgetDeviceInfo.getSortId());
                widgetDevicesInfo.add(widgetDeviceInfo);
            }
        }

        return widgetDevicesInfo;
    }

    /**
     * Inserts all rows in one transaction; an empty or null list only logs.
     */
    public void saveWidgetIrDeviceInfo(List<WidgetIrDeviceInfo> serverAdd) {
        VHomeLog.logInfo(TAG, "[saveWidgetIrDeviceInfo] ");
        if (CollectionUtils.isCollectionEmpty(serverAdd)) {
            VHomeLog.logErrorWithTag(TAG, "[saveWidgetIrDeviceInfo] serverAdd empty");
            return;
        }
        getWidgetIrDeviceInfoDao().insertInTx(serverAdd);
    }

    /**
     * Updates all rows in one transaction; greenDAO matches them by their key, so the rows must
     * carry ids.
     */
    public void updateWidgetIrDeviceInfo(List<WidgetIrDeviceInfo> serverChange) {
        VHomeLog.logInfo(TAG, "[updateWidgetIrDeviceInfo] ");
        if (CollectionUtils.isCollectionEmpty(serverChange)) {
            VHomeLog.logErrorWithTag(TAG, "[updateWidgetIrDeviceInfo] serverChange empty");
            return;
        }
        getWidgetIrDeviceInfoDao().updateInTx(serverChange);
    }

    /**
     * Deletes all rows in one transaction; an empty or null list only logs.
     */
    public void deleteWidgetIrDeviceInfo(List<WidgetIrDeviceInfo> serverDel) {
        VHomeLog.logInfo(TAG, "[deleteWidgetIrDeviceInfo] ");
        if (CollectionUtils.isCollectionEmpty(serverDel)) {
            VHomeLog.logErrorWithTag(TAG, "[deleteWidgetIrDeviceInfo] serverDel empty");
            return;
        }
        getWidgetIrDeviceInfoDao().deleteInTx(serverDel);
    }

    /**
     * Uses the same server query as queryIrDevicesFromServer but parses the JSON into
     * IrWidgetDeviceInfo records. Parse failures leave an empty list while success stays true.
     */
    public void queryWidgetIrDevicesFromServer(String timestamp, ResultCallback callback) {
        VHomeLog.logInfo(TAG, "[queryWidgetIrDevicesFromServer] " + timestamp);
        RequestHelper.queryIrDevices(timestamp, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int trackId, Object response) {
                boolean success = RequestHelper.isSuccessCode(trackId);
                VHomeLog.logInfo(TAG, "queryWidgetIrDevicesFromServer onResponse success: " + success);
                List<IrWidgetDeviceInfo> widgetDevices = new ArrayList<>();
                if (success && response instanceof String) {
                    if (VHomeLog.debugBuild) {
                        VHomeLog.logInfo(TAG, "queryWidgetIrDevicesFromServer data=" + response);
                    }
                    try {
                        widgetDevices = new Gson().fromJson((String) response, new TypeToken<List<IrWidgetDeviceInfo>>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logErrorWithTag(TAG, "queryWidgetIrDevicesFromServer, e " + e);
                    }
                    VHomeLog.logInfo(TAG, "[queryWidgetIrDevicesFromServer] openId: " + getOpenId());
                }
                VHomeLog.logInfo(TAG, "queryWidgetIrDevicesFromServer onResponse end, IrDevices size: " + widgetDevices.size());
                if (callback != null) {
                    callback.onResult(success, widgetDevices);
                }
            }
        });

    }

    /**
     * Same six-list shape as the device diff, with these differences: nothing is reported,
     * accounts are not filtered, and serverAdd rows get their local remote id resolved by
     * deviceId. serverDel is computed only when the server list is non-empty and the local list
     * non-null.
     */
    public void compareWidgetIrDevicesBetweenLocalAndServer(List<WidgetIrDeviceInfo> localDevices, List<WidgetIrDeviceInfo> serverDevices, WidgetDiffCallback callback) {
        VHomeLog.logInfo(TAG, "[compareWidgetIrDevicesBetweenLocalAndServer]");
        if (callback == null) {
            VHomeLog.logErrorWithTag(TAG, "compareWidgetIrDevicesBetweenLocalAndServer callback==null");
            return;
        }

        if ((localDevices == null || localDevices.isEmpty()) && (serverDevices == null || serverDevices.isEmpty())) {
            callback.onDiffResult(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
            return;
        }

        List<WidgetIrDeviceInfo> localAdd, localDel, localChange, serverAdd, serverDel, serverChange;
        if (localDevices != null && localDevices.size() > 0) {
            localAdd = new ArrayList<>();
            localDel = new ArrayList<>();
            for (WidgetIrDeviceInfo info : localDevices) {
                if (TextUtils.isEmpty(info.getDeviceId())) {// 本地新增的设备
                    localAdd.add(info);
                } else if (!TextUtils.isEmpty(info.getDeviceId()) && info.getDeleted() == 1) {
                    localDel.add(info);// 本地逻辑删除的设备
                }
            }
        } else {
            localAdd = Collections.emptyList();
            localDel = Collections.emptyList();
        }
        // Runs before any branch and reloads the shared deviceList as a side effect, even when the
        // server list is empty.
        List<IrDeviceInfo> localIrDeviceInfoList = queryIrDevicesFromDb();
        if (serverDevices != null && serverDevices.size() > 0) {
            serverAdd = new ArrayList<>(serverDevices);// 服务端新增的设备，需要同步到本地
            if (localDevices != null) {
                serverAdd.removeAll(localDevices);
                for (WidgetIrDeviceInfo widgetIrDeviceInfo : serverAdd) {
                    for (IrDeviceInfo irInfo : localIrDeviceInfoList) {
                        // Matches by server deviceId; when no local device matches, the row keeps
                        // the id copied from the server record.
                        if (TextUtils.equals(irInfo.getDeviceId(), widgetIrDeviceInfo.getDeviceId())) {
                            widgetIrDeviceInfo.setLocalRemoteId(irInfo.getId());
                            break;
                        }
                    }
                }
                serverChange = new ArrayList<>();
                localChange = new ArrayList<>();

                // The rules match the device diff. For example, server 300 against local 250 goes
                // to serverChange; equal times go to neither list.
                for (WidgetIrDeviceInfo serverInfo : serverDevices) {
                    for (WidgetIrDeviceInfo localInfo : localDevices) {
                        if (localInfo.equals(serverInfo)) {// 本地和服务端相同的设备
                            if (serverInfo.getUpdateTime() > localInfo.getUpdateTime()) {
                                serverChange.add(serverInfo);// 服务端有更新，需要同步到本地
                            } else if (serverInfo.getUpdateTime() < localInfo.getUpdateTime() && localInfo.getDeleted() == 0) {
                                localChange.add(localInfo);// 本地有更新
                            }
                            break;
                        }
                    }
                }
                serverDel = new ArrayList<>(localDevices);// 服务端已没有的设备，需要从本地删除
                serverDel.removeAll(serverDevices);
                // Keeps in serverDel only rows that carry a deviceId, so rows created locally
                // without one are not deleted.
                Iterator<WidgetIrDeviceInfo> iterator = serverDel.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.isEmpty(iterator.next().getDeviceId())) {
                        iterator.remove();//移除空deviceId的
                    }
                }
            } else {
                serverChange = Collections.emptyList();
                localChange = Collections.emptyList();
                serverDel = Collections.emptyList();
            }
        } else {
            serverAdd = Collections.emptyList();
            localChange = Collections.emptyList();
            serverChange = Collections.emptyList();
            serverDel = Collections.emptyList();
        }
        callback.onDiffResult(localAdd, localDel, localChange, serverAdd, serverChange, serverDel);
    }

    /**
     * Order of a full sync. First the device diff; then three uploads are started (server deletes,
     * server updates, batch add). After the batch add reports, local deletions run, then local
     * updates and additions. Finally the widget sync runs if its flag is still false. Because
     * empty lists still trigger their callbacks, the chain always reaches the final callback, and
     * failures do not stop it.
     */
    public void startSyncIrData(SyncFinishCallback callback){
        VHomeLog.logInfo(TAG, "[startSyncIrData] v6");
        //先同步原有remote接口数据，然后再同步widget接口数据
        getInstance().syncIrDevices(new IrDiffCallback() {
            @Override
            public void onDiffResult(final List<IrDeviceInfo> localAdd, final List<IrDeviceInfo> localDel, List<IrDeviceInfo> localChange,
                                     final List<IrDeviceInfo> serverAdd, List<IrDeviceInfo> serverChange, final List<IrDeviceInfo> serverDel) {
                VHomeLog.logInfo(TAG, "[startSyncIrData] onIrDevicesDiffResult, localAdd size:" + localAdd.size() + ", localDel size:" + localDel.size()
                        + ", localChange size:" + localChange.size() + ", serverAdd size:" + serverAdd.size() + ", serverChange size:" + serverChange.size()
                        + ", serverDel size:" + serverDel.size());
                if (ApiUrls.isTestEnvironment()) {
                    logDevices("localAdd", localAdd);
                    logDevices("localDel", localDel);
                    logDevices("localChange", localChange);
                    logDevices("serverAdd", serverAdd);
                    logDevices("serverChange", serverChange);
                    logDevices("serverDel", serverDel);
                }

                // Neither call is awaited; both run alongside the batch add.
                getInstance().delIrDevicesFromServer(localDel, null);
                getInstance().updateIrDevicesToServer(localChange, null);
                // The chain continues whatever the batch add reports. An empty localAdd still
                // calls back, with false and 1005.
                getInstance().saveIrDevicesToServer(localAdd, new ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object value) {
                        // An empty serverDel calls back with false and "", so the chain still
                        // moves on to the local additions.
                        deleteIrDevicePhysically(serverDel, new ResultCallback() {
                            @Override
                            public void onResult(boolean success, Object value) {
                                addAndUpdateLocalIrDevices(serverAdd, serverChange, new SyncFinishCallback() {
                                    @Override
                                    public void onSyncFinish() {
                                        // The widget sync runs only while this flag is false. Once
                                        // it finishes, the flag is set to true, so later full
                                        // syncs skip it.
                                        if (VHomeUtils.isAskSyncIrData()) {
                                            VHomeLog.logInfo(TAG, "onSyncFinish 1");
                                            if (callback != null) {
                                                callback.onSyncFinish();
                                            }
                                        } else {
                                            getInstance().syncWidgetIrDevice(new SyncFinishCallback() {
                                                @Override
                                                public void onSyncFinish() {
                                                    VHomeUtils.setAskSyncIrData(true);
                                                    VHomeLog.logInfo(TAG, "onSyncFinish 2");
                                                    if (callback != null) {
                                                        callback.onSyncFinish();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Writes one debug line per device, prefixed with the list's name; used only in the test
     * environment.
     */
    private void logDevices(String tag, List<IrDeviceInfo> devices) {
        for (IrDeviceInfo device : devices) {
            VHomeLog.logDebug(TAG, tag + "----" + device);
        }
    }

    /**
     * Shared count of addIrDevice callbacks for the current addAndUpdateLocalIrDevices run. It is
     * reset to 0 when each run's update step reports.
     */
    private int syncCounter;

    /**
     * First applies serverChange with modifyUpdateTime false, so server times are stored
     * unchanged. Then each serverAdd device goes through addIrDevice, and the callback fires once
     * every add has answered. An empty serverChange still reaches the add step, because
     * updateIrDevices reports false with "".
     */
    public void addAndUpdateLocalIrDevices(final List<IrDeviceInfo> serverAdd, List<IrDeviceInfo> serverChange, SyncFinishCallback callback) {
        VHomeLog.logInfo(TAG, "[addAndUpdateLocalIrDevices]");
        getInstance().updateIrDevices(serverChange, false, new ResultCallback() {
            @Override
            public void onResult(boolean success, Object value) {
                VHomeLog.logInfo(TAG, "[updateIrDevices] onResponse success:" + success);
                syncCounter = 0;

                // With nothing to add, the callback fires straight after the update step.
                if (CollectionUtils.isCollectionEmpty(serverAdd)) {
                    VHomeLog.logWarn(TAG, "[addAndUpdateLocalIrDevices] serverAdd is empty");
                    if (callback != null) {
                        callback.onSyncFinish();
                    }
                    return;
                }

                // Submitted from last to first. Duplicates are refused with 6020 because
                // allowSameName is false and a callback is always passed.
                for (int i = serverAdd.size() - 1; i >= 0; i--) {
                    IrDeviceInfo info = serverAdd.get(i);
                    VHomeLog.logInfo(TAG, "[addAndUpdateLocalIrDevices] info:" + info);
                    getInstance().addIrDevice(info, false,false, new ResultCallback() {
                        @Override
                        public void onResult(boolean success, Object value) {
                            VHomeLog.logInfo(TAG, "[addIrDevice] onResponse success:" + success);
                            // Successes and failures both count. For example, with 3 additions the
                            // third answer, whatever its result, brings syncCounter to 3 and
                            // finishes the sync.
                            syncCounter++;
                            if (syncCounter == serverAdd.size()) {
                                VHomeLog.logInfo(TAG, "[addIrDevice] onSyncFinish");
                                if (callback != null) {
                                    callback.onSyncFinish();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Widget counterpart of IrDiffCallback, with the same six-list order.
     */
    public interface WidgetDiffCallback {
        void onDiffResult(List<WidgetIrDeviceInfo> localAdd, List<WidgetIrDeviceInfo> localDel, List<WidgetIrDeviceInfo> localChange, List<WidgetIrDeviceInfo> serverAdd, List<WidgetIrDeviceInfo> serverChange, List<WidgetIrDeviceInfo> serverDel);
    }

    /**
     * Called once when a sync chain ends, whether or not its steps succeeded.
     */
    public interface SyncFinishCallback {
        void onSyncFinish();
    }

    /**
     * True when VHomeUtils reports a newest widget id above 0.
     */
    public boolean isSyncPending(){
        return VHomeUtils.getNewestAppWidgetId() > 0;
    }

}
