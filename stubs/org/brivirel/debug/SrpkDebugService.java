package org.brivirel.debug;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * Stand-in for the quick-app engine's debug service (the engine is not in the tree and no registry
 * serves it): a debugger binds it and sends install and uninstall messages to its Messenger; the
 * subclass does the work.
 */
public abstract class SrpkDebugService extends Service {
    public static final int MSG_INSTALL_PACKAGE = 1;
    public static final int MSG_UNINSTALL_PACKAGE = 2;

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INSTALL_PACKAGE) {
                onInstallPackage(msg);
            } else if (msg.what == MSG_UNINSTALL_PACKAGE) {
                uninstallPackage(msg.getData().getString("package"));
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    protected abstract void onInstallPackage(Message message);

    protected abstract void uninstallPackage(String packageName);
}
