/*
 * Groups devices for widget use into two lists, atomicDevice and otherAtomic, each of
 * IrWidgetDeviceInfo entries; AtomicRes carries one instance as its data. Both lists are stored
 * and returned by reference, with no copying or null checks.
 */
package com.vivo.vhome.server.response;

import java.util.List;

public class AtomicData {

    private List<IrWidgetDeviceInfo> atomicDevice;

    private List<IrWidgetDeviceInfo> otherAtomic;

    public List<IrWidgetDeviceInfo> getAtomicDevice() {
        return atomicDevice;
    }

    public void setAtomicDevice(List<IrWidgetDeviceInfo> atomicDevice) {
        this.atomicDevice = atomicDevice;
    }

    public List<IrWidgetDeviceInfo> getOtherAtomic() {
        return otherAtomic;
    }

    public void setOtherAtomic(List<IrWidgetDeviceInfo> otherAtomic) {
        this.otherAtomic = otherAtomic;
    }
}
