/*
 * Re-registers the session's password verification listener with its account manager. If the
 * session's activity is still alive, it opens the account verification screen in the external
 * account package and rebinds that package's AIDL service. It writes activity, fromContext, intent
 * and bound on the shared manager.
 */
package app.auth.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.auth.report.OAuthAccountManager;
import app.auth.report.PasswordInfoVerifyListener;
import account.util.AccountLog;

import java.lang.ref.WeakReference;

public class PasswordVerifyTask implements Runnable {

    public final VivoApkOauth session;

    public PasswordVerifyTask(VivoApkOauth session) {
        this.session = session;
    }

    @Override
    public void run() {
        WeakReference<Activity> weakActivity;
        // The check below adds the callback back only when it is absent, so the list holds it at
        // most once and a null callback is never added.
        session.accountManager.unregisterPasswordInfoVerifyListener(session.verifyCallback);
        OAuthAccountManager manager = session.accountManager;
        PasswordInfoVerifyListener listener = session.verifyCallback;
        // register the listener again, at most once
        if (listener != null && !manager.passwordInfoVerifyListeners.contains(listener)) {
            manager.passwordInfoVerifyListeners.add(listener);
        }
        AccountLog.info("OAuthAccountManager",
                "onPasswordInfoVerifyListeners.size(): " + manager.passwordInfoVerifyListeners.size());
        weakActivity = session.activityRef;
        // A cleared weak reference ends the run here, so nothing is launched and no service is
        // bound.
        if (weakActivity != null && weakActivity.get() != null) {
            String pkg = session.appContext.getPackageName();
            Activity activity = session.activityRef.get();
            AccountLog.info("OAuthAccountManager", "verifyType:" + 1);
            // get() can return null after the check above, and then the manager keeps the activity
            // from an earlier run.
            if (activity != null) {
                manager.activity = activity;
            }
            if (manager.activity != null) {
                AccountLog.info("OAuthAccountManager",
                        "verifyType:1mActivity" + manager.activity + "mContext" + manager.context);
                Intent intent = new Intent();
                intent.putExtra("from", "tokeninvalid");
                Intent serviceIntent = new Intent("com.evmerel.account.aidlService");
                serviceIntent.setPackage("com.evmerel.account");
                // For the package installer, the caller's package name is passed on, and
                // NO_HISTORY keeps the verify screen out of the back stack.
                if (pkg.equals("com.android.packageinstaller")) {
                    intent.putExtra("pkgName", pkg);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                }
                intent.putExtra("fromcontext", manager.fromContext = manager.activity.toString());
                intent.putExtra("verifytips", (CharSequence) null);
                intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
                try {
                    // When no activity resolves, the run returns before any unbind or bind. An
                    // exception from startActivity is only printed, and binding still follows.
                    if (intent.resolveActivity(manager.context.getPackageManager()) == null) {
                        return;
                    }
                    manager.activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The earlier binding is dropped first, and the new service intent is kept on the
                // manager.
                manager.unbindAccountService();
                manager.intent = serviceIntent;
                AccountLog.debug("OAuthAccountManager", "bind result: "
                        + manager.context.bindService(serviceIntent, manager.serviceConnection, Context.BIND_AUTO_CREATE));
                manager.bound = true;
                // Below API 26 the service is also started explicitly, not only bound.
                if (Build.VERSION.SDK_INT < 26) {
                    manager.context.startService(serviceIntent);
                }
            }
        }
    }
}
