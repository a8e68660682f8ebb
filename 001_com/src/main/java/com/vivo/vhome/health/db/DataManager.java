/*
 * Receives health records sent as parcelable arrays through the IPC callback interface, stores
 * them as sample points in the local health database, and later uploads the pending ones to a
 * server. The singleton loads the data type and field definitions once when it is built, and keeps
 * one current user that every save path depends on. Callers are expected to send a UserInfo
 * "SELECT" or "INSERT" first so that currentUser is set; without it, collector lookups fail and
 * data calls get the device-error reply. Collectors must be registered before heart-rate, sleep or
 * step data, because each of those looks up the collector for the device UID and data type.
 * uploadSamples works from the database alone: it groups unsent rows by collector, sends one
 * request per collector, and makes one final callback once every request has answered.
 */
package com.vivo.vhome.health.db;

import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.pluginsdk.ipc.health.Collector;
import com.vivo.iot.pluginsdk.ipc.health.HeartRateData;
import com.vivo.iot.pluginsdk.ipc.health.SleepData;
import com.vivo.iot.pluginsdk.ipc.health.StepData;
import com.vivo.iot.pluginsdk.ipc.health.UserInfo;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.health.model.DataField;
import com.vivo.vhome.health.model.DataType2;
import com.vivo.vhome.health.model.DeviceCollector;
import com.vivo.vhome.health.model.HealthDataBase;
import com.vivo.vhome.health.model.HealthSample;
import com.vivo.vhome.health.model.SamplePoint;
import com.vivo.vhome.health.model.UserInfo2;
import com.vivo.vhome.health.model.ValueBlob;
import com.vivo.vhome.health.model.ValueFloat;
import com.vivo.vhome.health.model.ValueInt;
import com.vivo.vhome.health.model.ValueText;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {

    private static final String TAG = "DataManager";
    /**
     * Filled from the database by loadConfig when the singleton is built and not reloaded
     * afterwards, so definitions added later stay invisible to the find methods until the process
     * restarts.
     */
    private List<DataType2> dataTypes = new ArrayList<DataType2>();
    private List<DataField> dataFields = new ArrayList<DataField>();
    /**
     * Set by handleUserInfo ("SELECT" loads it from the database, "INSERT" creates it when
     * absent). It is read by findCollector, saveCollectors, replyDeviceError and every save path.
     * Until it is set, every data upload is answered with the device-error reply.
     */
    private UserInfo2 currentUser = null;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed instance.
     */
    private static volatile DataManager instance;

    private DataManager() {
        init();
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance, which would load the configuration twice.
     */
    public static DataManager getInstance() {
        if (null == instance) {
            synchronized (DataManager.class) {
                if (null == instance) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    private void init() {
        loadConfig();
    }

    /**
     * Runs inside the constructor, so the first getInstance call pays for both database queries.
     */
    private void loadConfig() {
        dataTypes = HealthDBUtils.queryDeviceDataTypes();
        VHomeLog.logInfo(TAG, "mDataType size =" + dataTypes.size());
        dataFields = HealthDBUtils.queryDeviceDataFields();
        VHomeLog.logInfo(TAG, "mDataField size =" + dataFields.size());
    }

    /**
     * Linear scan by exact name that returns the first match. Returns null for an empty name, an
     * empty list, or no match.
     */
    public DataType2 findDataType(String name) {
        if (dataTypes == null || dataTypes.size() == 0 || TextUtils.isEmpty(name)) {
            return null;
        }
        for (int i = 0; i < dataTypes.size(); i++) {
            if (TextUtils.equals(name, dataTypes.get(i).getName())) {
                return dataTypes.get(i);
            }
        }
        return null;
    }

    /**
     * A field matches only when both its data type name and its own name are equal, so the same
     * field name can exist under different data types. Returns null on any empty argument or when
     * nothing matches.
     */
    public DataField findDataField(String dataTypeName, String fieldName) {
        if (dataFields == null || dataFields.size() == 0 || TextUtils.isEmpty(dataTypeName) ||
                TextUtils.isEmpty(fieldName)) {
            return null;
        }
        for (int i = 0; i < dataFields.size(); i++) {
            if (TextUtils.equals(dataTypeName, dataFields.get(i).getDataTypeName()) &&
                    TextUtils.equals(fieldName, dataFields.get(i).getName())) {
                return dataFields.get(i);
            }
        }
        return null;
    }

    /**
     * Entry point for incoming data. The runtime type of datas[0] picks the branch, and every
     * element is then cast to that type, so a mixed array throws ClassCastException partway
     * through after some items are already stored. If datas[0] matches none of the five types, no
     * callback is made. pkg is used only by the UserInfo branch, and sign is never read.
     */
    public void saveParcelables(String pkg, String sign, String deviceUid, final String action, final Parcelable[] datas, final IVOptCallback mCallback) {

        // An empty or null array is the only case answered through onError. Every other outcome,
        // failures included, goes through onSccuess with a JSON code.
        if (datas == null || datas.length == 0) {
            try {
                mCallback.onError(-1, "data is null");
            } catch (RemoteException e) {
                VHomeLog.logErrorWithTag(TAG, "error = " + e.getLocalizedMessage());
            }
            return;
        }
        int number = datas.length;
        if (datas[0] instanceof HeartRateData) {
            // The collector is looked up once for the whole batch, so all heart-rate items in one
            // call are stored under the same collector.
            DeviceCollector collector = findCollector(deviceUid, DataKeys.SyncKeys.heartRatePackage);
            if (collector == null) {
                VHomeLog.logInfo(TAG, "deviceCollector is null");
                replyDeviceError(DataKeys.SyncKeys.heartRatePackage, mCallback);
                return;
            }
            // Per-item results are ignored: the 200 reply below is sent after the loop even if
            // some inserts failed.
            for (int i = 0; i < number; i++) {
                Parcelable newData = datas[i];
                saveHeartRateData(collector, (HeartRateData) newData);
                if (VHomeLog.debugBuild) {
                    VHomeLog.logInfo(TAG, "HeartRateData = " + newData);
                }
            }
            try {
                JSONObject result = new JSONObject();
                result.put("code", 200);
                mCallback.onSccuess(0, result.toString());
            } catch (RemoteException e) {
                VHomeLog.logErrorWithTag(TAG, "error = " + e);
            } catch (JSONException e) {
                VHomeLog.logErrorWithTag(TAG, "error = " + e);
            }
        } else if (datas[0] instanceof SleepData) {
            DeviceCollector collector = findCollector(deviceUid, DataKeys.SyncKeys.sleepFragmentPackage);
            if (collector == null) {
                replyDeviceError(DataKeys.SyncKeys.sleepFragmentPackage, mCallback);
                return;
            }
            for (int i = 0; i < number; i++) {
                Parcelable newData = datas[i];
                saveSleepData(collector, (SleepData) newData);
                if (VHomeLog.debugBuild) {
                    VHomeLog.logInfo(TAG, "SleepData = " + newData);
                }
            }

            try {
                JSONObject result = new JSONObject();
                result.put("code", 200);
                mCallback.onSccuess(0, result.toString());
            } catch (RemoteException e) {
                VHomeLog.logErrorWithTag(TAG, "error = " + e);
            } catch (JSONException e) {
                VHomeLog.logErrorWithTag(TAG, "error = " + e);
            }
        } else if (datas[0] instanceof StepData) {
            // A step record feeds three collectors (steps, distance, calories), and all three must
            // exist before anything is written. The first one that is missing, checked in that
            // order, is the key named in the device-error reply.
            DeviceCollector collectorSteps = findCollector(deviceUid, DataKeys.SyncKeys.stepsDeltaPackage);
            if (collectorSteps == null) {
                VHomeLog.logInfo(TAG, "DeviceCollector steps is null");
                replyDeviceError(DataKeys.SyncKeys.stepsDeltaPackage, mCallback);
                return;
            }
            DeviceCollector collectorDistance = findCollector(deviceUid, DataKeys.SyncKeys.distanceDeltaPackage);
            if (collectorDistance == null) {
                VHomeLog.logInfo(TAG, "DeviceCollector distance is null");
                replyDeviceError(DataKeys.SyncKeys.distanceDeltaPackage, mCallback);
                return;
            }
            DeviceCollector collectorCalories = findCollector(deviceUid, DataKeys.SyncKeys.caloriesBurntPackage);
            if (collectorCalories == null) {
                VHomeLog.logInfo(TAG, "DeviceCollector calories is null");
                replyDeviceError(DataKeys.SyncKeys.caloriesBurntPackage, mCallback);
                return;
            }
            for (int i = 0; i < number; i++) {
                Parcelable newData = datas[i];
                saveStepData(collectorSteps, collectorDistance, collectorCalories, (StepData) newData);
                if (VHomeLog.debugBuild) {
                    VHomeLog.logInfo(TAG, "StepData = " + newData);
                }
            }

            try {
                JSONObject result = new JSONObject();
                result.put("code", 200);
                mCallback.onSccuess(0, result.toString());
            } catch (RemoteException e) {
                VHomeLog.logErrorWithTag(TAG, "error = " + e);
            } catch (JSONException e) {
                VHomeLog.logErrorWithTag(TAG, "error = " + e);
            }

        } else if (datas[0] instanceof UserInfo) {
            // Only the first element is used. Any further UserInfo items in the array are ignored.
            handleUserInfo(pkg, action, (UserInfo) datas[0], mCallback);
        } else if (datas[0] instanceof Collector) {
            // Collectors are the one branch whose reply code reflects the outcome: 200 when the
            // insert succeeded, 10003 when it failed or when there is no current user.
            boolean result = saveCollectors(datas);
            JSONObject resultObject = new JSONObject();
            try {
                if (result) {
                    resultObject.put("code", 200);
                } else {
                    resultObject.put("code", 10003);
                }
            } catch (JSONException e) {
                VHomeLog.logErrorWithTag(TAG, " error = " + e);
            }
            try {
                mCallback.onSccuess(0, resultObject.toString());
            } catch (RemoteException e) {
                VHomeLog.logErrorWithTag(TAG, "remote " + e);
            }
        }

    }

    /**
     * Type 1 carries one total for each of steps, distance and calories, stored as instant points
     * (start equal to end). Any other type carries comma-style arrays of hourly values. Number
     * parsing throws NumberFormatException on malformed text, and that propagates out of
     * saveParcelables before any reply is sent.
     */
    private boolean saveStepData(DeviceCollector collectorSteps, DeviceCollector collectorDistance, DeviceCollector collectorCalories, StepData stepData) {
        if (stepData == null) {
            VHomeLog.logInfo(TAG, "saveStepData  is null");
            return false;
        }

        if (stepData.getType() == 1) {
            long time = DataParser2.parseTime(stepData.getMeasurementTime());
            ////////////////////save steps//////////////////////////////////
            int stepsReceive = Integer.parseInt(stepData.getStep());
            // A non-positive step count stops the record before anything is written, so distance
            // and calories from the same record are dropped too.
            if (stepsReceive <= 0) {
                VHomeLog.logInfo(TAG, "saveStepData is null");
                return false;
            }
            boolean result = saveSamplePoint(time, time, collectorSteps, DataKeys.SyncKeys.stepsDeltaName, stepsReceive);
            if (!result) {
                VHomeLog.logInfo(TAG, "result is " + result);
                return false;
            }

            //////////////////////// save distances ////////////////////////////////////////
            float distanceReceive = Float.parseFloat(stepData.getDistance());
            // A non-positive distance is skipped without failing. result still holds the steps
            // outcome, so the check below passes and the method goes on to calories.
            if (distanceReceive <= 0f) {
                VHomeLog.logInfo(TAG, "dis is null");
            } else {
                result = saveSamplePoint(time, time, collectorDistance, DataKeys.SyncKeys.distanceDeltaName, distanceReceive);
            }
            if (!result) {
                VHomeLog.logInfo(TAG, "result is " + result);
                return false;
            }
            //////////////////////////save calories//////////////////////////////////////
            float caloriesReceive = Float.parseFloat(stepData.getCalories());
            // Unlike distance, a non-positive calorie value returns false, but the steps (and
            // possibly distance) rows written above are already stored.
            if (caloriesReceive <= 0f) {
                VHomeLog.logInfo(TAG, "cal is null");
                return false;
            }
            result = saveSamplePoint(time, time, collectorCalories, DataKeys.SyncKeys.caloriesName, caloriesReceive);
            if (!result) {
                VHomeLog.logInfo(TAG, "result is " + result);
                return false;
            }

        } else {
            // Each array is walked on its own, so the three arrays may have different lengths.
            // Each entry i covers one hour starting i hours after the measurement time.
            long time = DataParser2.parseTime(stepData.getMeasurementTime());
            // hourly values: each entry covers one hour starting at the measurement time
            int[] cnt = DataParser2.parseIntArray(stepData.getStep());
            float[] distances = DataParser2.parseFloatArray(stepData.getDistance());
            float[] calories = DataParser2.parseFloatArray(stepData.getCalories());
            for (int i = 0; i < cnt.length; i++) {
                // Example: for i = 2, start = time + 7,200,000 ms and end = start + 3,599,000 ms,
                // so each hour ends one second before the next one starts.
                long startTime = time + i * 1000 * 60 * 60;
                long endTime = startTime + 1000 * 60 * 60 - 1000;
                saveSamplePoint(startTime, endTime, collectorSteps, DataKeys.SyncKeys.stepsDeltaName, cnt[i]);
            }

            for (int i = 0; i < distances.length; i++) {
                long startTime = time + i * 1000 * 60 * 60;
                long endTime = startTime + 1000 * 60 * 60 - 1000;
                saveSamplePoint(startTime, endTime, collectorDistance, DataKeys.SyncKeys.distanceDeltaName, distances[i]);
            }
            for (int i = 0; i < calories.length; i++) {
                long startTime = time + i * 1000 * 60 * 60;
                long endTime = startTime + 1000 * 60 * 60 - 1000;
                saveSamplePoint(startTime, endTime, collectorCalories, DataKeys.SyncKeys.caloriesName, calories[i]);
            }
        }
        return true;
    }

    /**
     * Wraps one field/value pair in a single-point SamplePoint stamped with the current time as
     * its creation time. The value's runtime type (Integer or Float after boxing) reaches
     * insertHealthData as is.
     */
    private boolean saveSamplePoint(long startTime, long endTime, DeviceCollector collector, String dataFiledType, Object value) {
        SamplePoint samplePoint = new SamplePoint();
        samplePoint.setStartTime(startTime);
        samplePoint.setEndTime(endTime);
        samplePoint.setCreateTime(System.currentTimeMillis());
        SamplePoint.Point2 point2 = new SamplePoint.Point2();
        List<SamplePoint.Point2> point2s = new ArrayList<>();
        point2.setFieldName(dataFiledType);
        point2.setFieldValue(value);
        point2s.add(point2);
        samplePoint.setValue(point2s);
        // Dereferences currentUser. The save paths reach this only after findCollector succeeded,
        // which already required a non-null currentUser.
        boolean result = HealthDBUtils.insertHealthData(currentUser.getOpenId(), collector, samplePoint);
        if (!result) {
            return false;
        }
        return true;
    }

    /**
     * xLabels give a state value for each segment and yValues give that segment's length in
     * minutes. The segments are laid end to end starting at the sleep time.
     */
    private boolean saveSleepData(DeviceCollector collector, SleepData sleepData) {
        if (sleepData == null) {
            VHomeLog.logInfo(TAG, "saveSleepData sleepData is null");
            return false;
        }
        long time = sleepData.getSleepTime();
        String xString = sleepData.getxLabels();
        String yString = sleepData.getyValues();
        int[] xAxis = DataParser2.parseIntArray(xString);
        int[] yAxis = DataParser2.parseIntArray(yString);
        long startTime = time;
        // Pairs are taken only up to the shorter array, so extra labels or durations are dropped.
        int count = Math.min(xAxis.length, yAxis.length);
        for (int i = 0; i < count; i++) {
            int step = xAxis[i];
            // Example: y = [30, 90] starting at T gives segments [T, T + 1,800,000] and [T +
            // 1,800,000, T + 7,200,000] in milliseconds.
            long duration = yAxis[i] * 60 * 1000;
            //store
            long endTime = startTime + duration;
            int value = step;
            saveSamplePoint(startTime, endTime, collector, DataKeys.SyncKeys.sleepStateName, (Object) value);
            // Moving start to the previous end keeps the segments contiguous, with no gap or
            // overlap between neighbours.
            startTime += duration;
        }
        return false;
    }

    /**
     * Builds one DeviceCollector per parcel and inserts them all in a single call. The result is
     * only the outcome of that batch insert.
     */
    private boolean saveCollectors(Parcelable[] collectors) {
        if (currentUser == null) {
            VHomeLog.logInfo(TAG, "mUserInfo is null");
            return false;
        }
        List<DeviceCollector> collectorList = new ArrayList<>();
        for (int i = 0; i < collectors.length; i++) {
            Collector collector = (Collector) collectors[i];
            DeviceCollector deviceCollector = new DeviceCollector();
            deviceCollector.setCollectorId(collector.getCollectorId());
            deviceCollector.setDataTypeName(collector.getDeviceTypeName());
            deviceCollector.setDeviceUid(collector.getDeviceUid());
            deviceCollector.setName(collector.getName());
            // Collectors are tied to the current user's database id, which is what findCollector
            // later filters on together with the device UID and data type name.
            deviceCollector.setUserId(currentUser.getId());
            collectorList.add(deviceCollector);
        }
        return HealthDBUtils.insertCollectors(collectorList);
    }

    /**
     * Sends code 10002 along with the data type key that had no collector, plus the family member
     * id when a user is loaded. The finally block sends whatever JSON was built, even if building
     * it failed partway.
     */
    private void replyDeviceError(String key, IVOptCallback mCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", 10002);
            JSONObject dataObject = new JSONObject();
            dataObject.put("key", key);
            if (currentUser != null) {
                dataObject.put("familyMemberId", currentUser.getFamilyMemberId());
            }
            result.put("data", dataObject);
        } catch (JSONException e) {
            VHomeLog.logInfo(TAG, "error = " + e);
        } finally {
            try {
                mCallback.onSccuess(0, result.toString());
            } catch (RemoteException e) {
                VHomeLog.logInfo(TAG, "error = " + e);
            }
        }
    }

    /**
     * Returns the first collector the database gives for this user, device and data type, or null
     * when there is no current user, the type name is empty, or no row exists.
     */
    private DeviceCollector findCollector(String deviceUid, String dataTypeName) {
        if (TextUtils.isEmpty(dataTypeName) || currentUser == null) {
            return null;
        }
        List<DeviceCollector> collectorList = HealthDBUtils.queryCollectorsByUserIdDeviceUid(currentUser.getId(), deviceUid, dataTypeName);
        return collectorList != null && collectorList.size() > 0 ? collectorList.get(0) : null;
    }

    /**
     * "SELECT" reloads currentUser for the signed-in account and the calling package, then answers
     * 10001 when none exists. Otherwise it compares nicknames. "INSERT" creates or updates the
     * user and always answers 200. Any other action changes nothing and sends no reply.
     */
    private void handleUserInfo(String pkg, String action, UserInfo userInfo, IVOptCallback mCallback) {
        if (TextUtils.equals(action, "SELECT")) {
            // This overwrites currentUser even with null, so a failed SELECT also clears the user
            // that earlier saves relied on.
            currentUser = HealthDBUtils.queryUserInfo(AccountManager2.getInstance().getOpenId(), pkg);
            JSONObject result = null;
            if (currentUser == null) {
                result = new JSONObject();
                try {
                    result.put("code", 10001);//no user info
                } catch (JSONException e) {
                    VHomeLog.logInfo(TAG, "error = " + e);
                } finally {
                    try {
                        mCallback.onSccuess(0, result.toString());
                    } catch (RemoteException e) {
                        VHomeLog.logInfo(TAG, "error = " + e);
                    }
                }

            } else {
                result = new JSONObject();
                try {
                    VHomeLog.logInfo(TAG, "mUserInfo.getNickName() =" + currentUser.getNickName() + "; userInfo.getNickName()" + userInfo.getNickName());
                    // A differing nickname answers 10004 and includes the stored family member id.
                    // The stored user is not changed here.
                    if (TextUtils.equals(currentUser.getNickName(), userInfo.getNickName())) {
                        result.put("code", 200);//success
                    } else {
                        //replace
                        result.put("code", 10004);
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("familyMemberId", currentUser.getFamilyMemberId());
                        result.put("data", dataObject);
                    }
                } catch (JSONException e) {
                    VHomeLog.logInfo(TAG, "error = " + e);
                } finally {
                    try {
                        mCallback.onSccuess(0, result.toString());
                    } catch (RemoteException e) {
                        VHomeLog.logInfo(TAG, "error = " + e);
                    }
                }
            }
        } else if (TextUtils.equals(action, "INSERT")) {
            // Creates a new user only when none is loaded. The vendor id and open id are set only
            // in this branch, from pkg and from the signed-in account.
            if (currentUser == null) {
                currentUser = new UserInfo2();
                currentUser.setBirthday(userInfo.getBirthday());
                currentUser.setBloodType(userInfo.getBloodType());
                currentUser.setFamilyMemberId(userInfo.getFamilyMemberId());
                currentUser.setIdentity(userInfo.getIdentity());
                currentUser.setNickName(userInfo.getNickName());
                currentUser.setSex(userInfo.getSex());
                currentUser.setVendorId(pkg);
                currentUser.setDeleted(Integer.parseInt("0"));
                AccountManager2 accountManager = AccountManager2.getInstance();
                currentUser.setOpenId(accountManager.getOpenId());
                boolean result = HealthDBUtils.insertUserInfo(currentUser);
                VHomeLog.logInfo(TAG, "insertUserInfo =" + result);
            } else {
                currentUser.setBirthday(userInfo.getBirthday());
                currentUser.setBloodType(userInfo.getBloodType());
                currentUser.setFamilyMemberId(userInfo.getFamilyMemberId());
                currentUser.setIdentity(userInfo.getIdentity());
                currentUser.setNickName(userInfo.getNickName());
                currentUser.setSex(userInfo.getSex());
                boolean result = HealthDBUtils.updateUserInfo(currentUser);
                VHomeLog.logInfo(TAG, "updateUserInfo =" + result);
            }
            JSONObject result = new JSONObject();
            try {
                result.put("code", 200);
            } catch (JSONException e) {
                VHomeLog.logInfo(TAG, "error = " + e);
            } finally {
                try {
                    mCallback.onSccuess(0, result.toString());
                } catch (RemoteException e) {
                    VHomeLog.logInfo(TAG, "error = " + e);
                }
            }
        }
    }

    /**
     * Expands one record into one point per nonzero reading. Reading i is placed i * deltaUtc
     * seconds after the parsed measurement date.
     */
    private boolean saveHeartRateData(DeviceCollector deviceCollector, HeartRateData heartRateData) {
        if (currentUser == null) {
            VHomeLog.logInfo(TAG, "mUserInfo is null");
            return false;
        }
        if (heartRateData == null) {
            VHomeLog.logInfo(TAG, "saveHeartRateData heartRateData is null");
            return false;
        }
        String measureDate = heartRateData.getMeasurementDate();
        String heartRateString = heartRateData.getHeartRates();
        int interval = heartRateData.getDeltaUtc();
        int[] data = DataParser2.parseHeartRates(heartRateString);
        long timestamp_ms = DataParser2.parseTime(measureDate);
        for (int i = 0; i < data.length; i++) {
            // A zero reading is skipped, but the index still advances, so later readings keep
            // their own time slots.
            if (data[i] == 0) {
                continue;
            }
            // Example: with an interval of 60 and i = 3, time = timestamp_ms + 180,000 ms.
            long time = timestamp_ms + i * interval * 1000;
            SamplePoint samplePoint = new SamplePoint();
            samplePoint.setStartTime(time);
            samplePoint.setEndTime(time);
            samplePoint.setCreateTime(System.currentTimeMillis());
            samplePoint.setWorkouts(false);
            SamplePoint.Point2 point2 = new SamplePoint.Point2();
            List<SamplePoint.Point2> point2s = new ArrayList<>();
            point2.setFieldName(DataKeys.SyncKeys.heartRateName);
            point2.setFieldValue(data[i]);
            point2s.add(point2);
            samplePoint.setValue(point2s);
            HealthDBUtils.insertHealthData(currentUser.getOpenId(), deviceCollector, samplePoint);
        }
        return false;
    }

    /**
     * Loads the user from the database for the signed-in account and pkg instead of using
     * currentUser. For each of that user's collectors, it sends the unsent rows in one request and
     * answers mCallback once, after the last request has completed.
     */
    public void uploadSamples(final String pkg, final IVOptCallback mCallback) {
        UserInfo2 userInfo = HealthDBUtils.queryUserInfo(AccountManager2.getInstance().getOpenId(), pkg);
        if (userInfo == null) {
            VHomeLog.logInfo(TAG, "userInfo is null");
            try {
                mCallback.onSccuess(0, "user is null");
            } catch (RemoteException e) {
                VHomeLog.logErrorWithTag(TAG, "error = " + e);
            }
            return;
        }
        List<DeviceCollector> listCollector = HealthDBUtils.queryCollectorsByUserId(userInfo.getId());
        // An empty list is not caught here. It falls through to the final decrement below and is
        // answered with "upload is null".
        if (listCollector == null) {
            try {
                mCallback.onSccuess(0, "listCollector is null");
            } catch (RemoteException e) {
                VHomeLog.logErrorWithTag(TAG, "error = " + e);
            }
            return;
        }
        int sizeCollector = listCollector.size();
        // Starts at 1 so the loop itself holds a count. Responses that arrive while requests are
        // still being sent cannot reach zero early, and whichever of the last response or the
        // post-loop decrement brings it to zero sends the single reply.
        final AtomicInteger pending = new AtomicInteger(1);
        final AtomicReference<Object> lastResponse = new AtomicReference<>();
        for (int i = 0; i < sizeCollector; i++) {
            DeviceCollector collector = listCollector.get(i);
            // Rows with status 0 are the ones not yet sent. They are marked 2 while in flight, set
            // to 1 after a 200 response, and set back to 0 on any other outcome so a later call
            // retries them.
            final List<HealthDataBase> upload = HealthDBUtils.queryHealthDataBasesByOpenIdStatus(userInfo.getOpenId(), String.valueOf(collector.getCollectorId()), String.valueOf(0));
            if (upload == null || upload.size() == 0) {
                VHomeLog.logInfo(TAG, "upload is null collectorId =" + collector.getCollectorId());
                continue;
            }
            VHomeLog.logInfo(TAG, "upload is  size =" + upload.size());
            //update status
            HealthDBUtils.updateUploadStatus(upload, 2);
            final JSONObject params = new JSONObject();
            final JSONArray samplePoints = new JSONArray();
            DeviceInfo deviceInfo = DbUtils.loadDeviceList(userInfo.getOpenId(), collector.getDeviceUid());
            if (deviceInfo == null) {
                VHomeLog.logInfo(TAG, "deviceInfo is null");
                // Without device info no request can be addressed, so the rows go back to status 0
                // before the collector is skipped.
                HealthDBUtils.updateUploadStatus(upload, 0);
                continue;
            }
            for (int j = 0; j < upload.size(); j++) {
                HealthDataBase healthDataBase = upload.get(j);
                // The queried rows are headers only. This loads the typed value lists and the
                // sample times that the JSON is built from.
                HealthDataBase healthDataBase1 = HealthDBUtils.queryHealthDataBaseDetails(healthDataBase);
                JSONArray listData = new JSONArray();
                try {
                    List<ValueInt> listInt = healthDataBase1.getValueInts();
                    if (listInt != null && listInt.size() > 0) {
                        Iterator<ValueInt> iterator = listInt.iterator();
                        while (iterator.hasNext()) {
                            ValueInt valueInt = iterator.next();
                            // Values whose field id is not among the loaded definitions are left
                            // out of the upload, and the same holds for the float, text and blob
                            // lists below.
                            DataField field = findDataFieldById(valueInt.getDataFieldId());
                            if (field == null) {
                                continue;
                            }
                            JSONObject holder = new JSONObject();
                            holder.put("fieldName", field.getName());
                            holder.put("fieldValue", valueInt.getValue());
                            listData.put(holder);
                        }
                    }
                    List<ValueFloat> listFloat = healthDataBase1.getValueFloats();
                    if (listFloat != null && listFloat.size() > 0) {
                        Iterator<ValueFloat> iterator = listFloat.iterator();
                        while (iterator.hasNext()) {
                            ValueFloat valueFloat = iterator.next();
                            DataField field = findDataFieldById(valueFloat.getDataFieldId());
                            if (field == null) {
                                continue;
                            }
                            JSONObject holder = new JSONObject();
                            holder.put("fieldName", field.getName());
                            holder.put("fieldValue", Float.valueOf(valueFloat.getValue()));
                            listData.put(holder);
                        }
                    }
                    List<ValueText> listText = healthDataBase1.getValueTexts();
                    if (listText != null && listText.size() > 0) {
                        Iterator<ValueText> iterator = listText.iterator();
                        while (iterator.hasNext()) {
                            ValueText valueText = iterator.next();
                            DataField field = findDataFieldById(valueText.getDataFieldId());
                            if (field == null) {
                                continue;
                            }
                            JSONObject holder = new JSONObject();
                            holder.put("fieldName", field.getName());
                            holder.put("fieldValue", valueText.getValue());
                            listData.put(holder);
                        }

                    }
                    List<ValueBlob> listBlob = healthDataBase1.getValueBlobs();
                    if (listBlob != null && listBlob.size() > 0) {
                        Iterator<ValueBlob> iterator = listBlob.iterator();
                        while (iterator.hasNext()) {
                            ValueBlob blob = iterator.next();
                            JSONObject holder = new JSONObject();
                            DataField field = findDataFieldById(blob.getDataFieldId());
                            if (field != null) {
                                holder.put("fieldName", field.getName());
                                // Blob bytes are passed through DataParser2.encodeBlob to get a
                                // value that can go into the JSON.
                                holder.put("fieldValue", DataParser2.encodeBlob(blob.getValue()));
                                listData.put(holder);
                            }
                        }
                    }
                    JSONObject samplePoint = new JSONObject();
                    HealthSample sample = healthDataBase1.getHealthSample();
                    // A row without a sample or with no usable values is left out of samplePoints,
                    // but it is still in upload, so the response updates its status along with the
                    // rest.
                    if (sample != null && listData.length() > 0) {
                        samplePoint.put("startTime", sample.getStartTime());
                        samplePoint.put("endTime", sample.getEndTime());
                        samplePoint.put("value", listData);
                        samplePoints.put(samplePoint);
                    }
                } catch (JSONException e) {
                    VHomeLog.logErrorWithTag(TAG, "error" + e);
                }
            }
            try {
                params.put("collectorId", collector.getCollectorId());
                params.put("samplePoints", samplePoints);
                // The request's time range is the first row's start to the last row's end, so it
                // depends on the order in which the query returned the rows.
                params.put("startTime", upload.get(0).getHealthSample().getStartTime());
                params.put("endTime", upload.get(upload.size() - 1).getHealthSample().getEndTime());
            } catch (JSONException e) {
                VHomeLog.logInfo(TAG, " error = " + e);
            }

            final String quickParams = params.toString();
            final String key = "health/samplepoints/upload";
            // Incremented before the request starts, so a response that arrives at once cannot
            // bring the count to zero while other collectors are still pending.
            pending.incrementAndGet();
            RequestHelper.requestQuickData(pkg, "/api/quickApp/v1/health/samplepoints", deviceInfo.getCpDeviceId(), deviceInfo.getDeviceUid(), key, quickParams, new RequestHelper.ResultCallback() {
                @Override
                public void onResponse(int code, Object obj) {
                    VHomeLog.logInfo(TAG, "rep : " + key + ", code = " + code + " quickParams = " + quickParams + code + ", obj = " + obj);
                    boolean uploaded = false;
                    try {
                        JSONObject rep = new JSONObject((String) obj);
                        // Only a parsable JSON reply whose code is 200 marks the rows as sent. Any
                        // other code, or a JSONException, leaves uploaded false and resets them to
                        // 0 below.
                        if (rep.getInt("code") == 200) {
                            HealthDBUtils.updateUploadStatus(upload, 1);
                            uploaded = true;
                        }
                    } catch (JSONException e) {
                        VHomeLog.logInfo(TAG, "error e");
                    }
                    if (!uploaded) {
                        HealthDBUtils.updateUploadStatus(upload, 0);
                    }
                    // Kept so the post-loop decrement can forward the last reply if every response
                    // arrived before the loop ended.
                    lastResponse.set(obj);
                    // The response that brings the count to zero forwards its own raw reply, so
                    // only one collector's server answer reaches the caller.
                    if (pending.decrementAndGet() == 0) {
                        try {
                            mCallback.onSccuess(0, (String) obj);
                        } catch (RemoteException e) {
                            VHomeLog.logDebugWithThrowable(TAG, "[upload], requestQuickData e = ", e);
                        }
                    }
                }
            });
        }
        // Reaches zero here when no request was sent, which gives "upload is null", or when every
        // response has already come in, which forwards the last stored reply.
        if (pending.decrementAndGet() == 0) {
            Object last = lastResponse.get();
            try {
                mCallback.onSccuess(0, last != null ? (String) last : "upload is null");
            } catch (RemoteException e) {
                VHomeLog.logErrorWithTag(TAG, "error = " + e);
            }
        }
    }

    /**
     * Returns the first definition with this id. Ids of zero or below, or a null list, give null
     * without scanning.
     */
    private DataField findDataFieldById(int fieldId) {
        DataField dataField = null;
        if (fieldId > 0 && dataFields != null) {
            for (DataField field : dataFields) {
                if (field.getId() == fieldId) {
                    dataField = field;
                    break;
                }
            }
        }
        return dataField;
    }
}
