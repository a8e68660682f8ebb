/*
 * Shows short toasts while reusing one toast object per kind, one for default-position messages
 * and one for bottom-anchored messages, kept in static fields. Each public entry point first moves
 * the work to the main thread by comparing the main looper's thread id with the caller's and
 * posting through a Handler when they differ, so only main-thread code touches the shared toasts.
 * Repeating the last message re-shows the same toast instead of stacking a new one; a different
 * message replaces the text in place.
 */
package com.vivo.vhome.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.vivo.vhome.VHomeApplication;

public class ToastUtils {

    private static Toast sShortToast;
    private static long sLastShortJumpTime;
    private static String sLastShortMessage;

    private static String sLastBottomMessage;
    private static Toast sBottomToast;

    /**
     * 清除吐司
     */
    public static void clearToasts() {
        // The last messages are not reset, but the null toast check runs first and overwrites them
        // on the next show.
        sShortToast = null;
        sLastShortJumpTime = 0;

        sBottomToast = null;
    }

    /**
     * 短时显示Toast
     * @param context 上下文
     * @param message 消息
     */
    public static void showToast(final Context context, final String message) {
        Looper mainLooper = context.getMainLooper();
        // The lock covers only the thread check and the post or direct call; when posted, the
        // toast work runs later on the main thread outside this lock.
        synchronized (ToastUtils.class) {
            if (mainLooper.getThread().getId() != Thread.currentThread().getId()) {
                Handler mUIHandler = new Handler(mainLooper);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToastInternal(context, message);
                    }
                });
            } else {
                showToastInternal(context, message);
            }
        }
    }

    /**
     * Runs on the main thread. For a repeat of the last message it cancels the shown toast and
     * re-shows it 50 ms later through showShortToastInternal, which stamps sLastShortJumpTime;
     * this method never updates that time itself.
     */
    private static void showToastInternal(Context context, final String message) {
        long now = SystemClock.elapsedRealtime();
        if (sShortToast == null) {
            // The first toast is built from the caller's application context and kept for later calls,
            // including those that go through showShortToastInternal.
            sShortToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            sShortToast.show();
            sLastShortMessage = message;
        } else if (TextUtils.equals(message, sLastShortMessage)) {
            // elapsedRealtime does not go backwards, so this is false only when the last stamp
            // equals now to the millisecond.
            if ((now - sLastShortJumpTime) > 0) {
                sShortToast.cancel();
                // new Handler() binds to the current thread's looper, the main one here, because
                // every caller reaches this method on the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showShortToastInternal(message);
                    }
                }, 50);
            }
        } else {
            sShortToast.setText(message);
            sShortToast.show();
            sLastShortMessage = message;
        }
    }

    /**
     * 短时显示Toast
     * @param message 消息
     */
    public static void showToast(final String message) {
        synchronized (ToastUtils.class) {
            Context context = VHomeApplication.getInstance();
            Looper mainLooper = context.getMainLooper();
            if (mainLooper.getThread().getId() != Thread.currentThread().getId()) {
                Handler mUIHandler = new Handler(mainLooper);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShortToastInternal(message);
                    }
                });
            } else {
                showShortToastInternal(message);
            }
        }
    }

    /**
     * Shares sShortToast and sLastShortMessage with showToastInternal; if no toast exists yet, one
     * is made from AppContextHolder.appContext. Every path ends by stamping the current time into
     * sLastShortJumpTime.
     */
    private static void showShortToastInternal(final String message) {
        long now = SystemClock.elapsedRealtime();
        if (sShortToast == null) {
            sShortToast = Toast.makeText(AppContextHolder.appContext, message, Toast.LENGTH_SHORT);
            sShortToast.show();
            sLastShortMessage = message;
        } else if (TextUtils.equals(message, sLastShortMessage)) {
            if ((now - sLastShortJumpTime) > 0) {
                sShortToast.show();
            }
        } else {
            sShortToast.setText(message);
            sShortToast.show();
            sLastShortMessage = message;
        }
        sLastShortJumpTime = now;
    }

    /**
     * 短时显示Toast
     * @param resId 资源id
     */
    public static void showToast(int resId) {
        // The string is resolved on the calling thread before any post, so only the text crosses
        // to the main thread.
        final String message = VHomeApplication.getInstance().getString(resId);
        final Context context = VHomeApplication.getInstance();
        Looper mainLooper = context.getMainLooper();
        synchronized (ToastUtils.class) {
            if (mainLooper.getThread().getId() != Thread.currentThread().getId()) {
                Handler mUIHandler = new Handler(mainLooper);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShortToastInternal(message);
                    }
                });
            } else {
                showShortToastInternal(message);
            }
        }
    }

    /**
     * The form most screens call: the same as showToast(int).
     */
    public static void showResId(int resId) {
        showToast(resId);
    }

    /**
     * The same as showToast(Context, String).
     */
    public static void showToastText(Context context, String message) {
        showToast(context, message);
    }

    /**
     * 短时显示Toast
     * @param context 上下文
     * @param resId 资源id
     */
    public static void showToast(Context context, int resId) {
        // A null context returns quietly; otherwise the string is read through the application
        // context and shown through showToast(Context, String).
        if (context == null) {
            return;
        }
        String str = context.getApplicationContext().getString(resId);
        showToast(context, str);
    }

    /**
     * 底部短时显示Toast
     * @param activity activity
     * @param message 消息
     * @param yOffset 距底部偏移
     */
    public static void showBottomToast(final Activity activity, final String message, final int yOffset) {
        // Finishing activities are skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The finishing check runs on the caller's thread before any post, so an activity that
        // starts finishing while the post is pending still gets its toast.
        Looper mainLooper = activity.getMainLooper();
        synchronized (ToastUtils.class) {
            if (mainLooper.getThread().getId() != Thread.currentThread().getId()) {
                Handler mUIHandler = new Handler(mainLooper);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showBottomToastInternal(activity, message, yOffset);
                    }
                });
            } else {
                showBottomToastInternal(activity, message, yOffset);
            }
        }
    }

    /**
     * The toast is built from the application context rather than the activity. The offset is set
     * at creation and whenever the text changes; a repeat of the same message keeps the earlier
     * offset even if yOffset differs.
     */
    private static void showBottomToastInternal(final Context context, final String message, final int yOffset) {
        if (sBottomToast == null) {
            sBottomToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            sBottomToast.setGravity(Gravity.BOTTOM, 0, yOffset);
            sBottomToast.show();
            sLastBottomMessage = message;
        } else if (TextUtils.equals(message, sLastBottomMessage)) {
            sBottomToast.show();
        } else {
            sBottomToast.setText(message);
            sBottomToast.setGravity(Gravity.BOTTOM, 0, yOffset);
            sBottomToast.show();
            sLastBottomMessage = message;
        }
    }

    /**
     * Same path as showToast(String): posted or run on the main thread and shown through the
     * shared short toast.
     */
    public static void show(String message) {
        showToast(message);
    }
}
