/*
 * Dialog content view with a tickable option. It inflates its layout, flips a checked flag on each
 * tap of the check text, swaps the check icon to match and exposes the flag through isChecked.
 * setMarkupView restyles the left and right buttons of a VivoMarkupView supplied by the caller.
 */
package com.vivo.vhome.mentalHealth.exam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.funtouch.VivoMarkupView;

public class MentalExamExitLayout extends RelativeLayout {

    private Context context = null;
    private TextView checkView = null;
    /**
     * Starts false and is changed only by toggleChecked, which updates the icon in the same step
     * so the flag and the icon agree.
     */
    private boolean checked = false;

    public MentalExamExitLayout(Context context) {
        super(context, null);
        this.setContext(context);
        this.initView();
    }

    /**
     * 设置上下文。
     *
     * @param context 上下文
     */
    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化View。
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.mental_exam_exit_dialog_layout, this);
        checkView = findViewById(R.id.check_tv);
        checkView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                toggleChecked();
            }
        });
    }

    /**
     * 切换状态。
     */
    private void toggleChecked() {
        checked = !checked;

        // Picks the "on" or "off" icon from the new state, so the first tap after creation shows
        // the "on" icon.
        int drawableId = checked ? R.drawable.vigour_btn_check_on_normal_light_svg : R.drawable.vigour_btn_check_off_normal_light_svg;
        Drawable drawable = context.getDrawable(drawableId);
        checkView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * 将按钮改为主色调
     */
    public void setMarkupView(VivoMarkupView markupView) {
        // Clears the left button's background and gives both buttons the same text color list;
        // markupView and both of its buttons must be non-null.
        markupView.getLeftButton().setBackground(null);
        markupView.getLeftButton().setTextColor(getResources().getColorStateList(R.color.f_markupview_item_textcolor, null));
        markupView.getRightButton().setTextColor(getResources().getColorStateList(R.color.f_markupview_item_textcolor, null));
    }

}
