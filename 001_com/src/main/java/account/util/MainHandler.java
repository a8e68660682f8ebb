/*
 * Lazily creates a single Handler on the main looper with double-checked locking; the volatile
 * field makes the published handler visible to every calling thread.
 */
package account.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    public static volatile Handler mainHandler = null;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (MainHandler.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
