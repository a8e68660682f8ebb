/*
 * Reports an upgrade status code to the failure listener on the tracker executor, so the caller's
 * thread does not run the listener.
 */
package com.vivo.vcode.impl.upgrade;

import com.vivo.vcode.executor.TrackerExecutor;
import com.vivo.vcode.impl.services.DexLoader;
import com.vivo.vcode.interf.upgrade.IUpgradeFail;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

public class UpgradeFailNotifier {
    private static final String TAG = RuleUtil.genTag(UpgradeFailNotifier.class);

    public static void notifyFail(final int code) {
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The listener is looked up when the task runs, not when notifyFail is called. A
                // missing listener only logs an error, and the code is dropped.
                final IUpgradeFail upgradeFail = DexLoader.getUpgradeFail();
                if (null != upgradeFail) {
                    LogUtil.d(TAG, "onUpgradeFailed: " + code);
                    upgradeFail.onUpgradeFailed(code);
                } else {
                    LogUtil.e(TAG, "onUpgradeFailed upgradeFail is null");
                }
            }
        });
    }
}
