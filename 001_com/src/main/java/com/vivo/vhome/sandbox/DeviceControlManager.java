package com.vivo.vhome.sandbox;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The sand-table model's devices by name, their states, and the locks that keep taps out while an
 * animation or a scene runs.
 */
public class DeviceControlManager {

    /** The query sent after connecting; the model answers with the codes of all current states. */
    private static final String QUERY_ALL = "获取所有设备当前状态";

    private static final String[] DEVICE_NAMES = {"窗帘", "氛围灯/吊灯", "智能网关", "温湿传感器", "智能插座",
            "照明/台灯/落地灯", "加湿器", "空气净化器", "电视", "风扇"};

    private static volatile DeviceControlManager sInstance;

    private final Map<String, SandBoxDevice> mDevices = new LinkedHashMap<>();
    private long mNextControlTime;
    private long mBusyUntil;
    private ControlCallback mControlCallback;

    public static DeviceControlManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceControlManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceControlManager();
                }
            }
        }
        return sInstance;
    }

    /** Device i is switched on with 'A' + i and off with 'a' + i; the query is 'z'. */
    private void initDevices() {
        for (int i = 0; i < DEVICE_NAMES.length; i++) {
            mDevices.put(DEVICE_NAMES[i], new SandBoxDevice(DEVICE_NAMES[i], 'A' + i, 'a' + i));
        }
        mDevices.put(QUERY_ALL, new SandBoxDevice(QUERY_ALL, 'z', 'z'));
    }

    public synchronized SandBoxDevice getDevice(String name) {
        if (mDevices.isEmpty()) {
            initDevices();
        }
        return mDevices.get(name);
    }

    public synchronized void clearDevices() {
        mDevices.clear();
    }

    public synchronized void clearStates() {
        for (SandBoxDevice device : mDevices.values()) {
            device.turnOff();
        }
        mNextControlTime = 0;
        mBusyUntil = 0;
    }

    public void setControlCallback(ControlCallback controlCallback) {
        mControlCallback = controlCallback;
    }

    public ControlCallback getControlCallback() {
        return mControlCallback;
    }

    public void setNextControlTime(long time) {
        mNextControlTime = time;
    }

    public void setBusyUntil(long time) {
        mBusyUntil = time;
    }

    /** No scene is playing. */
    public boolean isIdle() {
        return SystemClock.elapsedRealtime() >= mBusyUntil;
    }

    /** No scene is playing and the last device animation has ended. */
    public boolean canControl() {
        return isIdle() && SystemClock.elapsedRealtime() >= mNextControlTime;
    }

    public static boolean isAllDeviceOn() {
        return countOn() == DEVICE_NAMES.length;
    }

    public static boolean isAllDeviceOff() {
        return countOn() == 0;
    }

    private static int countOn() {
        DeviceControlManager manager = getInstance();
        int on = 0;
        for (String name : DEVICE_NAMES) {
            SandBoxDevice device = manager.getDevice(name);
            if (device != null && device.isOn()) {
                on++;
            }
        }
        return on;
    }

    /** The scene whose greeting is shown, or null. */
    public static SceneType getSceneByGreeting(CharSequence greeting) {
        for (SceneType type : SceneType.values()) {
            if (TextUtils.equals(type.getGreeting(), greeting)) {
                return type;
            }
        }
        return null;
    }

    /** The scene the devices are in now: all on is home, all off is away, else none. */
    public static SceneType getCurrentScene(SceneType lastScene, boolean isHomeMode) {
        if (isAllDeviceOn()) {
            return SceneType.GO_HOME;
        } else if (isAllDeviceOff()) {
            return SceneType.LEAVE_HOME;
        }
        return null;
    }

    public static boolean shouldUpdateGreeting(SceneType lastScene, boolean isHomeMode) {
        return getCurrentScene(lastScene, isHomeMode) != lastScene;
    }
}
