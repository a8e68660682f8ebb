/*
 * Static helpers that fill a VBlankView with an icon, main text, assist text and up to two centre
 * buttons, or start and stop its animation. Most show* entry points forward to showBlankViewFull,
 * which always passes true for the theme-colour flag into buildBlankView. buildBlankView resets
 * the builder, applies only the non-empty parts and then builds. The network variants pair a
 * button that opens network settings with one that calls a RefreshCallback only while the network
 * is connected, and both buttons report their clicks. showBlankViewWithSpannable is a separate
 * path that puts a SpannableString into the assist text after the build, so its spans can be
 * tapped.
 */
package com.vivo.vhome.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.blank.VBlankView;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 描述：空白页工具类
 */
public class BlankViewUtils {

    /**
     * Opens the system network settings with the stored context, then reports the click with the
     * pair (1, 1), which differs from the (2, 2) that the refresh button reports.
     */
    public static class OpenNetworkSettingsListener implements View.OnClickListener {
        Context context;
        public OpenNetworkSettingsListener(Context context) {
            this.context = context;
        }
        @Override
        public void onClick(View view) {
            IntentUtils2.gotoNetworkSettings(context);
            DataReportHelper.reportNetErrBtnClick(1, 1);
        }
    }

    public interface RefreshCallback {
        void clickRefresh();
    }

    /**
     * Runs the caller's refresh only while the network is connected; offline it shows the network
     * error toast instead, so the callback never fires without a connection.
     */
    public static class RefreshClickListener implements View.OnClickListener {
        private Context context;
        private RefreshCallback callback;

        public RefreshClickListener(Context context, RefreshCallback callback) {
            this.context = context;
            this.callback = callback;
        }


        @Override
        public void onClick(View v) {
            if (NetworkUtils2.isNetworkConnected()) {
                // The callback may be null, for example when showNoNetworkView is given a null
                // callback; a click while connected then only reports.
                if (callback != null) {
                    callback.clickRefresh();
                }
            } else {
                ToastUtils.showToast(context, R.string.network_error_tips);
            }
            // Placed after the branch, so every click is reported whether or not a refresh ran.
            DataReportHelper.reportNetErrBtnClick(2, 2);
        }
    }

    /**
     * addRefresh 决定是否为副标题设置颜色
     */
    public static void showBlankView(VBlankView blankView, int drawabletid, String mainText, String assitText, boolean addRefresh, String buttonText) {
        // The button text slot receives null here, so buildBlankView sets no centre buttons;
        // addRefresh only decides whether non-empty assist text gets the theme colour.
        buildBlankView(blankView, drawabletid, mainText, assitText, addRefresh, buttonText, null, null, null, null, null);
    }

    /**
     * 只有图标、标题，其他都不显示
     */
    public static void showBlankViewSimple(VBlankView blankView, int drawabletid, String mainText, String assitText) {
        // assitText goes into the blankAssistText3 position while the assist text and button text
        // slots are null, so only the icon and main text are applied.
        showBlankViewFull(blankView, drawabletid, mainText, null, assitText, null, null, null, null, null);
    }


    public static void showBlankViewWithAction(VBlankView blankView, int drawabletid, String mainText, String
            assitText, String buttonText, View.OnClickListener onClickListener) {
        // A single centre button: buttonText is paired with onClickListener, and the left text and
        // left listener stay null.
        showBlankViewFull(blankView, drawabletid, mainText, null, assitText, buttonText, null, onClickListener, null, null);
    }


    /**
     * 无网状态的空白页
     */
    public static void showNoNetworkView(Context context, VBlankView blankView, RefreshCallback callback) {
        // Without a context no strings can be resolved, so the call logs and leaves the blank view
        // as it was.
        if (context == null) {
            VHomeLog.logErrorWithTag("BlankViewUtils", "[buildViewNoNetworkNoAssistText] context is null");
            return;
        }
        // The main text depends on connectivity at call time: connected gives network_error,
        // otherwise network_not_connected. The primary button opens network settings and the left
        // one is refresh.
        showBlankViewFull(blankView,
                R.drawable.ic_network_no,
                NetworkUtils2.isNetworkConnected() ? context.getResources().getString(R.string.network_error) : context.getResources().getString(R.string.network_not_connected),
                null,
                context.getString(R.string.no_network_lotties_path),
                context.getResources().getString(R.string.connect_network),
                context.getResources().getString(R.string.refresh),
                new OpenNetworkSettingsListener(context),
                new RefreshClickListener(context, callback),
                null);
    }


    /**
     * 两个按钮分别为连接网络、刷新
     */
    public static void showNetworkButtonView(Context context, VBlankView blankView, int drawableId, String mainText,
                                             String supportText, String buttonText, String buttonTextLeft, RefreshCallback callback) {
        if (context == null) {
            VHomeLog.logErrorWithTag("BlankViewUtils", "[buildViewNetworkButtonNoAssistText] context is null");
            return;
        }
        // Same wiring as showNoNetworkView but with caller-supplied texts: buttonText opens
        // network settings and buttonTextLeft triggers the refresh.
        showBlankViewFull(blankView, drawableId, mainText, null, supportText, buttonText, buttonTextLeft,
                new BlankViewUtils.OpenNetworkSettingsListener(context),
                new BlankViewUtils.RefreshClickListener(context, callback), null);
    }


