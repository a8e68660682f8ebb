/*
 * Stand-in for android.app.VivoAndroidAppCaller, a helper of the phone maker's system framework
 * (not in this tree, not served by any registry) that reaches ActivityThread and LoadedApk for the
 * plugin loaders. It does the same through reflection on the framework classes.
 */
package android.app;

import android.content.pm.ApplicationInfo;
import android.content.res.CompatibilityInfo;

import java.lang.reflect.Field;

public class VivoAndroidAppCaller {

    public static Object ActivityThread_call_currentActivityThread() {
        return ActivityThread.currentActivityThread();
    }

    /**
     * A LoadedApk for the plugin's ApplicationInfo whose code comes from classLoader; null when
     * the framework refuses.
     */
    public static LoadedApk createLoadedApk(ApplicationInfo info, ClassLoader classLoader) {
        try {
            LoadedApk loadedApk = ActivityThread.currentActivityThread()
                    .getPackageInfoNoCheck(info, CompatibilityInfo.DEFAULT_COMPATIBILITY_INFO);
            Field field = LoadedApk.class.getDeclaredField("mClassLoader");
            field.setAccessible(true);
            field.set(loadedApk, classLoader);
            return loadedApk;
        } catch (Exception e) {
            return null;
        }
    }
}
