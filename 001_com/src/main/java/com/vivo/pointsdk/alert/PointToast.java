/*
 * Builds a toast from an HTML message and shows it. A static weak reference to the newest instance
 * keeps at most one of these toasts on screen. A caller gets an instance from create, may set an
 * icon or a background, then calls show. show moves to the main thread and asks the registered
 * listeners for a delay through notifyBeforeShow; it then cancels, or shows the toast after that
 * delay. Each instance moves through state 1 (waiting), 2 (shown) and 3 (finished), and that state
 * decides whether a replacement reports it as canceled or as dismissed. A task posted 3500 ms
 * after showing reports the dismissal.
 */
package com.vivo.pointsdk.alert;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.R;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.DataReporter;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.RomVersionUtils;
import com.vivo.pointsdk.utils.SafeRunnable;
import com.vivo.pointsdk.utils.TaskExecutor;
import com.vivo.pointsdk.core.PointManager;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 功能描述:积分宝浮文管理器
 */
public class PointToast extends UiAlert {
    /**
     * Points at the most recently shown toast. replaceCurrent reads it so the older toast is
     * closed and reported before a new one takes its place. It is weak, so the older toast can
     * still be garbage collected.
     */
    private static WeakReference<PointToast> currentRef;
    private Toast toast;
    private View rootView;
    private TextView messageView;
    private ImageView iconView;
    /**
     * 1 before showing, 2 once showNow succeeds, 3 after dismissal or cancel. dismissCurrent
     * reports nothing when the state is already 3.
     */
    private int state = 1;
    private boolean withIcon = false;
    private String reportTag;
    private String reportExtra;
    /**
     * Runs 3500 ms after showing. It tells listeners the toast is gone and sets state 3, so a
     * later replaceCurrent does not report this toast a second time.
     */
    private final SafeRunnable dismissTask = new SafeRunnable() {
        @Override
        public void execute() {
            PointToast.super.notifyDismissed();
            PointToast.this.state = 3;
        }
    };

    private PointToast(String message, int type, String idTag, String extraEventId) {
        super(1);
        // With no SDK context or no top activity, toast stays null and tryShow reports a cancel
        // instead of showing.
        if (PointSdk.getInstance().getContext() == null) {
            return;
        }
        final Activity activity = CommUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        // On this OS the platform's standard long toast is used. No custom layout, icon,
        // background or report fields are set, so setIconUri and setBackgroundColor have no effect
        // here.
        if (RomVersionUtils.isFuntouchOs()) {
            toast = Toast.makeText(activity, Html.fromHtml(message), 1);
            return;
        }
        // Type 3 selects the layout with the coin icon. Every other type gets the text-only
        // layout.
        if (3 == type) {
            this.withIcon = true;
        }
        this.reportType = type;
        this.reportTag = idTag;
        this.reportExtra = extraEventId;
        View content = null;
        if (this.withIcon) {
            content = LayoutInflater.from(activity).inflate(R.layout.pointsdk_toast_with_icon_layout, null);
            iconView = (ImageView) content.findViewById(R.id.iv_toast_icon);
            iconView.setImageResource(R.drawable.pointsdk_coin);
        } else {
            content = LayoutInflater.from(activity).inflate(R.layout.pointsdk_toast_no_icon_layout, null);
        }
        if (null != content) {
            this.rootView = content.findViewById(R.id.rl_toast_view);
            messageView = (TextView) content.findViewById(R.id.tv_toast_msg);
            messageView.setText(Html.fromHtml(message));
            toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(content);
        }
    }

    /**
     * A null or empty message gives null, so callers must check the result before calling show.
     */
    public static PointToast create(String message, int type, String idTag, String extraEventId) {
        if (TextUtils.isEmpty(message)) {
            PointLog.warn("PointToast", "try make toast with empty text, return null");
            return null;
        }
        return new PointToast(message, type, idTag, extraEventId);
    }

    /**
     * Clamps the delay into 0..5000 ms: -20 becomes 0 and 8000 becomes 5000. Only a zero delay on
     * the main thread shows synchronously. Every other case goes through TaskExecutor.
     */
    private void showDelayed(int delay) {
        if (delay < 0) {
            delay = 0;
        }
        if (delay > 5000) {
            delay = 5000;
        }
        boolean needDelay = delay > 0;
        if (Thread.currentThread() == Looper.getMainLooper().getThread()
                && !needDelay) {
            showNow();
        } else {
            TaskExecutor.postDelayed2(new SafeRunnable() {
                @Override
                public void execute() {
                    showNow();
                }
            }, delay);
        }
    }

