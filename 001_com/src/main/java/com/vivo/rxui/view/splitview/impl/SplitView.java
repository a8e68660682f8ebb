/*
 * Lays out a main pane and a content pane side by side when the device qualifies for split, and
 * tracks split state, full mode and edit mode (0 none, 1 main, 2 content). initView builds a
 * SplitViewHolder, asks it whether the current device info calls for split, and creates a split
 * stack with that state; onDeviceChanged repeats the check and drives the holder, the stack and
 * the controller through show or hide. Back-key handling walks a fixed priority chain across the
 * side view, edit mode, the stack and full mode. An optional SplitController is told about size,
 * progress, hiding, showing and animation.
 */
package com.vivo.rxui.view.splitview.impl;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.view.base.BaseView;
import com.vivo.rxui.view.sideview.SideView;
import com.vivo.rxui.view.splitview.api.SplitCallback;
import com.vivo.rxui.view.splitview.api.SplitController;
import com.vivo.rxui.view.splitview.api.SplitMarker;

public class SplitView extends BaseView implements SplitMarker {

    public boolean fullMode; // 全屏模式

    // 0: no edit mode, 1: main edit mode, 2: content edit mode
    public int editMode = 0;
    public boolean splitState; // 分屏状态

    public boolean supportBackContent = true; // 是否支持返回功能
    public boolean splitHideExitEdit = true; // 分屏隐藏的时候退出编辑模式

    /**
     * Optional; every use checks it for null first.
     */
    public SplitController onSplitViewListener;
    /**
     * Set only by the three-argument constructor; when it is a SideView, the back key goes to it
     * first.
     */
    public View rootContainer;

    public SplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SplitView(Context context, AttributeSet attrs, View rootContainer) {
        super(context, attrs);
        this.rootContainer = rootContainer;
    }

    /**
     * Order matters: the holder must exist before checkResponseStrategy, and the split state must
     * be settled before the stack is created, because the stack receives it. Without device info
     * or a SplitViewHolder the state stays false. Focus is requested so this view can receive key
     * events such as back.
     */
    @Override
    public void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        LogUtils2.debugLog("SplitView", "init");
        viewHolder = new SplitViewHolder(context, this, attrs);
        deviceInfo = getDeviceInfo2(getContext());
        boolean tempSplitState = false;
        if (deviceInfo != null &&  getSplitViewHolder() != null) {
            tempSplitState = getSplitViewHolder().checkResponseStrategy(deviceInfo);
        }
        updateSplitState(tempSplitState);
        LogUtils2.debugLog("SplitView", "init mSplitState:" + splitState);
        stack = BaseSplitStack.createBaseSplitStack(context, this, splitState);

        if (getSplitViewHolder() != null) {
            getSplitViewHolder().setSplitState(splitState);
            getSplitViewHolder().setMaskClickListener(new SplitViewClickListener(this));
            getSplitViewHolder().setFocusTypeListener(new ForwardingStateListener(this));
        }

