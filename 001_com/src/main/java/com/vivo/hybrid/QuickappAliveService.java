/*
 * Warms up spare quick-app runtime processes before they are needed, by starting one of five
 * service subclasses. Utility decides when to do this. setup restores the on/off switch,
 * per-source launch timestamps and settings on a background thread, then registers a screen-on
 * receiver and asks for a first precreate. precreate is reached from screen-on, card, launch, sdk
 * and hybrid triggers. It throttles, then checks the switch, the per-source settings, a
 * minutes-based timeout and free memory off the main thread. After a delay and an idle main loop,
 * createProcess starts and binds the spare chosen by Launcher. Static fields are shared between
 * main-thread runnables and pool tasks, and updateSourceTypeLaunchAt keeps a source enabled by
 * recording real launches.
 */
package com.vivo.hybrid;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vivo.sysreflect.SystemPropertiesProxy2;
import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.utils.SharedPrefUtils;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.launch.Launcher;
import org.brivirel.launch.LauncherManager;
import org.brivirel.runtime.Runtime;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.json.JSONObject;

/**
 * Service component whose started instances only report a statistics event; the real work lives in
 * the static Utility helpers.
 */
public class QuickappAliveService extends Service {
    private static final String TAG = "PrecreateService";

    /**
     * The five empty subclasses exist only as distinct component names. createProcess and
     * updateSdkService build the outer class name plus "$QuickappAliveService" plus
     * launcherInfo.id, so ids 0 to 4 map onto these five classes.
     */
    public static class QuickappAliveService0 extends QuickappAliveService {

    }

    public static class QuickappAliveService1 extends QuickappAliveService {

    }

    public static class QuickappAliveService2 extends QuickappAliveService {

    }

    public static class QuickappAliveService3 extends QuickappAliveService {

    }

    public static class QuickappAliveService4 extends QuickappAliveService {
    }

    /**
     * No interface is offered, so a client that binds from createProcess gets no binder to call
     * into.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The extras come from createProcess or updateSdkService. A non-empty source_type makes the
     * service record one statistics map with the precreate flag set to "1" and keep running.
     * Without a source type the service stops itself again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String source_pkg = null;
        String source_type = null;

        if(intent != null) {
            // The "unknow" fallback means source_pkg is never empty after this line, so the check
            // below depends only on source_type.
            source_pkg = !TextUtils.isEmpty(intent.getStringExtra("source_pkg")) ? intent.getStringExtra("source_pkg") : "unknow";
            source_type = !TextUtils.isEmpty(intent.getStringExtra("source_type")) ? intent.getStringExtra("source_type") : null;

            if (!TextUtils.isEmpty(source_pkg) && !TextUtils.isEmpty(source_type)) {
                LogUtils.i(TAG, "service onStartCommand , source_pkg : " + source_pkg + " , source_tpye : " + source_type);

                final Map<String, String> fsParams = new HashMap<>();
                fsParams.put("aliveserviceSetPrecreate", "1");
                fsParams.put("source_pkg", source_pkg);
                fsParams.put("source_type", source_type);
                LogUtils.d(TAG, "recordFsParams : " + fsParams.toString());
                RuntimeStatisticsManager.getDefault().recordFsScreenRender(fsParams);
            }
        }

        // With an intent that carries a type the service stays started. START_NOT_STICKY means the
        // system will not recreate it with a null intent after killing the process.
        if(null == intent || TextUtils.isEmpty(source_type)) {
            stopSelf();
            LogUtils.i(TAG, "stopSelf");
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "QuickappAliveService onDestroy");
    }

    /**
     * Holds all decision state as statics, so every caller in the process shares one switch, one
     * settings object and one set of timestamps.
     */
    public static class Utility {
        /**
         * Marks the switch as never set; updateCloudSettings will not turn it on from this state,
         * only enableIfUninitialized does.
         */
        private final static int DEFAULT = -1;
        /**
         * Bound to the main looper, so every delayed runnable below runs on the main thread,
         * including the one that installs the idle handler.
         */
        private static Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Holds -1 (uninitialized), 0 (off) or 1 (on); setEnable persists the first three values
         * it accepts.
         */
        private static AtomicInteger enable = new AtomicInteger(DEFAULT);
        /**
         * Time the last spare was started, or first seen alive. Zero makes both the 10-minute rule
         * and isPredictionTimeout treat the gap as expired.
         */
        private static volatile long lastCreateAt = 0;
        /**
         * Feeds the 5-second throttle in precreate; it is stamped before the background work
         * starts.
         */
        private static volatile long lastLaunchAt = 0;
        /**
         * Stamped only when the card runnable actually runs, and it gates precreateByCard for 60
         * seconds afterwards.
         */
        private static volatile long lastLaunchAtByCard = 0;
        /**
         * Last real launch per source type name. It is loaded in setup and written by
         * updateSourceTypeLaunchAt from main-thread runnables, while pool tasks read it, hence the
         * synchronized wrapper.
         */
        private static Map<String, Long> sourceTypeLastUpdated = Collections.synchronizedMap(new HashMap<String, Long>());
        /**
         * 86,400,000 ms; the close intervals below are multiplied by it, so they count days.
         */
        private static final long MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000L;
        /**
         * Set once in setup's background step. When true, setup skips loading state,
         * updateCloudSettings returns at once and isEnable is false.
         */
        private static boolean isLowMemDevice = false;

