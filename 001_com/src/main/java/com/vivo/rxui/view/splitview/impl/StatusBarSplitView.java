/*
 * Routes split-screen divider, edit and layout effects either to four views in the app's own
 * layout or, in status-bar mode, to mask views inflated into an overlay that is added to the
 * activity's decor view. The mode is fixed in the constructor; when it is on and the context is an
 * Activity, the four layout views are hidden and each paired setter acts on the matching overlay
 * mask instead. updateStatusBarView must be called with a view to track: on a change of that
 * view's size or window position it caches the new geometry, posts a resize of the overlay's split
 * view, and adds the overlay to the decor view once. Setters with Status, ContentEdit or MainEdit
 * in their name act only in status-bar mode and do nothing otherwise.
 */
package com.vivo.rxui.view.splitview.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils2;

public class StatusBarSplitView {

    private static final String TAG = "StatusBarSplitView";
    public boolean statusBarEnabled;//是否为状态栏展示
    public View statusBarSplitView;//状态栏分屏视图
    public View splitLine;//状态栏分屏分割线
    public View statusBarView;//状态栏分屏窗口视图，包括statusBarSplitView、策略遮罩视图
    public FrameLayout decorView;//Activity顶视图
    public View contentEditMask;//分屏遮罩编辑窗口
    public View mainEditMask;//分屏遮罩编辑窗口
    public View mainLayoutMask;//分屏遮罩布局窗口

    /**
     * The four views used when status-bar mode is off; each paired setter falls back to one of
     * them: split line to contentView, bottom to bottomView, edit to editView, layout to
     * layoutView.
     */
    public View contentView;
    public View bottomView;
    public View editView;
    public View layoutView;

    /**
     * Geometry of the tracked view from the last call that changed it; it starts at zero, so the
     * first call with a non-zero size or position always counts as a change.
     */
    public int splitViewHeight;
    public int splitViewWidth;
    public float splitViewWindowX;
    public float splitViewWindowY;

