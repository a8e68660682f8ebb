/*
 * Answers SIM and radio questions for two card slots, 0 and 1, by wrapping a platform FtTelephony
 * object, plus a system property read by reflection and a global setting. One process-wide
 * instance is created lazily from the first Context given, and each query asks FtTelephony afresh.
 * The slot checks first ask isVSimEnable: a slot running a virtual SIM counts as neither inserted
 * nor radio-on. The nested SIMInfo class is a plain record of one card, with helpers that map its
 * network code, type or display name to a carrier key and back.
 */
package com.vivo.agentsdk.intentparser.message;

import android.content.Context;
import android.provider.Settings;
import android.telephony.FtSubInfo;
import android.telephony.FtTelephony;
import android.telephony.FtTelephonyAdapter;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import vivo.log.VLog2;

public class SIMInfoCache {
    private static final String TAG = "SIMInfoCache";
    private Context mContext;
    private List<SIMInfo> simInfos;
    /**
     * Private so that getInstance is the only way to get an instance; the FtTelephony is built
     * from the application context.
     */
    private SIMInfoCache(Context context) {
        this.mContext = context;
        mFtTelephony = FtTelephonyAdapter.getFtTelephony(mContext.getApplicationContext());
    }

    public List<FtSubInfo> getActiveSubInfoList(){
        return mFtTelephony.getActiveSubInfoList();
    }


    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SIMInfoCache sMe;
    private FtTelephony mFtTelephony = null;
    /**
     * Later calls ignore their context argument and return the first instance, so mContext is
     * always the context from the first call.
     */
    public static SIMInfoCache getInstance(Context context) {
        if (sMe == null) {
            synchronized (SIMInfoCache.class) {
                if (sMe == null) {
                    sMe = new SIMInfoCache(context);
                }
            }
        }
        return sMe;
    }


    /**
     * Returns null, not an empty list, when no subscription is active, so callers must check for
     * null; otherwise it gives one slot id per active subscription, in the order FtTelephony
     * returns them.
     */
    public List<Integer> getInsertedSlotList() {
        List<Integer> simCardSlotList = new ArrayList<>();
        List<FtSubInfo> subInfoArrayList = mFtTelephony.getActiveSubInfoList();

        if (subInfoArrayList == null || subInfoArrayList.size() == 0) {
            VLog2.debug(TAG, "getInsertedSIMList == null");
            return null;
        }
        for (FtSubInfo subInfo : subInfoArrayList) {
            int slotId = subInfo.mSlotId;
            simCardSlotList.add(slotId);
        }
        return simCardSlotList;
    }

    public boolean isSimEnable(int slotId) {
        return isSetRadioOn(slotId);
    }

    /**
     * Checks only slots 0 and 1; true if either holds a card that is not a virtual SIM.
     */
    public boolean isSimInserted() {
        return isSimInserted(0) || isSimInserted(1);
    }

    public boolean isSimInserted(int slotId) {
        if (isVSimEnable(slotId)) {
            return false;
        }
        return mFtTelephony.isSimInserted(slotId);
    }

    /**
     * True if the radio is on for slot 0 or slot 1, with virtual-SIM slots counted as off.
     */
    public boolean isEnable() {
        return isSetRadioOn(0) || isSetRadioOn(1);
    }

    public boolean isSetRadioOn(int slotId) {
        if (isVSimEnable(slotId)) {
            return false;
        }
        return mFtTelephony.isRadioOn(slotId);
    }

