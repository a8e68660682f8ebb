package com.vivo.iot.sdk.holders;

/**
 * Holds a plugin's instrumentation object and, after setInitData, its app object. getAppImpl
 * returns null until then.
 */
public class PluginInvoker  {
    private Object appImpl;
    private Object mInstrumentationInstance;

    public PluginInvoker( Object mInstrumentationInstance) {
        this.mInstrumentationInstance = mInstrumentationInstance;
    }

    public void setInitData(Object appImpl) {
        this.appImpl = appImpl;
    }

    public Object getInstrumentation() {
        return mInstrumentationInstance;
    }


    public Object getAppImpl() {
        return appImpl;
    }

    @Override
    public String toString() {
        return "PluginInvoker{" +
                ", mInstrumentationInstance=" + mInstrumentationInstance +
                ", appImpl=" + appImpl +
                '}';
    }
}
