/*
 * Reports engine activity, storage use and the home-screen shortcut list once a day.
 * initReportTimer schedules a repeating RTC alarm for ALARM_ACTION that starts at the next
 * midnight plus a random offset of under an hour. The alarm's broadcast reaches onReceive, which
 * runs all three reports on a worker thread. Each report builds a map of string parameters and
 * passes it to ReportHelper.reportSingleDelayEvent under a fixed event id. The static report
 * methods are public, so other code can also call reportEngineActive with TYPE_START_REPORT.
 */
package com.vivo.hybrid;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.vivo.hybrid.common.WorkerThread;
import com.vivo.hybrid.main.analytics.ReportHelper;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.impl.SysOpProviderImpl;
import com.vivo.hybrid.vlog.LogUtils;

import java.io.File;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 引擎活跃定时上报组件
 */
public class EngineActiveAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";
    public static final String ALARM_ACTION = "com.vivo.hybrid.action.ENGINE_ACTIVE_ALARM";
    private static final String QUICK_APP_ENGINE_NAME = "com.vivo.hybrid";
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour, the upper bound of the random start offset.
     */
    private static final long ALARM_ACTIVE_SALT = 1000 * 60 * 60;
    /**
     * Sent as report_type: "1" marks a start report and "2" a report made by the daily timer.
     */
    public static final String TYPE_START_REPORT = "1";
    public static final String TYPE_TIMER_REPORT = "2";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The directory walks and reports do file I/O, so they run on a worker thread rather than
        // the broadcast thread.
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                // The timer path has no main time to report and passes -1.
                reportEngineActive(TYPE_TIMER_REPORT, -1);
                int fastappNum = AppManager.getInstance().getAppItemsSize();
                File internalPath = context.getFilesDir();
                File cachePath = context.getCacheDir();
                // The parent of the files directory is the app's data directory, so appSize covers
                // files, cache and every sibling directory. For example, 10 MB of files, 5 MB of
                // cache and 3 MB elsewhere give cpSize 15 MB and appSize 18 MB.
                File appPath = new File(internalPath.getParent());
                long cpSize = getDirSize(internalPath) + getDirSize(cachePath);
                long appSize = getDirSize(appPath);

                reportEngineStorageState(appSize, cpSize, fastappNum);
                reportShortcutList(context);

            }
        });
    }

    /*
     * Get the size in bytes of a file or directory.
     */
    public long getDirSize(File dir) {
        // Sums file lengths recursively; a null or missing path adds 0.
        if (dir == null || !dir.exists()) {
            LogUtils.i(TAG, "getDirSize fail,file is not exists");
            return 0;
        }

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null when the directory cannot be read, and that directory then
            // counts as 0 bytes, as an empty one does.
            if (files == null || files.length == 0) {
                return 0;
            }
            long dirSize = 0;
            for (int i = 0; i < files.length; i++) {
                dirSize += getDirSize(files[i]);
            }
            return dirSize;
        } else {
            long len = dir.length();
            return len;
        }
    }


    /**
     * 随机获得一个1小时以内的毫秒数
     */
    private static int getSalt() {
        SecureRandom secureRandom = new SecureRandom();
        // nextFloat is in [0, 1), so the offset ranges from 0 to 3,599,999 ms; 0.5 gives 1,800,000
        // ms, half an hour.
        float random = secureRandom.nextFloat() * ALARM_ACTIVE_SALT;
        return (int) random;
    }

    /**
     * 初始化定时任务，总是在每天0点0分后加一个一个小时内的随机毫秒数
     */
    public static void initReportTimer(final Context context) {
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                final Calendar calendar = Calendar.getInstance();
                // Calendar is lenient by default, so adding a day on the last day of a month rolls
                // over; for example, 31 January becomes 1 February.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                final AlarmManager alarmManager = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                long salt = getSalt();
                Intent intent = new Intent();
                intent.setAction(ALARM_ACTION);
                try {
                    // The same action and request code yield an equal PendingIntent, and
                    // AlarmManager replaces an alarm set with an equal one, so repeated calls keep
                    // a single daily alarm.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        // RTC does not wake the device, so an alarm that comes due while it sleeps
                        // fires at its next wake.
                        alarmManager.setInexactRepeating(AlarmManager.RTC,
                                calendar.getTimeInMillis() + salt,
                                AlarmManager.INTERVAL_DAY,
                                pendingIntent);
                    } else {
                        alarmManager.setRepeating(AlarmManager.RTC,
                                calendar.getTimeInMillis() + salt,
                                AlarmManager.INTERVAL_DAY,
                                pendingIntent);
                    }
                } catch (RuntimeException e) {
                    // On failure no alarm is set and nothing retries; the exception is only
                    // logged.
                    LogUtils.e(TAG, "Schedule a repeating alarm RuntimeException:", e);
                }
            }
        });
    }

    /**
     * 快应用引擎激活上报
     *
     * @param reportType 上报类型
     */
    public static void reportEngineActive(String reportType, long mainTime) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("report_type", reportType);
        params.put("pid", String.valueOf(Process.myPid()));
        params.put("main_time", String.valueOf(mainTime));
        // main_time is the value passed in; the timer path sends -1.
        ReportHelper.reportSingleDelayEvent("00063|022", params);
    }

    /**
     * 快应用引擎存储使用状态上报
     *
     * @param fastappStorage 快应用占用空间
     * @param cpStorage  cp占用空间
     * @param fastappNum 已安装的快应用数量
     */
    public static void reportEngineStorageState(long fastappStorage,
                                                long cpStorage,
                                                int fastappNum) {
        Map<String, String> params = new HashMap<String, String>();
        // Sizes are sent in bytes as decimal strings.
        params.put("fastapp_storage", String.valueOf(fastappStorage));
        params.put("cp_storage", String.valueOf(cpStorage));
        params.put("fastapp_num", String.valueOf(fastappNum));
        ReportHelper.reportSingleDelayEvent("00064|022", params);

    }


    /**
     * 桌面图标快应用列表上报
     */
    public static void reportShortcutList(Context context) {
        //获取我的快应用列表
        List<AppItem> appItems = AppManager.getInstance().getAppItems();
        // With no installed apps the method returns before reading shortcuts, so no shortcut event
        // is sent at all.
        if (appItems == null || appItems.size() < 1) {
            LogUtils.i(TAG, "AppItems is null");
            return;
        }

        //获取桌面显示的图标列表
        Set<String> shortcut = SysOpProviderImpl.getInstalledShortcutSet(context);
        StringBuilder builder = new StringBuilder();
        // A null or empty shortcut set still sends the event, with an empty package value.
        if (shortcut != null && shortcut.size() > 0) {
            //总数量, 不含引擎本身
            int size = shortcut.contains(QUICK_APP_ENGINE_NAME) ? shortcut.size() - 1 : shortcut.size();
            int i = 0;
            for(String pkg : shortcut) {
                if (QUICK_APP_ENGINE_NAME.equals(pkg)) {
                    continue;
                }
                builder.append(pkg);
                // i counts only names already appended, so skipping the engine entry does not
                // shift the position of the separators.
                if (i < size - 1) {
                    builder.append(',');
                }
                i++;
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("package", builder.toString());
        ReportHelper.reportSingleDelayEvent("00075|022", params);
    }

}
