/*
 * Watches taps on infrared buttons and, when the same view is tapped four times within a second of
 * the first tap, points a retry guide popup at it. handleClick keeps the tap count, the anchor
 * time and the last view as shared state, and onClick adds haptic feedback before delegating. The
 * popup has a "no tips" button that stores a preference flag, which suppresses later popups, and a
 * FAQ button when IrManager.isBackInfrared() is true. ClickResetTimer dismisses the popup 5.5
 * seconds after it is shown.
 */
package com.vivo.vhome.ir;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;

import com.vivo.cp.ir.IrManager;
import com.vivo.vhome.R;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.ir.widget.IrStatefulView;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 红外按钮的点击监听，
 * 如果同一按钮快速连续点击，则弹出重试引导弹窗
 */
public class IrClickListener implements View.OnClickListener {

    private View lastView;
    private int hitCount = 0;

    /**
     * 5500 ms in total with 1000 ms ticks; only onFinish acts, closing the popup.
     */
    private ClickResetTimer resetTimer = new ClickResetTimer(5500, 1000);

    private com.torviria.widget.tipspopupwindow.TipsPopupWindow guidePopup;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        HapticFeedbackHelper.performHapticFeedback(v);
        handleClick(v);
    }

    public void handleClick(View v) {
        if (v instanceof IrStatefulView){
            // 按钮不可用时拦截点击
            if (!((IrStatefulView) v).isStateEnabled()){
                return;
            }
        }

        // lastClickTime moves only when this gap exceeds 1000 ms, so the window is anchored at the
        // first tap of a run, not the latest. Taps at 0, 300, 600 and 900 ms reach the popup,
        // while a tap at 1100 ms starts a new run with count 1.
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) > 1000) { // 1秒未点击，计数归1
            hitCount = 1;
            lastClickTime = time;
            lastView = v;
            return;
        } else if (lastView != null && lastView != v) { // 新的view，计数归1
            hitCount = 1;
            lastView = v;
            VHomeLog.logInfo("IrOnClickListener", "reset with count: " + hitCount);
            return;
        } else {
            lastView = v;
        }

        VHomeLog.logInfo("IrOnClickListener", "hitCount = " + hitCount);
        // The first three taps reach counts 1, 2 and 3; the fourth finds 3 and takes the popup
        // branch.
        if (hitCount < 3) {
            hitCount++;
        } else {
            VHomeLog.logInfo("IrOnClickListener", "show float view");
            boolean isClickNoFeedback = SharedPreferencesUtils.getBoolean3("key_ir_button_click_no_feedback_notice", false);
            if (!isClickNoFeedback) {
                if (guidePopup != null && guidePopup.isShowing()) {
                    // Returning here skips the reset below, so hitCount stays at 3 and further
                    // quick taps keep returning while the popup is up.
                    return;
                }
                com.torviria.widget.tipspopupwindow.TipsPopupWindow.Builder guideBuilder = new com.torviria.widget.tipspopupwindow.TipsPopupWindow.Builder(v.getContext(), v.getContext().getResources().getString(R.string.user_retry_guide));
                if (IrManager.isBackInfrared()) {
                    guideBuilder.setMainButton(v.getContext().getResources().getString(R.string.looking_for_help), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntentUtils2.gotoFaqWithChannel(v.getContext(), 1);
                            guidePopup.dismiss();
                        }
                    });
                    guideBuilder.setSecondaryButton(v.getContext().getResources().getString(R.string.common_no_tips), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesUtils.putBoolean3("key_ir_button_click_no_feedback_notice", true);
                            guidePopup.dismiss();
                        }
                    });
                } else {
                    guideBuilder.setMainButton(v.getContext().getResources().getString(R.string.common_no_tips), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesUtils.putBoolean3("key_ir_button_click_no_feedback_notice", true);
                            guidePopup.dismiss();
                        }
                    });
                }
                guidePopup = guideBuilder.build();
                guidePopup.setOutsideTouchable(false);
                int[] location = {0, 0};
                v.getLocationOnScreen(location);
                // A view whose top lies in the lower half of the screen gets popup gravity BOTTOM,
                // otherwise TOP.
                if (location[1] > ScreenUtils2.getScreenHeight(v.getContext()) / 2) {
                    guidePopup.setGravity(Gravity.BOTTOM);
                } else {
                    guidePopup.setGravity(Gravity.TOP);
                }
                guidePopup.showPointTo(v, 0, 0);
                resetTimer.start();
            }
            hitCount = 0;
        }
    }

    public class ClickResetTimer extends CountDownTimer {

        public ClickResetTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (guidePopup != null) {
                guidePopup.dismiss();
            }
        }
    }
}
