/*
 * Process-wide cache of scene support data per device, loaded from the database and refreshed
 * after a server query. The supportData list is only ever replaced as a whole, under lock, and the
 * lookups iterate it under the same lock. getSupportData matches entries by deviceId, while the
 * has checks match by cpDeviceId. requestedUids records the device uids covered by the last
 * successful query, so requestScenesSupportIfNeeded can skip requests that are not needed, and
 * every outcome of that method reports code 200 to its callback.
 */
package com.vivo.vhome.scene;

import android.text.TextUtils;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SceneActionInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.ResponseSceneSupport;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SceneSupportManager {

    /**
     * Null until a load finishes; the lookups treat null and empty alike and return null or false.
     */
    private ArrayList<SceneSupportData> supportData;
    /**
     * Guarded by its own monitor, separate from lock.
     */
    private ArrayList<String> requestedUids;

    /**
     * Guards reads and swaps of supportData; it is never used for requestedUids.
     */
    private Object lock = new Object();

    /**
     * The holder is initialized on first access, so the JVM's class initialization creates the
     * single instance lazily, on the first getInstance call.
     */
    public static class InstanceHolder {
        private static SceneSupportManager instance = new SceneSupportManager();
    }

    public static SceneSupportManager getInstance() {
        return InstanceHolder.instance;
    }

    private SceneSupportManager() {
        requestedUids = new ArrayList<>();
        supportData = null;
    }

    public void loadSupportData() {
        // The Runnable reads the database first and only then takes lock for the swap, so lookups
        // are not held up while the read runs.
        HeavyWorkerThread.INSTANCE.a(new Runnable() {
            @Override
            public void run() {
                ArrayList<SceneSupportData> repSupportData = DbUtils.loadSceneSupportDatas();
                synchronized (lock) {
                    supportData = repSupportData;
                }
            }
        });
    }

    public SceneSupportData getSupportData(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        if (supportData == null || supportData.size() == 0) {
            return null;
        }
        synchronized (lock) {
            Iterator<SceneSupportData> iterator = supportData.iterator();
            while (iterator.hasNext()) {
                SceneSupportData sceneSupportData = iterator.next();
                // deviceId is compared as text with the entry's id converted to a string, and a
                // clone of the first match is returned.
                if (TextUtils.equals(deviceId, String.valueOf(sceneSupportData.getDeviceId()))) {
                    return sceneSupportData.clone();
                }
            }
        }
        return null;
    }

    /**
     * The support data of the action's device, its functions set to the values the action holds.
     */
    public SceneSupportData getSupportDataWithValues(SceneActionInfo actionInfo) {
        // Callers must pass a non-null action. When there is no match, no functions or no
        // properties, the support data comes back exactly as getSupportData gave it.
        SceneSupportData data = getSupportData(actionInfo.getDeviceId());
        if (data == null || data.getFunctions() == null || TextUtils.isEmpty(actionInfo.getProperties())) {
            return data;
        }
        // Each function takes the action's value for its property name, as text, and functions
        // with no value keep their current value. Example: properties holding power set to true
        // give the power function a curVal of "true".
        Map<String, Object> values = actionInfo.getPropertiesObj();
        for (FunctionData function : data.getFunctions()) {
            Object value = values.get(function.getPropertyName());
            if (value != null) {
                function.setCurVal(String.valueOf(value));
            }
        }
        return data;
    }

    public boolean hasSupportedFunctions(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }

        if (CollectionUtils.isCollectionEmpty(supportData)) {
            return false;
        }
        String deviceId = deviceInfo.getCpDeviceId();

        synchronized (lock) {
            Iterator<SceneSupportData> iterator = supportData.iterator();
            while (iterator.hasNext()) {
                SceneSupportData sceneSupportData = iterator.next();
                // Only the first entry with the device's cpDeviceId decides the answer, even if a
                // later entry also matches.
                if (TextUtils.equals(deviceId, sceneSupportData.getCpDeviceId())) {
                    ArrayList<FunctionData> functionDatas = sceneSupportData.getFunctions();
                    return functionDatas != null && functionDatas.size() > 0;
                }
            }
        }

        return false;
    }

    /**
     * Uses the same search as hasSupportedFunctions and logs why it returns false early, but
     * returns true only when the first entry with the device's cpDeviceId has a non-empty
     * intelligent function list.
     */
    public boolean hasIntelligentFunctions(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            VHomeLog.i("SceneSupportManager", "isSmartDeviceSupport deviceInfo is null");
            return false;
        }
        if (supportData == null || supportData.size() == 0) {
            VHomeLog.i("SceneSupportManager", "isSmartDeviceSupport mSupportList is null");
            return false;
        }

        String deviceId = deviceInfo.getCpDeviceId();
        synchronized (lock) {
            Iterator<SceneSupportData> iterator = supportData.iterator();
            while (iterator.hasNext()) {
                SceneSupportData sceneSupportData = iterator.next();
                if (TextUtils.equals(deviceId, sceneSupportData.getCpDeviceId())) {
                    return !CollectionUtils.isCollectionEmpty(sceneSupportData.getIntelligentFunctions());
                }
            }
        }

        return false;
    }

    /**
     * True when any entry with the device's cpDeviceId has a function whose property name is
     * exactly power; unlike the checks above, a matching entry without such a function does not
     * end the search.
     */
    public boolean hasPowerFunction(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }

        if (supportData == null || supportData.size() == 0) {
            return false;
        }
        String deviceId = deviceInfo.getCpDeviceId();
        synchronized (lock) {
            Iterator<SceneSupportData> iterator = supportData.iterator();
            while (iterator.hasNext()) {
                SceneSupportData sceneSupportData = iterator.next();
                if (TextUtils.equals(deviceId, sceneSupportData.getCpDeviceId())) {
                    ArrayList<FunctionData> powerFuncDatas = sceneSupportData.getFunctions();
                    if (powerFuncDatas != null && powerFuncDatas.size() != 0) {
                        Iterator<FunctionData> iterator1 = powerFuncDatas.iterator();
                        while (iterator1.hasNext()) {
                            FunctionData functionData = iterator1.next();
                            if (TextUtils.equals(functionData.getPropertyName(), "power")) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public void requestScenesSupportIfNeeded(final String openId, String vivoToken,
                                             final ArrayList<DeviceInfo> devices,
                                             final RequestHelper.CodeCallback callback) {
        // Missing credentials or an empty device list skip the query and still report 200, so
        // callers carry on as if nothing was needed.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(vivoToken)) {
            VHomeLog.v("SceneSupportManager", "[getScenesSupportIfNeeded] account null, openId:" + openId);
            if (callback != null) {
                callback.onResponse(200);
            }
            return;
        }

        if (devices == null || devices.size() == 0) {
            VHomeLog.v("SceneSupportManager", "[getScenesSupportIfNeeded] devices null:" + (devices == null));
            if (callback != null) {
                callback.onResponse(200);
            }
            return;
        }

        // A request is needed when some cloud-supported device has not been requested yet
        boolean needRequest = false;
        for (DeviceInfo deviceInfo : devices) {
            synchronized (requestedUids) {
                // Example: with requestedUids holding a, and devices a (cloud) and b (not cloud),
                // no request is made, but adding a cloud device c makes one. Devices that are not
                // cloud-supported never trigger a query by themselves.
                if (!requestedUids.contains(deviceInfo.getDeviceUid()) && deviceInfo.isCloudSupport()) {
                    needRequest = true;
                    break;
                }
            }
        }

        if (needRequest) {
            VHomeLog.v("SceneSupportManager", "[getScenesSupportIfNeeded] needRequest.");
            // The query is given only the account; the device list is used afterward, only to
            // refresh requestedUids.
            RequestHelper.querySceneSupport(openId, vivoToken, new RequestHelper.ResultCallback2() {
                @Override
                public void onResponse(Object data) {
                    handleSupportResponse((ResponseSceneSupport) data);
                }

                public void handleSupportResponse(ResponseSceneSupport supportResponse) {
                    if (supportResponse != null && supportResponse.isSuccess()) {
                        // On success the cache is reloaded from the database rather than from the
                        // response body, and requestedUids is then replaced by the uid of every
                        // device passed in, cloud-supported or not.
                        ArrayList<SceneSupportData> repSupportData = DbUtils.loadSceneSupportDatas();
                        synchronized (lock) {
                            supportData = repSupportData;
                        }
                        synchronized (requestedUids) {
                            requestedUids.clear();
                            for (DeviceInfo deviceInfo : devices) {
                                requestedUids.add(deviceInfo.getDeviceUid());
                            }
                        }
                        if (callback != null) {
                            callback.onResponse(200);
                        }
                    } else {
                        // A failed or null response leaves both the cache and requestedUids
                        // unchanged, so the next call asks again, yet the callback still gets 200.
                        if (callback != null) {
                            callback.onResponse(200);
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onResponse(200);
            }
        }
    }

    /**
     * Loads the signed-in account's devices from the database and returns true at the first
     * non-null one that has either regular or intelligent scene functions; no account or no
     * devices gives false.
     */
    public boolean hasSceneSupportedDevice() {
        String userId = AccountManager2.getInstance().getOpenId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        List<DeviceInfo> list = DbUtils.loadDeviceList(userId);

        if (list == null || list.size() == 0) {
            return false;
        }

        for (DeviceInfo deviceInfo : list) {
            if (deviceInfo != null) {
                boolean hasSupportedFunctions = SceneSupportManager.getInstance().hasSupportedFunctions(deviceInfo);
                boolean hasIntelligentFunctions = SceneSupportManager.getInstance().hasIntelligentFunctions(deviceInfo);

                if (hasSupportedFunctions || hasIntelligentFunctions) {
                    return true;
                }
            }
        }

        return false;
    }
}
