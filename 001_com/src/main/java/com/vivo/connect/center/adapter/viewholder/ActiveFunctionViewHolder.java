/*
 * Shows one active function as a single-line button in a RecyclerView item, and fades the item out
 * when the function is marked as pending removal. The constructor sends button clicks to the
 * adapter's listener. update binds the display name, the enabled state and the text alpha, then
 * starts the fade. When the fade stops, the function goes back through the adapter's remove
 * listener. The bound function is kept in a field, so a click always reports whatever was bound
 * last.
 */
package com.vivo.connect.center.adapter.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import com.torviria.widget.button.VButton;
import com.vivo.connect.center.adapter.ActiveFunctionAdapter;
import com.vivo.connect.center.base.BaseRecyclerViewAdapter;
import com.vivo.connect.center.base.BaseViewHolder;
import com.vivo.connect.center.utils.ScreenUtils;
import com.vivo.connectcenter.card.R;
import com.vivo.connectcenter.common.CommonConstant;
import com.vivo.connectcenter.common.bean.ActiveFunction;
import com.vivo.connectcenter.common.utils.VLog;

public class ActiveFunctionViewHolder extends BaseViewHolder {
    private static final String TAG = "ActiveFunctionViewHolder";
    private VButton mButtonText;
    private FrameLayout mBtnBox;

    /**
     * Set only by update; a click before the first update passes null to the listener.
     */
    private ActiveFunction mActiveFunction;

    public ActiveFunctionViewHolder(View itemView,
            final BaseRecyclerViewAdapter.OnItemClickListener<ActiveFunction> onItemClickListener) {
        super(itemView);
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        mButtonText = itemView.findViewById(R.id.btn_text);
        // A single line keeps long names on one row instead of growing the button's height.
        mButtonText.getButtonTextView().setSingleLine(true);
        int defaultFontWeight =
                itemView.getResources().getInteger(R.integer.default_tv_font_weight13);
        ScreenUtils.setFontVariationSettings(mButtonText.getButtonTextView(), defaultFontWeight,
                600);
        mBtnBox = itemView.findViewById(R.id.btn_box);
        mButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getLayoutPosition is read at click time, so the position is where the holder
                    // sits now, not where it was when bound.
                    onItemClickListener.onItemClick(v, getLayoutPosition(), mActiveFunction);
                }
            }
        });
    }

    public void update(ActiveFunction activeFunction, boolean isUsing,
            ActiveFunctionAdapter.RemoveAnimListener removeAnimListener) {
        mActiveFunction = activeFunction;
        // Uses the current name and falls back to the plain name when the current name is null or
        // empty.
        mButtonText.setText(
                TextUtils.isEmpty(activeFunction.getCurName()) ? activeFunction.getName() :
                        activeFunction.getCurName());
        mButtonText.setEnabled(activeFunction.isEnable());

        // 设置按钮文字的透明度
        if (!activeFunction.isEnable()) {
            mButtonText.getButtonTextView().setAlpha(
                    CommonConstant.ALPHA_DEVICE_CARD_TITLE_TEXT_DISABLE);
        } else if (isUsing) {
            mButtonText.getButtonTextView().setAlpha(
                    CommonConstant.ALPHA_DEVICE_CARD_TITLE_TEXT_USING);
        } else {
            mButtonText.getButtonTextView().setAlpha(
                    CommonConstant.ALPHA_DEVICE_CARD_TITLE_TEXT_ENABLE);
        }

        // Called on every bind; it does nothing unless the function is marked removal-pending.
        doRemoveAnim(activeFunction, removeAnimListener);
    }

    private void doRemoveAnim(ActiveFunction activeFunction,
            ActiveFunctionAdapter.RemoveAnimListener removeAnimListener) {
        if (activeFunction.isRemovePending()) {
            VLog.i(TAG, "doRemoveAnim");
            // Fades the whole item to transparent over 100 ms along a cubic Bezier curve with
            // control points (0.33, 0) and (0.67, 1).
            itemView.animate().alpha(0.0f)
                    .setInterpolator(new PathInterpolator(0.33f, 0, 0.67f, 1))
                    .setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            onAnimDone();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            onAnimDone();
                        }

                        // Both cancel and end call this, so the removal is reported however the
                        // fade stops.
                        private void onAnimDone() {
                            VLog.i(TAG, "onAnimDone");
                            // Clears the listener from the view's animator, which otherwise keeps
                            // it for later animate() calls on this recycled view. Restores full
                            // alpha so a rebound holder is visible again.
                            itemView.animate().setListener(null);
                            itemView.setAlpha(1.0f);
                            if (removeAnimListener != null) {
                                // The adapter receives the function captured when the fade
                                // started, not whatever mActiveFunction holds by then.
                                removeAnimListener.onRemoveAnimEnd(activeFunction);
                            }
                        }
                    }).start();
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view itself.
     */
    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_active_function,
                parent, false);
    }

    /**
     * The listener may be null, in which case clicks do nothing.
     */
    public static ActiveFunctionViewHolder newInstance(ViewGroup parent,
            final BaseRecyclerViewAdapter.OnItemClickListener<ActiveFunction> listener) {
        return new ActiveFunctionViewHolder(inflate(parent), listener);
    }
}