        this.setFocusableInTouchMode(true);
        this.setFocusable(true);
        this.requestFocus();
        this.requestFocusFromTouch();
        if (onSplitViewListener != null) {
            onSplitViewListener.expand();
        }
    }

    /**
     * The back key is consumed only when supportBackContent is true and handleKeyDown handles it;
     * every other case goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils2.debugLog("SplitView", "onKeyDown:" + keyCode + ",mBack:" + supportBackContent);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && supportBackContent) {
            boolean handleBack = handleKeyDown(keyCode, event);
            if (handleBack) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks in priority order and stops at the first that applies: a showing side panel, an
     * active edit mode whose mask is enabled, a collapsed stack, full mode while split, then a
     * non-main focus while not split. For example, editMode 1 with the main mask enabled exits
     * edit mode and returns true; with the mask disabled it falls through to the stack checks.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            boolean isSideShow = false;
            if (rootContainer instanceof SideView) {
                //  side编辑模式把事件交给SideView处理
                isSideShow = ((SideView) rootContainer).isSideShow() || ((SideView) rootContainer).isSupplySideShow();
            }
            // While a side panel shows, the result of SideView.doKeyEvent is returned as is and
            // none of the split handling runs.
            if (isSideShow) {
                LogUtils2.logCtrlDebug("SplitView", "onKeyDown rootContainer Back First");
                return rootContainer instanceof SideView && ((SideView) rootContainer).doKeyEvent(keyCode, event);
            }
            boolean result = false;
            if (isEditMode()) {
                if (editMode == 1) {
                    result = getSplitViewHolder() != null && getSplitViewHolder().isMainMaskEnabled();
                } else if (editMode == 2) {
                    result = getSplitViewHolder() != null && getSplitViewHolder().isContentMaskEnabled();
                }
            }

            if (result) {
                exitEditModeNow();
                return true;
            } else if (getISplitStack() != null && !getISplitStack().isExpanded()) {
                LogUtils2.logCtrlDebug("SplitView", "onKeyDown popBackStack");
                getISplitStack().collapse();
                return true;
            } else if (splitState && getISplitStack() != null && getISplitStack().isExpanded() && isFullMode()) { // 分屏模式下的退出功能
                LogUtils2.logCtrlDebug("SplitView", "onKeyDown exitFullMode");
                exitFullMode();
                return true;
            } else if (!splitState && getISplitStack() != null && getISplitStack().isExpanded() && getBaseSplitStack() != null) {
                if (getBaseSplitStack().getFocusType() != 1) {
                    LogUtils2.logCtrlDebug("SplitView", "onKeyDown backToMainShow");
                    getBaseSplitStack().goBackToMain();
                    return true;
                }
            }
            LogUtils2.logCtrlDebug("SplitView", "doKeyEvent back return !");

        }
        return false;
    }

    /**
     * Null when the factory returned null or another type, which the back-key chain tolerates.
     */
    private BaseSplitStack getBaseSplitStack() {
        if (stack instanceof BaseSplitStack) {
            return (BaseSplitStack) stack;
        }
        return null;
    }

    public SplitCallback getISplitStack() {
        if (stack instanceof SplitCallback) {
            return (SplitCallback) stack;
        }
        return null;
    }

    /**
     * The controller is told the new size only when layoutContent reports true, for example after
     * a width change.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getSplitViewHolder() != null) {
            int totalWidth = getWidth();
            boolean result = getSplitViewHolder().layoutContent(totalWidth);
            if (result && onSplitViewListener != null) {
                onSplitViewListener.setSize(totalWidth, getSplitViewHolder().getMainWidth());
            }
            getSplitViewHolder().setSecondaryView(this);
        }

    }

    /**
     * These three setters return true only on a real change, so callers run animations and notify
     * the controller once per transition.
     */
    public final boolean updateEditMode(int editMode) {
        LogUtils2.logCtrlDebug("SplitView", "updateEditMode from :" + this.editMode + ", to " + editMode);
        if (this.editMode != editMode) {
            this.editMode = editMode;
            return true;
        }
        return false;
    }

    public final boolean updateFullMode(boolean fullMode) {
        LogUtils2.logCtrlDebug("SplitView", "updateFullMode from :" + this.fullMode + ", to " + fullMode);
        if (this.fullMode != fullMode) {
            this.fullMode = fullMode;
            return true;
        }
        return false;
    }

    public final boolean updateSplitState(boolean splitState) {
        LogUtils2.logCtrlDebug("SplitView", "updateSplitState from :" + this.splitState + ", to " + splitState);
        if (this.splitState != splitState) {
            this.splitState = splitState;
            return true;
        }
        return false;
    }

    /**
     * Turns on full mode and leaves editMode unchanged; it does nothing unless split, or while a
     * full-mode animation runs, or when full mode is already on.
     */
    public final void enterEditMode(boolean anim) {
        if (splitState && getSplitViewHolder() != null && !getSplitViewHolder().isFullModeAnimationing()) {
            boolean update = updateFullMode(true);
            if (update) {
                getSplitViewHolder().enterFullMode(anim);
                if (onSplitViewListener != null) {
                    onSplitViewListener.hide();
                }

            }
        }
    }

    /**
     * The old mode is read before the reset so the right pane is exited and the controller gets
     * the mode being left, for example setOffset(2) after content editing. Calling it while
     * already at 0 does nothing.
     */
    public final void exitEditMode(boolean anim) {
        int oldEditMode = editMode;
        boolean update = updateEditMode(0);
        if (update) {
            if (oldEditMode == 1) {
                if (getSplitViewHolder() != null) {
                    getSplitViewHolder().exitEditMain(anim);
                }
            } else if (oldEditMode == 2) {
                if (getSplitViewHolder() != null) {
                    getSplitViewHolder().exitEditContent(anim);
                }
            } else {
                LogUtils2.debugLog("SplitView", "enterEditMode exitEditMode : " + oldEditMode + ", not support");
            }

            if (onSplitViewListener != null) {
                onSplitViewListener.setOffset(oldEditMode);
            }
        }
    }

    /**
     * Animated, and ignored when not in split state.
     */
    public void exitFullMode() {
        if (splitState) {
            setFullModeState(true);
        }
    }

    /**
     * The argument only picks animation. A call made while a full-mode animation runs is dropped,
     * not queued, and the controller is recycled only when full mode was actually on.
     */
    public void setFullModeState(boolean anim) {
        if (getSplitViewHolder() != null && !getSplitViewHolder().isFullModeAnimationing()) {
            boolean update = updateFullMode(false);
            if (update) {
                getSplitViewHolder().exitFullMode(anim);
                if (onSplitViewListener != null) {
                    onSplitViewListener.recycle();
                }

            }
        }

    }

    /**
     * The controller animates only when the holder accepts the move.
     */
    public void dispatchSplitTouch(float ratio, float velocity, int duration) {
        if (getSplitViewHolder() != null) {
            boolean result = getSplitViewHolder().onMainMove(ratio, velocity, duration);
            if (onSplitViewListener != null) {
                if (result) {
                    onSplitViewListener.animateTo(ratio, velocity, duration);
                }
            }
        }
    }

    /** Puts the split back where it rests, as after a touch that did not move it. */
    public void resetSplit() {
        dispatchSplitTouch(0.0f, 0.0f, 0);
    }

    public SplitViewHolder getSplitViewHolder() {
        if (viewHolder instanceof SplitViewHolder) {
            return (SplitViewHolder) viewHolder;
        }
        return null;
    }

    /**
     * Both directions run without animation, and the call is ignored when not split or while a
     * full-mode animation runs.
     */
    public void setFullMode(boolean fullMode) {
        LogUtils2.logCtrlDebug("SplitView", "setFullMode fullMode : " + fullMode + ", mSplitState:" + splitState);
        if (splitState && getSplitViewHolder() != null && !getSplitViewHolder().isFullModeAnimationing()) {
            if (fullMode) {
                enterEditMode(false);
            } else {
                setFullModeState(false);
            }
        }
    }

    public boolean isFullMode() {
        return fullMode;
    }

    public boolean isEditMode() {
        return editMode != 0;
    }

    /**
     * 退出编辑模式
     */
    public void exitEditModeNow() {
        // Animates only while in split state.
        exitEditMode(splitState);
    }

    /**
     * These rect getters return null when there is no SplitViewHolder.
     */
    public Rect getSplitContentRectInWindow() {
        if (getSplitViewHolder() != null) {
            return getSplitViewHolder().getSplitContentRectInWindow();
        }
        return null;
    }

    public Rect getSplitMainRectInWindow() {
        if (getSplitViewHolder() != null) {
            return getSplitViewHolder().getSplitMainRectInWindow();
        }
        return null;
    }

    public Rect getSplitLineRectInWindow() {
        if (getSplitViewHolder() != null) {
            return getSplitViewHolder().getMaskRect();
        }
        return null;
    }

    public boolean isSplitState() {
        return splitState;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Each call installs a new progress listener that captures the given controller, so replacing
     * the controller also redirects progress; passing null leaves a listener that does nothing.
     */
    public void setOnSplitViewListener(SplitController listener) {
        onSplitViewListener = listener;
        if (getSplitViewHolder() != null) {
            getSplitViewHolder().setProgressListener(new SplitViewHolder.ProgressListener() {
                @Override
                public void onProgress(float progress) {
                    if (listener != null) {
                        listener.setProgress(progress);
                    }
                }
            });
        }
    }

    public void setEmptyContentView(View view) {
        if (getSplitViewHolder() != null) {
            getSplitViewHolder().setContentView(view, null);
        }
    }

    public void setSupportBackContent(boolean supportBack) {
        LogUtils2.logCtrlDebug("SplitView", "setSupportBackContent back :" + supportBack);
        supportBackContent = supportBack;
    }


    /**
     * Runs the show or hide sequence only when the split state flips; if it stays split, only the
     * layout width is checked again.
     */
    @Override
    public void onDeviceChanged() {
        super.onDeviceChanged();
        boolean responseSplit = false;
        if (deviceInfo != null && getSplitViewHolder() != null) {
            responseSplit = getSplitViewHolder().checkResponseStrategy(deviceInfo);
        }
        LogUtils2.debugLog("SplitView", "onDisplayUpdate splitState :" + responseSplit);
        boolean update = updateSplitState(responseSplit);
        if (update) {
            if (responseSplit) {
                LogUtils2.debugLog("SplitView", "doSplitShow");
                if (getSplitViewHolder() != null) {
                    getSplitViewHolder().doSplitShow();
                }
                LogUtils2.logCtrlDebug("SplitView", "checkEditShow mEditMode :" + editMode);
                // An edit mode that survived a hide is re-entered without animation once split
                // returns.
                if (editMode == 1) {
                    if (getSplitViewHolder() != null) {
                        getSplitViewHolder().enterEditMain(false);
                    }
                } else if (editMode == 2) {
                    if (getSplitViewHolder() != null) {
                        getSplitViewHolder().enterEditContent(false);
                    }
                }
                if (getISplitStack() instanceof BaseSplitStack) {
                    ((BaseSplitStack) getISplitStack()).onSplitShow();
                }
                if (onSplitViewListener != null) {
                    onSplitViewListener.reset();
                }
            } else {
                LogUtils2.debugLog("SplitView", "doSplitHide");
                // When splitHideExitEdit is false, editMode keeps its value through the hide, so
                // the branch below closes the pane visually and a later show can restore it.
                if (splitHideExitEdit) {
                    exitEditMode(false);
                }
                // Full mode and the main pane's move are dropped before the holder hides the
                // split.
                setFullModeState(false);
                releaseSplitContent();
                if (getSplitViewHolder() != null) {
                    getSplitViewHolder().doSplitHide();
                }
                LogUtils2.logCtrlDebug("SplitView", "checkEditHide mEditMode :" + editMode);
                if (editMode == 1) {
                    if (getSplitViewHolder() != null) {
                        getSplitViewHolder().exitEditMain(false);
                    }
                } else if (editMode == 2) {
                    if (getSplitViewHolder() != null) {
                        getSplitViewHolder().exitEditContent(false);
                    }
                }
                if (getISplitStack() instanceof BaseSplitStack) {
                    ((BaseSplitStack) getISplitStack()).onSplitHide();
                }
                if (onSplitViewListener != null) {
                    onSplitViewListener.show();
                }
            }
        } else {
            if (isSplitState()) {
                if (getSplitViewHolder() != null) {
                    getSplitViewHolder().checkLayoutWidthParam();
                }
            }
        }
    }

    /**
     * 0 when there is no SplitViewHolder.
     */
    public int getMainWidth() {
        if (getSplitViewHolder() != null) {
            return getSplitViewHolder().getMainWidth();
        }
        return 0;
    }

    public void setSplitHideExitEdit(boolean splitHideExitEdit) {
        if (this.splitHideExitEdit != splitHideExitEdit) {
            LogUtils2.logCtrlDebug("SplitView", "setSplitHideExitEdit from : " + this.splitHideExitEdit + " , to : " + splitHideExitEdit);
            this.splitHideExitEdit = splitHideExitEdit;
        }
    }

    /**
     * Returns the main pane to its resting position through the holder; used on split hide.
     */
    public void releaseSplitContent() {
        if (getSplitViewHolder() != null) {
            getSplitViewHolder().resetMainMove();
        }
    }
}
