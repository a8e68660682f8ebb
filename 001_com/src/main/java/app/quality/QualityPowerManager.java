/*
 * Schedules a quality report as a job with JobManager, on init and on each new day. scheduleReport
 * builds the job once and then reuses that instance. It is synchronized, so concurrent calls
 * cannot build two jobs. onStop removes the job from the manager but keeps the field, so a later
 * call adds the same job again.
 */
package app.quality;

import android.os.Build;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.QualityConfig;
import com.vivo.vcodeimpl.core.QualityJobCallback;
import com.vivo.vcodeimpl.job.Job;
import com.vivo.vcodeimpl.job.JobManager;
import deviceList.DayTime;

import java.util.Locale;

public class QualityPowerManager implements NetworkTrafficFactory.ColorStrategy {
    private static final String tag = RuleUtil.genTag("QualityPowerManager");
    private Job job;

    @Override
    public void onInit() {
        scheduleReport("init");
    }

    @Override
    public void onStop() {
        if (job != null) {
            JobManager.getInstance().removeJob(job.getId(), true);
        }
    }

    @Override
    public void onAnotherDay(String action) {
        scheduleReport("onAnotherDay");
    }

    private synchronized void scheduleReport(String action) {
        if (!QualityConfig.isEnabled()) {
            return;
        }
        if (job == null) {
            // The action is captured only when the job is first built. Later calls use their
            // action only in the log.
            QualityJobCallback jobCallBack = new QualityJobCallback(action);
            Job.Builder builder = new Job.Builder(jobCallBack);
            builder.setTag("QualityReportJob");
            builder.setNetworkType(0);
            // The battery-not-low requirement is set only on API level 26 and above; older levels
            // skip it.
            if (Build.VERSION.SDK_INT >= 26) {
                builder.setRequiresBatteryNotLow(true);
            }
            builder.setRequiresCharging(false);
            builder.setCallbackPolicy(Job.CallbackPolicy.BuiltInAsyncThread);
            if (TestUtil.isInnerTestMode()) {
                // In test mode the run window goes from the current time slot to the next one, so
                // slot 14 gives setDuration(14, 15, true) and the job can run soon.
                int timeSlot = DayTime.getTimeSlot(System.currentTimeMillis());
                LogUtil.d(tag, String.format(Locale.CHINA,"QualityPowerManager setDuration from %d to %d ", timeSlot,timeSlot+1));
                builder.setDuration(timeSlot, timeSlot + 1, true);
            } else {
                if (SystemUtil.isAIEMainProcess(TrackerConfigImpl.getInstance().getContext())) {  // AIE main process: 1-6 点
                    builder.setDuration(1, 6, true);
                } else {  // other processes: 0-5 点
                    builder.setDuration(0, 5, true);
                }
            }
            job = builder.build();
        } else {
            // If the job is still registered, a report is already pending, so this call skips the
            // duplicate add.
            if (JobManager.getInstance().hasJob(job.getId())) {
                LogUtil.i(tag, "tryReport has run, skip by " + action);
                return;
            }
        }
        // This is reached after the first build, or when the reused job is no longer registered,
        // for example after onStop removed it.
        JobManager.getInstance().addJob(job);
        LogUtil.d(tag, "add QualityReportJob ");
    }
}
