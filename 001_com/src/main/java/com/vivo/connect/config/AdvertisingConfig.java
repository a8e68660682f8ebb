/*
 * Holds the name, service ID, advertise options, package and a flag for one advertising request,
 * on top of a BaseConfig that every instance builds with the same fixed arguments.
 */
package com.vivo.connect.config;

import com.vivo.aiengine.find.device.sdk.config.BaseConfig;
import com.vivo.connect.discovery.AdvertiseOptions;

public class AdvertisingConfig extends BaseConfig{

    public static final int FLAG_NEED_START_PROCESS = 1;
    private String serviceID;
    private String name;
    private AdvertiseOptions options;
    private int flag = 0;

    public AdvertisingConfig(String name, String serviceID, AdvertiseOptions options, String pkg){
        // Delegates with flag 0, so FLAG_NEED_START_PROCESS is never set through this constructor.
        this(name, serviceID, options, pkg, 0);
    }

    public AdvertisingConfig(String name, String serviceID, AdvertiseOptions options, String pkg, int flag){
        // These arguments are fixed, and only pkg varies by caller.
        super(true, true, pkg, true, -80, 1L);
        this.name = name;
        this.serviceID = serviceID;
        this.options = options;
        this.pkg = pkg;
        this.flag = flag;
    }

    public AdvertiseOptions getOptions() {
        return options;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public String getServiceID() {
        return serviceID;
    }
}
