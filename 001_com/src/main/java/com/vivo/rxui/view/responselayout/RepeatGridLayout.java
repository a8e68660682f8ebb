/*
 * Switches the column count of GridView and RecyclerView children between a normal and a response
 * value whenever this layout's width changes. After inflation, onFinishInflate registers each
 * direct GridView or RecyclerView child in repeatViews. On each width change, onLayout either
 * applies the single count chosen by getCurNumColumns, when both configured counts are set and
 * differ, or falls back to each view's own saved count, doubled while isResponseState() is true.
 * Only vertical GridLayoutManager and StaggeredGridLayoutManager lists are changed, and columns
 * change only during layout, not in onStateChanged.
 */
package com.vivo.rxui.view.responselayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.view.base.BaseResponseLayout;

import java.util.HashMap;
import java.util.Map;

public class RepeatGridLayout extends BaseResponseLayout {

    private final static String TAG = "RepeatListLayout";

    /**
     * Column count from the num_columns attribute, used outside the response state; 0 when the
     * attribute is absent.
     */
    public int numColumns;
    /**
     * Column count from response_num_columns, used in the response state; 0 when absent.
     */
    public int responseNumColumns;
    /**
     * Width seen at the last layout that acted; it starts at 0, so the first layout with a
     * non-zero width always runs the column update.
     */
    public int lastWidth;