        /**
         * Per-source switches and intervals. Enable flags are the strings "-1" or "1".
         * CloseInterval values are days, for example 5 gives 432,000,000 ms. DisableInterval
         * values are minutes, for example 10 gives 600,000 ms.
         */
        public static class CloudSettings {
            //-1 : disable , 1 : open
            public String cardEnable = "-1";
            public String screenonEnable = "-1";
            public String gameEnable = "-1";
            /**
             * Unlike the other three flags, sdk starts enabled and is never reset to "-1" by
             * isPredictionAvaliable or updateSettings.
             */
            public String sdkEnable = "1";
            //x : 间隔时间内没有主动打开新的快应用， 则关闭预起进程功能
            public int cardCloseInterval = 5;
            public int screenonCloseInterval = 5;
            public int gameCloseInterval = 5;
            // x 分钟内无快应用打开
            public int cardDisableInterval = 10;
            public int screenonDisableInterval = 10;
            /**
             * Matched by substring in hasPermission; empty means no package is allowed.
             */
            public String sdkPermissions = "";
            public int sdkDisableInterval = 5;

            /**
             * Writes all eleven fields under the same keys fromStr reads, so the persisted string
             * round-trips.
             */
            String toStr() {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.fluentPut("cardEnable", cardEnable);
                jsonObject.fluentPut("screenonEnable", screenonEnable);
                jsonObject.fluentPut("gameEnable", gameEnable);
                jsonObject.fluentPut("sdkEnable", sdkEnable);
                jsonObject.fluentPut("cardCloseInterval", cardCloseInterval);
                jsonObject.fluentPut("screenonCloseInterval", screenonCloseInterval);
                jsonObject.fluentPut("gameCloseInterval", gameCloseInterval);
                jsonObject.fluentPut("cardDisableInterval", cardDisableInterval);
                jsonObject.fluentPut("screenonDisableInterval", screenonDisableInterval);
                jsonObject.fluentPut("sdkPermissions", sdkPermissions);
                jsonObject.fluentPut("sdkDisableInterval", sdkDisableInterval);
                return jsonObject.toJSONString();
            }

            /**
             * Starts from defaults and overwrites only the keys present. Any exception, such as
             * malformed text, is logged and the object built so far is returned, so fields read
             * before the failure keep their values and the rest stay at defaults.
             */
            static CloudSettings fromStr(String str) {
                CloudSettings cloudSettings = new CloudSettings();
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(str);
                    if (jsonObject.containsKey("cardEnable")) {
                        cloudSettings.cardEnable = jsonObject.getString("cardEnable");
                    }
                    if (jsonObject.containsKey("screenonEnable")) {
                        cloudSettings.screenonEnable = jsonObject.getString("screenonEnable");
                    }
                    if (jsonObject.containsKey("sdkEnable")) {
                        cloudSettings.sdkEnable = jsonObject.getString("sdkEnable");
                    }
                    if (jsonObject.containsKey("gameEnable")) {
                        cloudSettings.gameEnable = jsonObject.getString("gameEnable");
                    }
                    if (jsonObject.containsKey("cardCloseInterval")) {
                        cloudSettings.cardCloseInterval = jsonObject.getIntValue("cardCloseInterval");
                    }
                    if (jsonObject.containsKey("screenonCloseInterval")) {
                        cloudSettings.screenonCloseInterval = jsonObject.getIntValue("screenonCloseInterval");
                    }
                    if (jsonObject.containsKey("gameCloseInterval")) {
                        cloudSettings.gameCloseInterval = jsonObject.getIntValue("gameCloseInterval");
                    }
                    if (jsonObject.containsKey("cardDisableInterval")) {
                        cloudSettings.cardDisableInterval = jsonObject.getIntValue("cardDisableInterval");
                    }
                    if (jsonObject.containsKey("screenonDisableInterval")) {
                        cloudSettings.screenonDisableInterval = jsonObject.getIntValue("screenonDisableInterval");
                    }
                    if (jsonObject.containsKey("sdkPermissions")) {
                        cloudSettings.sdkPermissions = jsonObject.getString("sdkPermissions");
                    }
                    if (jsonObject.containsKey("sdkDisableInterval")) {
                        cloudSettings.sdkDisableInterval = jsonObject.getIntValue("sdkDisableInterval");
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "fromStr", e);
                }
                return cloudSettings;
            }
        }

