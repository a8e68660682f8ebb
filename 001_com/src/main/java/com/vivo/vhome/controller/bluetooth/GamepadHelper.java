/*
 * Binds Bluetooth-paired gamepads to the signed-in account, and replaces an old account entry when
 * a pad comes back under a sibling id. startScan and account or scan events call scheduleAutoAdd,
 * which posts a delayed message. Its handler runs autoAddGamepads on a new thread:
 * checkGamepadDetails classifies the paired pads against the account list and the connected
 * devices, and bindOneByOne binds the rest one at a time. onDeviceConnected runs a shorter sibling
 * check when a pad connects. These paths share the per-manufacturer bound-id sets and the
 * white-gamepad flags, both kept in shared preferences.
 */
package com.vivo.vhome.controller.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.IotVhomeConnection;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.devicescan.BleDeviceScanner;
import com.vivo.vhome.devicescan.ScanConfigManager;
import com.vivo.vhome.devicescan.bean.BleScanRuleBean;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.RequestHelper.CodeCallback;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 游戏手柄
 */
public class GamepadHelper implements BleDeviceStatusManager.DeviceSupportHandler, ScanConfigManager.ScanConfigListener {
    private static final String TAG = "GamepadHelper";
    private static final String TC_DEVICE = "游戏手柄";
    /**
     * Preference file whose keys are manufacturer ids; each value is the set of cp device ids
     * recorded as bound for that manufacturer.
     */
    private static final String BINDED_DEVICES = "bindedDevices";
    /**
     * Preference file that marks ids seen connected at the same time as a sibling id; a stored 1
     * keeps that pad as a separate device, so it is never replaced by its sibling.
     */
    private static final String WHITE_GAMEPADS = "whiteGamepads";
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile GamepadHelper instance;
    /**
     * Created on the first updateDeviceClass call and reused after that.
     */
    private IotVhomeConnection settingsController;
    /**
     * Manufacturer ids that get sibling matching, replacement and white marking; contains compares
     * case-sensitively.
     */
    private static final List<String> manufacturerWhitelist = new ArrayList<>();
    /**
     * In-memory copy of the BINDED_DEVICES preferences; it is accessed under bindedLock, and every
     * change is written back to preferences.
     */
    private Map<String, Set<String>> bindedDeviceMap = new HashMap<>();
    private final Object bindedLock = new Object();
    private final Object syncLock = new Object();
    /**
     * Held for the whole of each autoAddGamepads run, so two runs started by close messages cannot
     * classify and bind the same pads at once.
     */
    private final Object matchLock = new Object();
    /**
     * Set by startScan and cleared by stopScan; scheduling, the delayed message and bindOneByOne
     * all stop while it is false.
     */
    private boolean started = false;
    /**
     * Manufacturers whose plugin already exists or has finished loading; preloadPlugin skips
     * these.
     */
    private List<String> preloadedManufacturers = new ArrayList<>(); // mark preloaded manufacturers
    /**
     * Manufacturers with a plugin load in flight; an entry leaves when its load ends or fails, so
     * a failed manufacturer can be tried again.
     */
    private List<String> preloadingManufacturers = new ArrayList<>(); // mark preloadingManufacturers;

