/*
 * Shows a drag handle for a bottom sheet and makes it usable with accessibility services. The
 * owner reports sheet states through setState, which records the state and announces changes to
 * expanded, collapsed or half expanded. onInitializeAccessibilityNodeInfo exposes the handle as a
 * scrollable, SeekBar-like control with a state description. performAccessibilityAction turns
 * scroll backward and forward into state changes on the behavior given to setBehavior. Each step
 * is decided by the handle's recorded state, not the behavior's, so setBehavior and setState must
 * both be supplied before scroll actions arrive.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torviria.core.utils.VReflectionUtils;

public class VSheetHandleBar extends RelativeLayout {

    private Context context;
    private ImageView handle_bar_icon;
    /**
     * Dereferenced by performAccessibilityAction in states 3, 4 and 6, so it must be set before
     * those actions arrive.
     */
    private VBottomSheetBehavior behavior;
    /**
     * Starts at 5, which setState treats as no state recorded yet. The accessibility methods have
     * no case for 5, so it gives no description and scroll actions do nothing.
     */
    private int state = 5;

    public VSheetHandleBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VSheetHandleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VSheetHandleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public VSheetHandleBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.torviria_sheet_handle_bar_rom14_0,this);
        handle_bar_icon = view.findViewById(R.id.sheet_bar_icon);
        VReflectionUtils.setNightMode(handle_bar_icon, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            handle_bar_icon.setForceDarkAllowed(false);
        }
    }

    @Override
    public void setBackgroundResource(int resourceId) {
        handle_bar_icon.setBackgroundResource(resourceId);
    }

    @Override
    public void setBackground(Drawable background) {
        handle_bar_icon.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        handle_bar_icon.setBackgroundDrawable(background);
    }

    public ImageView getHandleBarIcon() {
        return handle_bar_icon;
    }

    public void setBehavior(VBottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    public void setState(int state) {
        // While the handle is not VISIBLE, updates are dropped entirely, so the recorded state can
        // lag behind the sheet until the next visible call.
        if (getVisibility() != VISIBLE) {
            return;
        }

        // states 1 and 2 are ignored
        if (state != 1 && state != 2) {
            // the first recorded state or an unchanged state is not announced
            if (this.state == 5 || this.state == state) {
                // For example, starting from 5, setState(4) only records 4, and a following
                // setState(3) announces the expanded text. Passing 5 later is recorded silently
                // and makes the next state count as the first again.
                this.state = state;
                return;
            }
            this.state = state;

            Resources resources = getResources();
            String stateStr = resources.getString(R.string.torviria_sheet_state_changed_rom14_0);

            // Each announcement joins the shared changed-state prefix to the state's own text.
            // Other stored values, such as 5, announce nothing.
            switch (this.state) {
                case 3: {// expanded
                    announceForAccessibility(stateStr + resources.getString(R.string.torviria_sheet_expand_state_rom14_0));
                    break;
                }
                case 4: {// collapsed
                    announceForAccessibility(stateStr + resources.getString(R.string.torviria_sheet_collapse_state_rom14_0));
                    break;
                }
                case 6: {// half expanded
                    announceForAccessibility(stateStr + resources.getString(R.string.torviria_sheet_half_expand_state_rom14_0));
                    break;
                }
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo nodeInfo) {
        super.onInitializeAccessibilityNodeInfo(nodeInfo);
        // The role description extra, the scrollable flag, the SeekBar class name and both scroll
        // actions present the handle as an adjustable control.
        nodeInfo.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription",getResources().getString(R.string.torviria_sheet_drag_view_roledescription_rom14_0));
        nodeInfo.setScrollable(true);
        nodeInfo.setClassName(SeekBar.class.getName());
        nodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        nodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        // setStateDescription exists only from API 30, so older versions get no state text. The
        // text omits the changed-state prefix used in announcements.
        if (Build.VERSION.SDK_INT >= 30) {
            switch (state) {
                case 3: {
                    nodeInfo.setStateDescription(getResources().getString(R.string.torviria_sheet_expand_state_rom14_0));
                    break;
                }
                case 4: {
                    nodeInfo.setStateDescription(getResources().getString(R.string.torviria_sheet_collapse_state_rom14_0));
                    break;
                }
                case 6: {
                    nodeInfo.setStateDescription(getResources().getString(R.string.torviria_sheet_half_expand_state_rom14_0));
                    break;
                }
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Backward steps down one level. Expanded goes to collapsed when fit-to-contents is on and
        // to half expanded otherwise, half expanded goes to collapsed, and collapsed stays where
        // it is.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            switch (state) {
                case 3: {
                    if (behavior.isFitToContents()) {
                        behavior.setState(4);
                    } else {
                        behavior.setState(6);
                    }
                    break;
                }
                case 4: {
                    break;
                }
                case 6: {
                    behavior.setState(4);
                    break;
                }
            }
            // Both scroll actions report as handled even when no state change is made, so they
            // never reach the superclass.
            return true;
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            // Forward steps up one level: collapsed goes to expanded or half expanded depending on
            // getFitToContents, half expanded goes to expanded, and expanded stays where it is.
            switch (state) {
                case 3: {
                    break;
                }
                case 4: {
                    if (behavior.isFitToContents()) {
                        behavior.setState(3);
                    } else {
                        behavior.setState(6);
                    }
                    break;
                }
                case 6: {
                    behavior.setState(3);
                    break;
                }
            }
            return true;
        }
        // All other actions keep the default View handling.
        return super.performAccessibilityAction(action, arguments);
    }

}
