/*
 * Moves a single shared child view between two linked layouts depending on screen rotation. Each
 * instance holds at most one child. When attached with a bindId, an instance records its child,
 * searches its ancestors' subtrees for the BindLayout with that id, links the two both ways and
 * gives that layout its child. When a device info change reports the rotation an instance was set
 * for, that instance takes the shared child from its current parent and adds it to itself.
 */
package com.vivo.responsivecore;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils2;

public class BindLayout extends FrameLayout implements DeviceInfoListener{

    private static final String TAG = "BindLayout";

    /**
     * Resource id of the partner layout; -1 means unbound, and it is also reset to -1 when no
     * partner is found on attach.
     */
    public int bindId = -1;

    /**
     * Rotation for which this layout claims the child; -1 means it never claims it.
     */
    public int rotation = -1;

    public BindLayout parentLayout;

    public View childView;

    public BindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public BindLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Walks up from view one parent at a time and searches each ancestor's subtree with
     * findViewById(bindId). The nearest ancestor whose subtree holds that id decides the result,
     * which is null if that view is not a BindLayout or if the root is reached.
     */
    public final BindLayout findParentBindLayout(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent == null) {
            return null;
        }
        if (viewParent instanceof View) {
            View parentContainer = ((View) viewParent);
            View bindView = parentContainer.findViewById(bindId);
            if (bindView == null) {
                return findParentBindLayout(parentContainer);
            } else if (bindView instanceof BindLayout) {
                return ((BindLayout) bindView);
            }
        }
        return null;
    }

    /**
     * Every addView overload calls this, so adding a view while a child is present throws and the
     * layout never holds two children.
     */
    public final void assertNoChild() {
        if (getChildCount() == 1) {
            throw new RuntimeException("BindLayout has child");
        }
    }

    public final void readAttributes(Context context, AttributeSet attributeSetr) {
        if (attributeSetr == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attributeSetr, R.styleable.BindLayout);
        if (ta == null) {
            return;
        }
        // Both attributes default to -1 when absent, which leaves the layout unbound and ignoring
        // rotation.
        bindId = ta.getResourceId(R.styleable.BindLayout_bindId, -1);
        rotation = ta.getInteger(R.styleable.BindLayout_rotation, -1);
        ta.recycle();
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 DeviceInfo) {
        if (rotation == -1) {
            return ;
        }

        if (DeviceInfo == null) {
            LogUtils2.debugLog(TAG, "onDisplayChanged deviceInfo is null");
            return;
        }
        StringBuilder sb = new StringBuilder("OnDisplayChannged");

        sb.append("this id:").append(getId());
        sb.append("mBindLayout ").append((parentLayout != null) ? " id:" + parentLayout.getId() : "is null");
        sb.append("child").append(childView != null ? " id:" + childView.getId() : "is null");

        LogUtils2.debugLog(TAG, sb.toString());
        sb.setLength(0);

        if (DeviceInfo.getRotation() == rotation) {
            if (childView == null) {
                return;
            }
            ViewParent parent = childView.getParent();
            // The child has to leave its old parent first, because Android refuses to add a view
            // that already has a parent. The re-add goes through the overridden addView, so this
            // layout must be empty at that moment.
            if (parent != null && parent != this) {
                ((ViewGroup) parent).removeView(childView);
                addView(childView);
            }
        }
    }

    @Override
    public void addView(View child) {
        assertNoChild();
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        assertNoChild();
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        assertNoChild();
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        assertNoChild();
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        assertNoChild();
        super.addView(child, params);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils2.debugLog(TAG, "onAttachedToWindow bindId:" + bindId);
        if (bindId == -1) {
            return;
        }
        int count = getChildCount();
        LogUtils2.debugLog(TAG, "onAttachedToWindow count:" + count);
        // The first child becomes the shared view; with no children, childView stays null and null
        // is what the partner receives.
        if (count > 0) {
            setChildView(getChildAt(0));
        }
        if (parentLayout == null) {
            parentLayout = findParentBindLayout(this);
            LogUtils2.debugLog(TAG, "onAttachedToWindow bindLayout:" + parentLayout);
            if (parentLayout != null) {
                // Links both ways: the partner's parentLayout points back here and it receives
                // this layout's child, so either side can later reclaim it.
                parentLayout.setBindLayout(this);
                parentLayout.setChildView(childView);
            } else {
                // With no partner found, clearing bindId makes later attaches return early instead
                // of searching again.
                bindId = -1;
            }
        }
    }

    public void setBindLayout(BindLayout layout) {
        parentLayout = layout;
    }

    public void setChildView(View child) {
        childView = child;
    }
}