    /**
     * Runs on the main looper; message 1, posted by scheduleAutoAdd, is the only case handled.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Checked again here because stopScan may have run during the 200 ms delay.
                    if (started) {
                        // The matching work reads the database and preferences and sends network
                        // requests, so it runs on a fresh thread instead of the main looper.
                        new Thread() {
                            @Override
                            public void run() {
                                String openId = AccountManager2.getInstance().getOpenId();
                                String accessToken = AccountManager2.getInstance().getAccessToken();
                                // Without both account values nothing can be bound, so the run is
                                // dropped.
                                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                                    synchronized (matchLock) {
                                        autoAddGamepads(openId, accessToken);
                                    }
                                }
                            }
                        }.start();
                    }
                    break;
                }
            }
        }
    };

    private GamepadHelper() {
        // Loads the persisted bound ids before registering for events, so an event handled right
        // after registration already sees them.
        loadBindedDevices();
        registerEventBus();
    }

    @Override
    public boolean isReady() {
        // Gamepad support needs no setup, so supports can always be consulted.
        return true;
    }

    static {
        manufacturerWhitelist.add("gamesir");
        manufacturerWhitelist.add("flydigi");
        manufacturerWhitelist.add("vivo");
    }

    /**
     * The unsynchronized read skips the lock once the instance exists; the second check inside the
     * lock stops two racing callers from both constructing one.
     */
    public static GamepadHelper getInstance() {
        if (instance == null) {
            synchronized (GamepadHelper.class) {
                if (instance == null) {
                    instance = new GamepadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Applies only the class-id test of isGamepadDevice, without its class-name fallback.
     */
    public static boolean isGamepadClassId(long pri_id) {
        return pri_id == 46;
    }

    @Override
    public boolean supports(DeviceInfo advertisedDeviceInfo) {
        return isGamepadDevice(advertisedDeviceInfo);
    }

    /**
     * Class id 46 is enough on its own; the class name TC_DEVICE is accepted only when the class
     * id is -1.
     */
    public static boolean isGamepadDevice(DeviceInfo advertisedDeviceInfo) {
        if (advertisedDeviceInfo.getClassId() == 46) {
            return true;
        }
        if (advertisedDeviceInfo.getClassId() == -1) {
            if (TextUtils.equals(TC_DEVICE, advertisedDeviceInfo.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The connection is created on first use and reused for later dialogs.
     */
    public void updateDeviceClass(long classId) {
        if (settingsController == null) {
            settingsController = new IotVhomeConnection();
        }
        settingsController.showMobileDialog(classId);
    }

    public void startScan() {
        // The flag is set first because scheduleAutoAdd returns early while started is false.
        started = true;
        scheduleAutoAdd();
    }

    public void stopScan() {
        started = false;
        // Drops a pending auto-add message; a run already on its thread keeps going, though
        // bindOneByOne checks the flag before it sends anything.
        handler.removeMessages(1);
    }

    @Override
    public void onConfigLoaded() {
        // One-shot listener: it is removed before the retry, so scheduleAutoAdd can register it
        // again if the rules are still empty.
        ScanConfigManager.getInstance().removeListener(this);
        scheduleAutoAdd();
    }

    /**
     * Returns without queuing in any of these cases: user instructions are showing, scanning is
     * not started, BleDeviceStatusManager has no profile, or there is no network. Queuing also
     * waits until the scan rules are loaded.
     */
    public void scheduleAutoAdd() {
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }

        if (!started) {
            return;
        }

        final BleDeviceStatusManager statusManager = BleDeviceStatusManager.getInstance();
        if (statusManager.getProfile() == null) {
            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }

        List<BleScanRuleBean> rules = ScanConfigManager.getInstance().getBleScanRules();
        if (rules != null && rules.size() != 0) {
            // Coalesces bursts: a startScan plus two events within 100 ms still lead to a single
            // run.
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessageDelayed(1, 200);
            }
        } else {
            // The rules are not loaded yet, so auto-add waits for onConfigLoaded to call this
            // method again.
            ScanConfigManager.getInstance().addListener(this);
        }
    }

    /**
     * Only pads that are neither bound locally nor on the account under their exact id get a new
     * device built from a template. currentList, already trimmed of replaced entries by
     * checkGamepadDetails, is then reused as the list of taken names.
     */
    private void autoAddGamepads(final String openId, final String accessToken) {
        ArrayList<DeviceInfo> historyList = getGamepadHistory();
        if (historyList == null || historyList.isEmpty()) {
            return;
        }
        ArrayList<DeviceInfo> currentList = DbUtils.loadDeviceList(openId);
        List<GamepadMatch> gamepadStatusList = checkGamepadDetails(historyList, currentList);
        ArrayList<DeviceInfo> bindList = new ArrayList<>();
        for (GamepadMatch status : gamepadStatusList) {
            DeviceInfo dbDevice = null;
            // A pad with no template of the same manufacturer and category is skipped.
            if (!status.bound && status.matched == null) {
                dbDevice = findTemplateDevice(status.device);
                if (dbDevice == null) {
                    continue;
                }
                VHomeLog.logDebug(TAG, "[autoAddGamepadInner] found " + dbDevice);
                // name and roomId are set only when checkGamepadDetails replaced an older account
                // entry. The room is applied only together with a name, and -1 means there is no
                // room to carry over.
                if (!TextUtils.isEmpty(status.name)) {
                    dbDevice.setName(status.name);
                    if (status.roomId != -1) {
                        dbDevice.setRoomId(status.roomId);
                    }
                }
                bindList.add(dbDevice);
            }
        }
        if (bindList.size() > 0) {
            bindOneByOne(openId, accessToken, bindList, currentList);
        }
    }

    /**
     * Takes the first stored device with class name TC_DEVICE whose manufacturer id and category
     * equal the pad's, and returns a copy that carries the pad's MAC. Returns null when none
     * matches.
     */
    private DeviceInfo findTemplateDevice(DeviceInfo group) {
        List<DeviceInfo> templateDevices = DbUtils.loadDevicesWithClassName(TC_DEVICE);
        for (DeviceInfo device : templateDevices) {
            if (!TextUtils.equals(device.getManufacturerId(), group.getManufacturerId())) {
                continue;
            }
            if (!TextUtils.equals(device.getCategory(), group.getCategory())) {
                continue;
            }
            return copyWithCpDeviceId(device, group.getDeviceMac());
        }
        return null;
    }

    // bind devices one by one
    private void bindOneByOne(final String openId, final String accessToken, final ArrayList<DeviceInfo> devices, final List<DeviceInfo> bound) {
        // A single callback drives the requests one at a time. The first onResponse(-1) only moves
        // index to 0 and sends the first request; each later response records the result for the
        // current index and then sends the next. Binding in order lets the name check see names
        // bound earlier in the same run.
        if (!started) {
            return;
        }
        new CodeCallback() {
            private int index = -1;
            private boolean success = false;

            @Override
            public void onResponse(int code) {
                // Skips the starting call, where index is still -1.
                if (index >= 0 && index < devices.size()) {
                    VHomeLog.logDebug(TAG, "[bindOneByOne] code = " + code);
                    if (code == 200) {
                        DeviceInfo device = devices.get(index);
                        // On 200 the device is recorded locally and appended to the caller's bound
                        // list, so the next name check sees it; its plugin preload then starts.
                        markBound(device);
                        bound.add(device);
                        success = true;
                        preloadPlugin(device);
                    }
                }
                index ++;
                if (index < devices.size()) {
                    DeviceInfo device = devices.get(index);
                    // Example: with "Pad" already on the account, two new "Pad" devices become
                    // "Pad1" and, if the first bind succeeds, "Pad2".
                    modifyToProperName(device, bound);
                    bindDevice(openId, accessToken, device, this);
                } else {
                    // After the last request, the account list is fetched and synced into the
                    // database only if at least one bind returned 200; event 4100 follows only
                    // when that query also returns 200.
                    if (success) {
                        final ArrayList<DeviceInfo> list = new ArrayList<>();
                        RequestHelper.queryDevices(openId, accessToken, 0, list, new CodeCallback() {
                            @Override
                            public void onResponse(int code) {
                                if (code == 200) {
                                    DbUtils.syncAddedDevice(openId, list);
                                    RxBus.getInstance().post(new NormalEvent(4100));
                                }
                            }
                        });
                    }
                }
            }
        }.onResponse(-1);
    }

    /**
     * Collects connection and binding state for each gamepad of the history list.
     *
     * @param whiteList   gamepads known to the system
     * @param currentList devices bound to the account
     * @return state of each gamepad
     */
    private List<GamepadMatch> checkGamepadDetails(List<DeviceInfo> whiteList, ArrayList<DeviceInfo> currentList) {
        List<GamepadMatch> result = new ArrayList<>();
        if (whiteList == null || whiteList.isEmpty()) {
            return result;
        }
        // Connected devices are read once, so every pad in this run is judged against the same
        // snapshot; a null list makes every pad count as not connected.
        final List<BluetoothDevice> connectedDevices = BleDeviceStatusManager.getInstance().getConnectedDevices();
        VHomeLog.logErrorWithTag(TAG, "checkGamepadDetails connectedDevices " + (connectedDevices == null ? -1 : connectedDevices.size()));
        for (DeviceInfo deviceInfo : whiteList) {
            String deviceMac = deviceInfo.getDeviceMac();
            String manufacturerId = deviceInfo.getManufacturerId();
            // Pads without a MAC or a manufacturer id are left out of the result.
            if (TextUtils.isEmpty(deviceMac) || TextUtils.isEmpty(manufacturerId)) {
                continue;
            }

            // Only whitelisted manufacturers go through the sibling checks below; other pads
            // record only their exact-id binding state.
            final boolean hasConflictRule = manufacturerWhitelist.contains(manufacturerId);
            GamepadMatch match = new GamepadMatch();
            match.device = deviceInfo;
            match.connected = isConnected(connectedDevices, deviceMac);
            // matched is the account device whose cp device id equals this MAC exactly;
            // autoAddGamepads binds nothing for a pad that has one.
            match.matched = findByCpDeviceId(currentList, deviceMac);
            if (hasConflictRule) {
                // For whitelisted manufacturers a stored sibling id also counts as bound, so a pad
                // that reappears under a changed id is not bound twice unless the checks below
                // reset the flag.
                match.bound = isBindedOrMatched(manufacturerId, deviceMac);
            } else {
                match.bound = isBinded(manufacturerId, deviceMac);
            }

            if (hasConflictRule) {
                // 比较matched 和 device
                GamepadMatch matched = findMatchedResult(result, deviceInfo);
                // A non-null matched here is an earlier entry of this result that is a sibling of
                // this pad. When this pad is not connected, it is dropped and the earlier entry
                // stands.
                if (matched != null) {
                    if (!match.connected) {
                        // not connected. continue and ignore match
                        continue;
                    }

                    // Two siblings connected at once must be separate pads. Both ids are marked
                    // white, and bound falls back to exact ids, so each pad can be bound on its
                    // own.
                    if (match.connected && matched.connected) {
                        final String matchedMac = matched.device.getDeviceMac();
                        addWhiteGamepad(deviceMac);
                        addWhiteGamepad(matchedMac);
                        match.bound = isBinded(manufacturerId, deviceMac);
                        matched.bound = isBinded(matched.device.getManufacturerId(), matchedMac);
                        VHomeLog.logErrorWithTag(TAG, "addWhiteGamepad self " + deviceInfo);
                        VHomeLog.logErrorWithTag(TAG, "addWhiteGamepad matched " + match.device);
                    }
                    if (match.connected && !matched.connected) {
                        // The earlier sibling is not connected, so it is removed and this
                        // connected pad is added at the end in its place.
                        result.remove(matched); // remove and update matched device
                    }
                }

                // 比较设备已绑设备
                DeviceInfo matchedDevice = findMatchingDevice(currentList, deviceInfo);
                // Compares against gamepads already on the account: a sibling there may be this
                // same controller, bound under an old id.
                if (matchedDevice != null) {
                    String matchedMac = matchedDevice.getCpDeviceId();
                    boolean matchedConnected = isConnected(connectedDevices, matchedMac);
                    // If both are connected they are marked white. If the account sibling is
                    // connected and this pad is not, this pad is left out of the result.
                    if (match.connected && matchedConnected) {
                        addWhiteGamepad(deviceMac);
                        addWhiteGamepad(matchedMac);
                        match.bound = isBinded(manufacturerId, deviceMac);
                        VHomeLog.logErrorWithTag(TAG, "addWhiteGamepad 2 self " + deviceInfo);
                        VHomeLog.logErrorWithTag(TAG, "addWhiteGamepad matched  " + matchedDevice);
                    } else if (!match.connected) {
                        // skip device not connected
                        continue;
                    } else {
                        // Reached when this pad is connected and its account sibling is not. A
                        // white sibling is a separate pad and is left alone; otherwise bound falls
                        // back to the exact id.
                        final boolean whiteGamepad = isWhiteGamepad(matchedMac);
                        if (!whiteGamepad) {
                            match.bound = isBinded(manufacturerId, deviceMac);
                            if (match.matched == null) {
                                // do replacement
                                unbindDevice(matchedDevice, false);
                                // With no exact-id entry on the account, the old entry is unbound
                                // without posting event 4100 and removed from the stored set; the
                                // new pad takes over its name and room. It also leaves
                                // currentList, so bindOneByOne does not treat the inherited name
                                // as taken.
                                currentList.remove(matchedDevice); // remove from bind list
                                removeBinded(matchedDevice.getManufacturerId(), matchedDevice.getCpDeviceId());
                                match.bound = false;
                                match.name = matchedDevice.getName();
                                match.roomId = matchedDevice.getRoomId();
                                VHomeLog.logDebug(TAG, "replace " + deviceInfo);
                            }
                        }
                    }
                }
            }
            result.add(match);
        }
        return result;
    }

    /**
     * Compares the MAC with each connected address as an exact string.
     */
    private boolean isConnected(List<BluetoothDevice> connectedDevices, String mac) {
        if (connectedDevices == null) {
            return false;
        }
        for (BluetoothDevice connect : connectedDevices) {
            if (TextUtils.equals(mac, connect.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact lookup by cp device id; a null list or no hit gives null.
     */
    private static DeviceInfo findByCpDeviceId(List<DeviceInfo> currentList, String deviceMac) {
        if (currentList == null) {
            return null;
        }
        for (DeviceInfo d : currentList) {
            if (TextUtils.equals(d.getCpDeviceId(), deviceMac)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Returns the first earlier entry whose device is a sibling per isSameDevice; it returns null
     * for a non-whitelisted manufacturer or a null list.
     */
    private static GamepadMatch findMatchedResult(List<GamepadMatch> matches, DeviceInfo deviceInfo) {
        String manufacturerId = deviceInfo.getManufacturerId();
        if (!manufacturerWhitelist.contains(manufacturerId)) {
            return null;
        }
        if (matches == null) {
            return null;
        }
        for (GamepadMatch status : matches) {
            if (isSameDevice(deviceInfo, status.device)) {
                return status;
            }
        }
        return null;
    }

    /**
     * Works like findMatchedResult but searches the account devices, and considers only those that
     * pass isGamepadDevice.
     */
    private static DeviceInfo findMatchingDevice(List<DeviceInfo> currentList, DeviceInfo deviceInfo) {
        if (!manufacturerWhitelist.contains(deviceInfo.getManufacturerId())) {
            return null;
        }
        if (currentList == null) {
            return null;
        }
        for (DeviceInfo d : currentList) {
            if (!isGamepadDevice(d)) {
                continue;
            }
            if (isSameDevice(deviceInfo, d)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Siblings need equal manufacturer ids, categories that are equal (both null counts) or where
     * one contains the other, and ids related by isSameCpDevice. That method rejects identical
     * ids, so a device is never its own sibling.
     */
    private static boolean isSameDevice(DeviceInfo deviceInfo, DeviceInfo d) {
        String manufacturerId1 = deviceInfo.getManufacturerId();
        String manufacturerId2 = d.getManufacturerId();
        String category1 = deviceInfo.getCategory(); // nullable
        String category2 = d.getCategory(); // nullable
        String cpDeviceId1 = deviceInfo.getCpDeviceId();
        String cpDeviceId2 = d.getCpDeviceId();

        return TextUtils.equals(manufacturerId1, manufacturerId2)
                && (TextUtils.equals(category1, category2)
                    || (category1 != null && category2 != null && category1.contains(category2))
                    || (category2 != null && category1 != null && category2.contains(category1)))
                && isSameCpDevice(manufacturerId1, cpDeviceId1, cpDeviceId2);
    }

    /**
     * 比较两个 cpDeviceId 是否是同一个设备。
     *
     * @param manufacturerId 制造商
     * @return 是否是同一个设备
     */
    private static boolean isSameCpDevice(String manufacturerId, String idStr1, String idStr2) {
        // For the first whitelisted id, both ids must have 17 characters and match at positions
        // 0-8 and 11-16, so only positions 9 and 10 may differ. "AA:BB:CC:DD:EE:FF" and
        // "AA:BB:CC:12:EE:FF" are siblings; identical ids are not.
        if ("gamesir".equals(manufacturerId)) {
            if (TextUtils.equals(idStr1, idStr2)) {
                return false;
            }
            // compare the first 9 and the last 6 characters
            if (idStr1 == null || idStr1.length() != 17 || idStr2 == null || idStr2.length() != 17) {
                return false;
            }
            String mac1 = idStr1.substring(0, 9);
            String model1 = idStr1.substring(11, 17);
            String mac2 = idStr2.substring(0, 9);
            String model2 = idStr2.substring(11, 17);
            return TextUtils.equals(mac1, mac2) && TextUtils.equals(model1, model2);
        } else if ("flydigi".equals(manufacturerId)) {
            // 后面两位是变化的
            if (TextUtils.equals(idStr1, idStr2)) {
                return false;
            }
            // Only the last two characters may differ: "AA:BB:CC:DD:EE:01" and "AA:BB:CC:DD:EE:02"
            // share their first 15 characters and are siblings.
            if (idStr1 == null || idStr1.length() != 17 || idStr2 == null || idStr2.length() != 17) {
                return false;
            }
            return TextUtils.equals(idStr1.substring(0, 15), idStr2.substring(0, 15));
        } else if ("vivo".equals(manufacturerId)) {
            // Same rule as the branch above: two different 17-character ids with equal first 15
            // characters.
            if (TextUtils.equals(idStr1, idStr2)) {
                return false;
            }
            if (idStr1 == null || idStr1.length() != 17 || idStr2 == null || idStr2.length() != 17) {
                return false;
            }
            return TextUtils.equals(idStr1.substring(0, 15), idStr2.substring(0, 15));
        }

        // Manufacturers outside the whitelist never have siblings.
        return false;
    }

    private void modifyToProperName(final DeviceInfo device, final List<DeviceInfo> bound) {
        // append a sequence number when the name is already used
        String dbName = device.getName();
        // The name changes only when the exact name is already taken in bound. It becomes
        // filledName plus the smallest unused positive suffix; a trailing digit adds "_" first. So
        // "Pad2" becomes "Pad2_1", and "Pad" with "Pad", "Pad1" and "Pad3" taken becomes "Pad2".
        if (TextUtils.isEmpty(dbName)) {
            return;
        }
        List<Integer> sequenceList = new ArrayList<>();

        int l = dbName.length();
        boolean filled = false;
        if (l > 0) {
            char end = dbName.charAt(l - 1);
            filled = (end >= '0' && end <= '9');
        }
        String filledName = filled ? dbName + "_" : dbName;

        boolean rename = false;
        if (bound != null) {
            for (DeviceInfo d : bound) {
                String n = d.getName();
                if (TextUtils.isEmpty(n)) {
                    continue;
                }
                if (TextUtils.equals(dbName, n)) {
                    rename = true;
                } else {
                    // A suffix counts only if it is all digits after filledName: "Pad10" gives 10
                    // and "Padx" is ignored. A digit run too long for int throws and is skipped.
                    if (n.startsWith(filledName) && n.length() > filledName.length()) {
                        try {
                            String suffix = n.substring(filledName.length());
                            if (TextUtils.isDigitsOnly(suffix)) {
                                int seq = Integer.valueOf(suffix);
                                sequenceList.add(seq);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        if (rename) {
            // then sort list
            Collections.sort(sequenceList);
            int i = 1;
            for (int value : sequenceList) {
                if (value == i) {
                    i++;
                } else if (value > i) {
                    // i is the first unused number
                    break;
                }
            }
            device.setName(filledName + i);
            VHomeLog.logDebug(TAG, "[modifyToProperName] " + device.getName());
        }
    }

    /**
     * Builds a fresh DeviceInfo with the template's product, class, network mode, features, name
     * and manufacturer. The template's category becomes the cp device type, and the given MAC
     * becomes the cp device id.
     */
    private DeviceInfo copyWithCpDeviceId(DeviceInfo source, String cpDeviceId) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setProductId(source.getProductId());
        deviceInfo.setClassId(source.getClassId());
        deviceInfo.setNetworkConfigMode(source.getNetworkConfigMode());
        deviceInfo.setFeatureSupport(source.getFeatureSupport());

        deviceInfo.setName(source.getName());
        deviceInfo.setCpDeviceType(source.getCategory());
        deviceInfo.setManufacturerId(source.getManufacturerId());
        deviceInfo.setCpDeviceId(cpDeviceId);
        return deviceInfo;
    }

    /**
     * Without an account or network no request is sent and the callback is never called, so a
     * bindOneByOne chain ends at this device.
     */
    private void bindDevice(String openId, String token, final DeviceInfo device, CodeCallback callback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || !NetworkUtils2.isNetworkConnected()) {
            String reason = "error bindDevice " + device;
            VHomeLog.logErrorWithTag(TAG, reason);
            return;
        }

        VHomeLog.logDebug(TAG, "bindDevice");
        RequestHelper.bindDevice(openId, token, device, callback);
    }

    /**
     * Nothing in this class clears a flag, so a pad once marked white stays white.
     */
    private void addWhiteGamepad(String deviceId) {
        SharedPreferencesUtils.putInt2(deviceId, 1, WHITE_GAMEPADS);
    }

    private boolean isWhiteGamepad(String deviceId) {
        return SharedPreferencesUtils.getInt2(deviceId, 0, WHITE_GAMEPADS) == 1;
    }

    /**
     * Adds each gamepad in the list to the local bound set; non-gamepads are ignored, and a null
     * list does nothing.
     */
    public void bindGamepads(List<DeviceInfo> gamepads) {
        if (gamepads != null) {
            for (DeviceInfo g : gamepads) {
                if (isGamepadDevice(g)) {
                    markBound(g);
                }
            }
        }
    }

    private void markBound(DeviceInfo g) {
        addBinded(g.getManufacturerId(), g.getCpDeviceId());
    }

    /**
     * Creates the manufacturer's set on first use and writes the whole set back only when the id
     * is new, so a repeat call costs no write.
     */
    private void addBinded(String manufacturerId, String cpDeviceId) {
        synchronized (bindedLock) {
            Set<String> deviceSet = bindedDeviceMap.get(manufacturerId);
            if (deviceSet == null) {
                deviceSet = new HashSet<>();
                bindedDeviceMap.put(manufacturerId, deviceSet);
            }
            if (!deviceSet.contains(cpDeviceId)) {
                deviceSet.add(cpDeviceId);
                SharedPreferencesUtils.putStringSet2(manufacturerId, deviceSet, BINDED_DEVICES);
            }
        }
    }

    /**
     * Writes back only when the id was present; an unknown manufacturer gets an empty set in
     * memory that is not persisted.
     */
    private void removeBinded(String manufacturerId, String cpDeviceId) {
        synchronized (bindedLock) {
            Set<String> deviceSet = bindedDeviceMap.get(manufacturerId);
            if (deviceSet == null) {
                deviceSet = new HashSet<>();
                bindedDeviceMap.put(manufacturerId, deviceSet);
            }
            if (deviceSet.contains(cpDeviceId)) {
                deviceSet.remove(cpDeviceId);
                SharedPreferencesUtils.putStringSet2(manufacturerId, deviceSet, BINDED_DEVICES);
            }
        }
    }

    /**
     * Replaces the map with every entry of the BINDED_DEVICES preferences through an unchecked
     * cast; on any exception the empty map from the field stays.
     */
    @SuppressWarnings("unchecked")
    private void loadBindedDevices() {
        try {
            Map<String, Set<String>> map = (Map<String, Set<String>>) SharedPreferencesUtils.getAll2(BINDED_DEVICES);
            if (map != null) {
                synchronized (bindedLock) {
                    bindedDeviceMap = map;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact-id test against the stored set; an unknown manufacturer means not bound.
     */
    private boolean isBinded(String manufacturerId, String cpDeviceId) {
        synchronized (bindedLock) {
            Set<String> binds = bindedDeviceMap.get(manufacturerId);
            if (binds != null) {
                return binds.contains(cpDeviceId);
            }
        }
        return false;
    }

    /**
     * True when the stored set holds the id itself or any sibling of it per isSameCpDevice.
     */
    private boolean isBindedOrMatched(String manufacturerId, String cpDeviceId) {
        synchronized (bindedLock) {
            Set<String> binds = bindedDeviceMap.get(manufacturerId);
            if (binds != null) {
                for (String bId : binds) {
                    if (isSameCpDevice(manufacturerId, cpDeviceId, bId) // compare idStr.
                            || TextUtils.equals(cpDeviceId, bId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Keeps paired devices that are gamepads and whose manufacturer code maps to a stored
     * manufacturer. On those objects, in place, it sets the manufacturer id and uses the MAC as
     * the cp device id. Returns null when the scanner gives no list.
     */
    private ArrayList<DeviceInfo> getGamepadHistory() {
        List<DeviceInfo> bondedDeviceInfos = BleDeviceScanner.getInstance().getBondedDeviceInfos();
        if (bondedDeviceInfos == null) {
            return null;
        }
        ArrayList<DeviceInfo> result = new ArrayList<>();
        for (DeviceInfo deviceInfo : bondedDeviceInfos) {
            if (isGamepadDevice(deviceInfo)) {
                ManufacturerInfo manufacturer = DbUtils.queryManufacturerWithCode(deviceInfo.getManufacturerCode());
                if (manufacturer != null) {
                    deviceInfo.setManufacturerId(manufacturer.getManufacturerId());
                    deviceInfo.setCpDeviceId(deviceInfo.getDeviceMac());
                    result.add(deviceInfo);
                }
            }
        }
        VHomeLog.logDebug(TAG, "getGamepadHistory " + result.size());
        return result;
    }

    /**
     * Event 4128 always asks for an auto-add run; event 4097 does so only when both open id and
     * access token are present. scheduleAutoAdd then applies its own checks.
     */
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        int eventType = event.getEventType();
        switch (eventType) {
            case 4128:
                scheduleAutoAdd();
                break;
            case 4097:
                String openId = AccountManager2.getInstance().getOpenId();
                String accessToken = AccountManager2.getInstance().getAccessToken();
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                    scheduleAutoAdd();
                }
                break;
        }
    }

    private void registerEventBus() {
        RxBus.getInstance().register(this);
    }

    /**
     * Without account values nothing is sent. Only a 200 response followed by a successful
     * database delete drops the id from the stored set. One second later, on the main looper,
     * event 4116 is posted, then 4100 when postEvent is true.
     */
    private void unbindDevice(final DeviceInfo device, final boolean postEvent) {
        String openId = AccountManager2.getInstance().getOpenId();
        String accessToken = AccountManager2.getInstance().getAccessToken();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            return;
        }
        final ArrayList<DeviceInfo> devices = new ArrayList<>();
        devices.add(device);
        RequestHelper.unBindDevices(openId, accessToken, devices, new CodeCallback() {
            @Override
            public void onResponse(int code) {
                if (code == 200) {
                    if (DbUtils.delDevices(devices)) {
                        removeBinded(device.getManufacturerId(), device.getCpDeviceId());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RxBus.getInstance().post(new NormalEvent(4116));
                                if (postEvent) {
                                    RxBus.getInstance().post(new NormalEvent(4100));
                                }
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * Any connected gamepad is recorded as bound locally. For a whitelisted manufacturer with a
     * signed-in user, a worker thread looks for an account sibling. If both are connected they are
     * marked white; otherwise the sibling is unbound unless it is white.
     */
    public void onDeviceConnected(final DeviceInfo device) {
        if (!isGamepadDevice(device)) {
            return;
        }
        markBound(device);

        String manufacturerId = device.getManufacturerId();
        if (!manufacturerWhitelist.contains(manufacturerId)) {
            return;
        }
        final String openId = AccountManager2.getInstance().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<BluetoothDevice> connectedDevices = BleDeviceScanner.getInstance().getConnectedDevices();
                ArrayList<DeviceInfo> currentList = DbUtils.loadDeviceList(openId);
                // Refreshing the local set from the account list first keeps later isBinded checks
                // in step with that list.
                bindGamepads(currentList);
                DeviceInfo matchedDevice = findMatchingDevice(currentList, device);
                if (matchedDevice != null) {
                    String mac = device.getCpDeviceId();
                    boolean connected = isConnected(connectedDevices, mac);
                    String matchedMac = matchedDevice.getCpDeviceId();
                    boolean matchedConnected = isConnected(connectedDevices, matchedMac);
                    if (connected && matchedConnected) {
                        // both connected. ignore. just add the white list
                        addWhiteGamepad(mac);
                        addWhiteGamepad(matchedMac);
                        VHomeLog.logErrorWithTag(TAG, "addWhiteGamepad newDevice " + device);
                        VHomeLog.logErrorWithTag(TAG, "addWhiteGamepad matched device  " + matchedDevice);
                    } else {
                        boolean isWhite = isWhiteGamepad(matchedMac);
                        if (isWhite) {
                            return;
                        }
                        // clear old one
                        unbindDevice(matchedDevice, true);
                        VHomeLog.logDebug(TAG, "clearMatchDeviceIfNeed " + matchedDevice);
                        VHomeLog.logDebug(TAG, "clearMatchDeviceIfNeed connected = " + connected);
                    }
                }
            }
        });
    }

    /**
     * Per-pad result of checkGamepadDetails, read by autoAddGamepads. device is the paired pad,
     * matched is an account device with the same exact id, and bound says whether the pad counts
     * as bound. name and roomId come from a replaced entry, where -1 means no room.
     */
    private static class GamepadMatch {
        public DeviceInfo device;
        public boolean bound;
        public boolean connected;
        public DeviceInfo matched;
        public String name;
        public int roomId = -1;
    }

    /**
     * Loads a manufacturer's plugin once per process, only over Wi-Fi or Ethernet. A manufacturer
     * in preloadedManufacturers is skipped, and one whose SDK already exists is only marked.
     * preloadingManufacturers stops a second load for the same manufacturer while one is running.
     */
    public void preloadPlugin(DeviceInfo device) {
        if (device == null) {
            return;
        }
        String manufacturerId = device.getManufacturerId();
        if (TextUtils.isEmpty(manufacturerId)) {
            return;
        }
        // loaded
        if (isPreloading(manufacturerId)) {
            return;
        }
        if (!NetworkUtils2.isWifiOrEthernetConnected()) {
            return;
        }
        SdkHelper sdkHelper = new SdkHelper(AppContextHolder.context);
        sdkHelper.setDeviceInfo(device);
        if (sdkHelper.isSdkExist()) {
            markPreloading(manufacturerId);
            return;
        }

        synchronized (preloadingManufacturers) {
            if (preloadingManufacturers.contains(manufacturerId)) {
                return;
            }
            preloadingManufacturers.add(manufacturerId);
        }

        VHomeLog.logDebug(TAG, "preload plugin " + manufacturerId);
        sdkHelper.startUpPluginSdk(new SdkHelper.LoadCallback() {
            @Override
            public void onLoadSdkEnd(boolean loadSuccess, PluginInfo info) {
                // A finished load marks the manufacturer whatever loadSuccess says, so it is not
                // tried again. A failed load only clears the in-flight mark, so a later bind can
                // retry.
                markPreloading(manufacturerId);
                synchronized (preloadingManufacturers) {
                    preloadingManufacturers.remove(manufacturerId);
                }
            }

            @Override
            public void onLoadSdkFailed(int errorCode) {
                synchronized (preloadingManufacturers) {
                    preloadingManufacturers.remove(manufacturerId);
                }
            }
        }, false, true);
    }

    /**
     * Checks preloadedManufacturers, which holds manufacturers whose plugin exists or has finished
     * loading.
     */
    private boolean isPreloading(String manufacturerId) {
        synchronized (preloadedManufacturers) {
            return preloadedManufacturers.contains(manufacturerId);
        }
    }

    /**
     * Adds the manufacturer once; a repeat call changes nothing.
     */
    private void markPreloading(String manufacturerId) {
        synchronized (preloadedManufacturers) {
            if (!preloadedManufacturers.contains(manufacturerId)) {
                preloadedManufacturers.add(manufacturerId);
            }
        }
    }
}
