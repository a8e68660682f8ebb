/*
 * Reads device and SIM facts from system properties and system settings for reporting. Each public
 * SIM getter first tries a settings value through SystemSettingUtils and falls back to system
 * properties when that value is empty or holds the sentinel. On a device whose ro.boot.hardware is
 * exactly "qcom", both SIM ids come from one comma-separated property; otherwise they come from
 * two separate properties. The static flags are computed once, at class load, from build and
 * product properties.
 */
package com.vivo.vcodecommon;

import android.content.ContentResolver;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.vcodecommon.logcat.LogUtil;

import java.lang.reflect.Method;

/**
 * 设备信息工具类.
 */
public class DeviceUtil {
    public static final String UNKNOWN = "unknown";

    private static final String TAG = RuleUtil.genTag(DeviceUtil.class);

    private static final String PARAM_SIM_TIME1 = "st1";
    private static final String PARAM_SIM_TIME2 = "st2";
    private static final String PARAM_SIM_NAME1 = "sn1";
    private static final String PARAM_SIM_NAME2 = "sn2";
    private static final String PARAM_MAIN_SIM = "ms";
    private static final String PROP_LOG_CTRL = "persist.sys.log.ctrl";
    private static final String PROP_QCOM = "qcom";
    private static final String PROP_HARDWARE = "ro.boot.hardware";
    private static final String PROP_SIM_ID = "gsm.sim.operator.numeric.2";
    private static final String PROP_SIM_ID_SINGLE = "gsm.sim.operator.numeric";
    private static final String PROP_BUILD_TYPE = "ro.build.type";

    private static final String PROP_PRODUCT_SOLUTION = "ro.vivo.product.solution";
    /**
     * Read once at class initialisation, so IS_QCOM and IS_MTK never see a later change of this
     * property; both compare it case-insensitively.
     */
    private static final String PRODUCT_SOLUTION = SystemUtil.getSystemProperties(PROP_PRODUCT_SOLUTION, UNKNOWN);

    public static final boolean IS_ENG = "eng".equals(SystemUtil.getSystemProperties(PROP_BUILD_TYPE, "user"));

    /**
     * Logging is on for every eng build, or when the log-control property equals "yes" in any
     * letter case; the default "no" keeps it off.
     */
    public static final boolean IS_LOG_ENABLED = IS_ENG || "yes".equalsIgnoreCase(SystemUtil.getSystemProperties(PROP_LOG_CTRL, "no"));

    public static final boolean IS_QCOM = PROP_QCOM.equalsIgnoreCase(PRODUCT_SOLUTION);

    public static final boolean IS_MTK = "mtk".equalsIgnoreCase(PRODUCT_SOLUTION);

    private DeviceUtil() {
    }

    /**
     * A stored 0 means no time was recorded and comes back as "0"; otherwise the result is
     * elapsedRealtime minus the stored value, e.g. stored 5000 with elapsedRealtime 65000 gives
     * "60000".
     */
    public static String getSimTime1(Context context) {
        long simTime1 = getSettingsLong(context, PARAM_SIM_TIME1, 0L);
        if (simTime1 != 0) {
            simTime1 = SystemClock.elapsedRealtime() - simTime1;
        }
        return String.valueOf(simTime1);
    }

    /**
     * Same rule as getSimTime1, applied to the second SIM's setting.
     */
    public static String getSimTime2(Context context) {
        long simTime2 = getSettingsLong(context, PARAM_SIM_TIME2, 0L);
        if (simTime2 != 0) {
            simTime2 = SystemClock.elapsedRealtime() - simTime2;
        }
        return String.valueOf(simTime2);
    }

    public static String getSimId1(Context context) {
        String simId = getSettingsString(context, PARAM_SIM_NAME1);

        if (TextUtils.isEmpty(simId)) {
            return getSimId1();
        } else {
            return simId;
        }
    }

    /**
     * Unlike IS_QCOM, this compares ro.boot.hardware case-sensitively and exactly; on that path an
     * empty first list entry is turned into null.
     */
    private static String getSimId1() {
        String simId = null;

        String hardware = SystemUtil.getSystemProperties(PROP_HARDWARE, null);
        if (hardware != null && hardware.equals(PROP_QCOM)) {
            String[] simlist = getSimList4Qcom();
            if (simlist != null && simlist.length > 0) {
                simId = simlist[0];

                if ((simId != null) && (simId.length() == 0)) {
                    simId = null;
                }
            }
        } else {
            simId = SystemUtil.getSystemProperties(PROP_SIM_ID_SINGLE, null);
        }
        return simId;
    }

