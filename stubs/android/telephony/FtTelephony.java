package android.telephony;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone maker's dual-SIM telephony helper (a framework add-on of the maker's
 * phones; no registry serves it), answered from the platform's SubscriptionManager and
 * TelephonyManager. Without the phone-state permission the SIM list is empty.
 */
public class FtTelephony {
    private final Context mContext;

    FtTelephony(Context context) {
        mContext = context;
    }

    public List<FtSubInfo> getActiveSubInfoList() {
        List<FtSubInfo> result = new ArrayList<>();
        SubscriptionManager sm = mContext.getSystemService(SubscriptionManager.class);
        try {
            List<SubscriptionInfo> infos = sm == null ? null : sm.getActiveSubscriptionInfoList();
            if (infos != null) {
                for (SubscriptionInfo info : infos) {
                    FtSubInfo sub = new FtSubInfo();
                    sub.mSubId = info.getSubscriptionId();
                    sub.mSlotId = info.getSimSlotIndex();
                    sub.mDataRoaming = info.getDataRoaming();
                    sub.mDisplayName = String.valueOf(info.getDisplayName());
                    result.add(sub);
                }
            }
        } catch (SecurityException e) {
            // no permission: no SIM is reported
        }
        return result;
    }

    public boolean isSimInserted(int slotId) {
        TelephonyManager tm = mContext.getSystemService(TelephonyManager.class);
        return tm != null && tm.getSimState(slotId) != TelephonyManager.SIM_STATE_ABSENT
                && tm.getSimState(slotId) != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public boolean isRadioOn(int slotId) {
        return isSimInserted(slotId);
    }

    public int getSlotBySubId(int subId) {
        return SubscriptionManager.getSlotIndex(subId);
    }
}
