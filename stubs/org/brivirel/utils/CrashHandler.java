package org.brivirel.utils;

/**
 * Stand-in for the quick-app engine's CrashHandler (the engine is not in the tree and no registry
 * serves it): the default uncaught-exception handler of an app process, which tells the app crash
 * listener and then hands the crash on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static volatile AppCrashListener sAppCrashListener;
    private final Thread.UncaughtExceptionHandler mDefault = Thread.getDefaultUncaughtExceptionHandler();

    /** Told of a crash of the quick app with the given package. */
    public interface AppCrashListener {
        void onAppCrashed(String pkg, Throwable throwable);
    }

    public static void setAppCrashListener(AppCrashListener listener) {
        sAppCrashListener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        AppCrashListener listener = sAppCrashListener;
        if (listener != null) {
            // The stand-in engine does not track which app a process runs.
            listener.onAppCrashed(null, throwable);
        }
        if (mDefault != null) {
            mDefault.uncaughtException(thread, throwable);
        }
    }
}
