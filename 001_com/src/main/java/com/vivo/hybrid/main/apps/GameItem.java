/*
 * Extends AppItem with a game's screen orientation, touch mode and short description, and is
 * created only through create. update(AppInfo) and updateByUpdateAppItem apply these fields on top
 * of the superclass update and return whether anything changed. update(JSONObject) overwrites them
 * unconditionally. toJson and toLocalJson parse the superclass JSON string back into an org.json
 * object and add the three extra keys.
 */
package com.vivo.hybrid.main.apps;

import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import org.brivirel.model.AppInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class GameItem extends AppItem {
    private static final int ORIENTATION_PORTRAIT = 2;
    private static final int ORIENTATION_LANDSCAPE = 1;
    private static final String DEVICE_ORIENTATION_PORTRAIT = "portrait";
    private static final String DEVICE_ORIENTATION_LANDSCAPE = "landscape";
    private static final String KEY_DEVICE_ORIENTATION = "orientation";
    private static final String KEY_SIMPLE_DESC = "desc";
    private static final String KEY_SHOULDOPTIMIZETOUCH = "shouldOptimizeTouch";
    private static final String TAG = "GameItem";
    /**
     * Set to "portrait" or "landscape" when read from JSON, but update(AppInfo) stores whatever
     * string AppInfo reports, null included.
     */
    private String mDeviceOrientation = DEVICE_ORIENTATION_PORTRAIT;
    private String mSimpleDesc;
    /**
     * Defaults to TOUCH_MODE_RENDER; that constant is declared further down but can be used here
     * because it is a compile-time constant.
     */
    private int mShouldOptimizeTouch = TOUCH_MODE_RENDER;

    private static final int TOUCH_MODE_RESPONSE = 1;
    private static final int TOUCH_MODE_RENDER = 2;

    private GameItem(String packageName, String path) {
        super(packageName, path);
    }

    public String getDeviceOrientation() {
        return mDeviceOrientation;
    }

    @Override
    public boolean update(AppInfo appInfo, boolean isGetHomePageUrl) {
        // Returns false without running the superclass update when there is no AppInfo or no raw
        // data.
        if (appInfo == null || appInfo.getRawData() == null) {
            return false;
        }
        boolean ret = super.update(appInfo, isGetHomePageUrl);
        String deviceOrientation = appInfo.getDeviceOrientation();
        // TextUtils.equals treats two nulls as equal, so a null orientation counts as a change
        // only when the stored one is non-null.
        if (!TextUtils.equals(mDeviceOrientation, deviceOrientation)) {
            ret = true;
            mDeviceOrientation = deviceOrientation;
        }

        return ret;
    }

    @Override
    public String toJson() throws JSONException {
        String jsonStr = super.toJson();
        JSONObject jsonObject = new JSONObject(jsonStr);
        jsonObject.put(KEY_DEVICE_ORIENTATION, mDeviceOrientation);
        jsonObject.put(KEY_SHOULDOPTIMIZETOUCH, mShouldOptimizeTouch);
        jsonObject.put(KEY_SIMPLE_DESC, mSimpleDesc);
        return jsonObject.toString();
    }

    @Override
    public String toLocalJson() throws JSONException {
        String jsonStr = super.toLocalJson();
        JSONObject jsonObject = new JSONObject(jsonStr);
        jsonObject.put(KEY_DEVICE_ORIENTATION, mDeviceOrientation);
        jsonObject.put(KEY_SHOULDOPTIMIZETOUCH, mShouldOptimizeTouch);
        jsonObject.put(KEY_SIMPLE_DESC, mSimpleDesc);
        LogUtils.d(TAG, "toLocalJson " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Accepts orientation as a string or a number: "landscape" or 1 gives landscape, while 2,
     * "portrait", any other value or a missing key gives portrait. A number 1 fails the string
     * check because optString returns "1", and optInt then reads it as 1.
     */
    void update(JSONObject data) {
        if (data == null) {
            return;
        }

        String deviceOrientation = data.optString("orientation", DEVICE_ORIENTATION_PORTRAIT);
        if (DEVICE_ORIENTATION_LANDSCAPE.equals(deviceOrientation)) {
            mDeviceOrientation = DEVICE_ORIENTATION_LANDSCAPE;
        } else {
            mDeviceOrientation = data.optInt("orientation",
                    ORIENTATION_PORTRAIT) == ORIENTATION_LANDSCAPE ?
                    DEVICE_ORIENTATION_LANDSCAPE : DEVICE_ORIENTATION_PORTRAIT;
        }
        // Missing keys reset the touch mode to TOUCH_MODE_RENDER and the description to "".
        mShouldOptimizeTouch = data.optInt(KEY_SHOULDOPTIMIZETOUCH, TOUCH_MODE_RENDER);
        mSimpleDesc = data.optString(KEY_SIMPLE_DESC);
    }

    @Override
    public boolean updateByUpdateAppItem(JSONObject data) {
        boolean changed = super.updateByUpdateAppItem(data);
        // A missing key counts as TOUCH_MODE_RENDER, so it resets the field and reports a change
        // whenever the current mode is anything else.
        int shouldOptimizeTouch = data.optInt(KEY_SHOULDOPTIMIZETOUCH, TOUCH_MODE_RENDER);
        if (shouldOptimizeTouch != mShouldOptimizeTouch) {
            changed = true;
            mShouldOptimizeTouch = shouldOptimizeTouch;
        }
        return changed;
    }

    static GameItem create(String packageName, String path) {
        return new GameItem(packageName, path);
    }

    @Override
    public boolean isGame() {
        return true;
    }

    public int getShouldOptimizeTouch() {
        return mShouldOptimizeTouch;
    }

    public void setShouldOptimizeTouch(int shouldOptimizeTouch) {
        this.mShouldOptimizeTouch = shouldOptimizeTouch;
    }
}
