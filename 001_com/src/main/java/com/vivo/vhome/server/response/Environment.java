package com.vivo.vhome.server.response;

import java.util.List;

/**
 * One environment value of a home (for example "temperature" or "humidity"): the device it is
 * read from and the devices that can measure it.
 */
public class Environment {
    private String name;
    private long sourceDeviceId;
    private List<EnvironmentDevice> devices;

    public String getName() {
        return name;
    }

    public long getSourceDeviceId() {
        return sourceDeviceId;
    }

    public List<EnvironmentDevice> getDevices() {
        return devices;
    }
}