    /**
     * init views
     */
    @Override
    public void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        LogUtils2.debugLog(TAG, "init");
        this.deviceInfo = getDeviceInfo2(getContext());
        updateResponseState(isResponseShow());
        LogUtils2.debugLog(TAG, "init mOrientation : " + getOrientation());
        // Both counts default to 0, which turns repeat mode off; the TypedArray is recycled once
        // both values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResponseAttr, 0, 0);
        numColumns = a.getInt(R.styleable.ResponseAttr_num_columns, 0);
        responseNumColumns = a.getInt(R.styleable.ResponseAttr_response_num_columns, 0);
        a.recycle();
    }

    public RepeatGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RepeatGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With num_columns 2 and response_num_columns 4, this gives 4 in the response state and 2
     * otherwise; it returns 0 whenever repeat mode is off.
     */
    private int getCurNumColumns(){
        if (isRepeatEnabled()) {
            if (isResponseState()) {
                return responseNumColumns;
            } else {
                return numColumns;
            }
        }
        return 0;
    }

    /**
     * Only delegates; column counts are not changed here but on the next width change in onLayout.
     */
    @Override
    public void onStateChanged() {
        super.onStateChanged();
    }

    /**
     * Maps each registered view to its own base column count, which only the fallback in onLayout
     * uses; a value of 0 or less means no base is known yet.
     */
    public HashMap<View, Integer> repeatViews = new HashMap<>();

    /**
     * Null views are ignored. A new view is stored even with a count of 0 or less, but an already
     * registered view keeps its old count unless the new one is positive, so re-registering with 0
     * never erases a saved base.
     */
    public final void addRepeatView(View view, int num){
        if (view != null) {
            if(repeatViews.containsKey(view)){
                LogUtils2.debugLog(TAG, "addRepeatView change from :" + repeatViews.get(view) + " , to : " + num);
                if(num <= 0){
                    return;
                }
            } else {
                LogUtils2.debugLog(TAG, "addRepeatView init :" + num + " , view : " + view);
            }
            repeatViews.put(view, num);
        }
    }

    /**
     * True only when both counts are positive and differ, e.g. 2 and 4; with 3 and 3, or with
     * either at 0, onLayout takes the fallback path instead.
     */
    public final boolean isRepeatEnabled(){
        if(numColumns > 0 && responseNumColumns > 0 && numColumns != responseNumColumns){
            return true;
        }
        return false;
    }

    /**
     * Applies getCurNumColumns to every registered view and ignores the stored per-view counts. A
     * view already at the target count is skipped without a relayout, and horizontal lists and
     * other layout managers are left unchanged. Each view has its own try block, so one failure
     * does not stop the rest.
     */
    public final void updateRepeatViews(){
        if(repeatViews.size() > 0){
            for (Map.Entry<View, Integer> entry : repeatViews.entrySet()){
                int curNumColumns = getCurNumColumns();
                LogUtils2.debugLog(TAG, "updateRepeatListLayout num :"
                        + curNumColumns + " , view : " + entry.getKey());
                try {
                    if (entry.getKey() instanceof GridView) {
                        GridView element = (GridView) entry.getKey();
                        if (element.getNumColumns() != curNumColumns) {
                            LogUtils2.debugLog(TAG, "updateGridView curNumColumns :" + curNumColumns);
                            element.setNumColumns(curNumColumns);
                            element.requestLayout();
                        }
                    } else if (entry.getKey() instanceof RecyclerView) {
                        RecyclerView element = (RecyclerView) entry.getKey();
                        RecyclerView.LayoutManager layoutManager = element.getLayoutManager();
                        if (layoutManager instanceof GridLayoutManager) {
                            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                            if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                                // An equal span count is skipped, so the requestLayout below runs
                                // only after a real change.
                                if(gridLayoutManager.getSpanCount() == curNumColumns){
                                    continue;
                                }
                                gridLayoutManager.setSpanCount(curNumColumns);
                            } else {
                                continue;
                            }
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                            if (gridLayoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                                if(gridLayoutManager.getSpanCount() == curNumColumns){
                                    continue;
                                }
                                gridLayoutManager.setSpanCount(curNumColumns);
                            } else {
                                continue;
                            }
                        } else {
                            LogUtils2.logError(TAG, "updateRecyclerViewLayoutManager not support :");
                            continue;
                        }
                        // Reached only after setSpanCount changed the span, since every other
                        // branch continues.
                        element.requestLayout();
                    }
                } catch (Throwable e) {
                    LogUtils2.logError(TAG, "init e : " + e);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 处理重复布局
        if (lastWidth != getWidth()) {
            // Recorded before any update, so the relayouts requested below, which run at the same
            // width, do not repeat this work.
            lastWidth = getWidth();
            if (isRepeatEnabled()) {
                updateRepeatViews();
            } else if(repeatViews.size() > 0){
                // reset grid and recyclerview
                HashMap<View, Integer> tempRepeatViews = new HashMap<>();
                // Fallback when repeat mode is off: each view's stored count is a base that is
                // doubled in the response state. For example, a grid stored at 3 gets 6 columns in
                // the response state and 3 otherwise. Only the base is ever stored, never the
                // doubled value, so leaving the response state restores the original count.
                for (Map.Entry<View, Integer> entry : repeatViews.entrySet()){
                    int num = entry.getValue();
                    LogUtils2.debugLog(TAG, "updateRepeatListLayout num :" + num + " , view : " + entry.getKey());
                    try {
                        if (entry.getKey() instanceof GridView) {
                            GridView element = (GridView) entry.getKey();
                            // With no stored base yet, the grid's current count becomes the base
                            // and is saved for later layouts; if that count is not positive
                            // either, the grid is left alone.
                            if(num < 1){
                                num = element.getNumColumns();
                                LogUtils2.debugLog(TAG, "updateRepeatListLayout GridView newNum :" + num);
                                if(num > 0){
                                    tempRepeatViews.put(element, num);
                                }
                            }
                            if(num > 0) {
                                if(isResponseState()){
                                    num = num * 2;
                                }
                                if (element.getNumColumns() != num) {
                                    LogUtils2.debugLog(TAG, "updateGridView curNumColumns :" + num);
                                    element.setNumColumns(num);
                                    element.requestLayout();
                                }
                            }
                        } else if (entry.getKey() instanceof RecyclerView) {
                            // RecyclerViews registered by onFinishInflate carry 0 and are skipped
                            // here; only one given a positive count through addRepeatView is
                            // resized on this path.
                            if(num > 0) {
                                if(isResponseState()){
                                    num = num * 2;
                                }
                                RecyclerView element = (RecyclerView) entry.getKey();
                                RecyclerView.LayoutManager layoutManager = element.getLayoutManager();
                                if (layoutManager instanceof GridLayoutManager) {
                                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                                    if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                                        if(gridLayoutManager.getSpanCount() == num){
                                            continue;
                                        }
                                        gridLayoutManager.setSpanCount(num);
                                    } else {
                                        continue;
                                    }
                                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                                    StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                                    if (gridLayoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                                        if(gridLayoutManager.getSpanCount() == num){
                                            continue;
                                        }
                                        gridLayoutManager.setSpanCount(num);
                                    } else {
                                        continue;
                                    }
                                }  else {
                                    LogUtils2.logError(TAG, "updateRecyclerViewLayoutManager not support :");
                                    continue;
                                }
                                element.requestLayout();
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils2.logError(TAG, "init e : " + e);
                    }
                }
                // Bases found in the loop are written back through addRepeatView after iteration,
                // so repeatViews is not changed while it is being walked.
                if(tempRepeatViews.size() > 0){
                    for (Map.Entry<View, Integer> entry : tempRepeatViews.entrySet()){
                        int num = entry.getValue();
                        LogUtils2.debugLog(TAG, "updateRepeatListLayout save num :" + num + " , view : " + entry.getKey());
                        if(num > 0) {
                            addRepeatView(entry.getKey(), num);
                        }
                    }
                    tempRepeatViews.clear();
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are registered: grids with their inflated column count as base,
        // RecyclerViews with 0.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                try {
                    if (view instanceof GridView) {
                        GridView element = (GridView) view;
                        addRepeatView(element, element.getNumColumns());
                    } else if (view instanceof RecyclerView) {
                        LogUtils2.debugLog(TAG, "onFinishInflate RecyclerView :" + view);
                        addRepeatView((RecyclerView) view, 0);
                    }
                } catch (Throwable e) {
                    LogUtils2.logError(TAG, "init e : " + e);
                }
            }
        }
        // Reports the current response state to the listener once inflation is done.
        if(listener != null) {
            listener.onResponseStateChanged(isResponseState());
        }
    }
}
