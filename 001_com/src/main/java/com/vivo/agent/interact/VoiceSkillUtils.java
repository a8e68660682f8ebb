/*
 * Finds the installed voice agent. getVoicePackage chooses between the main and base agent package
 * names, and getVoiceSkillVersion resolves the VOICE_SKILL service in that package and reads a
 * version number from the service's meta-data. The package choice reads a system property once by
 * reflection and caches the answer in uninstallableCache.
 */
package com.vivo.agent.interact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.lang.reflect.Method;

/**
 * 工具类
 */
public class VoiceSkillUtils {

    /**
     * 工具类
     */
    public static class VoiceSkillHelper {

        /**
         * 获取当前SDK对应Agent的版本号
         */
        public static float getVoiceSkillVersion(Context context) {
            // The package is limited to the name getVoicePackage returns, so the version comes
            // only from that agent's service.
            Intent intent = new Intent("com.vivo.agent.action.VOICE_SKILL");
            intent.setPackage(getVoicePackage(context));
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is what fills serviceInfo.metaData; without this flag, the meta-data
            // check below would find null.
            ResolveInfo info = pm.resolveService(intent, PackageManager.GET_META_DATA);
            if (info != null) {
                ServiceInfo serviceInfo = info.serviceInfo;
                if (serviceInfo != null) {
                    Bundle metaData = serviceInfo.metaData;
                    if (metaData != null) {
                        // 0 is the default when the key is absent, and it is also returned below
                        // when no service resolves or the service has no meta-data.
                        float ver = metaData.getFloat("voice_skill_version", 0);
                        VoiceLog.d("getVoiceSkillVersion ver=" + ver);
                        return ver;
                    }
                }
            }
            return 0;
        }

        /**
         * -1 means not read yet, 0 means the property is false, 1 means true. It is public and
         * static, so every caller shares this one cached answer.
         */
        public static int uninstallableCache = -1;

        /**
         * 获取Agent包名
         */
        @SuppressLint("PrivateApi")
        public static String getVoicePackage(Context context) {
            String pkg = "com.vivo.agent";
            // When reflection fails, the cache stays -1 and the property is read again on the next
            // call; until then, -1 counts as non-zero in the check below.
            if (uninstallableCache == -1) {
                try {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getDeclaredMethod("getBoolean", String.class, boolean.class);
                    uninstallableCache = (boolean) get
                            .invoke(null, "ro.vivo.uninstallable.in.launcher.support", false)
                                    ? 1 : 0;
                } catch (Exception e) {
                    // ignore
                }
            }
            // Switches to the base package only when the property is true or unread and the main
            // package is missing. For example, a false property sets the cache to 0 and keeps the
            // main name even if that package is absent.
            if (uninstallableCache != 0 && !isAgentInstalled(context)) {
                pkg = "com.vivo.base.agent";
                VoiceLog.log("getVoicePackage ** use base pkg");
            }
            return pkg;
        }

        public static boolean isAgentInstalled(Context context) {
            // getPackageInfo throws for a package that is not installed; any exception here is
            // treated as not installed.
            try {
                context.getPackageManager().getPackageInfo("com.vivo.agent", 0);
                return true;
            } catch (Exception e) {
                // ignore
            }
            return false;
        }

    }

}
