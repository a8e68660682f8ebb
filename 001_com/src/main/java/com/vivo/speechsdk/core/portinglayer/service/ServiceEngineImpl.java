/*
 * Base engine with no-op lifecycle methods (init returns this, both state queries return false)
 * and a shared parameter Bundle that subclasses read through mParams.
 */
package com.vivo.speechsdk.core.portinglayer.service;

import android.os.Bundle;
import android.text.TextUtils;

public class ServiceEngineImpl implements ServiceEngine {

    /**
     * Filled by setConfigParams and setParameter; getConfigParams hands out this same instance.
     */
    protected Bundle mParams = new Bundle();

    @Override
    public synchronized ServiceEngine init(Bundle bundle, IInitializeListener asrEngineInitConfigListener) {
        return this;
    }

    @Override
    public synchronized void destroyEngine() {
    }

    @Override
    public boolean isInit() {
        return false;
    }

    @Override
    public boolean isDestroy() {
        return false;
    }

    /**
     * 设置通用参数
     *
     * @param params params
     */
    public void setConfigParams(Bundle params) {
        if (null != params) {
            mParams.putAll(params);
        }
    }

    /**
     * @param key key
     * @param value value
     */
    public void setParameter(String key, String value) {
        // An empty key or value is ignored, so setParameter("k", "") leaves any earlier value in
        // place.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        mParams.putString(key, value);
    }

    /**
     * getParameter
     *
     * @param key key
     * @return String
     */
    public String getParameter(String key) {
        // Yields "" for an empty key, a missing key, or an entry that isn't a String.
        return TextUtils.isEmpty(key) ? "" : mParams.getString(key, "");
    }

    /**
     * @return 参数集合
     */
    public Bundle getConfigParams() {
        return mParams;
    }

}
