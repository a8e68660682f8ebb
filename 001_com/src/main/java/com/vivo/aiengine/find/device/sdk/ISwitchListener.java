package com.vivo.aiengine.find.device.sdk;

/**
 * Told whether the scan service is usable, each time the AIE privacy switch or the scan packages
 * change.
 */
public interface ISwitchListener {
    void onSwitchChange(boolean enable);
}
