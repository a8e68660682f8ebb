/*
 * Sends an activity-launch performance hint by reflection through android.util.BoostFramework, if
 * that class exists. The class, its constructor and one instance are kept in static fields after
 * the first success, so later calls skip those lookups. Any failure is printed and the hint is
 * skipped.
 */
package com.vivo.agentsdk.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * @detail 用于启动Activity加速
 */
public class BoostFrameworkUtil {
    private static Object mLaunchPerf;
    private static Constructor constructor;
    private static Class clsBoostFramework;

    public static void perfHint(){
        if(null == clsBoostFramework){
            try {
                clsBoostFramework = Class.forName("android.util.BoostFramework");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(null == mLaunchPerf){
            try {
                if(null != clsBoostFramework){
                    constructor = clsBoostFramework.getDeclaredConstructor();
                    if(null != constructor){
                        mLaunchPerf = constructor.newInstance();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(null != mLaunchPerf){
            int class_PERF_HINT_QT_LAUNCH_ACTIVITY = 4225;
            if(null != clsBoostFramework){
                Method perfHint = null;
                try {
                    // This method is looked up again on every call; if the class lacks this
                    // signature, the call throws and no hint is sent.
                    perfHint = clsBoostFramework.getMethod("perfHint", int.class, String.class, int.class, int.class);
                    if (null != perfHint && null != mLaunchPerf){
                        perfHint.invoke(mLaunchPerf, class_PERF_HINT_QT_LAUNCH_ACTIVITY, "",1000, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


}
