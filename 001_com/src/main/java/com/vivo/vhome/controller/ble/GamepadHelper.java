/*
 * Binds Bluetooth gamepads bonded to the phone to the signed-in account on its own, and tracks
 * which gamepad addresses are already bound. A singleton Handler schedules a delayed message once
 * start2 sets the scanning flag. handleMessage then runs autoAddGamepad on a new thread, which
 * gathers bonded gamepads, classifies them with checkGamepadDetails, clones a local template for
 * each unbound one and binds them in sequence through a chained server callback. For the two
 * vendors in VENDORS a gamepad may show up under sibling addresses that differ in one octet, so
 * matching, replacement of a stale bound entry and the white list of addresses seen connected
 * together all rest on isSameAddressForVendor. The vendor-to-MAC binding map and the white list
 * are kept in preferences, and bus events and onDeviceAdded keep them current.
 */
package com.vivo.vhome.controller.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.IotVhomeConnection;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.devicescan.BleDeviceScanner;
import com.vivo.vhome.devicescan.GlobalScanManager;
import com.vivo.vhome.devicescan.bean.BleScanRuleBean;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.PrefsUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Uses the Looper of the thread that first calls getInstance, since the implicit no-argument
 * Handler constructor binds to it; MSG_AUTO_ADD and the delayed event posts from unbindDevice run
 * on that Looper.
 */
public class GamepadHelper extends Handler implements BleDeviceStatusManager.DeviceMatcher, GlobalScanManager.RuleUpdateListener {
    public static final String VENDOR_GAMESIR = "gamesir";
    public static final String VENDOR_FLYDIGI = "flydigi";
    public static final String TYPE_GAMEPAD = "\u6e38\u620f\u624b\u67c4";
    private static final String TAG = "GamepadHelper";
    /**
     * Length of a MAC in text form, six two-digit octets plus five colons, 2*6+5 = 17; addresses
     * of any other length never count as siblings.
     */
    private static final int ADDRESS_LENGTH = 17;
    private static final int MSG_AUTO_ADD = 1;
    /**
     * Only these vendors get sibling-address matching, white-listing and replacement; gamepads of
     * other vendors are matched by exact address alone.
     */
    private static final List<String> VENDORS = new ArrayList();
    /**
     * Preference store holding one string set of bound MACs under each vendor id key.
     */
    private static final String BINDED_DEVICES_KEY = "bindedDevices";
    private static GamepadHelper sInstance;
    /**
     * Created lazily on the first setSelectedDevice call and reused afterwards.
     */
    private IotVhomeConnection connector;

    static {
        VENDORS.add(VENDOR_GAMESIR);
        VENDORS.add(VENDOR_FLYDIGI);
    }

    /**
     * Set by start2 and cleared by stop; checked before scheduling, when the message fires and
     * when a bind chain starts, but not between the steps of a chain already running.
     */
    private boolean scanning;
    /**
     * Cache of template devices whose class name is TYPE_GAMEPAD, loaded from the database by
     * initLocalDevices; devices to add are cloned from these.
     */
    private List<DeviceInfo> localDevices = new ArrayList<>();
    /**
     * Serializes autoAddGamepad runs, since each MSG_AUTO_ADD starts its own thread.
     */
    private Object lock = new Object();
    /**
     * In-memory copy of the BINDED_DEVICES_KEY preferences, mapping vendor id to the MACs bound to
     * the account; every change is written back to preferences.
     */
    private Map<String, Set<String>> bindedDevicesMap = new HashMap<>();
    /**
     * Vendor ids whose plugin SDK already exists or has finished loading; preloadPlugin skips
     * them.
     */
    private List<String> preloadedSdks = new ArrayList<>();
    /**
     * Vendor ids with a plugin load in flight, so binding several pads of one vendor starts only
     * one load.
     */
    private List<String> loadingSdks = new ArrayList<>();

    private GamepadHelper() {
        loadBindedDevices();
        registerBus();
    }

    /**
     * Lazy singleton; creating it loads the saved bindings and registers on RxBus, so the first
     * call must come from a thread with a Looper.
     */
    public static GamepadHelper getInstance() {
        synchronized (GamepadHelper.class) {
            if (sInstance == null) {
                sInstance = new GamepadHelper();
            }
        }
        return sInstance;
    }