    /**
     * A toast still in state 1 is reported canceled. A shown toast (state 2) first has its pending
     * dismissTask removed and is then reported dismissed, so the report is not sent twice. Both
     * cases end in state 3.
     */
    private void dismissCurrent() {
        if (toast == null) {
            return;
        }
        toast.cancel();
        switch (state) {
            case 1:
                notifyCanceled();
                break;
            case 2:
                TaskExecutor.cancel(dismissTask);
                notifyDismissed();
                break;
            default:
                return;
        }
        state = 3;
    }

    /**
     * A delay above 5000 ms means cancel. That includes the Integer.MAX_VALUE that
     * notifyBeforeShow returns when a listener answers negative. If listeners answer 1200, the
     * toast appears 1200 ms later.
     */
    private void tryShow() {
        int toastDelay = notifyBeforeShow();
        if (toast == null || toastDelay > 5000) {
            super.notifyCanceled();
        } else {
            showDelayed(toastDelay);
        }
    }

    /**
     * replaceCurrent runs first, so the previous toast is closed and reported before this one
     * becomes current. If showing throws, the failure is still reported to listeners as a cancel.
     */
    private void showNow() {
        try {
            replaceCurrent();
            toast.show();
            state = 2;
            super.notifyShown();
            //数据上报：浮文曝光
            DataReporter.reportUiExposed(1,
                    getReportType(), -1,
                    reportTag, reportExtra);
            // A fixed 3500 ms timer drives the dismissal report. It does not watch the toast's
            // actual disappearance.
            TaskExecutor.postDelayed2(dismissTask, 3500);
        } catch (Throwable e) {
            PointLog.error("PointToast", "error in show toast", e);
            super.notifyCanceled();
        }
    }

    private void replaceCurrent() {
        if (null != currentRef) {
            PointToast last = currentRef.get();
            if (null != last) {
                last.dismissCurrent();
            }
        }
        currentRef = new WeakReference<PointToast>(this);
    }

    /**
     * Works only when the icon layout was inflated (type 3, not on that OS). The string is read as
     * a local file path and wrapped with Uri.fromFile. Returns this for chaining.
     */
    public PointToast setIconUri(String uri) {
        if (iconView != null && !TextUtils.isEmpty(uri)) {
            iconView.setImageURI(Uri.fromFile(new File(uri)));
        }
        return this;
    }

    /**
     * Does nothing when isSubThreadEnabled is false. Off the main thread, tryShow is posted
     * through TaskExecutor instead of called directly.
     */
    public void show() {
        if (!PointManager.getInstance().isSubThreadEnabled()) {
            PointLog.warn("PointToast", "ui switch off. skip toast present.");
            return;
        }
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            TaskExecutor.post(new SafeRunnable() {
                @Override
                public void execute() {
                    tryShow();
                }
            });
        } else {
            tryShow();
        }
    }

    /**
     * Uses 10 px corners unless the SDK dimension resource can be read. A string that
     * Color.parseColor rejects throws; the exception is logged and the layout's own background
     * stays. Returns this for chaining.
     */
    public PointToast setBackgroundColor(String color) {
        if (rootView != null && !TextUtils.isEmpty(color)) {
            try {
                GradientDrawable toastBgGradient = new GradientDrawable();
                float cornerRadius = 10.0f;
                if (PointSdk.getInstance().getContext() != null) {
                    Resources resources = CommUtils.getCurrentResources();
                    if (resources != null) {
                        cornerRadius = resources.getDimension(R.dimen.pointsdk_radius_toast);
                    }
                }
                toastBgGradient.setCornerRadius(cornerRadius);
                toastBgGradient.setColor(Color.parseColor(color));
                // setBackground exists from API 16 on; older releases need setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    rootView.setBackground(toastBgGradient);
                } else {
                    rootView.setBackgroundDrawable(toastBgGradient);
                }
            } catch (Exception e) {
                PointLog.error("PointToast", "toastBackgroundColor: exception found. use default color", e);
            }
        }
        return this;
    }
}
