/*
 * Builds a four-item round direction pad plus a centre button on a RoundMenuView, and sends an IR
 * key through VivoIrKeyHelper with the inherited mIrData for each press. Setup runs in
 * saveAcStateOnPause, which finds the view, makes the activity its touch listener, adds the items
 * in loadFixedKeys and applies the page background. The second and fourth items also take long
 * presses, and keepSendIrCode re-sends their codes with sendKeyForced when it is called for the
 * menu view.
 */
package com.vivo.vhome.ir.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ui.widget.RoundMenuView;
import com.vivo.vhome.utils.BitmapUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

public class IRNavRoundMenuBaseActivity extends IRControlBaseActivity {
    /**
     * Assigned only in saveAcStateOnPause and null before that, yet every item handler and
     * keepSendIrCode dereference it.
     */
    protected RoundMenuView roundMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    protected void saveAcStateOnPause() {
        // The view has to be looked up here, before loadFixedKeys adds items to it.
        roundMenuView = findViewById(R.id.centre_control_rmv);
        // The activity listens to touches on the whole menu, and keepSendIrCode later compares its
        // view argument against this same menu.
        roundMenuView.setOnTouchListener(this);
        loadFixedKeys();
        setupBlurFeature();
        mTitleView.setBackgroundColor(getColor(R.color.page_bg));
        getWindow().getDecorView().setBackgroundColor(getColor(R.color.page_bg));
    }

    /**
     * Items are added in the order rightItem (code 9), leftItem (10), upItem (8), tapItem (11).
     * keepSendIrCode takes the second as leftItem and the fourth as tapItem, so changing the order
     * changes which codes repeat.
     */
    private void loadFixedKeys() {
        int normalColor = androidx.core.content.ContextCompat.getColor(this, R.color.centre_menu_normal_color);
        int selectColor = androidx.core.content.ContextCompat.getColor(this, R.color.centre_menu_press_color);
        // The icon is decoded once here, and the other three items use Bitmap.createBitmap(tap)
        // from it, so all four show the same image.
        Bitmap tap = BitmapUtils.getBitmapFromResource(this, R.drawable.control_right_svg);

        RoundMenuView.RoundMenuItem rightItem = new RoundMenuView.RoundMenuItem();
        rightItem.selectedColor = selectColor;
        rightItem.normalColor = normalColor;
        rightItem.icon = tap;
        rightItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View roundItemView) {
                HapticFeedbackHelper.performHapticFeedback(roundItemView);
                VHomeLog.logDebug("IRNavRoundMenuBaseActivity", "--DOWN--1");
                // A disabled item shows a toast and returns before ifMultiClickWithinSec and
                // sendKey run, so no IR code is sent. The other three items and the centre button
                // follow the same pattern.
                if (roundMenuView.isPressedItemDisabled()) {
                    ToastUtils.showToast(mContext, R.string.ir_remote_not_supported);
                    return;
                }
                ifMultiClickWithinSec(roundItemView);
                VivoIrKeyHelper.sendKey(9, mIrData);
            }
        };
        roundMenuView.addRoundMenu(rightItem);

        RoundMenuView.RoundMenuItem leftItem = new RoundMenuView.RoundMenuItem();
        leftItem.selectedColor = selectColor;
        leftItem.normalColor = normalColor;
        leftItem.icon = Bitmap.createBitmap(tap);
        leftItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View roundItemView) {
            	HapticFeedbackHelper.performHapticFeedback(roundItemView);
                VHomeLog.logDebug("IRNavRoundMenuBaseActivity", "--LEFT--2");
                if (roundMenuView.isPressedItemDisabled()) {
                    ToastUtils.showToast(mContext, R.string.ir_remote_not_supported);
                    return;
                }
                ifMultiClickWithinSec(roundItemView);
                VivoIrKeyHelper.sendKey(10, mIrData);
            }
        };
        // Only this item and tapItem get the activity as long-click listener, and they are the
        // same two whose codes keepSendIrCode repeats.
        leftItem.longClickListener = this;
        roundMenuView.addRoundMenu(leftItem);

        RoundMenuView.RoundMenuItem upItem = new RoundMenuView.RoundMenuItem();
        upItem.selectedColor = selectColor;
        upItem.normalColor = normalColor;
        upItem.icon = Bitmap.createBitmap(tap);
        upItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View roundItemView) {
            	HapticFeedbackHelper.performHapticFeedback(roundItemView);
                VHomeLog.logDebug("IRNavRoundMenuBaseActivity", "--UP--3");
                if (roundMenuView.isPressedItemDisabled()) {
                    ToastUtils.showToast(mContext, R.string.ir_remote_not_supported);
                    return;
                }
                ifMultiClickWithinSec(roundItemView);
                VivoIrKeyHelper.sendKey(8, mIrData);
            }
        };
        roundMenuView.addRoundMenu(upItem);

        RoundMenuView.RoundMenuItem tapItem = new RoundMenuView.RoundMenuItem();
        tapItem.selectedColor = selectColor;
        tapItem.normalColor = normalColor;
        tapItem.icon = Bitmap.createBitmap(tap);
        tapItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View roundItemView) {
            	HapticFeedbackHelper.performHapticFeedback(roundItemView);
                VHomeLog.logDebug("IRNavRoundMenuBaseActivity", "--RIGHT--4");
                if (roundMenuView.isPressedItemDisabled()) {
                    ToastUtils.showToast(mContext, R.string.ir_remote_not_supported);
                    return;
                }
                ifMultiClickWithinSec(roundItemView);
                VivoIrKeyHelper.sendKey(11, mIrData);
            }
        };
        tapItem.longClickListener = this;
        roundMenuView.addRoundMenu(tapItem);

        int backgroundColor = androidx.core.content.ContextCompat.getColor(this, R.color.page_bg);
        int colorLine = androidx.core.content.ContextCompat.getColor(this, R.color.transparent);
        // The centre button is drawn in the page background colour with a transparent line. A
        // press goes through the same disabled check and sends code 12.
        roundMenuView.setCenterMenu(backgroundColor, androidx.core.content.ContextCompat.getColor(this, R.color.centre_menu_press_color), colorLine, 1, 0.43, null, new View.OnClickListener() {
            @Override
            public void onClick(View centerView) {
            	HapticFeedbackHelper.performHapticFeedback(centerView);
                if (roundMenuView.isPressedItemDisabled()) {
                    ToastUtils.showToast(mContext, R.string.ir_remote_not_supported);
                    return;
                }
                ifMultiClickWithinSec(centerView);
                VivoIrKeyHelper.sendKey(12, mIrData);
            }
        });

    }

    /**
     * The base behaviour runs first. Then, only for the round menu, it forces code 10 when the
     * second item is pressed or code 11 when the fourth is; the other items and the centre button
     * send nothing extra here.
     */
    @Override
    protected void keepSendIrCode(View view) {
        super.keepSendIrCode(view);

        if (view == roundMenuView) {
            if (roundMenuView.isSecondItemPressed()) {
                VivoIrKeyHelper.sendKeyForced(10, mIrData);
            } else if (roundMenuView.isFourthItemPressed()) {
                VivoIrKeyHelper.sendKeyForced(11, mIrData);
            }
        }
    }


    /**
     * The blur and scroll hooks get no views here (null), and the scroll type is 0.
     */
    @Override
    public View getObservedView() {
        return null;
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    public View getCalcBlurView() {
        return null;
    }

    @Override
    public int applyScrollType() {
        return 0;
    }
}