    public static String getSimId2(Context context) {
        String simId = getSettingsString(context, PARAM_SIM_NAME2);

        if (TextUtils.isEmpty(simId)) {
            return getSimId2();
        } else {
            return simId;
        }
    }

    /**
     * With one list entry that entry is taken as the second SIM's id, with two entries the second
     * one is taken, and with three or more nothing is chosen and null is returned.
     */
    private static String getSimId2() {
        String simId = null;

        String hardware = SystemUtil.getSystemProperties(PROP_HARDWARE, null);
        if (hardware != null && hardware.equals(PROP_QCOM)) {
            String[] simlist = getSimList4Qcom();
            if (simlist != null && simlist.length > 0) {
                if (simlist.length == 1) {
                    simId = simlist[0];
                } else if (simlist.length == 2) {
                    simId = simlist[1];
                }

                if ((simId != null) && (simId.length() == 0)) {
                    simId = null;
                }
            }
        } else {
            simId = SystemUtil.getSystemProperties(PROP_SIM_ID, null);
        }
        return simId;
    }

    public static int getSimCount(Context context) {
        int simCount = 0;

        String hardware = SystemUtil.getSystemProperties(PROP_HARDWARE, null);
        if (hardware != null && hardware.equals(PROP_QCOM)) {
                String[] simlist = getSimList4Qcom();
                if (simlist != null && simlist.length > 0) {
                    // Any list length other than two counts as one SIM, and a two-entry list
                    // counts as two only when both entries are non-empty: "a," splits to ["a"] and
                    // gives 1, ",b" splits to ["", "b"] and also gives 1.
                    if (simlist.length != 2) {
                        simCount = 1;
                    } else {
                        String sim1 = simlist[0];
                        String sim2 = simlist[1];

                        if (((sim1 != null) && (sim1.length() != 0))
                                && ((sim2 != null) && (sim2.length() != 0))) {
                            simCount = 2;
                        } else {
                            simCount = 1;
                        }
                    }
                }
        } else {
            String sim1 = SystemUtil.getSystemProperties(PROP_SIM_ID_SINGLE, null);
            String sim2 = SystemUtil.getSystemProperties(PROP_SIM_ID, null);
            // Each non-null property counts, even an empty one; when neither is present the count
            // stays 0.
            if (sim1 != null || sim2 != null) {
                if (sim1 != null && sim2 != null) {
                    simCount = 2;
                } else {
                    simCount = 1;
                }
            }
        }

        return simCount;
    }

    public static String getMainSim(Context context) {
        // -3 marks an absent setting and triggers the telephony fallback, which itself returns -3
        // when reflection fails, so "-3" can still be the result.
        int mainSim = getSettingsInt(context, PARAM_MAIN_SIM, -3);
        if (mainSim == -3) {
            mainSim = getDefaultDataPhoneId();
        }
        return String.valueOf(mainSim);
    }

    private static long getSettingsLong(Context context, String name, long def) {
        ContentResolver cr = context.getContentResolver();
        return SystemSettingUtils.getLong(cr, name, def);
    }

    private static int getSettingsInt(Context context, String name, int def) {
        ContentResolver cr = context.getContentResolver();
        return SystemSettingUtils.getInt(cr, name, def);
    }

    private static String getSettingsString(Context context, String name) {
        ContentResolver cr = context.getContentResolver();
        return SystemSettingUtils.getString(cr, name);
    }

    /**
     * Returns null rather than an empty array for a missing or empty property, and callers check
     * for null before indexing.
     */
    private static String[] getSimList4Qcom() {
        String sims = SystemUtil.getSystemProperties(PROP_SIM_ID_SINGLE, null);
        if ((sims != null) && (sims.length() > 0)) {
            return sims.split(",");
        }
        return null;
    }

    public static int getDefaultDataPhoneId() {
        int defaultPhoneId = -3;
        try {
            // Both static SubscriptionManager methods are looked up by name; any failure,
            // including a missing method or unboxing a null result, is caught, logged and leaves
            // -3.
            Class<?> clz = Class.forName("android.telephony.SubscriptionManager");
            Method method = clz.getMethod("getDefaultDataSubscriptionId");
            int subId = (Integer) method.invoke(null);
            Method phoneIdMethod = clz.getMethod("getPhoneId", int.class);
            defaultPhoneId = (Integer) phoneIdMethod.invoke(null, subId);
        } catch (Exception e) {
            LogUtil.e(TAG, "getDefaultDataPhoneId , ", e);
        }
        return defaultPhoneId;
    }
}
