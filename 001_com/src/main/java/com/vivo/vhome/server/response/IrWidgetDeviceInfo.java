/*
 * Extends IrDeviceInfo with a sortId and a list of WidgetInfo entries, each pairing an integer
 * atomicId with a long updateTime. It appears in the AtomicData lists. copyFromIrDeviceInfo fills
 * the inherited part from a plain IrDeviceInfo, and the caller sets sortId and atomicInfo
 * separately afterwards.
 */
package com.vivo.vhome.server.response;

import com.vivo.vhome.ir.model.IrDeviceInfo;

import java.util.List;

public class IrWidgetDeviceInfo extends IrDeviceInfo {

    /**
     * Long with a default of 0; nothing here orders devices by it.
     */
    private long sortId;
    private List<WidgetInfo> atomicInfo;

    public long getSortId() {
        return sortId;
    }

    public void setSortId(long sortId) {
        this.sortId = sortId;
    }

    /**
     * 从IrDeviceInfo copy信息
     */
    public void copyFromIrDeviceInfo(IrDeviceInfo irDeviceInfo) {
        super.copy(irDeviceInfo);
    }

    public List<WidgetInfo> getAtomicInfo() {
        return atomicInfo;
    }

    public void setAtomicInfo(List<WidgetInfo> atomicInfo) {
        this.atomicInfo = atomicInfo;
    }


    /**
     * Prints only the fields declared here, not the inherited IrDeviceInfo fields.
     */
    @Override
    public String toString() {
        return "IrWidgetDeviceInfo{" +
                "sortId=" + sortId +
                ", atomicInfo=" + atomicInfo +
                '}';
    }

    public static class WidgetInfo {

        private int atomicId;
        private long updateTime;

        public int getAtomicId() {
            return atomicId;
        }

        public void setAtomicId(int atomicId) {
            this.atomicId = atomicId;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public String toString() {
            return "WidgetInfo{" +
                    "atomicId=" + atomicId +
                    ", updateTime=" + updateTime +
                    '}';
        }
    }

}
