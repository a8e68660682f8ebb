/*
 * Number picker that shows a leading slice of caller-supplied strings and reports each selection
 * change as a spoken accessibility announcement and to at most one listener set through
 * setOnSelectChangedListener.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;

public class VLunarScrollNumberPicker extends VScrollNumberPicker {

    private final String TAG = "VLunarScrollNumberPicker";

    private final boolean flag = false;

    private OnSelectChangedListener listener = null;

    public interface OnSelectChangedListener{
        void onSelectChanged(int picker, String oldVal, String newVal);
    }

    public VLunarScrollNumberPicker(Context context) {
        super(context);
    }

    public VLunarScrollNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLunarScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies the first maxValue entries of values into a new array, so values must hold at least
     * maxValue entries; a null array or a maxValue of zero or less leaves the picker unchanged.
     */
    public void setValuesRange(String[] values, int minValue, int maxValue){
        if(values != null && maxValue > 0){
            String[] tmp = new String[maxValue];
            for(int i=0;i<maxValue;i++){
                tmp[i] = values[i];
            }
            setDisplayValues(tmp,minValue);
        }
    }

    // 设置选择事件监听器
    public void setOnSelectChangedListener(OnSelectChangedListener Listener){
        listener = Listener;
    }

    @Override
    protected void notifySelectChanged(int picker, String oldVal, String newVal) {
        // Each 〇 in oldVal becomes the digit 0 before unitText is appended and announced; the
        // listener still receives the unchanged strings.
        String text = oldVal.replace("〇", "0") + unitText;
        announceForAccessibility(text);

        if(listener != null) listener.onSelectChanged(picker,oldVal, newVal);
    }
}