        /**
         * Replaced whole by setup and updateSettings, and also mutated in place by
         * updateSourceTypeLaunchAt and isPredictionAvaliable, which then persist it through
         * updateSettings.
         */
        private static CloudSettings mCloudSettings = new CloudSettings();

        /**
         * Registered on the application context in setup. Screen-on still passes through
         * precreate's 5-second throttle, switch and memory checks.
         */
        private static BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent != null
                        && Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                        && mCloudSettings != null
                        && "1".equals(mCloudSettings.screenonEnable)) {
                    //亮屏时间段数设置的， 不做间隔
                    precreate(SourceType.screenOn.name(), SourceType.screenOn);
                }
            }
        };

        /**
         * Bails out while the runtime has no context. Because precreateByCard cancels and reposts
         * it, several card requests within 700 ms collapse into one run.
         */
        private static SafeRunnable precreateByCardRunnable = new SafeRunnable() {
            @Override
            void safeRun() {
                if(null == Runtime.getInstance().getContext()) {
                    return;
                }

                LogUtils.i(TAG, "precreateByCardRunnable");
                lastLaunchAtByCard = System.currentTimeMillis();
                precreate("card", SourceType.card);
            }
        };

        /**
         * Synchronized so that overlapping idle callbacks cannot both count the same slots and
         * start the same spare twice. It counts alive launcher slots, returns if all five are
         * alive and a spare was created under 10 minutes ago, and otherwise asks Launcher for a
         * slot and starts it if that slot is not alive.
         */
        private synchronized static void createProcess(String sourcePkg, SourceType sourceType) {
            try {
                if (TextUtils.isEmpty(sourcePkg)) {
                    sourcePkg = "unknow";
                }
                Context context = Runtime.getInstance().getContext();
                if (null == context) {
                    return;
                }

                // The map is treated as keyed by process name; a null result aborts without
                // starting anything.
                Map<String, Integer> aliveProcesses = ProcessUtils.getAppProcesses(context);
                if (null == aliveProcesses) {
                    return;
                }
                LogUtils.i(TAG, "aliveProcesses : " + aliveProcesses.toString());

                int aliveCount = 0;
                if (aliveProcesses.size() > 0) {
                    // Each of the five slots counts once, under either its normal or its game
                    // launcher name, so aliveCount ranges from 0 to 5.
                    for (int i = 0; i < 5; i++) {
                        String key = LauncherManager.getLauncherProcessName(context, i);
                        if (!aliveProcesses.containsKey(key)) {
                            key = LauncherManager.getGameLauncherProcessName(context, i);
                        }
                        if (aliveProcesses.containsKey(key)) {
                            aliveCount++;
                        }
                    }
                }

                //如果预起进程存在十分钟未使用过，则进行下一个备用进程的预起
                boolean haveLongTimeNotLoadByPreCreate = Math.abs(System.currentTimeMillis() - lastCreateAt) > 10 * 60 * 1000;

                LogUtils.i(TAG, "alive count : " + aliveCount);

                // lastCreateAt is zero at start, so the gap then counts as long. For example, with
                // all five alive, a spare created 3 minutes ago returns here, while one created 12
                // minutes ago goes on to select another slot.
                if (aliveCount >= 5 && !haveLongTimeNotLoadByPreCreate) {
                    return;
                }

                // A null result only logs; a slot that is already alive only initializes
                // lastCreateAt.
                Launcher.LauncherInfo launcherInfo = Launcher.select(context, "com.vivo.hybrid.app.alive_sub_service");
                if (null != launcherInfo && !launcherInfo.isAlive) {
                    // Built by string concatenation, so the chosen id must match one of the nested
                    // subclasses.
                    final String processName = "com.vivo.hybrid.QuickappAliveService$QuickappAliveService" + launcherInfo.id;

                    Intent intent = new Intent();
                    intent.putExtra("source_pkg", sourcePkg);
                    intent.putExtra("source_type", sourceType.name());
                    intent.setClassName(context, processName);
                    // Starting the service first puts it in the started state and delivers the
                    // extras to onStartCommand before the binding is made.
                    context.startService(intent);
                    // BIND_ALLOW_OOM_MANAGEMENT lets the system apply its normal memory management
                    // to the bound process; the callbacks only log.
                    context.bindService(intent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            LogUtils.i(TAG, "onServiceConnected : " + processName);
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            LogUtils.i(TAG, "onServiceDisconnected : " + processName);
                        }
                    }, Context.BIND_ALLOW_OOM_MANAGEMENT);

                    LogUtils.i(TAG, "precreate processId: " + launcherInfo.id);
                    lastCreateAt = System.currentTimeMillis();
                } else if (null == launcherInfo) {
                    LogUtils.i(TAG, "select processId invaliable");
                } else {
                    LogUtils.i(TAG, "alive processId : " + launcherInfo.id);
                    // Starts the 10-minute clock the first time an existing spare is seen, without
                    // resetting it on later visits.
                    if (0 == lastCreateAt) {
                        lastCreateAt = System.currentTimeMillis();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "error", e);
            }
        }

        /**
         * Called from a pool thread. It hops to the main thread after 1000 ms and then waits for
         * the main queue to go idle before creating, so warm-up does not compete with pending UI
         * work.
         */
        private static void precreateResident(final String sourcePkg, final SourceType sourceType) {
            LogUtils.i(TAG, "precreateResident");

            // Returning false removes the idle handler after one run, so each precreateResident
            // call triggers at most one createProcess.
            final MessageQueue.IdleHandler idle = new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    LogUtils.i(TAG, "queueIdle");
                    Utility.createProcess(sourcePkg, sourceType);
                    return false;
                }
            };
            mHandler.postDelayed(new SafeRunnable() {
                @Override
                void safeRun() {
                    LogUtils.i(TAG, "addIdleHandler");
                    // Looper.myQueue() here is the main queue, because this runnable runs on
                    // mHandler's main looper.
                    Looper.myQueue().addIdleHandler(idle);
                }
            }, 1000);
        }

        /**
         * The name() values serve as intent extras, preference keys and map keys, so renaming a
         * constant orphans its persisted timestamps.
         */
        public enum SourceType {
            appLaunch, screenOn, card, game, hybrid, sdk
        }

        /**
         * Reads preferences and a system property off the main thread, then registers the receiver
         * and starts the first precreate on the main thread. Both happen after settings and the
         * switch are restored, so they see the loaded values. On low-memory devices nothing is
         * loaded and the switch stays -1.
         */
        public static void setup() {
            if (null == Runtime.getInstance()) {
                return;
            }
            final Context context = Runtime.getInstance().getContext();
            if (null == context) {
                return;
            }
            new SafeAsyncTask() {
                @Override
                Boolean safeInBackground() {
                    isLowMemDevice = SystemPropertiesProxy2.getBoolean("ro.vivo.low_ram", false);
                    if (!isLowMemDevice) {
                        // An unrecognized stored value sets the switch to 0 in memory without
                        // saving it.
                        setEnable(context, SharedPrefUtils.getPrecreateProcess(context));

                        // Only these three types have close windows, so only their timestamps are
                        // restored; a missing entry later counts as no window in
                        // isPredictionAvaliable.
                        sourceTypeLastUpdated.put(SourceType.game.name(), SharedPrefUtils.getPrecreateLaunchAt(context, SourceType.game.name()));
                        sourceTypeLastUpdated.put(SourceType.card.name(), SharedPrefUtils.getPrecreateLaunchAt(context, SourceType.card.name()));
                        sourceTypeLastUpdated.put(SourceType.screenOn.name(), SharedPrefUtils.getPrecreateLaunchAt(context, SourceType.screenOn.name()));

                        // An empty string keeps default settings; otherwise fromStr falls back to
                        // defaults for missing or unreadable keys.
                        String settingsStr = SharedPrefUtils.getPreProcSettings(context);
                        if (!TextUtils.isEmpty(settingsStr)) {
                            mCloudSettings = CloudSettings.fromStr(settingsStr);
                        } else {
                            mCloudSettings = new CloudSettings();
                        }
                        LogUtils.i(TAG, "read local settings , " + "enable = " + enable.get() + " , isLowMemDevice = " + isLowMemDevice + " , settings : " + settingsStr);
                    }
                    return true;
                }

                @Override
                void safePostExecute(Boolean aBoolean) {
                    if (!isLowMemDevice) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                        context.getApplicationContext().registerReceiver(mReceiver, intentFilter);
                        // The hybrid type always passes isPredictionAvaliable and
                        // isPredictionTimeout, so this first request is limited only by the
                        // switch, the throttle and memory.
                        precreate("hybrid", SourceType.hybrid);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        public static boolean hasPermission(String packageName) {
            // Null settings or an empty list deny every package.
            if (null == mCloudSettings || TextUtils.isEmpty(mCloudSettings.sdkPermissions)) {
                return false;
            }
            // Plain substring containment. For example, the list "a.b,c.d" grants "c.d".
            return mCloudSettings.sdkPermissions.contains(packageName);
        }

        /**
         * Returns at once on low-memory devices, which is only known after setup's background step
         * has run. New settings are merged and persisted in the background. The process precreate
         * flag then decides the switch on the main thread.
         */
        public static void updateCloudSettings(final JSONObject cloudBody) {
            if (isLowMemDevice) {
                return;
            }
            new SafeAsyncTask() {
                @Override
                Boolean safeInBackground() {
                    if(null != Runtime.getInstance()) {
                        Context context = Runtime.getInstance().getContext();
                        // Non-empty settings go through updateSettings, so locally closed "-1"
                        // flags survive the cloud values.
                        String settings = ConfigManager.getInstance(context).readPreProcSettings(cloudBody);
                        if (!TextUtils.isEmpty(settings)) {
                            LogUtils.i(TAG, "get cloud settings = " + settings);
                            updateSettings(context, CloudSettings.fromStr(settings));
                        }

                        String processPrecreate = ConfigManager.getInstance(context).readProcessPrecreate(cloudBody);
                        return "1".equals(processPrecreate);
                    }
                    return false;
                }

                @Override
                void safePostExecute(Boolean result) {
                    Context context = Runtime.getInstance().getContext();
                    try {
                        // A cloud "1" only confirms a switch that is already 0 or 1, and can turn
                        // 0 back on. From -1 it stays uninitialized, while anything other than "1"
                        // forces 0.
                        if (result) {
                            if(enable.get() != DEFAULT) {
                                setEnable(context, "1");
                            }
                        } else {
                            // An exception thrown in the background step makes SafeAsyncTask
                            // deliver true, which takes the branch above rather than this one.
                            setEnable(context, "0");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        setEnable(context, "0");
                        LogUtils.e(TAG, "setup error", e);
                    }
                    LogUtils.i(TAG, "updateCloudSettings , enable = " + enable.get());
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Both conditions are rechecked inside precreate's background task, because the switch may
         * change between the two checks.
         */
        private static boolean isEnable() {
            return enable.get() == 1 && !isLowMemDevice;
        }

        /**
         * The checks run in this order, so an on switch reports "opened" even on a low-memory
         * device. For example, 0 on a low-memory device reports "lowmem".
         */
        public static String getState() {
            String res = "unknow";
            if (enable.get() == 1) {
                res = "opened";
            } else if (isLowMemDevice) {
                res = "lowmem";
            } else if (enable.get() == DEFAULT) {
                res = "uninitialized";
            } else if (enable.get() == 0) {
                res = "closed";
            }
            return res;
        }

        private static void setEnable(Context context, String value) {
            try {
                // Only these three strings are persisted. Anything else, null included, sets 0 in
                // memory and leaves the stored value unchanged.
                if ("1".equals(value) || "0".equals(value) || "-1".equals(value)) {
                    enable.set(Integer.parseInt(value));
                    SharedPrefUtils.savePrecreateProcess(context, value);
                } else {
                    enable.set(0);
                }
                LogUtils.i(TAG, "setEnable : " + enable.get());
            } catch (Exception e) {
                LogUtils.e(TAG, "setEnable", e);
            }
        }

        public static void updateSettings(Context context, CloudSettings cloudSettings) {
            // Passing the current object means it was edited in place, so it is only persisted.
            if (cloudSettings == mCloudSettings) {
                String settingsStr = mCloudSettings.toStr();
                SharedPrefUtils.savePreProcSettings(context, settingsStr);
                LogUtils.d(TAG, "local updateSettings : " + settingsStr);
            } else if (cloudSettings != null) {
                if (mCloudSettings != null) {
                    if ("-1".equals(mCloudSettings.screenonEnable)) {
                        cloudSettings.screenonEnable = "-1";
                    }
                    if ("-1".equals(mCloudSettings.gameEnable)) {
                        cloudSettings.gameEnable = "-1";
                    }
                    if ("-1".equals(mCloudSettings.cardEnable)) {
                        cloudSettings.cardEnable = "-1";
                    }
                }
                mCloudSettings = cloudSettings;
                String settingsStr = mCloudSettings.toStr();
                SharedPrefUtils.savePreProcSettings(context, settingsStr);
                LogUtils.d(TAG, "cloud updateSettings : " + settingsStr);
            }
        }

        public static void enableIfUninitialized() {
            // Moves -1 to 1 and persists it; a switch already at 0 or 1 is left alone.
            if (enable.get() == DEFAULT && Runtime.getInstance() != null) {
                Context context = Runtime.getInstance().getContext();
                if (context != null) {
                    setEnable(context, "1");
                }
            }
        }

        public static void precreateByCard() {
            // Needs the card flag at "1" and more than 60 seconds since the card runnable last
            // ran.
            if (mCloudSettings != null
                    && "1".equals(mCloudSettings.cardEnable)
                    && Math.abs(System.currentTimeMillis() - lastLaunchAtByCard) > 60 * 1000L) {
                LogUtils.i(TAG, "precreateByCard");
                // Removing first keeps only one pending card runnable, whose 700 ms delay restarts
                // with each call.
                mHandler.removeCallbacks(precreateByCardRunnable);
                mHandler.postDelayed(precreateByCardRunnable, 700);
            }
        }

        public static void precreate(final String sourcePkg, final SourceType sourceType) {

            // A cheap gate on the calling thread; the full checks run in the background task.
            if (!isEnable() || null == sourceType) {
                return;
            }
            // Every type except appLaunch is dropped within 5 seconds of the last accepted
            // request. For example, screenOn at t and card at t+3s drops card, while appLaunch at
            // t+3s proceeds and restamps.
            if (Math.abs(System.currentTimeMillis() - lastLaunchAt) < 5 * 1000L && sourceType != SourceType.appLaunch) {
                return;
            }
            // Stamped before the task starts, so a second caller right after this one is already
            // throttled.
            lastLaunchAt = System.currentTimeMillis();
            new SafeAsyncTask() {
                @Override
                Boolean safeInBackground() {
                    // Order matters because of short-circuiting. isPredictionAvaliable may reset
                    // and persist a flag, and isPredictionTimeout may restart an sdk spare, and
                    // neither side effect happens when an earlier check fails. The memory query
                    // runs last.
                    if (isEnable() && isPredictionAvaliable(sourceType) && isPredictionTimeout(sourcePkg, sourceType) && isMemoryAvaliable()) {
                        precreateResident(sourcePkg, sourceType);
                    }
                    return true;
                }

                @Override
                void safePostExecute(Boolean aBoolean) {

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        public static void updateSourceTypeLaunchAt(final String sourceTypeStr) {

            //Already disabled,  screenon & game switch
            if (enable.get() == 0) {
                // Only an explicit 0 stops recording; an uninitialized switch still records, so
                // the flags can reopen before setup finishes.
                return;
            }
            // Runs 500 ms later on the main thread. It maps the launch source to a type, reopens
            // that type's "-1" flag, and always refreshes screenOn.
            mHandler.postDelayed(new SafeRunnable() {
                @Override
                void safeRun() {
                    Context context = Runtime.getInstance().getContext();
                    SourceType sourceType = null;
                    if (null != context) {
                        if (!TextUtils.isEmpty(sourceTypeStr)) {
                            // "titlebar" maps to game. Sources containing "assistant" or
                            // "hiboard_", or equal to "minigamecard_more", map to card. Any other
                            // source records screenOn only.
                            if ("titlebar".equals(sourceTypeStr)) {
                                sourceType = SourceType.game;
                                if (mCloudSettings != null && "-1".equals(mCloudSettings.gameEnable)) {
                                    mCloudSettings.gameEnable = "1";
                                    updateSettings(context, mCloudSettings);
                                }
                            } else if (sourceTypeStr.indexOf("assistant") > -1 || sourceTypeStr.indexOf("hiboard_") > -1 || "minigamecard_more".equals(sourceTypeStr)) {
                                //发现页以及负一屏快应用个数， 包括minigamecard_more
                                sourceType = SourceType.card;
                                // A real launch from this source reopens a card flag that
                                // isPredictionAvaliable closed, and persists the change.
                                if (mCloudSettings != null && "-1".equals(mCloudSettings.cardEnable)) {
                                    mCloudSettings.cardEnable = "1";
                                    updateSettings(context, mCloudSettings);
                                }
                            }
                        }
                        //Record snapshot
                        if (sourceType != null) {
                            // Persisted and mirrored in memory, so the day window in
                            // isPredictionAvaliable restarts now and also after the next setup.
                            SharedPrefUtils.savePrecreateLaunchAt(context, sourceType.name(), System.currentTimeMillis());
                            sourceTypeLastUpdated.put(sourceType.name(), System.currentTimeMillis());
                        }

                        //快应用启动只要亮屏即立即预起一个备用进程s
                        SharedPrefUtils.savePrecreateLaunchAt(context, SourceType.screenOn.name(), System.currentTimeMillis());
                        // Every launch refreshes the screenOn window, whatever its source.
                        sourceTypeLastUpdated.put(SourceType.screenOn.name(), System.currentTimeMillis());
                        if (mCloudSettings != null && "-1".equals(mCloudSettings.screenonEnable)) {
                            mCloudSettings.screenonEnable = "1";
                            updateSettings(context, mCloudSettings);
                        }
                    }
                    LogUtils.d(TAG, "updateSourceTypeLaunchAt sourceTypeStr : " + sourceTypeStr + " sourceType : " + sourceType);
                }
            }, 500);
        }

        private static boolean isMemoryAvaliable() {
            try {
                Context context = Runtime.getInstance().getContext();
                if (null != context) {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(mi);
                    // Divides by 1,000,000, so the values are decimal megabytes.
                    long availMB = mi.availMem / 1000000; //可用内存
                    boolean isLowMemory = mi.lowMemory;  //系统是否处于低内存运行
                    long threshold = mi.threshold / 1000000; //系统认为的低内存
                    long totalMem = mi.totalMem / 1000000;
                    LogUtils.d(TAG, "avail:" + availMB + ",isLowMem:" + isLowMemory + ",threshold:" + threshold
                            + ",totalMem:" + totalMem);

                    // True here means memory is short, and the method then returns false. The
                    // floor is totalMem/1000*50+600 MB with integer division. For example, 8000 MB
                    // total gives 8*50+600 = 1000 MB, so 900 MB available fails and 1500 MB
                    // passes. A total of 5900 MB gives 5*50+600 = 850 MB.
                    boolean isOK = (isLowMemory || availMB < (totalMem / 1000 * 50 + 600));
                    if (isOK) {
                        LogUtils.i(TAG, "isMemoryAvaliable : false");
                        return false;
                    }
                    LogUtils.i(TAG, "isMemoryAvaliable : true");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "isMemoryAvaliable", e);
                // Both an exception and a missing context count as enough memory.
                return true;
            }
            return true;
        }

        /**
         * Decides whether a source may precreate at all. appLaunch and hybrid always may. sdk
         * follows its flag only. screenOn, card and game need their flag at "1" and a real launch
         * within their close interval in days. Null settings deny everything.
         */
        private static boolean isPredictionAvaliable(SourceType sourceType) {
            if (null == mCloudSettings) {
                return false;
            }
            boolean predictionAvaliable = false;
            int interval = -1;
            // interval stays -1 for appLaunch, hybrid and sdk, which skips the day window below.
            switch (sourceType) {
                case appLaunch:
                case hybrid:
                    predictionAvaliable = true;
                    break;
                case screenOn:
                    predictionAvaliable = "1".equals(mCloudSettings.screenonEnable);
                    interval = mCloudSettings.screenonCloseInterval;
                    break;
                case card:
                    predictionAvaliable = "1".equals(mCloudSettings.cardEnable);
                    interval = mCloudSettings.cardCloseInterval;
                    break;
                case game:
                    predictionAvaliable = "1".equals(mCloudSettings.gameEnable);
                    interval = mCloudSettings.gameCloseInterval;
                    break;
                case sdk:
                    predictionAvaliable = "1".equals(mCloudSettings.sdkEnable);
                    break;
            }

            if (predictionAvaliable) {
                //Exceed the preset n days interval,     sdk不设定关闭天数
                if (interval > 0) {
                    // With no recorded timestamp, or an interval of 0 or less, the flag alone
                    // decides.
                    Long lastUpdateAt = sourceTypeLastUpdated.get(sourceType.name());
                    if (null != lastUpdateAt) {
                        // int times long gives a long, so there is no overflow. For example, a
                        // game interval of 5 with the last launch 6 days ago fails here.
                        predictionAvaliable = Math.abs(System.currentTimeMillis() - lastUpdateAt) < interval * MILLISECONDS_PER_DAY;
                    }
                }

                // Only reached when the flag was "1" and the window has expired. The flag is reset
                // to "-1" and persisted, and stays closed until updateSourceTypeLaunchAt records a
                // launch of that kind.
                if(!predictionAvaliable) {
                    if(sourceType == SourceType.card) {
                        mCloudSettings.cardEnable = "-1";
                    } else if( sourceType == SourceType.game) {
                        mCloudSettings.gameEnable = "-1";
                    } else if(sourceType == SourceType.screenOn) {
                        mCloudSettings.screenonEnable = "-1";
                    }
                    Context context = Runtime.getInstance().getContext();
                    // sdk never reaches this point with a false value, since a false sdk result
                    // skips the whole block.
                    if(context != null && sourceType != SourceType.sdk) {
                        updateSettings(context, mCloudSettings);
                    }
                }
            }

            LogUtils.i(TAG, sourceType + " prediction avaliable : " + predictionAvaliable + " , intercal : " + interval);

            return predictionAvaliable;
        }

        /**
         * True means go ahead. appLaunch, game and hybrid always pass. screenOn and card pass once
         * their disable interval in minutes has elapsed since lastCreateAt, which counts as
         * elapsed while it is zero.
         */
        public static boolean isPredictionTimeout(String sourcePkg, SourceType sourceType) {
            boolean isTimeout = false;
            switch (sourceType) {
                case appLaunch:
                case game:
                case hybrid:
                    isTimeout = true;
                    break;
                case screenOn:
                    // For example, with an interval of 10 the limit is 600,000 ms, so a spare
                    // created 4 minutes ago blocks a screen-on precreate.
                    isTimeout = Math.abs(System.currentTimeMillis() - lastCreateAt) > mCloudSettings.screenonDisableInterval * 60 * 1000L;
                    break;
                case card:
                    isTimeout = Math.abs(System.currentTimeMillis() - lastCreateAt) > mCloudSettings.cardDisableInterval * 60 * 1000L;
                    break;
                case sdk:
                    // 如果时间间隔之内会尝试命中该sdk应用， 则不尝试预起其他进程
                    isTimeout = !(Math.abs(System.currentTimeMillis() - lastCreateAt) <= mCloudSettings.sdkDisableInterval * 60 * 1000L);
                    // Within the sdk window no new spare is started. Instead the spare that is
                    // already alive is handed the sdk package.
                    if(!isTimeout) {
                        updateSdkService(sourcePkg, sourceType);
                    }
                    break;
                default:
                    isTimeout = false;
                    break;
            }
            LogUtils.i(TAG, sourceType + " prediction : " + isTimeout);
            return isTimeout;
        }

        private static void updateSdkService(String sourcePkg, SourceType sourceType) {

            Context context = Runtime.getInstance().getContext();
            Launcher.LauncherInfo launcherInfo = Launcher.getLauncherInfo(context, "com.vivo.hybrid.app.alive_sub_service");
            // Uses getLauncherInfo rather than select, so this only addresses an existing slot and
            // never picks a new one; an absent or dead slot means nothing is sent.
            if(null == context || null == launcherInfo || !launcherInfo.isAlive) {
                return;
            }
            final String processName = QuickappAliveService.class.getName() + "$QuickappAliveService" +
                    launcherInfo.id;
            Intent intent = new Intent();
            intent.putExtra("source_pkg", sourcePkg);
            intent.putExtra("source_type", sourceType.name());
            intent.setClassName(context, processName);
            // Only started, not bound, so the alive spare's onStartCommand records one more
            // statistics event for this package.
            context.startService(intent);
            LogUtils.i(TAG, "startService " + processName);
        }


        /**
         * Wraps both AsyncTask steps so that subclasses implement only the two abstract methods;
         * the final overrides stop them from bypassing the catch.
         */
        private abstract static class SafeAsyncTask extends AsyncTask<Void, Void, Boolean> {
            @Override
            protected final Boolean doInBackground(Void... voids) {
                try {
                    return safeInBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "SafeAsyncTask error", e);
                }
                return true;
            }


            @Override
            protected final void onPostExecute(Boolean aBoolean) {
                try {
                    safePostExecute(aBoolean);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "SafeAsyncTask error", e);
                }
            }

            abstract Boolean safeInBackground();

            abstract void safePostExecute(Boolean aBoolean);
        }
    }

    /**
     * Used for everything posted to mHandler. Catching Exception here keeps a failing posted task
     * from escaping into the main looper, though Errors still propagate.
     */
    private abstract static class SafeRunnable implements Runnable {
        @Override
        public final void run() {
            try {
                safeRun();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "SafeRunnable error", e);
            }
        }

        abstract void safeRun();
    }
}