    /**
     * 与 showNetworkButtonView 相同，但两个按钮的点击事件互换
     */
    public static void showNetworkButtonViewAlt(Context context, VBlankView blankView, int drawableId, String mainText,
                                                String supportText, String blankText2, String buttonTextLeft, RefreshCallback callback) {
        if (context == null) {
            VHomeLog.logErrorWithTag("BlankViewUtils", "[buildViewNetworkButtonNoAssistText2] context is null");
            return;
        }
        // Listeners are in swapped positions: blankText2 gets the refresh listener and
        // buttonTextLeft opens network settings.
        showBlankViewFull(blankView, drawableId, mainText, null, supportText, blankText2, buttonTextLeft,
                new BlankViewUtils.RefreshClickListener(context, callback),
                new OpenNetworkSettingsListener(context), null);
    }


    public static void showBlankViewFull(VBlankView blankView, int drawableId, String mainText, String assitText,
                                         String blankAssistText3,
                                         String buttonText, String buttonTextLeft, View.OnClickListener onClickListener,
                                         View.OnClickListener onClickListenerLeft, View.OnClickListener onClickListenerAssit) {
        // haveRefresh is fixed to true, so every caller that comes through here gets the theme
        // colour on any non-empty assist text.
        buildBlankView(blankView, drawableId, mainText, assitText, true, blankAssistText3, buttonText, buttonTextLeft,
                onClickListener, onClickListenerLeft, onClickListenerAssit);
    }


    public static void buildBlankView(VBlankView blankView, int drawableId,
                                      String mainText,
                                      String assitText,
                                      boolean haveRefresh,
                                      String blankAssistText3,
                                      String buttonText,
                                      String buttonTextLeft,
                                      View.OnClickListener onClickListener,
                                      View.OnClickListener onClickListenerLeft, View.OnClickListener onClickListenerAssit) {
        if (blankView == null) {
            VHomeLog.logErrorWithTag("BlankViewUtils", "[buildView] blankView is null");
            return;
        }
        // reset() drops whatever an earlier call put on the same view, so the view shows only what
        // this call sets; content is centred vertically.
        VBlankView.Builder builder = new VBlankView.Builder(blankView).reset().setPageCenterVertical(true);
        // A zero or negative id means no icon, and the builder is left without one.
        if (drawableId > 0) {
            builder.setIconResId(drawableId);
        }
        if (!TextUtils.isEmpty(mainText)) {
            builder.setBlankText2(mainText);
        }
        // The colour is applied only together with assist text; empty or null assist text skips
        // both steps.
        if (!TextUtils.isEmpty(assitText)) {
            builder.setBlankAssistText2(assitText);
            if (haveRefresh) {
                builder.setAssistTextColor(BackgroundThemeUtils.getThemeColor());
            }
        }
        // Buttons depend only on buttonText. If it is empty, the left text and both listeners are
        // ignored even when given; buttonTextLeft itself may be null.
        if (!TextUtils.isEmpty(buttonText)) {
            builder.setCenterButtons(buttonText, buttonTextLeft, onClickListener, onClickListenerLeft);
        }
        builder.build();
        // This listener is set directly on the view's assist TextView after build(), not through
        // the builder.
        if (onClickListenerAssit != null) {
            blankView.getBlankAssistTextView().setOnClickListener(onClickListenerAssit);
        }
    }

    /**
     * Same steps as buildBlankView, except that the theme colour applies whenever haveRefresh is
     * true, even without assist text, and the assist text is a SpannableString set on the view
     * after build().
     */
    public static void showBlankViewWithSpannable(VBlankView blankView, int drawableId, String mainText,
                                                  SpannableString assitText,
                                                  boolean haveRefresh,
                                                  String blankAssistText3,
                                                  String buttonText,
                                                  String buttonTextLeft,
                                                  View.OnClickListener onClickListener,
                                                  View.OnClickListener onClickListenerLeft, View.OnClickListener onClickListenerAssit) {
        if (blankView == null) {
            VHomeLog.logErrorWithTag("BlankViewUtils", "[buildView] blankView is null");
            return;
        }
        VBlankView.Builder builder = new VBlankView.Builder(blankView).reset().setPageCenterVertical(true);
        if (drawableId > 0) {
            builder.setIconResId(drawableId);
        }
        if (!TextUtils.isEmpty(mainText)) {
            builder.setBlankText2(mainText);
        }
        if (haveRefresh) {
            builder.setAssistTextColor(BackgroundThemeUtils.getThemeColor());
        }
        if (!TextUtils.isEmpty(buttonText)) {
            builder.setCenterButtons(buttonText, buttonTextLeft, onClickListener, onClickListenerLeft);
        }
        builder.build();

        // TextUtils.isEmpty accepts any CharSequence, so a null or zero-length span string skips
        // the whole block.
        if (!TextUtils.isEmpty(assitText)) {
            TextView tv = blankView.getBlankAssistTextView();
            // Line spacing multiplier 1.6 with no extra spacing. A transparent highlight avoids a
            // coloured box on tap, and LinkMovementMethod lets ClickableSpans in the text receive
            // taps.
            tv.setLineSpacing(0, 1.6f);
            tv.setHighlightColor(Color.TRANSPARENT);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            blankView.setBlankAssistText(assitText);

        }
    }

    /**
     * 通过 post 显示空白页
     */
    public static void postShow(VBlankView blankView) {
        if (blankView == null) {
            VHomeLog.logErrorWithTag("BlankViewUtils", "[showPost] blankView is null");
            return;
        }
        // post queues the start on the view's UI-thread message queue, so it runs after work
        // already queued there, such as a pending layout.
        blankView.post(new Runnable() {
            public void run() {
                blankView.startAnimation();
            }
        });
    }

    public static void postDismiss(VBlankView blankView) {
        if (blankView == null) {
            VHomeLog.logErrorWithTag("BlankViewUtils", "[dismissPost] blankView is null");
            return;
        }
        // Queued the same way as postShow, so a stop posted after a start runs after it.
        blankView.post(new Runnable() {
            public void run() {
                blankView.stopAnimation();
            }
        });
    }
}
