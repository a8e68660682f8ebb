/*
 * Static helpers that let the assistant act on the phone: launching apps and the home screen,
 * waking or sleeping the screen, opening the status bar, taking screenshots, and faking swipes and
 * pinches through InjectInputUtils. They also build the confirmation prompts and dispatch payloads
 * that drive the dialogue, through EventDispatcher, PayloadDispatcher or sticky EventBus events.
 * The gesture and back-key helpers each start their own thread, so they return before the injected
 * events finish. The class keeps only a little shared state: the last circle light mode, the last
 * message id and the secondary display id, read once when the class loads.
 */
package com.vivo.agentsdk.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.event.PayloadDispatcherEvent;
import com.vivo.agentsdk.intentparser.LocalSceneItem;
import com.vivo.agentsdk.model.bean.QuickAppBean;
import com.vivo.agentsdk.model.carddata.SelectCardData;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;
import com.vivo.agentsdk.speech.PayloadBuilder;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.RequestSlot;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GlobalUtils {
    private static final String TAG = "GlobalUtils";
    /**
     * Sent as the "command" extra by switchLowPower: this value when low power is turned off, the
     * next one when it is turned on.
     */
    private static final int POWER_NORMAL_MODE = 1000;
    private static final int POWER_LOW_POWER_MODE = 1001;

    public static final String ACTION_SHUTDOWN_GLOBAL = "android.intent.action.ShutdownGlobalAction";
    public static final String EXTRA_KEY_CONFIRM = "android.intent.extra.KEY_CONFIRM";
    public static final String ACTION_REQUEST_SHUTDOWN = "android.intent.action.ACTION_REQUEST_SHUTDOWN";
    /**
     * Number of touch samples each synthetic swipe or pinch injects. The first sample is DOWN, the
     * last is UP and the rest are MOVE.
     */
    public static final int MAX_TIME_TOUCH_EVENT = 10;
    /**
     * Gap between samples, so a full gesture spans 9 × 30 = 270 ms from DOWN to UP.
     */
    public static final int TOUCH_EVENT_TIME_STEP = 30; // 30ms
    /**
     * Shared message id. It starts empty and holds whatever setMsgId stored last.
     */
    private static String msgId = "";

    public static final String VOICE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_SCENE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String TIME_SCENE_FORMAT_DATE = "yyyy-MM-dd";

    public static final String FEEDBACE_TEXT = "\u5728\u8fd9\u91cc\u5f55\u5165\u5427\uff0c\u5c0fV\u611f\u8c22\u4f60\u7684\u652f\u6301";
    public static final String LOCK_APP_AUTHORITY = "com.vivo.settings.secretprovider";
    public static final Uri LOCK_APP_CONTENT_URI = Uri.parse("content://com.vivo.settings.secretprovider/software_lock_app_list");
    public static final String PKG_NAME_CHILDREN_MODE = "com.vivo.childrenmode";
    public static final String PKG_NAME_ONEKEY_LOCK = "com.android.bbk.lockscreen3";

    /**
     * Vibrator patterns alternate off and on times in ms: wait 1 ms, then buzz 25 ms for a tap, or
     * 40 ms for a long press.
     */
    protected static long[] mVibratePattern = new long[]{1, 25};
    protected static long[] mLongPressVibePattern = new long[]{1, 40};

    public static void playVibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A repeat index of -1 plays the pattern once instead of looping.
            vibrator.vibrate(mVibratePattern, -1);
        }
    }

    public static boolean performHapticFeedback(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(mLongPressVibePattern, -1);
        }
        // Returns true even when no vibrator service exists, so callers can't tell whether it
        // vibrated.
        return true;
    }

    public static void startShutdownActivity(Context context) {
        if (context == null) {
            return;
        }
        // Fires a broadcast rather than starting an activity. The receiver of the global shutdown
        // action decides what to show.
        context.sendBroadcast(new Intent(ACTION_SHUTDOWN_GLOBAL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void reboot(Context context) {
        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (mPowerManager != null) {
            // The string is the reason handed to PowerManager.reboot. The call only works if the
            // process holds the reboot permission.
            mPowerManager.reboot("vivoagent");
        }
    }

    public static void keepScreenWakeUp(Context context, long timeout_when) {
        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (mPowerManager != null) {
            // Passes the caller's event time through to the userActivity helper with the flag
            // false, which resets the screen-off timer as if the user had touched the device.
            AndroidPUtils.userActivityPm(mPowerManager, timeout_when, false);
        }
    }

    /**
     * Builds a launcher intent for a package without starting it. If exactly one launcher activity
     * matches, the intent names it explicitly. With zero or several matches it stays scoped to the
     * package only, so the system resolves it or shows a chooser.
     */
    public static Intent appendLaunchIntent(String packageName) {
        final PackageManager pm = AgentApplication.getAppContext().getPackageManager();
        Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mIntent.setPackage(packageName);
        List<ResolveInfo> list = pm.queryIntentActivities(mIntent, 0);
        // Example: a package with two launcher activities gives list.size() == 2, so no component
        // is set.
        if (list.size() == 1) {
            mIntent.setComponent(new ComponentName(packageName, list.get(0).activityInfo.name));
        }
        // NEW_TASK is required because callers may start this from a non-activity context.
        // RESET_TASK_IF_NEEDED brings an existing task forward instead of stacking a fresh copy.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return mIntent;
    }

    /**
     * 根据包名 启动应用程序
     */
    public static boolean startActivity(String packageName) {
        // Returns false when the package is not installed or has no launchable activity, because
        // getLaunchIntentForPackage then yields null.
        Intent launchIntent = AgentApplication.getAppContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            AgentApplication.getAppContext().startActivity(launchIntent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * HOME键
     *
     */
    public static void handleHomeEvent() {
        // Starts the HOME category activity from the application context. NEW_TASK is mandatory
        // outside an activity.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        AgentApplication.getAppContext().startActivity(home);
    }

    /**
     * 返回键
     *
     */
    public static void handleBackEvent() {
        // Key injection runs on a throwaway thread so the caller is not blocked while the event is
        // delivered.
        new Thread() {
            public void run() {
                super.run();
                InjectInputUtils.sendKeyEvent(KeyEvent.KEYCODE_BACK);
            }
        }.start();
    }

    public static void handleScreenOff(Context context) {
        if (context == null) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // Turns the screen off unconditionally, stamped with the current uptime.
            AndroidPUtils.goToSleep(powerManager, SystemClock.uptimeMillis());
        }
    }

    public static void handleScreenOn(Context context) {
        if (context == null) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Wakes only when the screen is off, so calling this while the screen is already on does
        // nothing.
        if (powerManager != null && !powerManager.isScreenOn()) {
            AndroidPUtils.wakeUp(powerManager, SystemClock.uptimeMillis());
        }
    }

    /**
     * 下拉
     *
     */
    public static void expandStatusBar(Context context) {
        // StatusBarManager is hidden API, so it is reached by reflection. Any lookup or invoke
        // failure is printed and swallowed, and the panel simply doesn't open.
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method expand2 = null;
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            // API 16 and below exposes expand(). Later levels renamed it
            // expandNotificationsPanel().
            if (Build.VERSION.SDK_INT <= 16) {
                expand2 = statusbarManager.getMethod("expand");
            } else {
                expand2 = statusbarManager.getMethod("expandNotificationsPanel");
            }
            expand2.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收起状态栏
     *
     */
    public static void closeStatusBar(Context context) {
        // Same reflective approach as expandStatusBar: collapse() up to API 16 and
        // collapsePanels() after it. Failures are only printed.
        try {
            Object statusbarservice = context.getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusbarManager.getMethod("collapse");
            } else {
                collapse = statusbarManager.getMethod("collapsePanels");
            }
            collapse.invoke(statusbarservice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 超级截屏（魔法截屏）每个模式分别处理
     *
     * @param shotScreenMode
     */
    public static void handleSuperScreenShot(int shotScreenMode, Context context) {
        // Always starts the screenshot service. Only modes 1, 5, 6 and 7 attach a "start_from"
        // extra; every other value, including 2, 3, 4 and 8, starts it with no extras.
        Logit.i(TAG, "handleSuperScreenShot : " + shotScreenMode);
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_SMART_SHOT);
        intent.setPackage(PACKAGE_SMART_SHOT);
        Bundle bundle = new Bundle();
        switch (shotScreenMode) {
            case SCREEN_SHOT_LONG:
                // 长截屏
                bundle.putString(BUNDLE_KEY_START_FROM, BUNDLE_VALUE_LONG_SCREEN_SHOT);
                intent.putExtras(bundle);
                break;
            // Mode 7 (FUNNY) sends the DOODLE bundle value, not a separate one.
            case SCREEN_SHOT_FUNNY:
                bundle.putString(BUNDLE_KEY_START_FROM, BUNDLE_VALUE_DOODLE);
                intent.putExtras(bundle);
                break;
            case SCREEN_SHOT_RECORDING:
                // 录屏
                bundle.putString(BUNDLE_KEY_START_FROM, BUNDLE_VALUE_RECORDING);
                intent.putExtras(bundle);
                break;
            case SCREEN_SHOT_RECTANGULAR:
                // 矩形截屏
                bundle.putString(BUNDLE_KEY_START_FROM, BUNDLE_VALUE_RECTANGULAR);
                intent.putExtras(bundle);
                break;
            default:
                break;
        }
        // Runs even for unmatched modes, so an unknown mode still opens the service's default
        // window.
        context.startService(intent);

    }

    /**
     * Mode codes accepted by handleSuperScreenShot. Only LONG, FUNNY, RECORDING and RECTANGULAR
     * are mapped to a bundle value there.
     */
    public static final int SCREEN_SHOT_LONG = 1;
    public static final int SCREEN_SHOT_SHAPED = 2;
    public static final int SCREEN_SHOT_LASSO = 3;
    public static final int SCREEN_SHOT_DOODLE = 4; // 分屏截屏，即瞬间小视频
    public static final int SCREEN_SHOT_RECORDING = 5; // 录屏
    public static final int SCREEN_SHOT_RECTANGULAR = 6;
    public static final int SCREEN_SHOT_FUNNY = 7; // 滑动分屏截屏，即搞笑相册
    public static final int SCREEN_SHOT_SUPER = 8; // 智慧截屏
    /**
     * 智慧截屏
     */
    public static final String ACTION_SMART_SHOT = "vivo.action.ACTION_FLOAT_MAIN_WINDOW";
    /**
     * Target package for ACTION_SMART_SHOT, set on the intent so the service start is explicit.
     */
    public static final String PACKAGE_SMART_SHOT = "com.vivo.smartshot";
    /**
     * Extra key whose value tells the screenshot service which capture mode to open.
     */
    public static final String BUNDLE_KEY_START_FROM = "start_from";
    public static final String BUNDLE_VALUE_LONG_SCREEN_SHOT = "fast_screen_shot";// 长屏截屏数值：fast_screen_shot
    public static final String BUNDLE_VALUE_DOODLE = "fast_window_shot";// 滑动分屏（瞬间小视频）数值：fast_window_shot
    public static final String BUNDLE_VALUE_RECORDING = "fast_screen_record";// 录屏数值：fast_screen_record
    public static final String BUNDLE_VALUE_RECTANGULAR = "fast_rect_shot";// 迷你截屏（矩形）数值：fast_rect_shot

    public static void takeScreenShot() {
        Logit.i(TAG, "takeScreenShot");
        // Injects the SysRq key, which the system treats as the screenshot key. Unlike
        // handleBackEvent, this runs on the caller's thread.
        InjectInputUtils.sendKeyEvent(KeyEvent.KEYCODE_SYSRQ);
    }

    public static void scrollUpScreen(Context context) {
        new Thread() {
            public void run() {
                super.run();
                // Example with a 1080 × 2400 screen: start_y = 1600, predict_end_y = 800 and the
                // step is 800 / 10 = 80. The finger goes from y = 1600 up to 1600 − 80 × 9 = 880
                // at x = 540.
                int screen_height = DensityUtils.getScreenHeight(context);
                int screen_width = DensityUtils.getScreenWidth(context);
                float start_y = screen_height * 2 / 3;
                int predict_end_y = screen_height * 1 / 3;
                // predict_end_y / MAX_TIME_TOUCH_EVENT is integer division before widening to
                // float, so any remainder is dropped. 805 / 10 gives 80, not 80.5.
                float pertime_distance_y = predict_end_y / MAX_TIME_TOUCH_EVENT;
                float start_x = screen_width / 2;
                long downTime = SystemClock.uptimeMillis();
                long eventTime = downTime;
                float yHeight = start_y;
                for (int i = 0; i < MAX_TIME_TOUCH_EVENT; i++) {
                    // Because the last sample uses i = 9, the swipe covers nine steps, not ten.
                    yHeight = start_y - pertime_distance_y * i;
                    // Every event shares one downTime so the injected events form a single
                    // gesture. Only eventTime advances, 30 ms per sample.
                    eventTime = downTime + (long) (TOUCH_EVENT_TIME_STEP * i);
                    int action = MotionEvent.ACTION_MOVE;
                    // The first sample must be DOWN and the last UP, or the receiving view sees an
                    // unterminated gesture.
                    if (i == 0) {
                        action = MotionEvent.ACTION_DOWN;
                    } else if (i == MAX_TIME_TOUCH_EVENT - 1) {
                        action = MotionEvent.ACTION_UP;
                    }
                    InjectInputUtils.sendTouchEvent(action, downTime, eventTime, start_x, yHeight);
                }
            }
        }.start();
    }

    public static void scrollDownScreen(Context context) {
        new Thread() {
            public void run() {
                super.run();
                int screen_height = DensityUtils.getScreenHeight(context);
                int screen_width = DensityUtils.getScreenWidth(context);
                // With a 2400 px screen the finger starts at y = 800 and moves down in 80 px steps
                // to 800 + 720 = 1520, the mirror of scrollUpScreen.
                float start_y = screen_height * 1 / 3;
                int predict_end_y = screen_height * 1 / 3;
                float pertime_distance_y = predict_end_y / MAX_TIME_TOUCH_EVENT;
                float start_x = screen_width / 2;
                long downTime = SystemClock.uptimeMillis();
                long eventTime = downTime;
                float yHeight = start_y;
                for (int i = 0; i < MAX_TIME_TOUCH_EVENT; i++) {
                    yHeight = start_y + pertime_distance_y * i;
                    eventTime = downTime + (long) (TOUCH_EVENT_TIME_STEP * i);
                    int action = MotionEvent.ACTION_MOVE;
                    if (i == 0) {
                        action = MotionEvent.ACTION_DOWN;
                    } else if (i == MAX_TIME_TOUCH_EVENT - 1) {
                        action = MotionEvent.ACTION_UP;
                    }
                    InjectInputUtils.sendTouchEvent(action, downTime, eventTime, start_x, yHeight);
                }
            }
        }.start();
    }

    public static void scrollScreenToTop(Context context) {
        new Thread() {
            public void run() {
                super.run();
                // Taps just below the status bar (its height plus 10 px), centred horizontally.
                // Many lists treat a tap there as scroll to top.
                int toobarHeight = VigourThemeUtil.getStatusBarHeight(context);
                int screen_width = DensityUtils.getScreenWidth(context);
                float x = screen_width / 2;
                float y = toobarHeight + 10;
                InjectInputUtils.sendClickEvent(x, y);
                // The second tap comes 100 ms later so it lands after the first one's
                // pull-to-refresh animation has started. An interrupt skips the wait but the
                // second tap is still sent.
                try {
                    Thread.sleep(100); //下拉刷新有动画
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                InjectInputUtils.sendClickEvent(x, y);
            }
        }.start();
    }

    public static void zoomInScreen(Context context) {
        new Thread() {
            public void run() {
                super.run();
                int screen_height = DensityUtils.getScreenHeight(context);
                int screen_width = DensityUtils.getScreenWidth(context);
                // Integer halves: an odd height such as 2401 gives a centre of 1200.
                float center_y = screen_height / 2;//居中
                // Both fingers start at the centre and move apart. Example with 2400 px: distance
                // 480, step 48, so one finger ends at 1200 + 432 = 1632 and the other at 1200 −
                // 432 = 768.
                int predict_distance_y = screen_height * 1 / 5;//1/5只是参考位置，放大可以放大到2/5
                float pertime_distance_y = predict_distance_y / MAX_TIME_TOUCH_EVENT;
                float center_x = screen_width / 2;
                PointerCoords[] pointerCoordsUpArray = new PointerCoords[MAX_TIME_TOUCH_EVENT];
                PointerCoords[] pointerCoordsDownArray = new PointerCoords[MAX_TIME_TOUCH_EVENT];
                // Index i of the two arrays is the pair of positions at the same moment.
                // performMultiPointerGesture plays them as a two-finger stroke.
                for (int i = 0; i < MAX_TIME_TOUCH_EVENT; i++) {
                    float y = center_y + pertime_distance_y * i;
                    float x = center_x;
                    PointerCoords pointerCoordsUp = new PointerCoords();
                    pointerCoordsUp.x = x;
                    pointerCoordsUp.y = y;
                    pointerCoordsUp.pressure = 1;
                    pointerCoordsUp.size = 1;
                    pointerCoordsUpArray[i] = pointerCoordsUp;

                    y = center_y - pertime_distance_y * i;
                    x = center_x;
                    PointerCoords pointerCoordsDown = new PointerCoords();
                    pointerCoordsDown.x = x;
                    pointerCoordsDown.y = y;
                    pointerCoordsDown.pressure = 1;
                    pointerCoordsDown.size = 1;
                    pointerCoordsDownArray[i] = pointerCoordsDown;
                }
                // Runs on this worker thread, so zoomInScreen returns before the pinch is played.
                InjectInputUtils.performMultiPointerGesture(pointerCoordsUpArray, pointerCoordsDownArray);
            }
        }.start();
    }

    public static void zoomOutScreen(Context context) {
        new Thread() {
            public void run() {
                super.run();
                int screen_height = DensityUtils.getScreenHeight(context);
                int screen_width = DensityUtils.getScreenWidth(context);
                float center_y = screen_height / 2;//居中
                int predict_distance_y = screen_height * 1 / 5;//1/5只是参考位置，缩小可以缩小到2/5
                float pertime_distance_y = predict_distance_y / MAX_TIME_TOUCH_EVENT;
                float center_x = screen_width / 2;
                PointerCoords[] pointerCoordsUpArray = new PointerCoords[MAX_TIME_TOUCH_EVENT];
                PointerCoords[] pointerCoordsDownArray = new PointerCoords[MAX_TIME_TOUCH_EVENT];
                for (int i = 0; i < MAX_TIME_TOUCH_EVENT; i++) {
                    // Fingers start a fixed distance above and below the centre and move toward
                    // it. With 2400 px, the up finger goes from 720 to 1152 and the down finger
                    // from 1680 to 1248.
                    float y = center_y - predict_distance_y + pertime_distance_y * i;
                    float x = center_x;
                    PointerCoords pointerCoordsUp = new PointerCoords();
                    pointerCoordsUp.x = x;
                    pointerCoordsUp.y = y;
                    pointerCoordsUp.pressure = 1;
                    pointerCoordsUp.size = 1;
                    pointerCoordsUpArray[i] = pointerCoordsUp;

                    y = center_y + predict_distance_y - pertime_distance_y * i;
                    x = center_x;
                    PointerCoords pointerCoordsDown = new PointerCoords();
                    pointerCoordsDown.x = x;
                    pointerCoordsDown.y = y;
                    pointerCoordsDown.pressure = 1;
                    pointerCoordsDown.size = 1;
                    pointerCoordsDownArray[i] = pointerCoordsDown;
                }
                InjectInputUtils.performMultiPointerGesture(pointerCoordsUpArray, pointerCoordsDownArray);
            }
        }.start();
    }

    /**
     * 是否有锁屏
     *
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Reports whether the keyguard is currently showing, whether or not it is secure.
        if (km.isKeyguardLocked()) {
            return true;
        }
        return false;
    }

    /**
     * 通过包名获取应用的名称
     *
     */
    public static String getApplicationLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays "" when the package is not found, so callers get an empty label instead of an
        // exception.
        String label = "";
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                label = String.valueOf(pm.getApplicationLabel(packageInfo.applicationInfo)); //获取应该程序常量
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * 获取手机电量百分比
     *
     */
    public static int getBattery(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Reads the battery capacity property, a percentage from 0 to 100.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static void switchLowPower(Context context, boolean isOpen) {
        // true selects low-power mode (1001), false selects normal (1000). The value is sent to a
        // fixed package's service as the "command" extra.
        int modeValue = isOpen ? POWER_LOW_POWER_MODE : POWER_NORMAL_MODE;
        final Intent intent = new Intent("intent.action.POWER_MODE_CHANGE_SERVICE", null);
        intent.putExtra("command", modeValue);
        intent.setPackage("com.iqoo.powersaving");
        context.startService(intent);
    }

    public static void callPhone(Context context, String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and waits for the user. The
        // number is appended to "tel:" without escaping.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        //ACTION_DIAL 意图，需要通过用户确认才拨号；ACTION_CALL 意图，不需要用户确认直接拨号
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent); // 开始dialoutActivity
    }

    /**
     * 利用payload 直接搜索号码，并在界面上显示
     * @param phoneNum 电话号码
     * @param text 要显示的名字
     */
    public static void callPhone(Context context, String phoneNum, String text) {
        // phone_num goes into the slot map and the display text into the nlg map, in the order
        // createPayload takes them here.
        Map<String, String> params = new HashMap<>();
        params.put("phone_num", phoneNum);
        Map<String, String> payLoad = new HashMap<>();
        payLoad.put("text", text);
        payLoad.put("type", "1");

        VerticalsPayload mPayLoad = PayloadBuilder.createPayload("phone.phone_call",
                "0", "0", payLoad, params);

        PayloadDispatcherEvent payloadDispatcherEvent = new PayloadDispatcherEvent(mPayLoad);
        // Posted sticky, so a subscriber that registers after this call still receives the last
        // PayloadDispatcherEvent.
        EventBus.getDefault().postSticky(payloadDispatcherEvent);
    }

    /**
     * 井井带着确认按钮
     *
     */
    public static void requestConfirmDialog(String intent, String action, String display, String header) {
        Context context = AgentApplication.getAppContext();
        // header is passed where the other overloads pass the confirm-button label, and it also
        // becomes the card's header. Cancel always uses the localized cancel string.
        Map<String, String> nluSlot = RequestSlot.Nlu.appendConfirmNluSlot(intent, action, "", 0,
                header, context.getResources().getString(R.string.cancel));
        SelectCardData selectCardData = new SelectCardData(display, context.getResources().getString(R.string.cancel), header);
        // Order matters: speak or display the prompt first, attach the card with its NLU slot
        // second, then mark the turn as waiting for user interaction.
        EventDispatcher.getInstance().requestNlg(display, true);
        EventDispatcher.getInstance().requestCardView(selectCardData, nluSlot);
        EventDispatcher.getInstance().onRespone("userinteraction");
    }

    /**
     * 带确定、取消按钮的卡片
     */
    public static void requestConfirmDialog(String intent, String action, String display) {
        Context context = AgentApplication.getAppContext();
        // Like the overload above, but the confirm label is the localized "determine" string and
        // the card is built from display alone.
        Map<String, String> nluSlot = RequestSlot.Nlu.appendConfirmNluSlot(intent, action, "", 0,
                context.getResources().getString(R.string.determine), context.getResources().getString(R.string.cancel));
        SelectCardData selectCardData = new SelectCardData(display);
        EventDispatcher.getInstance().requestNlg(display, true);
        EventDispatcher.getInstance().requestCardView(selectCardData, nluSlot);
        EventDispatcher.getInstance().onRespone("userinteraction");
    }

    /**
     * 井井弹出确认，没有确认布局，直接文字，没有取消按钮
     *
     */
    public static void requestConfirmAsk(String intent, String action, String display) {
        Context context = AgentApplication.getAppContext();
        Map<String, String> nluSlot = RequestSlot.Nlu.appendConfirmNluSlot(intent, action, "", 0,
                context.getResources().getString(R.string.determine), context.getResources().getString(R.string.cancel));
        // Refreshes the slot without drawing a card, then asks the question as plain text. The
        // slot still carries both button labels for the answer that follows.
        EventDispatcher.getInstance().refreshNluSlot(nluSlot);
        EventDispatcher.getInstance().requestAsk(display);
        EventDispatcher.getInstance().onRespone("userinteraction");
    }

    /**
     * 井井弹出确认，没有确认布局，直接文字，有按钮
     *
     */
    public static void requestConfirmAsk(String intent, String action, String display, String buttonText) {
        Context context = AgentApplication.getAppContext();
        // Same as the three-argument requestConfirmAsk, except the caller chooses the confirm
        // label.
        Map<String, String> nluSlot = RequestSlot.Nlu.appendConfirmNluSlot(intent, action, "", 0,
                buttonText, context.getResources().getString(R.string.cancel));
        EventDispatcher.getInstance().refreshNluSlot(nluSlot);
        EventDispatcher.getInstance().requestAsk(display);
        EventDispatcher.getInstance().onRespone("userinteraction");
    }

    /**
     * 是否是桌面应用
     *
     */
    public static boolean isLauncherApp(String pkg, Context context) {
        // Empty or null package names are rejected before any PackageManager query.
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }

        Intent fakeIntent = new Intent(Intent.ACTION_MAIN);
        fakeIntent.addCategory(Intent.CATEGORY_HOME);

        final PackageManager packageManager = context.getPackageManager();
        // resolveActivity returns the single activity that would handle HOME. The package counts
        // as the launcher only if that activity belongs to it.
        ResolveInfo resolveInfo = packageManager.resolveActivity(fakeIntent, 0);

        if (resolveInfo != null && resolveInfo.activityInfo != null
                && TextUtils.equals(resolveInfo.activityInfo.packageName, pkg)) {
            return true;
        }

        return false;
    }

    /**
     * 查询出所有的桌面App列表
     *
     */
    public static List<ResolveInfo> queryAllApps(Context context) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager packageManager = context.getPackageManager();
        // Returns one entry per launcher activity, so a package with several entry points appears
        // several times.
        List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, 0);
        return list;
    }

    /**
     * 当前桌面
     *
     */
    public static ComponentName queryCurrentPreferedHome(Context context) {
        Intent fakeIntent = new Intent(Intent.ACTION_MAIN);
        fakeIntent.addCategory(Intent.CATEGORY_HOME);

        final PackageManager packageManager = context.getPackageManager();
        // Resolves whatever activity would currently answer a HOME intent and returns its package
        // and class as a ComponentName.
        ResolveInfo resolveInfo = packageManager.resolveActivity(fakeIntent, 0);
        String pkgName = resolveInfo.activityInfo.packageName;
        String clsName = resolveInfo.activityInfo.name;
        ComponentName componentName = new ComponentName(pkgName, clsName);
        return componentName;
    }

    public static String getLabelByPackageName(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();

        ApplicationInfo applicationInfo;
        try {
            // GET_META_DATA is requested even though only the label is used. A missing package is
            // printed and yields "".
            applicationInfo = packageManager.getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA);
            return packageManager.getApplicationLabel(applicationInfo).toString();
        }catch (NameNotFoundException e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 发送对应的键值
     *
     */
    public static boolean sendKeyEvent(Context context, int keyCode) {
        final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // A down and then an up event, so the target sees a complete key press. Returns false
            // only when AudioManager is unavailable.
            am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            return true;
        }
        return false;
    }

    /**
     * 搜索
     *
     */
    public static void jumpToWebSearch(Context context, LocalSceneItem mLocalSceneItem) {
        String searchKeyword = null;
        // Search text priority: the "keyword" slot first, then the "asr" entry of the NLG map. If
        // both are empty the search screen opens with no query.
        String asr = mLocalSceneItem.getNlg().get("asr");
        String quotaSubject = mLocalSceneItem.getSlot().get("keyword");
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(quotaSubject)) {
            searchKeyword = quotaSubject;
            intent.putExtra(SearchManager.QUERY, searchKeyword);
            context.startActivity(intent);
            EventDispatcher.getInstance().requestDisplay(context.getString(R.string.app_search_intent_tips));
            EventDispatcher.getInstance().onRespone("success");
        } else if (TextUtils.isEmpty(quotaSubject) && !TextUtils.isEmpty(asr)) {
            searchKeyword = asr;
            intent.putExtra(SearchManager.QUERY, searchKeyword);
            context.startActivity(intent);
            EventDispatcher.getInstance().requestDisplay(context.getString(R.string.app_search_intent_tips));
            EventDispatcher.getInstance().onRespone("success");
        } else {
            // With no query the display uses a different string resource, but the response is
            // still reported as "success".
            context.startActivity(intent);
            EventDispatcher.getInstance().requestDisplay(context.getString(R.string.setting_roaming_isopen));
            EventDispatcher.getInstance().onRespone("success");
        }
    }

    /**
     * 某个包清除后台
     *
     */
    public static void clearRecentTask(String packageName, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Two flag values come from AndroidPUtils by name and are OR-ed with the public
            // flags.
            int flags = ActivityManager.RECENT_IGNORE_UNAVAILABLE
                    | AndroidPUtils.getActivityManagerData("RECENT_IGNORE_HOME_AND_RECENTS_STACK_TASKS")
                    | AndroidPUtils.getActivityManagerData("RECENT_INCLUDE_PROFILES")
                    | ActivityManager.RECENT_WITH_EXCLUDED;
            // Fetches at most 20 recent tasks for the current user. Tasks beyond that are never
            // checked.
            List<ActivityManager.RecentTaskInfo> recentTasks = AndroidPUtils.getRecentTasksForUser(
                    activityManager, 20, flags, AndroidPUtils.getCurrentIdentifier());
            int recentTaskNum = recentTasks != null ? recentTasks.size() : 0;
            for (int i = 0; i < recentTaskNum; i++) {
                ActivityManager.RecentTaskInfo taskInfo = recentTasks.get(i);
                // Entries without a base intent or component are skipped. Every other task whose
                // package equals packageName is removed, so several tasks of one app all go.
                if (taskInfo != null && taskInfo.baseIntent != null && taskInfo.baseIntent.getComponent() != null) {
                    Logit.i(TAG, "RecentTaskInfo : " + taskInfo + " activity : " + taskInfo.baseIntent.getComponent().getPackageName());
                    if (TextUtils.equals(packageName, taskInfo.baseIntent.getComponent().getPackageName())) {
                        AndroidPUtils.removeTask(activityManager, taskInfo.persistentId);
                    }
                }
            }
        }
    }

    /**
     * 时间字符串转为时间戳
     *
     */
    public static long convertTimeStringToTimeMillis(String timeString){
        // A new formatter per call avoids sharing a SimpleDateFormat across threads. It parses
        // text shaped "yyyy-MM-dd HH:mm:ss" in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(VOICE_DATE_FORMAT);
        // Stays -1 when parsing fails, including null or wrongly shaped input, because any
        // exception is caught.
        long timeMillis = -1;
        try {
            timeMillis = simpleDateFormat.parse(timeString).getTime();
            Logit.d(TAG, "convert " + timeString + " to " +  timeMillis);
        } catch (Exception e) {
            Logit.d(TAG, "convertTimeStringToTimeMillis FAILED!---" + e);
            e.printStackTrace();
        }
        return timeMillis;
    }

    /**
     * 将时间戳, 转化为空格隔开的日期时间
     *
     */
    public static String convertTimeMillsToTimeString(long timeMillis) {
        // Formats to "yyyy-MM-dd HH:mm" in the default time zone. It returns "" only if format
        // throws.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_SCENE_FORMAT);
        String timeString = "";
        try {
            timeString = simpleDateFormat.format(timeMillis);
            Logit.d(TAG, "convert " + timeMillis + " to " +  timeString);
        } catch (Exception e) {
            Logit.d(TAG, "convertTimeStringToTimeMillis FAILED!---" + e);
            e.printStackTrace();
        }
        return timeString;
    }

    /**
     * 将时间戳, 转化为日期时间
     *
     */
    public static String convertTimeMillsToShortTime(long timeMillis) {
        // Uses the same minute-precision pattern as convertTimeMillsToTimeString, so both give
        // identical output for one value.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_SCENE_FORMAT);
        String timeString = "";
        try {
            timeString = simpleDateFormat.format(timeMillis);
            Logit.d(TAG, "convert " + timeMillis + " to " +  timeString);
        } catch (Exception e) {
            Logit.d(TAG, "convertTimeStringToTimeMillis FAILED!---" + e);
            e.printStackTrace();
        }
        return timeString;
    }

    /**
     * 将时间戳, 转化为年份
     *
     */
    public static String convertTimeMillsToDate(long timeMillis) {
        // Date-only pattern "yyyy-MM-dd", so the time of day is dropped.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_SCENE_FORMAT_DATE);
        String timeString = "";
        try {
            timeString = simpleDateFormat.format(timeMillis);
            Logit.d(TAG, "convert " + timeMillis + " to " +  timeString);
        } catch (Exception e) {
            Logit.d(TAG, "convertTimeStringToTimeMillis FAILED!---" + e);
            e.printStackTrace();
        }
        return timeString;
    }

    /**
     * 同dispatch
     *
     */
    public static void dispatchAgentUpgradeIntent(Map params, Map payLoadMap) {
        // When the payload map carries a non-empty "intent", both "intent" and "intent_app" are
        // blanked before dispatch. A non-String value under "intent" throws ClassCastException.
        if (payLoadMap != null && !TextUtils.isEmpty(((String) payLoadMap.get("intent")))) {
            payLoadMap.put("intent", "");
            payLoadMap.put("intent_app", "");
        }
        // params fills the nlg position and payLoadMap the slot position of createPayload. The
        // payload goes out as a sticky EventBus event like callPhone.
        VerticalsPayload payload = PayloadBuilder.createPayload("system.agent_update", "0", "1", params, payLoadMap);
        PayloadDispatcherEvent payloadDispatcherEvent = new PayloadDispatcherEvent(payload);
        EventBus.getDefault().postSticky(payloadDispatcherEvent);
    }

    /**
     * 同dispatch
     *
     */
    public static void dispatchSystemOperationIntent(String operation, String keyword, String text) {
        Map<String, String> nlgMap = new HashMap<>();
        nlgMap.put("text", text);
        Map<String, String> slotMap = new HashMap<>();
        slotMap.put("operation", operation);
        slotMap.put("keyword", keyword);

        // Goes straight to PayloadDispatcher.dispatch instead of through EventBus, so no sticky
        // copy is kept.
        VerticalsPayload payload = PayloadBuilder.createPayload("system.operation", "0", "1", nlgMap, slotMap);
        PayloadDispatcher.dispatch(payload);
    }

    public static SpannableString highLightText(Context context, String fullText, String matchText) {
        // Returns null when either string is empty. Callers must handle that before setting text.
        SpannableString spannableString = null;
        int textBlueColorId = R.color.color_text_blue;
        if(!TextUtils.isEmpty(fullText) && !TextUtils.isEmpty(matchText)) {
            // Only the first occurrence is coloured. Example: "abcabc" with "bc" gives start 1 and
            // end 3, so characters 1 and 2 turn blue.
            int start = fullText.indexOf(matchText);
            int end = start + matchText.length();
            spannableString = new SpannableString(fullText);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(textBlueColorId));
            // When matchText is absent, start is -1 and the span is skipped, so the plain text
            // comes back.
            if(start >= 0 && end >= 0){
                spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return spannableString;
    }

    public static boolean isEarScreen() {
        // Asks ReflectionUtils whether the device reports the named feature flag. The ear-size
        // getters below delegate to it in the same way.
        return ReflectionUtils.isFeatureSupport("FEATURE_EAR_PHONE_MASK");
    }

    public static int getEarUpWidth(Context context) {
        return ReflectionUtils.getEarUpWidth(context);
    }

    public static int getEarDownWidth(Context context) {
        return ReflectionUtils.getEarDownWidth(context);
    }

    public static int getEarHeight(Context context) {
        return ReflectionUtils.getEarHeight(context);
    }

    public static int getUpRoundRaidus(Context context) {
        return ReflectionUtils.getUpRoundRaidus(context);
    }

    public static int getDownRoundRaidus(Context context) {
        return ReflectionUtils.getDownRoundRaidus(context);
    }

    /**
     * 打开快应用，需在子线程调用，在主线程调用直接返回false
     *
     */
    public static boolean openQuickApp(String packageName) {
        // Returns false right away on the main thread. Otherwise it looks up the package's
        // quick-app record through BaseRequest on the calling thread.
        if(Looper.getMainLooper() != Looper.myLooper()){
            QuickAppBean mQuickAppBean = BaseRequest.getQuickAppInfoByPkg(packageName);
            Logit.i(TAG, "openQuickApp : " + mQuickAppBean);
            // A missing record or an empty rpk package also returns false without starting
            // anything.
            if (null != mQuickAppBean && !TextUtils.isEmpty(mQuickAppBean.getRpkPackage())) {
                Intent intent1 = new Intent("android.intent.action.VIEW");
                final String rpkPkgNmae = mQuickAppBean.getRpkPackage();
                intent1.setPackage("com.vivo.hybrid");
                // The quick-app package is put into the URI path, and the query string tags the
                // launch source for the receiving app.
                intent1.setData(Uri.parse("hap://app/" + rpkPkgNmae + "?__SRC__={packageName:com.vivo.agent,type:jovi_open_app}"));
                intent1.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    AgentApplication.getAppContext().startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                // Returns true once the activity has been started, and false if startActivity threw.
                return true;
            }
        }
        return false;
    }

    /**
     * Read once when the class loads. Later display changes are not reflected.
     */
    public final static int DISPLAY_ID_SECONDARY = ReflectionUtils.getSecondaryDisplayId();

    /**
     * The circle light mode last set; 0 is off.
     */
    public static int circleLightType;

    /**
     * Only stores the mode. Nothing in this class reads circleLightType back.
     */
    public static void setCircleLightMode(int mode) {
        circleLightType = mode;
    }

    public static void playCircleLightRecord(Context context) {
        // Record, process and error map to light modes 2, 3 and 4, each looped 3 times under the
        // caller's own package.
        playCircleLight(context, context.getPackageName(), 2, 3);
    }

    public static void playCircleLightProcess(Context context) {
        playCircleLight(context, context.getPackageName(), 3, 3);
    }

    public static void playCircleLightError(Context context) {
        playCircleLight(context, context.getPackageName(), 4, 3);
    }

    public static void playCircleLight(Context context, String packageName, int lightMode, int loop) {
        // Plays only when the secondary display is enabled and currently focused. Otherwise the
        // call does nothing.
        if (AgentApplication.isDisplaySecondaryEnable()) {
            int currentDisplayId = ReflectionUtils.getFocusedDisplayId(context);
            Logit.i(TAG, "playCircleLight : " + currentDisplayId + " ; " + DISPLAY_ID_SECONDARY);
            if (currentDisplayId == DISPLAY_ID_SECONDARY) { //焦点在副屏时才会触发呼吸灯
                ReflectionUtils.playCircleLight(packageName, lightMode, loop);
            }
        }
    }

    public static void stopCircleLight(int lightMode) {
        // Unlike playCircleLight, stopping does not check which display has focus.
        if (AgentApplication.isDisplaySecondaryEnable()) {
            ReflectionUtils.stopCircleLight(lightMode);
        }
    }

    public static void setMsgId(String id) {
        // Plain static field with no synchronization. The last write wins and readers see it
        // without any ordering guarantee.
        msgId = id;
    }

    public static String getMsgId() {
        return msgId;
    }
}
