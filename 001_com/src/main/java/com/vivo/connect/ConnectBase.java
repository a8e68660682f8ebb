/*
 * Static entry point that hands out one shared instance each of IPcShare, ConnectClient and
 * ScenceSync. Each is created on first request under the class lock. The connect client is tied to
 * an application Context: if a later caller's application Context differs, the old client is
 * released and replaced. When the class loads, a static block sets the EasyLog prefix and level
 * and logs the build details.
 */
package com.vivo.connect;

import android.content.Context;

import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.utils.Preconditions;
import com.vivo.pcsuite.pcconnect.IPcShare;
import com.vivo.pcsuite.pcconnect.PcOtherShare;

public final class ConnectBase {
    public static final int BUFFER_SIZE = 20480;
    private static ConnectClientImpl connectClient = null;
    private static IPcShare mPcShare = null;
    private static ScenceSync mScenceSync = null;
    private static final String TAG = "ConnectBase";

    static {
        EasyLog.setPrefix("ConnSDK_");
        // The log level is picked by the DEBUG flag.
        EasyLog.setLevel(BuildConfig.DEBUG ? 0 : 4);
        EasyLog.i(TAG, "SDK BUILD_TIME: 2024-06-13 14:28\nversionCode:10704\nversionName:1.0.7.4");
    }

    public static synchronized IPcShare getPcShare(Context context) {
        IPcShare iPcShare;
        synchronized (ConnectBase.class) {
            Preconditions.checkNotNull(context, "Context must not be null");
            // This value is used only in the log message; PcOtherShare below receives the caller's
            // own Context.
            Context appContext = context.getApplicationContext();
            StringBuilder sb = new StringBuilder("getPcShare:");
            sb.append(context);
            sb.append(", appContext:");
            sb.append(appContext);
            EasyLog.i(TAG, sb.toString());
            if (mPcShare == null) {
                // Created once. Later calls return the same object no matter which Context they
                // pass.
                mPcShare = new PcOtherShare(context);
            }
            iPcShare = mPcShare;
        }
        return iPcShare;
    }

    public static synchronized ConnectClient getConnectionClient(Context context) {
        ConnectClientImpl connectClientImpl;
        synchronized (ConnectBase.class) {
            Preconditions.checkNotNull(context, "Context must not be null");
            Context appContext = context.getApplicationContext();
            StringBuilder sb = new StringBuilder("getConnectionClient:");
            sb.append(context);
            sb.append(", appContext:");
            sb.append(appContext);
            EasyLog.i(TAG, sb.toString());
            if (connectClient == null) {
                connectClient = new ConnectClientImpl(appContext);
            }
            Context myContext = connectClient.getContext();
            // Example: a first call gets client A. A later call whose application Context differs
            // from A's releases A and returns a new client B, so any code still holding A has a
            // released client. A null context from A skips the swap.
            if (myContext != null && !myContext.equals(appContext)) {
                EasyLog.i(TAG, "not the same ApplicationContext");
                connectClient.release();
                connectClient = new ConnectClientImpl(appContext);
            }
            connectClientImpl = connectClient;
        }
        return connectClientImpl;
    }

    public static synchronized ScenceSync getScenceSync(Context context) {
        ScenceSync scenceSync;
        synchronized (ConnectBase.class) {
            Preconditions.checkNotNull(context, "Context must not be null");
            StringBuilder sb = new StringBuilder("getScenceSync:");
            sb.append(context);
            EasyLog.i(TAG, sb.toString());
            if (mScenceSync == null) {
                // Uses the Context passed on the first call; Contexts passed later are ignored.
                mScenceSync = new ScenceSyncImpl(context);
            }
            scenceSync = mScenceSync;
        }
        return scenceSync;
    }
}