    public static boolean isGamepadDevice(DeviceInfo device) {
        long classId = device.getClassId();
        // 46 is gamepad classId
        if (classId == 46) {
            return true;
        }
        // A device with classId -1 still counts when its class name equals TYPE_GAMEPAD; any other
        // classId besides 46 is rejected even if the name matches.
        if (classId == -1 && TextUtils.equals(TYPE_GAMEPAD, device.getClassName())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean matches(DeviceInfo device) {
        return isGamepadDevice(device);
    }

    /**
     * Each call reuses the same connection object once it exists.
     */
    public void setSelectedDevice(long deviceId) {
        if (connector == null) {
            connector = new IotVhomeConnection();
        }
        connector.showMobileDialog(deviceId);
    }

    /**
     * Turns auto-adding on and tries to schedule a pass; if a precondition in scheduleScan fails,
     * a later bus event or rule update tries again.
     */
    public void start2() {
        scanning = true;
        scheduleScan();
    }

    /**
     * Removes only a pending message; a worker thread already started keeps running, and so does a
     * bind chain that is past its first check.
     */
    public void stop() {
        scanning = false;
        removeMessages(MSG_AUTO_ADD);
    }

    @Override
    public void onRulesUpdated() {
        GlobalScanManager.getInstance().removeListener(this);
        scheduleScan();
    }

    /**
     * Preconditions in order: scanning on, ensureProfile non-null, network connected, BLE scan
     * rules loaded. With no rules it waits for onRulesUpdated instead of polling. Calls within the
     * 200 ms delay collapse into one message because of the hasMessages check.
     */
    public void scheduleScan() {
        if (!scanning) {
            return;
        }
        if (BleDeviceStatusManager.getInstance().ensureProfile() == null) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        List<BleScanRuleBean> beanList = GlobalScanManager.getInstance().getBleRules();
        if (beanList == null || beanList.size() == 0) {
            GlobalScanManager.getInstance().addListener(this);
            return;
        }

        boolean hasMessage = hasMessages(MSG_AUTO_ADD);
        if (!hasMessage) {
            sendEmptyMessageDelayed(MSG_AUTO_ADD, 200L);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTO_ADD: {
                if (!scanning) {
                    return;
                }
                new Thread() {
                    @Override
                    public void run() {
                        // Without both an open id and an access token nothing can be bound, so the
                        // pass ends quietly until the next schedule.
                        String openId = AccountFacade.getInstance().getOpenId();
                        String token = AccountFacade.getInstance().getAccessToken();
                        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
                            return;
                        }
                        synchronized (lock) {
                            autoAddGamepad(openId, token);
                        }
                    }
                }.start();
            }
            break;

        }
    }

    /**
     * getGamepadHistory gives the bonded gamepads with vendor ids and checkGamepadDetails flags
     * each one. Only results that are neither bound by saved MAC nor present by address in the
     * account list get cloned from a template and bound. checkGamepadDetails may also drop sibling
     * entries from bindedDevices, and that same list then serves bindOneByOne for name clashes.
     */
    private void autoAddGamepad(String openId, String token) {
        List<DeviceInfo> histories = getGamepadHistory();
        if (histories == null || histories.isEmpty()) {
            return;
        }
        ArrayList<DeviceInfo> bindedDevices = DbUtils.loadDeviceList(openId);
        List<MatchResult> results = checkGamepadDetails(histories, bindedDevices);
        ArrayList<DeviceInfo> toAddDevices = new ArrayList<>();
        for (MatchResult matchResult : results) {
            // bound comes from the saved MAC sets and matchedDevice from the account's device
            // list; either one means this address needs no new bind.
            if (matchResult.bound) {
                continue;
            }
            if (matchResult.matchedDevice != null) {
                continue;
            }
            // A bonded gamepad with no local template of the same manufacturer and category is
            // left out.
            DeviceInfo history = findHistoryDevice(matchResult.device);
            if (history == null) {
                continue;
            }
            VHomeLog.d(TAG, "[autoAddGamepadInner] found " + history);
            // properName and typeId are set only when a sibling entry was replaced, so the new
            // device takes over that entry's name and room; setRoomId is skipped when typeId is
            // -1.
            String properName = matchResult.properName;
            if (!TextUtils.isEmpty(properName)) {
                history.setName(properName);
                int typeId = matchResult.typeId;
                if (typeId != -1) {
                    history.setRoomId(typeId);
                }
            }
            toAddDevices.add(history);
        }
        if (toAddDevices.size() > 0) {
            bindOneByOne(openId, token, toAddDevices, bindedDevices);
        }
    }

    /**
     * Returns a fresh copy of the first matching template, so later renames never touch
     * localDevices; the copy's device id is the bonded device's MAC.
     */
    private DeviceInfo findHistoryDevice(DeviceInfo historyDevice) {
        for (DeviceInfo newDevice : localDevices) {
            if (TextUtils.equals(newDevice.getManufacturerId(), historyDevice.getManufacturerId()) &&
                    TextUtils.equals(newDevice.getCategory(), historyDevice.getCategory())) {
                // devices that have same manufacturer and same category by default
                return copyDevice(newDevice, historyDevice.getDeviceMac());
            }
        }
        return null;
    }

    /**
     * Binds the devices strictly one after another: the anonymous callback is its own
     * continuation, and onCode(-1) starts it with index -1 so nothing is recorded before the first
     * request. With three devices, the -1 call sends device 0, and each reply at index i records a
     * 200 and sends device i+1. The reply for device 2 moves index to 3, ends the chain and, if
     * any reply was 200, refreshes the account list once.
     */
    private void bindOneByOne(final String openId, final String token, final ArrayList<DeviceInfo> toAdd, final List<DeviceInfo> bindedList) {
        if (!scanning) {
            return;
        }
        new RequestHelper.CodeCallback() {
            private int index = -1;
            private boolean anyBound;

            @Override
            public void onCode(int returnCode) {
                // The range check keeps the starting -1 call from reading toAdd; a non-200 code
                // just moves on to the next device.
                if (index >= 0 && index < toAdd.size()) {
                    VHomeLog.d(TAG, "[bindOneByOne] code = " + returnCode);
                    if (returnCode == 200) {
                        // success
                        DeviceInfo historyDevice = toAdd.get(index);
                        // Each success goes into the saved MAC sets and into bindedList, so later
                        // names in the same chain treat it as taken.
                        saveBinded(historyDevice);
                        bindedList.add(historyDevice);
                        anyBound = true;
                        preloadPlugin(historyDevice);
                    }
                }

                index++;
                if (index < toAdd.size()) {
                    DeviceInfo toSaveOne = toAdd.get(index);
                    // Renamed just before its own request, against bindedList as it stands after
                    // the earlier successes.
                    modifyToProperName(toSaveOne, bindedList);
                    // If bindDevice returns early for missing credentials or network, the callback
                    // is never called and the chain stops at this device.
                    bindDevice(openId, token, toSaveOne, this);
                }

                else if (anyBound) {
                    final ArrayList<DeviceInfo> queried = new ArrayList<>();
                    // Reloads the account's devices from the server; only on a 200 reply are they
                    // written into the database and the change announced on the bus.
                    RequestHelper.queryDevices(openId, token, 0, queried, new RequestHelper.CodeCallback() {
                        @Override
                        public void onCode(int returnCode) {
                            if (returnCode == 200) {
                                DbUtils.syncAddedDevice(openId, queried);
                                RxBus.getInstance().post(new NormalEvent(4100));
                            }
                        }
                    });
                }
            }
        }.onCode(-1);
    }

    /**
     * Builds one MatchResult per bonded gamepad that has both a MAC and a vendor id. For supported
     * vendors it also resolves sibling addresses: between two bonded siblings the connected one
     * stays, and a connected pad replaces a non-white sibling already bound to the account. A
     * continue drops the current entry, so it never reaches autoAddGamepad.
     */
    private List<MatchResult> checkGamepadDetails(List<DeviceInfo> histories, ArrayList<DeviceInfo> bindedDevices) {
        List<MatchResult> results = new ArrayList();
        if (histories == null || histories.isEmpty()) {
            return results;
        }
        List<BluetoothDevice> connectedDevices = BleDeviceStatusManager.getInstance().getConnectedDevices();
        VHomeLog.e(TAG, "checkGamepadDetails connectedDevices " + (connectedDevices == null ? -1 : connectedDevices.size()));
        for (DeviceInfo historyDevice : histories) {
            String address = historyDevice.getDeviceMac();
            String vendorId = historyDevice.getManufacturerId();
            if (TextUtils.isEmpty(address) || TextUtils.isEmpty(vendorId)) {
                continue;
            }
            boolean vendorSupport = VENDORS.contains(vendorId);
            MatchResult matchResult = new MatchResult();
            matchResult.device = historyDevice;
            // Compared against the devices connected right now; a null list from the manager means
            // none are connected.
            matchResult.connected = isConnected(connectedDevices, address);
            matchResult.matchedDevice = findByAddress(bindedDevices, address);
            // For supported vendors a saved sibling MAC also counts as bound, so a pad seen under
            // its other address is not bound a second time.
            if (vendorSupport) {
                matchResult.bound = isBindedLike(vendorId, address);
            } else {
                matchResult.bound = isBinded(vendorId, address);
            }
            if (vendorSupport) {
                // An earlier result with the same vendor, a compatible category and a sibling
                // address is taken as the same pad.
                MatchResult self = findMatchedEntry(results, historyDevice);
                if (self != null) {
                    // When an earlier sibling is already listed, an unconnected one adds nothing.
                    if (!matchResult.connected) {
                        // skip matchResult
                        continue;
                    }
                    // Two siblings connected at once are handled as separate pads: both addresses
                    // are white-listed and both bound flags fall back to exact-MAC checks.
                    if (matchResult.connected && self.connected) {
                        String selfMac = self.device.getDeviceMac();
                        saveWhiteGamepad(address);
                        saveWhiteGamepad(selfMac);
                        matchResult.bound = isBinded(vendorId, address);
                        self.bound = isBinded(self.device.getManufacturerId(), selfMac);
                        VHomeLog.e(TAG, "addWhiteGamepad self " + historyDevice);
                        VHomeLog.e(TAG, "addWhiteGamepad matched " + matchResult.device);
                    }
                    // The connected entry wins over its unconnected sibling; the current one is
                    // added below in its place.
                    if (matchResult.connected && !self.connected) {
                        // self is not connected, remove self
                        results.remove(self);
                    }
                }
                // Next looks for a sibling among the gamepads already bound to the account,
                // compared by their device ids.
                DeviceInfo matchDevice = findMatchDevice(bindedDevices, historyDevice);
                if (matchDevice != null) {
                    String matchMac = matchDevice.getCpDeviceId();
                    boolean matchConnected = isConnected(connectedDevices, matchMac);
                    // Both connected: white-list the pair and judge this pad by its exact MAC
                    // only.
                    if (matchResult.connected && matchConnected) {
                        saveWhiteGamepad(address);
                        saveWhiteGamepad(matchMac);
                        matchResult.bound = isBinded(vendorId, address);
                        VHomeLog.e(TAG, "addWhiteGamepad 2 self " + historyDevice);
                        VHomeLog.e(TAG, "addWhiteGamepad matched  "+ matchDevice);
                    } else {
                        if (!matchResult.connected) {
                            // no need to check match status when unconnected
                            continue;
                        }

                        // A white-listed sibling is never replaced; otherwise the bound flag
                        // narrows to this exact MAC.
                        if (!isWhiteGamepad(matchMac)) {
                            matchResult.bound = isBinded(vendorId, address);
                            // Reached only when this exact address is not on the account yet; the
                            // unbind request completes later, while the two removals below take
                            // effect at once.
                            if (matchResult.matchedDevice == null) {
                                // cannot add self, attempt to remove matchDevice
                                // unbind first
                                unbindDevice(matchDevice, false);
                                // then remove from list
                                bindedDevices.remove(matchDevice);
                                // remove from binded
                                removeBindedDevice(matchDevice.getManufacturerId(), matchDevice.getCpDeviceId());
                                // Clearing bound and carrying over the sibling's name and room
                                // make autoAddGamepad add this pad in the sibling's place.
                                matchResult.bound = false;
                                matchResult.properName = matchDevice.getName();
                                matchResult.typeId = matchDevice.getRoomId();
                                VHomeLog.d(TAG, "replace " + historyDevice);
                            }
                        }
                    }
                }
            }

            results.add(matchResult);
        }
        return results;
    }

    /**
     * Exact string comparison against each connected device's address.
     */
    private boolean isConnected(List<BluetoothDevice> connectedDevices, String address) {
        if (connectedDevices == null) {
            return false;
        }
        for (BluetoothDevice device : connectedDevices) {
            if (TextUtils.equals(address, device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares device ids, which getGamepadHistory and copyDevice fill with the MAC; a null list
     * yields null.
     */
    private static DeviceInfo findByAddress(List<DeviceInfo> devices, String address) {
        if (devices == null) {
            return null;
        }
        for (DeviceInfo d : devices) {
            if (TextUtils.equals(d.getCpDeviceId(), address)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Only supported vendors are searched for; the scan covers results added earlier in the same
     * pass.
     */
    private static MatchResult findMatchedEntry(List<MatchResult> results, DeviceInfo matchDevice) {
        String vendorId = matchDevice.getManufacturerId();
        if (!VENDORS.contains(vendorId)) {
            return null;
        }
        if (results == null) {
            return null;
        }

        for (MatchResult self : results) {
            if (isSameGamepad(matchDevice, self.device)) {
                return self;
            }
        }

        return null;
    }

    /**
     * Requires the same vendor, categories that are equal or where one contains the other (a null
     * category matches only another null), and sibling addresses for that vendor. Identical
     * addresses fail the address test, so a device never matches itself.
     */
    private static boolean isSameGamepad(DeviceInfo matchDevice, DeviceInfo self) {
        String newVendorId = matchDevice.getManufacturerId();
        String matchVendorId = self.getManufacturerId();

        String newCategory = matchDevice.getCategory();
        String matchCategory = self.getCategory();

        String newAddr = matchDevice.getCpDeviceId();
        String beatAddr = self.getCpDeviceId();

        return TextUtils.equals(newVendorId, matchVendorId)
                && (TextUtils.equals(newCategory, matchCategory) || (newCategory != null && matchCategory != null && newCategory.contains(matchCategory)) || (matchCategory != null && newCategory != null && matchCategory.contains(newCategory)))
                && isSameAddressForVendor(newVendorId, newAddr, beatAddr);
    }

    /**
     * Returns the first account gamepad that is a sibling of newDevice; entries that are not
     * gamepads and vendors outside VENDORS are ignored.
     */
    private static DeviceInfo findMatchDevice(List<DeviceInfo> devices, DeviceInfo newDevice) {
        String vendorId = newDevice.getManufacturerId();
        if (!VENDORS.contains(vendorId)) {
            return null;
        }
        if (devices == null) {
            return null;
        }

        for (DeviceInfo d : devices) {
            if (!isGamepadDevice(d)) {
                continue;
            }

            if (isSameGamepad(newDevice, d)) {
                return d;
            }
        }
        return null;
    }

    // Two different addresses belong to the same gamepad when their vendor-specific parts agree
    private static boolean isSameAddressForVendor(String vendorId, String addr1, String addr2) {
        // For this vendor only the fourth octet may differ: characters 0 to 8 and 11 to 16 must
        // agree while characters 9 and 10 are free. Equal addresses, null, or a length other than
        // 17 give false.
        if (VENDOR_GAMESIR.equals(vendorId)) {
            if (TextUtils.equals(addr1, addr2)) {
                return false;
            }
            int length = ADDRESS_LENGTH;
            if (addr1 != null && addr1.length() == length && addr2 != null && addr2.length() == length) {
                String prev1 = addr1.substring(0, 9);
                String next1 = addr1.substring(11, length);
                String prev2 = addr2.substring(0, 9);
                String next2 = addr2.substring(11, length);
                if (TextUtils.equals(prev1, prev2) && TextUtils.equals(next1, next2)) {
                    return true;
                }
            }
        } else if (VENDOR_FLYDIGI.equals(vendorId)) {
            // For this vendor only the last octet may differ: the first 15 characters are
            // compared. Equal addresses, null, or a length other than 17 give false.
            if (TextUtils.equals(addr1, addr2)) {
                return false;
            }
            int length = ADDRESS_LENGTH;
            if (addr1 != null && addr1.length() == length && addr2 != null && addr2.length() == length) {
                addr1 = addr1.substring(0, length - 2);
                addr2 = addr2.substring(0, length - 2);
                if (TextUtils.equals(addr1, addr2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Renames only when an account device already has exactly this name, appending the smallest
     * positive number not used by names of the form base plus digits. Example: Pad with Pad, Pad1
     * and Pad2 bound gives suffixes [1, 2] and Pad3; with Pad and Pad3 bound, 1 is free and the
     * result is Pad1. Without an exact duplicate the name stays as it is, even if numbered
     * variants exist.
     */
    private void modifyToProperName(DeviceInfo device, List<DeviceInfo> bindedDevices) {
        String originName = device.getName();
        if (TextUtils.isEmpty(originName)) {
            return;
        }
        boolean conflicted = false;
        ArrayList<Integer> digits = new ArrayList<>();

        String name = originName;
        int length = originName.length();
        if (length > 0) {
            char ch = originName.charAt(length-1);
            boolean lastDigit = ch >= '0' && ch <= '9';
            // A name ending in a digit gets an underscore before the suffix, so Pad2 becomes
            // Pad2_1 rather than Pad21, and only names starting with Pad2_ feed the suffix list.
            if (lastDigit) {
                name += "_";
            }
        }

        if (bindedDevices != null) {
            for (DeviceInfo d : bindedDevices) {
                String devName = d.getName();
                if (TextUtils.isEmpty(devName)) {
                    continue;
                }

                if (TextUtils.equals(originName, devName)) {
                    conflicted = true;
                    continue;
                }

                if (!devName.startsWith(name)) {
                    continue;
                }

                if (devName.length() <= name.length()) {
                    continue;
                }

                try {
                    String digit = devName.substring(name.length());
                    // Suffixes containing non-digits are skipped; a digit run too long for an int
                    // throws from Integer.valueOf, the exception is swallowed and that name is
                    // ignored.
                    if (TextUtils.isDigitsOnly(digit)) {
                        digits.add(Integer.valueOf(digit));
                    }
                } catch (Exception e) {
                }
            }
        }

        if (conflicted) {
            Collections.sort(digits);
            int expected = 1;
            // A repeated suffix, as in [1, 1, 2], is passed over rather than taken for the gap.
            Iterator<Integer> iterator = digits.iterator();
            while (iterator.hasNext()) {
                int digit = iterator.next();
                if (digit == expected) {
                    expected++;
                } else if (digit > expected) {
                    break;
                }
            }
            String rename = name + expected;
            device.setName(rename);
            VHomeLog.d(TAG, "[modifyToProperName] " + device.getName());
        }
    }

    /**
     * Copies the template's product, class, network mode, features, name, vendor and category (as
     * device type) but not its room; the given MAC becomes the device id.
     */
    private DeviceInfo copyDevice(DeviceInfo historyDevice, String deviceMac) {
        DeviceInfo newDevice = new DeviceInfo();
        newDevice.setProductId(historyDevice.getProductId());
        newDevice.setClassId(historyDevice.getClassId());
        newDevice.setNetworkConfigMode(historyDevice.getNetworkConfigMode());
        newDevice.setFeatureSupport(historyDevice.getFeatureSupport());
        newDevice.setName(historyDevice.getName());
        newDevice.setCpDeviceType(historyDevice.getCategory());
        newDevice.setManufacturerId(historyDevice.getManufacturerId());
        newDevice.setCpDeviceId(deviceMac);
        return newDevice;
    }

    /**
     * Skips the request, and with it the callback, when credentials or network are missing.
     */
    private void bindDevice(String openId, String token, DeviceInfo historyDevice, RequestHelper.CodeCallback callback) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || !NetworkUtils2.isNetworkConnected()) {
            VHomeLog.e(TAG, "error bindDevice " + historyDevice);
            return;
        }
        VHomeLog.d(TAG, "bindDevice");
        RequestHelper.bindDevice(openId, token, historyDevice, callback);
    }

    private void saveWhiteGamepad(String address) {
        // The white list lives in its own preference store with one int per address: 1 marks it,
        // and an absent entry reads as 0.
        PrefsUtils.setIntInPrefs(address, 1, "whiteGamepads");
    }

    private boolean isWhiteGamepad(String address) {
        return PrefsUtils.getIntFromPrefs(address, 0, "whiteGamepads") == 1;
    }

    /**
     * Records each gamepad in the list in the saved MAC sets; other devices are ignored, and
     * nothing is removed here.
     */
    public void bindGamepads(List<DeviceInfo> deviceInfos) {
        if (deviceInfos != null) {
            for (DeviceInfo d : deviceInfos) {
                if (isGamepadDevice(d)) {
                    saveBinded(d);
                }
            }
        }
    }

    private void saveBinded(DeviceInfo device) {
        addBindedDevice(device.getManufacturerId(), device.getCpDeviceId());
    }

    /**
     * The whole vendor set is written back to preferences only when the MAC is new, so a repeated
     * add writes nothing.
     */
    private void addBindedDevice(String vendorId, String deviceMac) {
        synchronized (bindedDevicesMap) {
            Set<String> macs = bindedDevicesMap.get(vendorId);
            if (macs == null) {
                macs = new HashSet<>();
                bindedDevicesMap.put(vendorId, macs);
            }

            if (!macs.contains(deviceMac)) {
                macs.add(deviceMac);
                PrefsUtils.setStringSetInPrefs(vendorId, macs, BINDED_DEVICES_KEY);
            }
        }
    }

    /**
     * An unknown vendor gets an empty set, as in addBindedDevice; preferences are written only
     * when the MAC was actually present.
     */
    private void removeBindedDevice(String vendorId, String deviceMac) {
        synchronized (bindedDevicesMap) {
            Set<String> macs = bindedDevicesMap.get(vendorId);
            if (macs == null) {
                macs = new HashSet<>();
                bindedDevicesMap.put(vendorId, macs);
            }

            if (macs.contains(deviceMac)) {
                macs.remove(deviceMac);
                PrefsUtils.setStringSetInPrefs(vendorId, macs, BINDED_DEVICES_KEY);
            }
        }
    }

    /**
     * Replaces the map with the whole BINDED_DEVICES_KEY store, whose values are the string sets
     * written by the methods below; a null result keeps the empty map, and any exception is only
     * printed.
     */
    private void loadBindedDevices() {
        try {
            Map<String, Set<String>> map = (Map<String, Set<String>>) PrefsUtils.getAll2(BINDED_DEVICES_KEY);
            if (map != null) {
                synchronized (bindedDevicesMap) {
                    bindedDevicesMap = map;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Exact-MAC check; an unknown vendor gives false.
     */
    private boolean isBinded(String vendorId, String deviceMac) {
        synchronized (bindedDevicesMap) {
            Set<String> macs = bindedDevicesMap.get(vendorId);
            if (macs != null) {
                return macs.contains(deviceMac);
            }

            return false;
        }
    }

    /**
     * Like isBinded, but a saved sibling address counts too; the loop returns at the first hit.
     */
    private boolean isBindedLike(String vendorId, String deviceMac) {
        synchronized (bindedDevicesMap) {
            Set<String> macs = bindedDevicesMap.get(vendorId);
            if (macs != null) {
                for (String next : macs) {
                    if (isSameAddressForVendor(vendorId, deviceMac, next) || TextUtils.equals(deviceMac, next)) {
                        return true;
                    }
                }
                return false;
            }

            return false;
        }
    }

    /**
     * Returns null, not an empty list, when there are no local templates or no bonded devices. Only
     * bonded gamepads whose manufacturer code resolves are kept. The bonded objects themselves
     * get the vendor id, and their MAC as device id.
     */
    private ArrayList<DeviceInfo> getGamepadHistory() {
        if (!initLocalDevices()) {
            return null;
        }
        List<DeviceInfo> onlineDevices = BleDeviceScanner.getInstance().getBondedDeviceInfos();
        if (onlineDevices == null) {
            return null;
        }
        ArrayList<DeviceInfo> histories = new ArrayList<>();
        for (DeviceInfo online : onlineDevices) {
            if (!isGamepadDevice(online)) {
                continue;
            }
            String code = online.getManufacturerCode();
            ManufacturerInfo info = DbUtils.queryManufacturerWithCode(code);
            if (info != null) {
                online.setManufacturerId(info.getManufacturerId());
                // The device id is set to the MAC, so the id-based lookups in findByAddress and
                // isSameGamepad treat bonded and bound devices alike.
                online.setCpDeviceId(online.getDeviceMac());
                histories.add(online);
            }
        }
        VHomeLog.d(TAG, "getGamepadHistory " + histories.size());
        return histories;
    }

    /**
     * Loads the templates once; while the database has none, it returns false on every call and
     * runs the query again next time.
     */
    private boolean initLocalDevices() {
        synchronized (localDevices) {
            if (localDevices.isEmpty()) {
                List<DeviceInfo> local = DbUtils.loadDevicesWithClassName(TYPE_GAMEPAD);
                if (local != null && !local.isEmpty()) {
                    localDevices = local;
                    return true;
                }
                VHomeLog.d(TAG, "initLocalDevices localDevices is null");
                return false;
            }
            return true;
        }
    }

    @RxBus.Subscribe
    public void onNormalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        int eventType = event.getEventType();
        if (eventType == 4128) {
            scheduleScan();
        } else if (eventType == 4097) {
            String openId = AccountFacade.getInstance().getOpenId();
            String token = AccountFacade.getInstance().getAccessToken();
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
                return;
            }
            scheduleScan();
        }
    }

    private void registerBus() {
        RxBus.getInstance().register(this);
    }

    /**
     * Unbinds on the server. Only after a 200 and a successful database delete does it drop the
     * MAC from the saved set and, one second later on this Handler, post event 4116, plus 4100
     * when addWhite is set. Without credentials it does nothing.
     */
    private void unbindDevice(final DeviceInfo deviceInfo, final boolean addWhite) {
        String openId = AccountFacade.getInstance().getOpenId();
        String token = AccountFacade.getInstance().getAccessToken();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            return;
        }
        final ArrayList<DeviceInfo> devices = new ArrayList<>();
        devices.add(deviceInfo);

        RequestHelper.unBindDevices(openId, token, devices, new RequestHelper.CodeCallback() {
            @Override
            public void onCode(int code) {
                if (code == 200) {
                    if (DbUtils.delDevices(devices)) {
                        removeBindedDevice(deviceInfo.getManufacturerId(), deviceInfo.getCpDeviceId());
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RxBus.getInstance().post(new NormalEvent(4116));
                                if (addWhite) {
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
     * Any gamepad that joins the account is recorded in the saved sets at once. For supported
     * vendors a background pass then reloads the account list, adds its gamepads to the sets and
     * looks for a bound sibling. If both are connected, the pair is white-listed; otherwise a
     * non-white sibling is unbound even when the new pad itself is not connected.
     */
    public void onDeviceAdded(final DeviceInfo deviceInfo) {
        if (!isGamepadDevice(deviceInfo)) {
            return;
        }
        saveBinded(deviceInfo);
        String vendorId = deviceInfo.getManufacturerId();
        if (!VENDORS.contains(vendorId)) {
            return;
        }
        final String openId = AccountFacade.getInstance().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Uses the scanner's connected list here, whereas checkGamepadDetails asks
                // BleDeviceStatusManager.
                ArrayList<BluetoothDevice> connectedDevices = BleDeviceScanner.getInstance().getConnectedDevices();
                ArrayList<DeviceInfo> bindedDevices = DbUtils.loadDeviceList(openId);
                bindGamepads(bindedDevices);

                // Identical addresses fail isSameGamepad, so only a sibling under a different
                // address can match.
                DeviceInfo matchDevice = findMatchDevice(bindedDevices, deviceInfo);
                if (matchDevice != null) {
                    String deviceAddr = deviceInfo.getCpDeviceId();
                    boolean connected = isConnected(connectedDevices, deviceAddr);
                    String matchAddr = matchDevice.getCpDeviceId();
                    boolean matchConnected = isConnected(connectedDevices, matchAddr);
                    if (connected && matchConnected) {
                        saveWhiteGamepad(deviceAddr);
                        saveWhiteGamepad(matchAddr);

                        VHomeLog.e(TAG, "addWhiteGamepad newDevice " + String.valueOf(deviceInfo));
                        VHomeLog.e(TAG, "addWhiteGamepad matched device  "+ matchDevice);
                    } else if (!isWhiteGamepad(matchAddr)) {
                        unbindDevice(matchDevice, true);

                        VHomeLog.d(TAG, "clearMatchDeviceIfNeed " + matchDevice);
                        VHomeLog.d(TAG, "clearMatchDeviceIfNeed connected = " + connected);
                    }
                }
            }
        });
    }

    /**
     * Works only over Wi-Fi and skips a vendor once its SDK exists or a load has finished.
     * loadingSdks stops parallel loads for the same vendor; a success marks the vendor preloaded,
     * while a failure only clears the in-flight mark, so a later bind can try again.
     */
    public void preloadPlugin(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        final String vendorId = deviceInfo.getManufacturerId();
        if (TextUtils.isEmpty(vendorId)) {
            return;
        }
        if (isPreloaded(vendorId)) {
            return;
        }
        if (!NetworkUtils2.isWifiConnected()) {
            return;
        }

        SdkHelper sdkHelper = new SdkHelper(AppContext.context);
        sdkHelper.setDeviceInfo(deviceInfo);
        if (sdkHelper.isSdkExist()) {
            markPreloaded(vendorId);
            return;
        }
        synchronized (loadingSdks) {
            if (loadingSdks.contains(vendorId)) {
                return;
            } else {
                loadingSdks.add(vendorId);
            }
        }
        VHomeLog.d(TAG, "preload plugin " + vendorId);
        sdkHelper.startUpPluginSdk(new SdkHelper.LoadCallback() {
            @Override
            public void onLoadSdkEnd(boolean status, PluginInfo pluginInfo) {
                markPreloaded(vendorId);
                synchronized (loadingSdks) {
                    loadingSdks.remove(vendorId);
                }
            }

            @Override
            public void onLoadSdkFailed(int returnCode) {
                synchronized (loadingSdks) {
                    loadingSdks.remove(vendorId);
                }
            }
        }, false, true);
    }

    private boolean isPreloaded(String vendorId) {
        synchronized (preloadedSdks) {
            if (preloadedSdks.contains(vendorId)) {
                return true;
            }
            return false;
        }
    }

    private void markPreloaded(String vendorId) {
        synchronized (preloadedSdks) {
            if (!preloadedSdks.contains(vendorId)) {
                preloadedSdks.add(vendorId);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Unlike isGamepadDevice, there is no class-name fallback for classId -1.
     */
    public static boolean isGamepadType(long classId) {
        return classId == 46;
    }

    /**
     * Holds checkGamepadDetails's verdict for one bonded gamepad: device is that gamepad and
     * matchedDevice the account entry with the same address. properName and typeId are filled only
     * when a sibling is replaced, and typeId -1 means no room to carry over.
     */
    private static class MatchResult {
        boolean connected;
        boolean bound;
        DeviceInfo device;
        DeviceInfo matchedDevice;
        String properName;
        int typeId = -1;
    }
}
