/*
 * Posts notifications on behalf of hosted quick apps, fetching icons off the UI thread. showNotice
 * optionally loads a large icon from a URI, and showNotification then loads a small icon for the
 * package on a background thread. Both results hop back to the UI thread through UiThreadUtil
 * before the notification is built. On API 24 and later, a group summary keyed by the package is
 * posted before each item, and both posts use the package name as their tag. Other helpers round a
 * bitmap's corners, map a package to a mipmap resource, read a notification switch from a content
 * provider and set a field reflectively.
 */
package com.vivo.hybrid.main.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.hybrid.R;
import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.GlobalHolder;
import com.vivo.hybrid.common.utils.SystemUtils;
import com.vivo.hybrid.common.utils.UiThreadUtil;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.vlog.LogUtils;

import java.lang.reflect.Field;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.common.utils.IconUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationUtils {
    private static final String TAG = "NotificationUtils";
    public static final String SETTINGS_NOTI_NOTIFICATION = "notification";
    public static final String SETTINGS_NOTI_PUSH = "push";
    public static final String SETTINGS_NOTI_AUDIO = "audio";
    public static final String PARAM_CUSTOM_ICON = "custom_tint_icon";
    public static final String PARAM_SUMMARY_ICON_RESOUCE = "vivo.summaryIconRes";
    /**
     * Corner radius as a fraction of icon width; a 192 px icon gets a radius of 192 × 0.235 ≈ 45
     * px.
     */
    private static final float RADIUS_RATIO = 0.235f;
    public static final String SUPPORT_CUSTOM_NOTI_TINT_ICON =
        "support_custom_notification_tint_icon";
    /**
     * Default and expected values of the secure setting SUPPORT_CUSTOM_NOTI_TINT_ICON; a missing
     * setting reads as 0, which selects the bundled-resource icon branch.
     */
    private static final int SYSTEM_NOT_SUPPORT_CUSTOM_NOTI = 0;
    private static final int SYSTEM_SUPPORT_CUSTOM_NOTI = 1;
    /**
     * Written into the notification's internalPriority field when isPushBoxMsg is true.
     */
    private static final int SET_NOTI_IN_PUSH_BOX = -1;
    public static final String NOTI_EXTRA_HYBRID_PKG = "vivo.hybrid.packagename";
    public static final String EXTRA_SUBSTITUTE_NAME = "android.substName";
    public static final int GET_ROM_VERSION_FAIL = -1;
    public static final double ROM9_0 = 9.0;
    /**
     * Rebuilt on every isSystemSettingsChecked call from the caller's package name.
     */
    private static Uri DATA_URI;
    public static final String PARAM_PUSH_MODEL_BLACKLIST = "modelList";
    public static final String PARAM_PUSH_ROM_BLACKLIST = "romList";
    public static final String PARAM_PUSH_MIN_ENGINE = "engineVersion";

    public static void showNotice(final Context context, final int id,
        final Notification.Builder builder, final String pkgName) {
        // No icon URI is passed, so no large icon is loaded, and the message is not a push-box
        // message.
        showNotice(context, id, builder, pkgName, null, false);
    }

    /**
     * send system notification
     *
     * @param pkgName quickapp's package name or rpk's pkgName
     * @param isPushBoxMsg if push to push manager box
     */
    public static void showNotice(final Context context, final int id,
        final Notification.Builder builder, final String pkgName, final String iconUri,
        final boolean isPushBoxMsg) {
        // A null context or builder, or an empty package name, drops the notice with only a log
        // entry.
        if (context == null || builder == null || TextUtils.isEmpty(pkgName)) {
            LogUtils.e(TAG, "showNotice input parameter is null.");
            return;
        }
        if (TextUtils.isEmpty(iconUri)) {
            showNotification(context, id, builder, pkgName, null, isPushBoxMsg);
        } else {
            // The large icon loads asynchronously, and both the result path and the error path
            // post back to the UI thread. A failed load therefore still shows the notification,
            // just without a large icon.
            IconUtils.getIconBitmapAsync(context, Uri.parse(iconUri),
                new IconUtils.OnBitmapCallback() {
                    @Override
                    public void onResult(Bitmap iconBitmap) {
                        final Bitmap bitmap = iconBitmap;
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                showNotification(context, id, builder, pkgName, bitmap,
                                    isPushBoxMsg);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                showNotification(context, id, builder, pkgName, null, isPushBoxMsg);
                            }
                        });
                    }
                });
        }
    }

    /**
     * Loads the small icon for pkgName via getIconBitmapAsync, whose callback runs on a worker
     * thread. It then returns to the UI thread to post the summary first and the item second.
     */
    private static void showNotification(final Context context, final int id,
        final Notification.Builder builder, final String pkgName, final Bitmap largeIconBitmap,
        final boolean isPushBoxMsg) {
        try {
            getIconBitmapAsync(context, pkgName, new IconUtils.OnBitmapCallback() {
                @Override
                public void onResult(Bitmap smallIconBitmap) {
                    final Bitmap iconBitmap = smallIconBitmap;
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // 用于group summary
                                Notification.Builder summaryBuilder =
                                    new Notification.Builder(context);
                                // The summary uses pkgName as tag and pkgName.hashCode() as id, so
                                // each package has one summary that later posts update in place.
                                // It carries no large icon and is posted before the item.
                                showNotification(context, pkgName.hashCode(), summaryBuilder,
                                    pkgName, null, iconBitmap, true, isPushBoxMsg);
                            }
                            showNotification(context, id, builder, pkgName, largeIconBitmap,
                                iconBitmap, false, isPushBoxMsg);
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Decorates the builder and posts it under tag pkgName and the given id. Nothing is posted
     * unless AppManager returns an item with a non-empty app name. That name also forms the
     * ticker, e.g. "com.a.b:Demo".
     */
    private static void showNotification(final Context context, final int id,
        final Notification.Builder builder, final String pkgName, final Bitmap largeIconBitmap,
        Bitmap smallIconBitmap, boolean isSummary, final boolean isPushBoxMsg) {
        AppItem appItem = AppManager.getInstance().getAppItem(pkgName);
        if (appItem == null || TextUtils.isEmpty(appItem.getAppName())) {
            return;
        }
        builder.setTicker(pkgName + ":" + appItem.getAppName());
        builder.setAutoCancel(true);
        double romVersion = SystemUtils.getRomVersion();
        Bundle bundle = new Bundle();
        // On ROM 9.0 or later (a failed read gives -1 and goes to the else branch), a device that
        // reports tint-icon support on API 24+ gets the bitmap small icon. Otherwise it gets the
        // bundled small icon plus a summary icon resource taken from getResource or the default.
        if (romVersion != GET_ROM_VERSION_FAIL && !(romVersion < ROM9_0)) {
            if (Settings.Secure.getInt(context.getContentResolver(), SUPPORT_CUSTOM_NOTI_TINT_ICON,
                SYSTEM_NOT_SUPPORT_CUSTOM_NOTI) == SYSTEM_SUPPORT_CUSTOM_NOTI
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                builder.setSmallIcon(Icon.createWithBitmap(smallIconBitmap));
                bundle.putBoolean(PARAM_CUSTOM_ICON, false);
                LogUtils.i(TAG, "notification icon suppport custom_tint_icon");
            } else {
                builder.setSmallIcon(R.drawable.quick_small_icon);
                // getResource returns 0 when no mipmap matches, which selects quick_summary_icon
                // instead.
                int resouceId = NotificationUtils.getResource(context, pkgName);
                if (resouceId > 0) {
                    bundle.putInt(PARAM_SUMMARY_ICON_RESOUCE, resouceId);
                } else {
                    bundle.putInt(PARAM_SUMMARY_ICON_RESOUCE, R.drawable.quick_summary_icon);
                }
            }
        } else {
            // Older or unknown ROMs use this app's own launcher icon up to API 23 and the loaded
            // bitmap from API 24.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                builder.setSmallIcon(context.getApplicationInfo().icon);
            } else {
                builder.setSmallIcon(Icon.createWithBitmap(smallIconBitmap));
            }
        }
        // The substitute name and hybrid package extras are added only on API 29 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            bundle.putString(EXTRA_SUBSTITUTE_NAME, appItem.getAppName());
            bundle.putString(NOTI_EXTRA_HYBRID_PKG, pkgName);
        }
        builder.setExtras(bundle);
        if (largeIconBitmap != null) {
            builder.setLargeIcon(largeIconBitmap);
        }
        // Items and summary share the group pkgName; only the isSummary call marks itself as the
        // group summary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setGroup(pkgName);
            if (isSummary) {
                builder.setGroupSummary(true);
            }
        }
        // 从API 16开始设置紧急提示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        NotificationManager notificationManager =
            (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 从API 26开始设置Channel
        String channelId = "default";
        // From API 26, every post creates the "default" channel at high importance, named after
        // this app's app_name string, and assigns it to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                new NotificationChannel(channelId, context.getResources().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }
        Notification notification = builder.getNotification();
        // For push-box messages, internalPriority is set reflectively. If the Notification class
        // lacks the field or refuses access, the error is logged and the notification is still
        // posted.
        if (isPushBoxMsg) {
            try {
                setObjectField(notification, "internalPriority", SET_NOTI_IN_PUSH_BOX);
            } catch (NoSuchFieldException e) {
                LogUtils.e(TAG, "setObjectField NoSuchFieldException," + e);
            } catch (IllegalAccessException e) {
                LogUtils.e(TAG, "setObjectField IllegalAccessException," + e);
            } catch (SecurityException e) {
                LogUtils.e(TAG, "setObjectField SecurityException," + e);
            } catch (IllegalArgumentException e) {
                LogUtils.e(TAG, "setObjectField IllegalArgumentException," + e);
            }
        }
        // Tag and id together identify the notification, so equal ids from different packages do
        // not replace each other.
        notificationManager.notify(pkgName, id, notification);
    }

    /**
     * Replace an attribute value reflectively
     *
     * @throws NoSuchFieldException
     * @throws SecurityException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static void setObjectField(Object obj, String filedName, Object value)
        throws NoSuchFieldException, SecurityException, IllegalArgumentException,
        IllegalAccessException {
        // getDeclaredField searches only the runtime class of obj, not its superclasses, so the
        // field must be declared directly there; setAccessible allows private fields to be
        // written.
        Field field = obj.getClass().getDeclaredField(filedName);
        field.setAccessible(true);
        field.set(obj, value);
    }

    /**
     * 系统notification开关查询
     *
     * @return true has opened the notification false not opened
     */
    public static boolean isSystemSettingsChecked(Context context) {
        // Reads the data column of the row whose dataKey is system_notify_swich from the provider
        // at <package>.hybridData/datas. A missing row, null cursor or query failure leaves data
        // null and yields true. Otherwise Boolean.valueOf parses the string, so only "true" in any
        // letter case gives true.
        String data = null;
        DATA_URI = Uri.parse("content://" + context.getPackageName() + ".hybridData/datas");
        Cursor c = null;
        try {
            c = context.getContentResolver()
                .query(DATA_URI, null, "dataKey=? ", new String[] {"system_notify_swich"}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                data = c.getString(c.getColumnIndex("data"));
            } else {
                LogUtils.i(TAG, "data has not be init");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "get SystemSettingsChecked failed" + e);
        } finally {
            // Closing in finally releases the cursor even when reading the column throws.
            if (c != null) {
                c.close();
            } else {
                LogUtils.i(TAG, "Cursor abnormal closure");
            }
        }
        if (data == null) {
            return true;
        } else {
            return Boolean.valueOf(data);
        }
    }

    /**
     * get the icon of the corresponding rpk application
     *
     * @return icon resource ID
     */
    public static int getResource(Context context, String pkgName) {
        // Example: "com.Example.game" becomes "comexamplegame" and is looked up as a mipmap in
        // this app's package; getIdentifier returns 0 when no such resource exists.
        String name = pkgName.replace(".", "").toLowerCase();
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    /**
     * 获取圆角icon
     *
     * @param roundRatio corner radius relative to the bitmap width
     */
    public static Bitmap getRoundIconBitmap(Bitmap bitmap, float roundRatio) {
        // Null or zero-width input yields null.
        if (bitmap == null || bitmap.getWidth() <= 0) {
            return null;
        }
        Bitmap output =
            Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Draws a filled rounded rectangle first, so the following SRC_IN draw keeps only source
        // pixels inside that shape. With width 100 and ratio 0.235, the corner radius is 23.5 px.
        final float roundPx = bitmap.getWidth() * roundRatio;
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // 取两层绘制交集。显示上层。
        // A recycled source yields null instead of being drawn.
        if (bitmap.isRecycled()) {
            return null;
        }
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * get rpk icon Bitmap asyncronously
     */
    public static void getIconBitmapAsync(Context context, String pkgName,
        final IconUtils.OnBitmapCallback callback) {
        // The cache lookup runs on the caller's thread, while decoding and rounding run on a new
        // thread; the callback is invoked on that new thread.
        final Context appContext = context.getApplicationContext();
        Cache cache = CacheStorage.getInstance(context).getCache(pkgName);
        new Thread() {
            public void run() {
                Bitmap rpkIconBitmap;
                Bitmap defaultPushBitmap =
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.quick_summary_icon);
                // The rounded cache icon is tried only above API 23 and when the cache has an icon
                // URI. A null result from loading or rounding falls back to the decoded
                // quick_summary_icon, and onError is never invoked by this method.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && cache != null && cache.getIconUri() != null) {
                    rpkIconBitmap = IconUtils.getIconBitmap(appContext, cache.getIconUri());
                    rpkIconBitmap = NotificationUtils.getRoundIconBitmap(rpkIconBitmap, RADIUS_RATIO);
                } else {
                    rpkIconBitmap = defaultPushBitmap;
                }
                callback.onResult(rpkIconBitmap != null ? rpkIconBitmap : defaultPushBitmap);
            }
        }.start();
    }

    private static boolean isInPushBlacklist(Context context) {
        boolean isInPushModelList = false;
        boolean isNeedEngineCheck = false;
        try {
            JSONArray pushBlacklistJsonArray =
                ConfigManager.getInstance(context).getJSONArray("pushBlacklist");
            if (pushBlacklistJsonArray == null || pushBlacklistJsonArray.length() <= 0) {
                return false;
            }
            int pushEngineMinVersion =
                pushBlacklistJsonArray.getJSONObject(0).getInt(PARAM_PUSH_MIN_ENGINE);
            isNeedEngineCheck =
                (GlobalHolder.getHybridInfo(context).getPkgVersionCode() <= pushEngineMinVersion);
            if (isNeedEngineCheck) {
                LogUtils.i(TAG, "isInPushBlacklist,match pushEngineMinVersion = " + pushEngineMinVersion);
            }
            for (int i = 0; i < pushBlacklistJsonArray.length(); i++) {
                JSONObject pushBlacklistJsonObject = pushBlacklistJsonArray.getJSONObject(i);
                JSONArray pushProductBlacklist =
                    pushBlacklistJsonObject.getJSONArray(PARAM_PUSH_MODEL_BLACKLIST);
                JSONArray pushRomBlacklist =
                    pushBlacklistJsonObject.getJSONArray(PARAM_PUSH_ROM_BLACKLIST);
                if (pushRomBlacklist != null && pushRomBlacklist.length() > 0) {
                    for (int j = 0; j < pushRomBlacklist.length(); j++) {
                        if ((String.valueOf(SystemUtils.getRomVersion()).equals(pushRomBlacklist.getString(j)))) {
                            LogUtils.i(TAG, "isInPushBlacklist,match pushRomBlacklist = " + pushRomBlacklist.getString(j));
                            if (pushProductBlacklist != null && pushProductBlacklist.length() > 0) {
                                for (int k = 0; k < pushProductBlacklist.length(); k++) {
                                    if (Build.PRODUCT.equals(pushProductBlacklist.getString(k))) {
                                        LogUtils.i(TAG,
                                            "isInPushBlacklist,match pushProductBlacklist = " + pushProductBlacklist
                                                .getString(k));
                                        isInPushModelList = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            return isNeedEngineCheck && isInPushModelList;
        } catch (JSONException e) {
            LogUtils.e(TAG, "isInPushBlacklist,get pushProductBlacklist fail", e);
        }

        return isNeedEngineCheck && isInPushModelList;
    }

    public static boolean isNotificationEnable(Context context, String pkgName, String onorOff) {
        return false;
    }
}
