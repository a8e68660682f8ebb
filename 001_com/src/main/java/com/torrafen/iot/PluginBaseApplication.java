/*
 * Base class for a plugin entry point. onCreate stores the vendor info and context that the
 * getters later return. Subclasses register handlers under an integer type or a string key, and
 * the host reads them back through getIotHandlers and getCustomHandler. Every access to either map
 * locks on that map. The other lifecycle hooks are empty defaults, while onLowMemory must be
 * implemented.
 */
package com.torrafen.iot;

import android.app.Application;
import android.content.Context;

import com.torrafen.iot.entity.DeviceInfo;
import com.torrafen.iot.entity.VendorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件基类，插件的入口方法
 *
 */
public abstract class PluginBaseApplication {

    private static final String TAG = "PluginBaseApplication";

    private VendorInfo mVendorInfo;

    /**
     * 供厂商使用的context，在onCreate中传入
     */
    private Context mContext;

    private Application mAppliaction;

    /**
     * 运作行规则：
     * 这里的增删修改（addHandler）所有有关的方法都需要加锁，任何时候，不能只对获取、查询加锁或对增删修改加锁，这一点很重要
     * 否则，若在查询的时候，有其他线程正在增删修改，存在线程安全问题
     */
    private final Map<Integer, Object> mIotHandlers = new HashMap<>();
    /**
     * Keyed by a custom string, under the same locking rule as mIotHandlers.
     */
    private final Map<String, Object> mCustomHandlers = new HashMap<>();

    protected void addIotHandler(Integer iotHandlerType, Object handler) {
        synchronized (mIotHandlers) {
            // Adding again with an existing type replaces the earlier handler.
            mIotHandlers.put(iotHandlerType, handler);
        }
    }

    /**
     * 添加用户自定义接口
     *
     * @param customHandlerKey   参数
     * @param object  接口对象
     */
    protected void addCustomHandler(String customHandlerKey, Object object) {
        synchronized (mCustomHandlers) {
            mCustomHandlers.put(customHandlerKey, object);
        }
    }

    /**
     * Only this method sets mContext and mVendorInfo, so an override that skips super leaves
     * getContext and getVendorInfo returning null.
     */
    public void onCreate(VendorInfo vendorInfo, IBootstrapListener bootStrapListener, Context context) {
        mContext = context;
        mVendorInfo = vendorInfo;
    }

    public void onDestroy() {
    }

    public void onEventNotify(ArrayList<DeviceInfo> deviceInfos, int event) {
    }

    public abstract void onLowMemory();

    public void setDebug(boolean isDebug) {
    }

    public void loadNativeLibrary(String libPath) {
    }

    public final Map<Integer, Object> getIotHandlers() {
        synchronized (mIotHandlers) {
            return mIotHandlers;
        }
    }

    public final Object getCustomHandler(String customHandlerKey) {
        synchronized (mCustomHandlers) {
            // Returns null for a key that was never added.
            return mCustomHandlers.get(customHandlerKey);
        }
    }

    /**
     * 获取厂商信息
     * @return 厂商信息
     */
    public VendorInfo getVendorInfo() { return mVendorInfo;}


    /**
     * 获取 Context
     */
    public Context getContext() { return mContext;}

    /**
     * 获取Application
     */
    public Application getAppliaction() { return mAppliaction;}

}
