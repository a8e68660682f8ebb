/*
 * A text view that acts as one selectable option. A tap inside its bounds selects it, switches it
 * to the selected background and text colour, and tells a listener. Its drawables and colours come
 * from XML attributes when present, otherwise from built-in defaults, and it starts with the
 * unselected look. A tap never deselects it; only setSelectedState can clear the flag, which lets
 * a caller keep one option of a group selected.
 */
package com.vivo.vhome.matter.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.vhome.R;

public class CheckBoxTextView extends AppCompatTextView {
    private OnSelectClickListener onSelectClickListener;
    private boolean mIsSelected;
    private Drawable mSelectedDrawable;
    private Drawable mDefaultDrawable;
    private int mSelectedTextColor;
    private int mDefaultTextColor;

    public CheckBoxTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CheckBoxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public CheckBoxTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by index in the styleable array: 0 and 1 are the default
            // drawable and text colour, 2 and 3 the selected ones. A missing drawable attribute
            // leaves that drawable null, while a missing colour falls back to the built-in colour.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxTextView);
            if (typedArray != null) {
                mSelectedDrawable = typedArray.getDrawable(2);
                mDefaultDrawable = typedArray.getDrawable(0);
                mSelectedTextColor = typedArray.getColor(3, context.getColor(com.vivo.vhome.matter.R.color.app_default_theme_color));
                mDefaultTextColor = typedArray.getColor(1, context.getColor(com.vivo.vhome.matter.R.color.color_FF333333_FFFFFFFF));
                typedArray.recycle();
            } else {
                initDefault(context);
            }
        } else {
            initDefault(context);
        }

        // The view starts with the unselected look, which matches the false default of
        // mIsSelected.
        setBackground(mDefaultDrawable);
        setTextColor(mDefaultTextColor);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initDefault(Context context) {
        mSelectedDrawable = context.getDrawable(com.vivo.vhome.matter.R.drawable.middle_selected_bg);
        mDefaultDrawable = context.getDrawable(com.vivo.vhome.matter.R.drawable.middle_normal_bg);
        mSelectedTextColor = context.getColor(com.vivo.vhome.matter.R.color.app_default_theme_color);
        mDefaultTextColor = context.getColor(com.vivo.vhome.matter.R.color.color_FF333333_FFFFFFFF);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN inside the view's bounds is handled here. Moves, ups and touches
        // outside go to the normal text view handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getX() >= 0 && event.getX() < getWidth()) {
                if (event.getY() >= 0 && event.getY() < getHeight()) {
                    // A tap on a view that is already selected changes nothing and fires no
                    // callback, but the event is still consumed.
                    if (!mIsSelected) {
                        mIsSelected = true;
                        updateSelectState(mIsSelected);
                        if (onSelectClickListener != null) {
                            onSelectClickListener.onSelectClicked(mIsSelected);
                        }
                    }
                    return true;
                }
            }
        }

        return super.onTouchEvent(event);
    }

    private void updateSelectState(boolean selected) {
        final Drawable drawable = selected ? mSelectedDrawable : mDefaultDrawable;
        setBackground(drawable);
        final int color = selected ? mSelectedTextColor : mDefaultTextColor;
        setTextColor(color);
    }

    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    /**
     * 设置选中状态
     */
    public void setSelectedState(boolean isSelected) {
        this.mIsSelected = isSelected;
        updateSelectState(isSelected);
    }

    /**
     * 设置默认选中状态
     */
    public void defaultHighlight() {
        // Only the look changes. mIsSelected keeps its value, so if it was false the next tap
        // still selects the view and calls the listener.
        setBackground(mSelectedDrawable);
        setTextColor(mSelectedTextColor);
    }

    /**
     * 设置背景Drawable
     */
    public void setBackgroundDrawable(Drawable defaultDrawable, Drawable selectDrawable) {
        // The new drawables are stored but not applied; they show on the next updateSelectState
        // call.
        this.mDefaultDrawable = defaultDrawable;
        this.mSelectedDrawable = selectDrawable;
    }

    public interface OnSelectClickListener {
        void onSelectClicked(boolean isSelected);
    }
}