    /**
     * The click listener may be null; it is checked on each click rather than here. The inflated
     * layout must contain both edit-mask ids, since a listener is set on each without a null
     * check.
     */
    public StatusBarSplitView(Context context, View contentView, View bottomView, View editView, View layoutView, boolean isEnable, View.OnClickListener clickListener) {
        this.contentView = contentView;
        this.bottomView = bottomView;
        this.editView = editView;
        this.layoutView = layoutView;
        statusBarEnabled = isEnable;
        // Nothing is inflated when the mode is off, so every overlay field stays null and the
        // paired setters use the layout views.
        if(statusBarEnabled) {
            statusBarView = LayoutInflater.from(context).inflate(R.layout.status_split_view, null, false);
            if (statusBarView != null) {
                statusBarView.setFocusableInTouchMode(false);
                statusBarView.setFocusable(false);
                statusBarSplitView = statusBarView.findViewById(R.id.statusbar_splitview);
                splitLine = statusBarView.findViewById(R.id.statusbar_split_line);
                contentEditMask = statusBarView.findViewById(R.id.statusbar_content_edit_mask);
                contentEditMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null){
                            clickListener.onClick(v);
                        }
                    }
                });
                mainEditMask = statusBarView.findViewById(R.id.statusbar_main_edit_mask);
                mainEditMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null){
                            clickListener.onClick(v);
                        }
                    }
                });
                mainLayoutMask = statusBarView.findViewById(R.id.statusbar_main_layout_mask);
            }
            // The decor view is only reached through an Activity; without it decorView stays null,
            // the overlay is never attached and updateStatusBarPosition only caches geometry.
            if (context instanceof Activity) {
                decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
                if(statusBarEnabled) {
                    // The overlay masks stand in for these views in this mode, so the in-layout
                    // views are hidden.
                    contentView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                    editView.setVisibility(View.GONE);
                    layoutView.setVisibility(View.GONE);
                }
            }else {
                LogUtils2.logError(TAG, "StatusBarSplitView status error ,content not activity ! context : " + context);
            }
        }
    }

    /**
     * The parameter is the view to track, not the statusBarSplitView field of the same name; its
     * size and window position drive the overlay's geometry. The method returns early when the
     * mode is off, the view is null, or nothing changed since the last call, so the overlay is
     * attached only on a call that also saw a change; a zero-size view at (0,0) never triggers it.
     */
    public void updateStatusBarView(View statusBarSplitView){
        if(!statusBarEnabled || statusBarSplitView == null){
            return;
        }
        // getLocationInWindow fills this array with x then y relative to the window, not the
        // screen.
        int[] location = new int[]{0, 0};
        statusBarSplitView.getLocationInWindow(location);
        float windowX = location[0];
        float windowY = location[1];
        if ((statusBarSplitView.getHeight() != splitViewHeight || statusBarSplitView.getWidth() != splitViewWidth)
                || statusBarSplitView.getWidth() != splitViewWidth || windowX != splitViewWindowX || windowY != splitViewWindowY) {
            updateStatusBarPosition(statusBarSplitView, windowX, windowY);
        } else {
            return;
        }
        // Attaches the overlay at most once; addView throws for a view that already has a parent,
        // hence the parent check, and the child scan also skips the add if the overlay is already
        // a decor child.
        if (statusBarView != null && decorView != null) {
            if(statusBarView.getParent() != null){
                return;
            }
            boolean hasAdd = false;
            for (int i = 0; i < decorView.getChildCount(); i++) {
                if (decorView.getChildAt(i) == statusBarView) {
                    hasAdd = true;
                    break;
                }
            }
            if (hasAdd) {
                return;
            }
            LogUtils2.logCtrlDebug(TAG, "StatusBarSplitView addView statusBarView : " + statusBarView);
            decorView.addView(statusBarView);
        }
    }

    /**
     * Caches the new geometry first, then posts the resize to the decor view's message queue; the
     * posted code reads the cached fields when it runs, so if several calls come before it runs,
     * the latest values are used.
     */
    public void updateStatusBarPosition(View statusBarSplitView, float windowX, float windowY) {
        splitViewHeight = statusBarSplitView.getHeight();
        splitViewWidth = statusBarSplitView.getWidth();
        splitViewWindowX = windowX;
        splitViewWindowY = windowY;
        if (decorView == null) {
            return;
        }
        decorView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils2.logCtrlDebug(TAG, "updateStatusBarView mSplitViewHeight : " + splitViewHeight
                        + " , mSplitViewWidth : " + splitViewWidth
                        + " , mSplitViewWindowY : " + splitViewWindowY
                        + " , mSplitViewWindowX : " + splitViewWindowX
                        + " ,x: " + StatusBarSplitView.this.statusBarSplitView.getX()
                        + " ,left: " + StatusBarSplitView.this.statusBarSplitView.getLeft()
                        + " ,TranslationX: " + StatusBarSplitView.this.statusBarSplitView.getTranslationX()
                );
                // Moves the overlay's own split view (the field, not the tracked view) to the
                // tracked X and makes it tall enough to reach from the window top to the tracked
                // view's bottom. Example: a tracked view of 540x100 at window (0, 60) gives
                // translationX 0, width 540 and height 160.
                StatusBarSplitView.this.statusBarSplitView.setTranslationX(splitViewWindowX);
                ViewGroup.LayoutParams layoutParams = StatusBarSplitView.this.statusBarSplitView.getLayoutParams();
                // A view that has never had layout params gets fresh ones with the same computed
                // size.
                if(layoutParams == null){
                    layoutParams = new ViewGroup.LayoutParams(splitViewWidth, splitViewHeight + (int) splitViewWindowY);
                }else {
                    layoutParams.height = splitViewHeight + (int) splitViewWindowY;
                    layoutParams.width = splitViewWidth;
                }
                StatusBarSplitView.this.statusBarSplitView.setLayoutParams(layoutParams);
            }
        });
    }

    public boolean isStatusBarEnabled() {
        return statusBarEnabled;
    }

    public View getSplitLine() {
        return splitLine;
    }

    /**
     * The split-line setters target contentView when the mode is off and the overlay's splitLine
     * when it is on; a missing target makes the call a no-op.
     */
    public void setSplitLineX(float x) {
        if(!isStatusBarEnabled()){
            if(this.contentView == null){
                return;
            }
            this.contentView.setX(x);
        }else {
            if(this.splitLine == null){
                return;
            }
            LogUtils2.logCtrlDebug(TAG, "setSplitLineX :" + x + ",getX:" + splitLine.getX() + ",getLeft:" + splitLine.getLeft());
            this.splitLine.setX(x);
        }
    }

    public void setSplitLineVisibility(int visibility) {
        if(!isStatusBarEnabled()){
            if(this.contentView == null){
                return;
            }
            this.contentView.setVisibility(visibility);
        }else {
            if(this.splitLine == null){
                return;
            }
            this.splitLine.setVisibility(visibility);
        }
    }

    public void setSplitLineTranslationX(float translationX) {
        if(!isStatusBarEnabled()){
            if(this.contentView == null){
                return;
            }
            this.contentView.setTranslationX(translationX);
        }else {
            if(this.splitLine == null){
                return;
            }
            LogUtils2.logCtrlDebug(TAG, "setSplitLineTranslationX :" + translationX + ",getX:" + splitLine.getX() + ",getLeft:" + splitLine.getLeft());
            this.splitLine.setTranslationX(translationX);
        }
    }

    /**
     * In status-bar mode the split line is not moved here; the call only logs its current
     * position.
     */
    public void setSplitLineLeft(int left) {
        if(!isStatusBarEnabled()){
            if(this.contentView == null){
                return;
            }
            this.contentView.setLeft(left);
        }else {
            if(this.splitLine == null){
                return;
            }
            LogUtils2.logCtrlDebug(TAG, "setSplitLineLeft :" + left + ",getX:" + splitLine.getX() + ",getLeft:" + splitLine.getLeft());
        }
    }

    public View getContentEditMask(){
        return contentEditMask;
    }

    /**
     * Layout setters resolve to layoutView or, in status-bar mode, mainLayoutMask, and do nothing
     * if that target is null.
     */
    public void setLayoutX(float x) {
        View view = null;
        if(!isStatusBarEnabled()){
            if(this.layoutView == null){
                return;
            }
            view = layoutView;
        }else {
            if(this.mainLayoutMask == null){
                return;
            }
            view = mainLayoutMask;
        }
        view.setX(x);
    }

    public void setLayoutLeft(int left) {
        View view = null;
        if(!isStatusBarEnabled()){
            if(this.layoutView == null){
                return;
            }
            view = layoutView;
        }else {
            if(this.mainLayoutMask == null){
                return;
            }
            view = mainLayoutMask;
        }
        view.setLeft(left);
    }

    public View getMainEditMask() {
        return mainEditMask;
    }

    public void setLayoutAlpha(float alpha) {
        View view = null;
        if(!isStatusBarEnabled()){
            if(this.layoutView == null){
                return;
            }
            view = layoutView;
        }else {
            if(this.mainLayoutMask == null){
                return;
            }
            view = mainLayoutMask;
        }
        view.setAlpha(alpha);
    }

    public void setLayoutVisibility(int visibility) {
        View view = null;
        if(!isStatusBarEnabled()){
            if(this.layoutView == null){
                return;
            }
            view = layoutView;
        }else {
            if(this.mainLayoutMask == null){
                return;
            }
            view = mainLayoutMask;
        }
        view.setVisibility(visibility);
    }

    /**
     * Reports GONE when the target view is missing, so an absent view reads as hidden.
     */
    public int getLayoutVisibility(){
        View view = null;
        if(!isStatusBarEnabled()){
            if(this.layoutView == null){
                return View.GONE;
            }
            view = layoutView;
        }else {
            if(this.mainLayoutMask == null){
                return View.GONE;
            }
            view = mainLayoutMask;
        }
        return view.getVisibility();
    }

    /**
     * Edit setters resolve to editView or, in status-bar mode, mainEditMask.
     */
    public void setEditAlpha(float alpha){
        View view = null;
        if(!isStatusBarEnabled()){
            if(this.editView == null){
                return;
            }
            view = editView;
        }else {
            if(this.mainEditMask == null){
                return;
            }
            view = mainEditMask;
        }
        view.setAlpha(alpha);
    }

    public void setEditVisibility(int visibility){
        View view = null;
        if(!isStatusBarEnabled()){
            if(this.editView == null){
                return;
            }
            view = editView;
        }else {
            if(this.mainEditMask == null){
                return;
            }
            view = mainEditMask;
        }
        view.setVisibility(visibility);
    }

    /**
     * Returns the divider's bounds in window coordinates, taken from contentView or, in status-bar
     * mode, splitLine; the rect stays (-1,-1,-1,-1) if that view is null. Example: location (500,
     * 0), width 4 and height 2000 give (500, 0, 504, 2000).
     */
    public Rect getSplitLineRectInWindow(){
        int[] location = new int[]{0, 0};
        Rect splitRect = new Rect(-1, -1, -1, -1);
        if(!isStatusBarEnabled()){
            if(contentView != null){
                contentView.getLocationInWindow(location);
                splitRect.left = location[0];
                splitRect.top = location[1];
                splitRect.right = location[0] + contentView.getWidth();
                splitRect.bottom = location[1] + contentView.getHeight();
            }
        }else {
            if(splitLine != null){
                splitLine.getLocationInWindow(location);
                splitRect.left = location[0];
                splitRect.top = location[1];
                splitRect.right = location[0] + splitLine.getWidth();
                splitRect.bottom = location[1] + splitLine.getHeight();
            }
        }
        LogUtils2.logCtrlDebug(TAG, " RXUI_ISplitLongScreenShots getSplitLineRectInWindow : " + splitRect);
        return splitRect;
    }

    /**
     * Bottom setters pair bottomView with contentEditMask in status-bar mode.
     */
    public void setBottomAlpha(float alpha) {
        View view = null;
        if(!isStatusBarEnabled()){
            if(this.bottomView == null){
                return;
            }
            view = bottomView;
        }else {
            if(contentEditMask == null){
                return;
            }
            view = contentEditMask;
        }
        view.setAlpha(alpha);
    }

    public void setBottomVisibility(int visibility) {
        View view = null;
        if(!isStatusBarEnabled()){
            if(this.bottomView == null){
                return;
            }
            view = bottomView;
        }else {
            if(contentEditMask == null){
                return;
            }
            view = contentEditMask;
        }
        view.setVisibility(visibility);
    }

    /**
     * Status-only: unlike setLayoutAlpha, this never falls back to layoutView when the mode is
     * off.
     */
    public void setStatusLayoutAlpha(float alpha){
        if(!isStatusBarEnabled()){
            return;
        }
        if(mainLayoutMask == null){
            return;
        }
        mainLayoutMask.setAlpha(alpha);
    }

    /**
     * Changes only the width of existing layout params; a mask without params is left unchanged,
     * and setLayoutParams is called so the new width is laid out.
     */
    public void setContentEditWidth(int width) {
        if(!isStatusBarEnabled()){
            return;
        }
        if(contentEditMask == null){
            return;
        }
        ViewGroup.LayoutParams layoutParams = contentEditMask.getLayoutParams();
        if(layoutParams == null){
            return;
        }
        layoutParams.width = width;
        contentEditMask.setLayoutParams(layoutParams);
    }

    public void setStatusLayoutX(float x) {
        if(!isStatusBarEnabled()){
            return;
        }
        if(mainLayoutMask == null){
            return;
        }
        mainLayoutMask.setX(x);
    }

    /**
     * Same rule as setContentEditWidth, applied to the main edit mask.
     */
    public void setMainEditWidth(int width) {
        if(!isStatusBarEnabled()){
            return;
        }
        if(mainEditMask == null){
            return;
        }
        ViewGroup.LayoutParams layoutParams = mainEditMask.getLayoutParams();
        if(layoutParams == null){
            return;
        }
        layoutParams.width = width;
        mainEditMask.setLayoutParams(layoutParams);
    }

    public void setContentEditLeft(int left) {
        if(!isStatusBarEnabled()){
            return;
        }
        if(contentEditMask == null){
            return;
        }
        contentEditMask.setLeft(left);
    }

    public void setMainEditLeft(int left) {
        if(!isStatusBarEnabled()){
            return;
        }
        if(mainEditMask == null){
            return;
        }
        mainEditMask.setLeft(left);
    }

    public void setStatusLayoutVisibility(int visibility) {
        if(!isStatusBarEnabled()){
            return;
        }
        if(mainLayoutMask == null){
            return;
        }
        mainLayoutMask.setVisibility(visibility);
    }
}
