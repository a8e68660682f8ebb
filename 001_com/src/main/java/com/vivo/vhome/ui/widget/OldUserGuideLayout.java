/*
 * A guide bubble built in code that shows one of two fixed hints with a close button. The int
 * passed to the constructor chooses the hint text and its maximum width. Tapping close forwards to
 * the listener given through setmClickListener. That listener has to be set before the user taps
 * close.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.DensityUtils;

public class OldUserGuideLayout extends LinearLayout {


    private ImageView mCloseView;
    private TextView mDescriptionTv;
    private LinearLayout mBubbleLayout;
    private OnCloseClickListener mClickListener;

    public OldUserGuideLayout(Context context, int type) {
        super(context);
        setupViews(context, type);
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    public void setmClickListener(OnCloseClickListener listener) {
        mClickListener = listener;
    }

    private void setupViews(Context context, int type) {
        LayoutInflater.from(context).inflate(R.layout.old_user_guide_layout, this);
        mDescriptionTv = findViewById(R.id.tv_description);
        mBubbleLayout = findViewById(R.id.ll_bubble);
        // A type of 1 selects the manage-device hint with the smaller width cap; any other value
        // selects the move-here hint with the wider cap.
        if (type == 1) {
            mDescriptionTv.setText(getResources().getString(R.string.click_here_to_manage_device));
            mDescriptionTv.setMaxWidth(DensityUtils.getDimensionPixel(getContext(), R.dimen.dp_160_dp));
        } else {
            mDescriptionTv.setText(getResources().getString(R.string.model_move_to_here));
            mDescriptionTv.setMaxWidth(DensityUtils.getDimensionPixel(getContext(), R.dimen.dp_197_dp));
        }
        mCloseView = findViewById(R.id.close_view);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reads the listener when it happens, not when the view is built, so a
                // listener set after construction is still used.
                mClickListener.onCloseClick();
            }
        });
        mCloseView.setClickable(true);
        // The close control is an icon, so these labels give screen readers its button role and a
        // description of what tapping it does.
        AccessibilityUtils.setRoleDescription(mCloseView, context.getString(R.string.talkback_button));
        AccessibilityUtils.setClickActionLabel(mCloseView, context.getString(R.string.talkback_close_superpose_layer));
    }
}
