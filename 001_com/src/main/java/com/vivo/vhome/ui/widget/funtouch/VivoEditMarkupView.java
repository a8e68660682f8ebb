/*
 * Shows a row of editing actions, one per MarkupItem, and animates the row in and out.
 * setMarkupItems rebuilds the row: each item becomes an inflated view with a tinted icon, its
 * title, its click listener and, for four known icons, a spoken description. Index-based helpers
 * reach the built children to fetch them or enable them. setVisibilityAnim tracks the running exit
 * animation in exitAnimation, so a show request that arrives during the exit cancels the pending
 * hide.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.ShadowFrameLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.DrawableUtils2;
import com.vivo.vhome.utils.ViewUtils;
import com.vivo.vivowidget.AnimRoundRectButton;

import java.util.ArrayList;
import java.util.List;

public class VivoEditMarkupView extends RelativeLayout {

    private Context context;
    private LinearLayout itemRoot;
    /**
     * Holds the exit animation whose end should hide the view; it is null when no hide is pending.
     */
    private Animation exitAnimation;

    public VivoEditMarkupView(Context context) {
        this(context, null);
    }

    public VivoEditMarkupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.funtouch_edit_markupview_layout, this);
        itemRoot = (LinearLayout) findViewById(R.id.item_root);
    }

    public View getChildItem(int index) {
        if (itemRoot.getChildCount() < index) {
            return null;
        }

        return itemRoot.getChildAt(index);
    }

    public void setChildEnabled(int index, boolean enable) {
        // An index at or past the child count is ignored. The title, the icon and the item view
        // are all toggled, so each shows its own enabled or disabled look.
        if (itemRoot.getChildCount() <= index) {
            return;
        }

        View child = itemRoot.getChildAt(index);
        ((TextView) child.findViewById(R.id.markup_title_view)).setEnabled(enable);
        ((TextView) child.findViewById(R.id.markup_icon_view)).setEnabled(enable);
        child.setEnabled(enable);
    }

    public void setMarkupItems(MarkupItem... items) {
        // A null or empty array returns before anything is removed, so the current items stay on
        // screen.
        if (null == items || 0 == items.length) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        itemRoot.removeAllViewsInLayout();
        ((ShadowFrameLayout) findViewById(R.id.ir_item_root_view)).setShadowRound(16);

        TextView titleView;
        AnimRoundRectButton iconView;

        for (MarkupItem item : items) {
            // The item is inflated with no parent, so its XML layout params are dropped and the
            // params built below apply instead.
            View view = inflater.inflate(R.layout.funtouch_edit_markupview_item, null);

            titleView = (TextView) view.findViewById(R.id.markup_title_view);
            titleView.setText(item.title);

            iconView = (AnimRoundRectButton) view.findViewById(R.id.markup_icon_view);
            iconView.setBackground(DrawableUtils2.tintDrawable(context, item.iconRes, R.color.title_selector_color));

            view.setOnClickListener(item.clickListener);

            LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Every item gets weight 1 with MATCH_PARENT, which splits the row equally: three
            // items each take a third.
            params.weight = 1.0f;
            itemRoot.addView(view, params);

            List<TextView> textViewList = new ArrayList<TextView>();
            textViewList.add(titleView);
            textViewList.add(iconView);
            ViewUtils.limitFontSize(getContext(), textViewList, 4);

            // Items whose icon is none of these four drawables get no content description of their
            // own.
            switch (item.iconRes){
                case R.drawable.ir_add_svg:
                    view.setContentDescription(getContext().getString(R.string.talkback_create_desktop_shortcut));
                    break;
                case R.drawable.ic_edit_rename:
                    view.setContentDescription(getContext().getString(R.string.talkback_edit_name));
                    break;
                case R.drawable.ic_edit_move:
                    view.setContentDescription(getContext().getString(R.string.talkback_move_to_target_room));
                    break;
                case R.drawable.ic_edit_del:
                    view.setContentDescription(getContext().getString(R.string.talkback_delete_selected_devices));
                    break;
            }

            AccessibilityUtils.setRoleDescription(iconView, " ");
            AccessibilityUtils.setRoleDescription(titleView, context.getString(R.string.talkback_button));
        }
    }

    public void setVisibilityAnim(int visibility) {
        // Returns early when the requested state already holds, except when VISIBLE is requested
        // while an exit animation is still running: the view stays VISIBLE during its exit, so
        // that case must go on to cancel the hide.
        if (visibility == getVisibility() && (View.VISIBLE != visibility || exitAnimation == null)) {
            return;
        }

        if (View.VISIBLE == visibility) {
            // Clearing exitAnimation first means the earlier exit animation's end callback fails
            // its identity check and no longer hides the view.
            exitAnimation = null;
            super.setVisibility(visibility);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.funtouch_markupview_enter_anim));
        } else {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.funtouch_markupview_exit_anim);
            exitAnimation = animation;
            startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the latest exit animation may hide the view. For example, after hide,
                    // show and hide in quick succession, the first exit's end is ignored because
                    // exitAnimation now points at the second.
                    if (exitAnimation == animation) {
                        exitAnimation = null;
                        setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public static class MarkupItem {
        public String title;
        public int iconRes;
        public View.OnClickListener clickListener;
    }

}
