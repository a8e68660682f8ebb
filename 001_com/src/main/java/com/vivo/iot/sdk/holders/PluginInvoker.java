/*
 * Pairs a plugin's instrumentation object, fixed at construction, with its app object and SDK
 * version pair, which are filled in later. BaseService picks these out of the messages from
 * Client.travelCalls and passes them to Call for destroy and low-memory dispatch.
 */
package com.vivo.iot.sdk.holders;

public class PluginInvoker  {
    private Object appImpl;
    private Object mInstrumentationInstance;
    private int sdkMajorVersion;
    private int sdkMinorVersion;

    public PluginInvoker( Object mInstrumentationInstance) {
        this.mInstrumentationInstance = mInstrumentationInstance;
    }

    /**
     * Replaces only the app object. The version fields keep their earlier values, which are 0 if
     * set was never called.
     */
    public void setInitData(Object appImpl) {
        this.appImpl = appImpl;
    }

    /**
     * The app object together with the SDK version pair the loader read for it.
     */
    public void set(Object appImpl, int sdkMajorVersion, int sdkMinorVersion) {
        this.appImpl = appImpl;
        this.sdkMajorVersion = sdkMajorVersion;
        this.sdkMinorVersion = sdkMinorVersion;
    }

    public int getSdkMajorVersion() {
        return sdkMajorVersion;
    }

    /**
     * Returns the same object as getInstrumentationInstance.
     */
    public Object getInstrumentation() {
        return mInstrumentationInstance;
    }

    public Object getInstrumentationInstance() {
        return mInstrumentationInstance;
    }


    public Object getAppImpl() {
        return appImpl;
    }

    /**
     * The output leaves out both SDK version fields.
     */
    @Override
    public String toString() {
        return "PluginInvoker{" +
                ", mInstrumentationInstance=" + mInstrumentationInstance +
                ", appImpl=" + appImpl +
                '}';
    }
}
