/*
 * Carries one BaseInfo item under a caller-chosen event type code, and the item is read-only after
 * construction.
 */
package com.vivo.vhome.component.rx.event;

import com.vivo.vhome.db.BaseInfo;

public class UpdateIrDeviceInfoEvent extends NormalEvent {
    private BaseInfo mItemInfo = null;

    public UpdateIrDeviceInfoEvent(int eventType, BaseInfo itemInfo) {
        super(eventType);
        mItemInfo = itemInfo;
    }

    public BaseInfo getItemInfo() {
        return mItemInfo;
    }
}