    // Reads the virtual SIM flag of the slot from the system properties via reflection.
    public static boolean isVSimEnable(int slotId) {
        // Any other slot id is reported as not virtual, so isSimInserted and isSetRadioOn then ask
        // FtTelephony directly.
        if (slotId != 0 && slotId != 1) {
            return false;
        }
        boolean isEnable = false;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("getInt",
                    String.class, int.class);
            get.setAccessible(true);
            // The property name is a fixed prefix plus the slot digit; a missing property reads as
            // the default 0, so only an explicit 1 means enabled.
            int value = (Integer) get.invoke(null, "gsm.radio.vivo.vsimenable" + slotId, 0);
            if (value == 1) {
                isEnable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnable;
    }

    /**
     * Reads the global multi_sim_data_call setting; if it is missing or cannot be read, the method
     * returns -1 instead of throwing.
     */
    public int getDefaultSim() {
        int defaultSim;
        try {
            defaultSim = Settings.Global.getInt(mContext.getContentResolver(), "multi_sim_data_call");
        } catch (Exception e) {
            e.printStackTrace();
            defaultSim = -1;
        }
        return defaultSim;
    }

    /**
     * Finds the active subscription whose mSubId matches and reports roaming when its mDataRoaming
     * is 1; no subscriptions and no match both give false.
     */
    public boolean getRoamingStatus(int subId) {
        List<FtSubInfo> subInfoList = mFtTelephony.getActiveSubInfoList();

        if (subInfoList == null || subInfoList.size() == 0) {
            VLog2.debug(TAG, "getInsertedSIMList == null");
            return false;
        }
        for (FtSubInfo subInfo : subInfoList) {
            if (subId == subInfo.mSubId) {
                return subInfo.mDataRoaming == 1;
            }
        }
        return false;
    }

    /**
     * Same search, returning mDisplayName; no subscriptions and no match both give the empty
     * string.
     */
    public String getDefaultSimName(int subId) {
        List<FtSubInfo> subInfoList = mFtTelephony.getActiveSubInfoList();

        if (subInfoList == null || subInfoList.size() == 0) {
            VLog2.debug(TAG, "getInsertedSIMList == null");
            return "";
        }
        for (FtSubInfo subInfo : subInfoList) {
            if (subId == subInfo.mSubId) {
                return subInfo.mDisplayName;
            }
        }
        return "";
    }

    public int getSlotBySubId(int subId) {
        return mFtTelephony.getSlotBySubId(subId);
    }



    /**
     * Plain record of one SIM card; its string fields start empty rather than null, and mSlot
     * starts at -1 until set.
     */
    public static class SIMInfo {
        public int mSimId;
        public String mSimType = "";
        public String mICCId = "";
        public String mDisplayName = "";
        public String mNumber = "";
        public int mMnc  = 0;
        public int mSlot  = -1 ;
        public boolean isSimCardReady;

        public boolean mHasService;
        public int mIconResId;


        /**
         * Resolves a carrier key in three steps, each tried only when the previous one gave the
         * empty string: the mMnc value, then an exact match on mSimType, then an exact match on
         * mDisplayName. mMnc defaults to 0, which is a mapped value, so a record whose mMnc was
         * never set resolves at the first step and never reaches the name checks. Example: mMnc 5
         * matches no case, so mSimType is tried next, and if nothing matches the result is empty.
         */
        public String getSimTypeSlot() {
            String str = "";
            switch (mMnc) {
                case 0:
                case 2:
                case 4:
                case 7:
                case 8:
                    str = "china_mobile";
                    break;
                case 1:
                case 6:
                case 9:
                case 10:
                    str = "china_unicom";
                    break;
                case 3:
                case 11:
                case 12:
                    str = "china_telecom";
                    break;
            }
            if (TextUtils.isEmpty(str)) {
                // A switch on a String throws NullPointerException if mSimType was set to null;
                // the field starts empty, not null.
                switch (mSimType) {
                    case "中国移动":
                        str = "china_mobile";
                        break;
                    case "中国联通":
                        str = "china_unicom";
                        break;
                    case "中国电信":
                        str = "china_telecom";
                        break;
                }
            }
            if (TextUtils.isEmpty(str)) {
                switch (mDisplayName) {
                    case "移动":
                        str = "china_mobile";
                        break;
                    case "电信":
                        str = "china_telecom";
                        break;
                    case "联通":
                        str = "china_unicom";
                        break;
                }
            }
            return str;
        }

        /**
         * Reverses getSimTypeSlot's three keys into short Chinese carrier names; any other key
         * gives the empty string, and a null slot throws from the switch.
         */
        public static String getNameBySlot(String slot) {
            switch (slot) {
                case "china_mobile":
                    return "移动";
                case "china_unicom":
                    return "联通";
                case "china_telecom":
                    return "电信";
            }
            return "";
        }

        public int getmSimId() {
            return mSimId;
        }

        public void setmSimId(int mSimId) {
            this.mSimId = mSimId;
        }

        public String getmSimType() {
            return mSimType;
        }

        public void setmSimType(String mSimType) {
            this.mSimType = mSimType;
        }

        public String getmICCId() {
            return mICCId;
        }

        public void setmICCId(String mICCId) {
            this.mICCId = mICCId;
        }

        public String getmDisplayName() {
            return mDisplayName;
        }

        public void setmDisplayName(String mDisplayName) {
            this.mDisplayName = mDisplayName;
        }

        public String getmNumber() {
            return mNumber;
        }

        public void setmNumber(String mNumber) {
            this.mNumber = mNumber;
        }

        public int getmSlot() {
            return mSlot;
        }

        public void setmSlot(int mSlot) {
            this.mSlot = mSlot;
        }


        public int getmIconResId() {
            return mIconResId;
        }

        public void setmIconResId(int mIconResId) {
            this.mIconResId = mIconResId;
        }

        public boolean isSimCardReady() {
            return isSimCardReady;
        }

        public void setSimCardReady(boolean simCardReady) {
            isSimCardReady = simCardReady;
        }

        @Override
        public String toString() {
            return "SIMInfo{" +
                    "mSimId=" + mSimId +
                    ", mMnc=\'" + mMnc + '\'' +
                    ", mSimType=\'" + mSimType + '\'' +
                    ", mICCId=\'" + mICCId + '\'' +
                    ", mDisplayName=\'" + mDisplayName + '\'' +
                    ", mNumber=\'" + mNumber + '\'' +
                    ", mSlot=" + mSlot +
                    ", mIconResId=" + mIconResId +
                    ", isSimCardReady=" + isSimCardReady +
                    ", mHasService=" + mHasService +
                    '}';
        }
    }

    /**
     * The name constants are numbered from 0, matching SLOT_ID1 = 0 and SLOT_ID2 = 1 below.
     */
    public static final String SIM1_NAME = "SIM0";
    public static final String SIM2_NAME = "SIM1";

    public static final String USIM1_NAME = "USIM0";
    public static final String USIM2_NAME = "USIM1";

    public static final int SLOT_ID1 = 0;
    public static final int SLOT_ID2 = 1;
}
