/*
 * Schedules a delayed quality report on a shared handler when the strategy starts or a new day
 * begins, using a random delay to spread reports over time. Both paths go through scheduleReport,
 * which keeps at most one pending message with code 102 under the "QualityManager" handler name.
 * onStop does nothing, so a message that is already posted stays pending.
 */
package app.quality;

import android.os.Message;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.QualityConfig;
import com.vivo.vcodeimpl.core.HandlerManager;

import java.util.Random;

/**
 * QualityManager impl
 */
public class QualityManagerImpl implements NetworkTrafficFactory.ColorStrategy {
    private static final String tag = RuleUtil.genTag("QualityManagerImpl");

    @Override
    public void onInit() {
        Random r = new Random();
        // The delay is uniform over 0 to 17,999,999 ms, since 5 × 3600 × 1000 = 18,000,000 ms,
        // just under five hours. Inner test mode replaces it with a fixed 30,000 ms.
        int randomInt = r.nextInt(5 * 3600 * 1000);
        if (TestUtil.isInnerTestMode()) {
            randomInt = 30 * 1000;
        }
        scheduleReport("init", randomInt);
    }

    @Override
    public void onAnotherDay(String action) {
        Random r = new Random();
        int randomInt = r.nextInt(5 * 3600 * 1000);
        if (TestUtil.isInnerTestMode()) {
            randomInt = 30 * 1000;
        }
        scheduleReport("onAnotherDay " + action, randomInt);
    }

    @Override
    public void onStop() {
    }

    private void scheduleReport(String action, long delay) {
        // This log line runs before the enabled check, so calls made while reporting is disabled
        // still leave a debug line.
        LogUtil.d(tag, StringUtil.concat(action, " delay ", delay, " ms"));
        if (!QualityConfig.isEnabled()) {
            return;
        }
        // skip if a report message is already pending
        if (!HandlerManager.getInstance().hasMessages("QualityManager", 102)) {
            LogUtil.i(tag, "ready to tryReport by " + action);
            Message msg = Message.obtain();
            msg.what = 102;
            // The action string travels as the message payload, for example "onAnotherDay X" after
            // a day change.
            msg.obj = action;
            HandlerManager.getInstance().sendMessageDelayed("QualityManager", msg, delay);
        } else {
            LogUtil.i(tag, "tryReport has run, skip by " + action);
        }
    }
}
