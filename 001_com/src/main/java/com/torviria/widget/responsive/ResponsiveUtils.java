/*
 * Turns a Context into a ResponsiveState2 by measuring the display and, when an Activity can be
 * found behind the context, the activity's own window. The activity path picks a window flag from
 * freeform checks, multi-window size ratios or orientation, then derives the screen type and
 * device layout mode from that flag. The display-only path has no window information, so it sets
 * the window flag to 0 and takes the layout mode from the device type alone. The device type
 * string is resolved once from two reflective lookups with "phone" as the fallback and kept in
 * static fields. Reflected field and method handles are likewise cached in statics and shared
 * between the configuration readers.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.core.utils.VLogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ResponsiveUtils {
    /**
     * Stays "phone" until initDeviceType runs; getDeviceType runs it only while deviceTypeInited
     * is false.
     */
    public static String deviceType = "phone";
    public static boolean deviceTypeInited = false;
    private static Method boundsMethod;
    private static Field windowConfigurationField;
    private static Method windowingModeMethod;

    /**
     * Tries the system property first and the second lookup only if that gave nothing; both
     * helpers return "" on failure, and TextUtils.isEmpty also treats null as empty, so deviceType
     * is never null afterwards and the string switches below cannot meet null.
     */
    public static void initDeviceType() {
        deviceType = getVivoDeviceType();
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = getFtDeviceType();
        }
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = "phone";
        }
        deviceTypeInited = true;
    }

    public static String getDeviceType() {
        if (!deviceTypeInited) {
            initDeviceType();
        }
        return deviceType;
    }

    /**
     * A null context gives null; otherwise the activity path is preferred because it can see
     * split-screen and freeform windows, and the display path is the fallback.
     */
    public static ResponsiveState2 getResponsiveState(Context context) {
        if (context == null) {
            return null;
        }
        Activity activity = findActivity(context);
        if (activity != null) {
            return getStateByActivity(activity);
        }
        return buildStateFromDisplay(context);
    }

    /**
     * Walks the chain of base contexts until an Activity appears; a base that is not a
     * ContextWrapper, including null, ends the loop with null.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Reads the windowing mode from the configuration's windowConfiguration through reflection and
     * compares it with 106; the field and method handles are cached after the first lookup, and
     * any failure along the way gives false.
     */
    private static boolean isWindowInFreeForm(Configuration configuration) {
        boolean inFreeForm = false;
        try {
            if (windowConfigurationField == null) {
                windowConfigurationField = Configuration.class.getField("windowConfiguration");
            }
            // The cached field may have been stored by getWindowBounds, so access is granted again
            // on every call rather than only when the field is first fetched.
            windowConfigurationField.setAccessible(true);
            Object obj = windowConfigurationField.get(configuration);
            if (windowingModeMethod == null) {
                windowingModeMethod = obj.getClass().getMethod("getWindowingMode", new Class[0]);
            }
            int windowingMode = ((Integer) windowingModeMethod.invoke(obj, new Object[0])).intValue();
            ResponsiveLog.logDebug("ResponsiveCalculate", "isWindowInFreeFormByTaskInfo, windowingMode: " + windowingMode);
            if (windowingMode == 106) {
                inFreeForm = true;
            }
        } catch (Exception unused) {
        }
        return inFreeForm;
    }

    /**
     * Reads the window's bounds from the same reflected windowConfiguration; null means they could
     * not be read, and callers then fall back to the Display size.
     */
    private static Rect getWindowBounds(Configuration configuration) {
        Rect rect = null;
        try {
            if (windowConfigurationField == null) {
                windowConfigurationField = Configuration.class.getField("windowConfiguration");
            }
            windowConfigurationField.setAccessible(true);
            Object obj = windowConfigurationField.get(configuration);
            if (boundsMethod == null) {
                boundsMethod = obj.getClass().getMethod("getBounds", new Class[0]);
            }
            rect = (Rect) boundsMethod.invoke(obj, new Object[0]);
            VLogUtils.d("ResponsiveCalculate", "getWindowBounds success");
            return rect;
        } catch (Exception unused) {
            VLogUtils.d("ResponsiveCalculate", "getWindowBounds error");
            return rect;
        }
    }

    /**
     * Percent uses the visible size against the real size, y for rotations 0 and 2 and x for 1 and
     * 3, rounded by adding 0.5; for rotation 0 with a visible height of 2200 and a real height of
     * 2400 that is 91.67 + 0.5, giving 92. Window is set to 0 before setWindowWidth so the grid is
     * built without the 256 case.
     */
    public static ResponsiveState2 buildStateFromDisplay(Context context) {
        Display defaultDisplay2 = getDefaultDisplay2(context);
        Point point = new Point();
        defaultDisplay2.getSize(point);
        Point point2 = new Point();
        defaultDisplay2.getRealSize(point2);
        int rotation = defaultDisplay2.getRotation();
        int percent = rotation != 0 ? rotation != 1 ? rotation != 2 ? rotation != 3 ? 0 : (int) ((((point.x * 1.0d) * 100.0d) / (point2.x * 1.0d)) + 0.5d) : (int) ((((point.y * 1.0d) * 100.0d) / (point2.y * 1.0d)) + 0.5d) : (int) ((((point.x * 1.0d) * 100.0d) / (point2.x * 1.0d)) + 0.5d) : (int) ((((point.y * 1.0d) * 100.0d) / (point2.y * 1.0d)) + 0.5d);
        return new ResponsiveState2().setDisplay(defaultDisplay2).setPercent(percent).setRotation(rotation).setScreenType(toRomType(rotation)).setWindowHeight(point.y).setWindow(0).setDevice(getLayoutModeByContext(context)).setWindowWidth(point.x);
    }

    public static ResponsiveState2 getStateByActivity(Activity activity) {
        if (activity == null) {
            return null;
        }
        return buildStateForActivity(activity);
    }

    /**
     * For apps targeting below SDK 35 the configuration's window bounds are used when readable; a
     * width or height left at 0 means no bounds, and Display.getSize fills in.
     */
    public static ResponsiveState2 buildStateForActivity(Activity activity) {
        Display defaultDisplay2 = getDefaultDisplay2(activity);
        Point point = new Point();
        defaultDisplay2.getSize(point);
        Point point2 = new Point();
        defaultDisplay2.getRealSize(point2);
        int percent = 0;
        int targetSdkVersion = activity.getApplicationContext().getApplicationInfo().targetSdkVersion;
        int windowWidth = 0;
        int windowHeight = 0;
        if (targetSdkVersion < 35) {
            Rect windowBounds = getWindowBounds(activity.getResources().getConfiguration());
            if (windowBounds != null) {
                windowWidth = windowBounds.width();
                windowHeight = windowBounds.height();
            }
        }
        int rotation = defaultDisplay2.getRotation();
        int rotation2 = defaultDisplay2.getRotation();
        // Portrait rotations measure against the height, landscape ones against the width.
        if (rotation2 == 0 || rotation2 == 2) {
            percent = (int) (((((windowHeight == 0 ? point.y : windowHeight) * 1.0d) * 100.0d) / (point2.y * 1.0d)) + 0.5d);
        } else if (rotation2 == 1 || rotation2 == 3) {
            percent = (int) (((((windowWidth == 0 ? point.x : windowWidth) * 1.0d) * 100.0d) / (point2.x * 1.0d)) + 0.5d);
        }
        int responsiveState = calculateResponsiveState(defaultDisplay2, activity);
        // setWindow comes before setWindowWidth because the grid built there depends on the flag
        // being 256; the layout mode is told the window is split or floating whenever the flag is
        // one of the non-full-screen codes.
        return new ResponsiveState2().setDisplay(defaultDisplay2).setPercent(percent).setRotation(rotation).setScreenType(toDeviceType(responsiveState)).setWindowHeight(windowHeight == 0 ? point.y : windowHeight).setWindow(responsiveState).setWindowWidth(windowWidth == 0 ? point.x : windowWidth).setDevice(getLayoutMode(activity, isValidWindowFlag(responsiveState)));
    }

    /**
     * Flip and tablet types map to fixed modes. A foldable in a split or floating window is judged
     * by the aspect ratio of its maximum bounds, and otherwise by the configuration's
     * screen-layout bits; any other type gives 1.
     */
    public static int getLayoutMode(Activity activity, boolean multiWindow) {
        String deviceType2 = getDeviceType();
        switch (deviceType2) {
            case "flip":
                return 16;
            case "tablet":
                return 2;
            case "foldable":
                if (activity != null) {
                    Configuration configuration = activity.getResources().getConfiguration();
                    if (configuration != null) {
                        // Mask 48 keeps the SCREENLAYOUT_LONG bits, not the size bits, so 32 is
                        // LONG_YES and gives 4, 16 is LONG_NO and gives 8, and an undefined value
                        // falls through to 1.
                        int screenSize = configuration.screenLayout & 48;
                        if (multiWindow) {
                            return isFolderDisplay(activity) ? 4 : 8;
                        }
                        if (screenSize == 32) {
                            return 4;
                        }
                        if (screenSize == 16) {
                            return 8;
                        }
                        return 1;
                    }
                }
                return 1;
            default:
                return 1;
        }
    }

    /**
     * Same mapping without a configuration: a foldable is judged only by aspect ratio, and a null
     * context gives 1.
     */
    public static int getLayoutModeByContext(Context context) {
        String deviceType2 = getDeviceType();
        switch (deviceType2) {
            case "flip":
                return 16;
            case "tablet":
                return 2;
            case "foldable":
                return context != null ? isFolderDisplay(context) ? 4 : 8 : 1;
            default:
                return 1;
        }
    }

    /**
     * "window" is the WINDOW_SERVICE name; the context must not be null.
     */
    public static Display getDefaultDisplay2(Context context) {
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
    }

    /**
     * Requires API 30 for maximum window metrics; a long-to-short side ratio above 1.67 counts as
     * true, so 1080 by 2400 (2.22) is true and 1916 by 2160 (1.13) is false. Lower API levels and
     * errors give false.
     */
    public static boolean isFolderDisplay(Context context) {
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                Rect bounds = ((WindowManager) context.getSystemService("window")).getMaximumWindowMetrics().getBounds();
                float fHeight = bounds.height();
                float fWidth = bounds.width();
                if ((fHeight > fWidth ? fHeight / fWidth : fWidth / fHeight) > 1.67f) {
                    return true;
                }
            } catch (Throwable th) {
                ResponsiveLog.logError("ResponsiveCalculate", "isFolderByDisplay error : " + th.getMessage());
            }
        }
        return false;
    }

    /**
     * Checks run in a fixed order: missing arguments give 1, freeform on API above 34 gives 256,
     * and multi-window on API 24 or later goes to the size-ratio classification. Otherwise
     * orientation 1 (portrait) gives 1 and any other orientation, including undefined, gives 16.
     */
    public static int calculateResponsiveState(Display display, Activity activity) {
        if (activity == null || display == null) {
            return 1;
        }
        if (Build.VERSION.SDK_INT > 34 && isWindowInFreeForm(activity.getResources().getConfiguration())) {
            return 256;
        }
        if (Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode()) {
            return calculateResponsiveState2(display, activity);
        }
        return activity.getResources().getConfiguration().orientation != 1 ? 16 : 1;
    }

    /**
     * A missing setting reads as 0 and any exception as false, so only a stored value of 1 enables
     * it.
     */
    public static boolean isSmartFreeformEnabled(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0) == 1;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Compares the activity's display metrics with the real display size. A window smaller on both
     * axes counts as freeform when the setting is on. A window at least 95% of the full width is
     * classed by its height share, and a narrower one by its width share; for a 1080 by 2400
     * display, 1080 by 1100 is 45.8% of the height and gives 4, while 540 by 2400 is 50% of the
     * width and gives 64.
     */
    private static int calculateResponsiveState2(Display display, Activity activity) {
        if (isWindowModeFreeForm(activity)) {
            return 256;
        }
        Rect rect = new Rect();
        Point point = new Point();
        display.getRealSize(point);
        rect.set(0, 0, point.x, point.y);
        Point point2 = new Point();
        display.getSize(point2);
        Rect rect2 = new Rect();
        // The Display.getSize rectangle only feeds the log line below.
        rect2.set(0, 0, point2.x, point2.y);
        int absHeight = rect.height();
        int absWidth = rect.width();
        int windowHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        ResponsiveLog.logInfo("ResponsiveCalculate", "calculateResponsiveState mAbsHeight:" + absHeight + " ,mAbsWidth:" + absWidth + " ,windowHeight: " + windowHeight + " ,windowWidth: " + windowWidth + " ,displayHeight: " + rect2.height() + " ,displayWidth: " + rect2.width() + " , responsive_5.1.1.0");
        if (windowWidth < absWidth && windowHeight < absHeight && isSmartFreeformEnabled(activity)) {
            return 256;
        }
        if (windowWidth == absWidth || windowWidth >= absWidth * 0.95d) {
            double d = (float) windowHeight / absHeight * 100.0f;
            if (d > 20.0d && d <= 40.0d) {
                return 8;
            }
            if (d > 40.0d && d <= 55.0d) {
                return 4;
            }
            if (d > 55.0d && d < 80.0d) {
                return 2;
            }
            // Shares of 20% or less and 80% or more match no range, so a window still in
            // multi-window mode gets the middle code and any other ends at 1.
            if (activity.isInMultiWindowMode()) {
                return 4;
            }
        } else {
            double d2 = (float) windowWidth / absWidth * 100.0f;
            if (d2 > 20.0d && d2 <= 40.0d) {
                return 128;
            }
            if (d2 > 40.0d && d2 <= 55.0d) {
                return 64;
            }
            if (d2 > 55.0d && d2 < 80.0d) {
                return 32;
            }
            if (activity.isInMultiWindowMode()) {
                return 64;
            }
        }
        return 1;
    }

    /**
     * Uses a different reflective probe for each API level, and every failure leaves the result
     * false.
     */
    public static boolean isWindowModeFreeForm(Activity activity) {
        boolean freeForm = false;
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            Window window = activity.getWindow();
            Method methodObj = null;
            try {
                Class cls = window.getClass();
                if (cls != null && cls.getSuperclass() != null) {
                    // Scans only the declared methods of the window class's superclass; when
                    // several share the name, the last one found is kept.
                    Method[] declaredMethods = cls.getSuperclass().getDeclaredMethods();
                    int length = declaredMethods.length;
                    int i = 0;
                    methodObj = null;
                    while (i < length) {
                        Method method = declaredMethods[i];
                        if (method != null && "getWindowControllerCallback".equals(method.getName())) {
                            methodObj = method;
                        }
                        i++;
                    }
                }
                if (methodObj != null) {
                    Object callback = methodObj.invoke(window, new Object[0]);
                    if (callback != null) {
                        for (Method method2 : callback.getClass().getMethods()) {
                            if (method2 != null && "isInVivoFreeformMode".equals(method2.getName())) {
                                methodObj = method2;
                            }
                        }
                        freeForm = (Boolean) methodObj.invoke(callback, new Object[0]);
                    }
                } else {
                    ResponsiveLog.logError("ResponsiveCalculate", "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                }
            } catch (Exception e) {
                ResponsiveLog.logErrorWithException("ResponsiveCalculate", "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
            }
        } else if (Build.VERSION.SDK_INT >= 28) {
            Object result = invokeHiddenMethod(activity, "android.app.Activity", "isInVivoFreeformMode");
            if (result != null) {
                freeForm = (Boolean) result;
            }
        } else {
            Object stackId = invokeHiddenMethod(activity, "android.app.Activity", "getWindowStackId");
            // Before API 28 the activity's window stack id is read and compared with 2.
            if (stackId != null && ((Integer) stackId).intValue() == 2) {
                freeForm = true;
            }
        }
        return freeForm;
    }

    /**
     * Looks up a public no-argument method by name, so the value is null for a void method, a null
     * return or any lookup or invocation failure.
     */
    public static Object invokeHiddenMethod(Object target, String className, String methodName) {
        try {
            Method declaredMethod = Class.forName(className).getMethod(methodName, new Class[0]);
            if (declaredMethod != null) {
                declaredMethod.setAccessible(true);
                return declaredMethod.invoke(target, new Object[0]);
            }
            return null;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Creates an instance with the no-argument constructor and reads its device type; any
     * Throwable leaves "".
     */
    public static String getFtDeviceType() {
        String str = "";
        try {
            Class<?> cls = Class.forName("android.util.FtDeviceInfo");
            str = (String) cls.getDeclaredMethod("getDeviceType", new Class[0]).invoke(cls.newInstance(), new Object[0]);
        } catch (Throwable unused) {
        }
        return str;
    }

    /**
     * Reads a system property through the platform's hidden SystemProperties.get(String); if
     * reflection fails the result is "".
     */
    public static String getVivoDeviceType() {
        String str = "";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            str = (String) cls.getDeclaredMethod("get", String.class).invoke(cls, "ro.vivo.device.type");
        } catch (Throwable unused) {
        }
        return str;
    }

    /**
     * True for the split and freeform codes the calculation can produce, and false for 1, 16 and
     * any other value.
     */
    public static boolean isValidWindowFlag(int state) {
        return state == 2 || state == 4 || state == 8 || state == 32 || state == 64 || state == 128 || state == 256;
    }

    /**
     * Full-width splits (2, 4, 8), value 1 and 15 map to 1; everything else, including landscape
     * 16, the width splits and freeform 256, maps to 2.
     */
    public static int toDeviceType(int state) {
        return (state == 1 || state == 2 || state == 4 || state == 8 || state == 15) ? 1 : 2;
    }

    /**
     * Rotations 0 and 2 give 1; every other value gives 2.
     */
    public static int toRomType(int rotation) {
        return (rotation == 0 || rotation == 2) ? 1 : 2;
    }
}
