/*
 * Provides a settings row configured from XML: an optional icon, a title, a summary, a drag
 * handle, a check mark and a divider. The constructor reads the styleable attributes, marks the
 * row itself as neither focusable nor clickable, then inflates list_item and applies those
 * attributes. Later setters change the child views and skip any that are missing. getPrimaryView
 * supplies the title view to EditControlProvider.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.funtouch.EditControlProvider;

/**
 * 自定义设置项
 */
public class ListItemLayout extends BaseListItemLayout implements EditControlProvider {
    private Context context = null;
    private ImageView iconView = null;
    private TextView primaryTv = null;
    private TextView summaryTv = null;
    private ImageView dragView = null;
    private ImageView checkView = null;
    private View divider = null;

    /**
     * These defaults are replaced in readAttributes, where getString yields null for an unset
     * attribute. TextUtils.isEmpty in initViews treats null and "" alike.
     */
    private String primaryText = "";
    private String summaryText = "";
    /**
     * -1 means "not given in XML" for both the icon and the divider mode.
     */
    private int iconRes = -1;
    private int dividerMode = -1;

    public ListItemLayout(Context context) {
        this(context, null);
    }

    public ListItemLayout(Context context, AttributeSet attrs) {
        // Attributes are read before initViews because initViews consumes the fields they fill.
        super(context, attrs);
        readAttributes(context, attrs);
        setContext(context);
        initViews();
    }

    /**
     * 读取属性
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Styleable entries are read by position: 0 divider mode, 1 icon resource, 2 title, 3
        // summary. The array must be recycled once it has been read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ListItemLayout);
        primaryText = array.getString(2);
        summaryText = array.getString(3);
        iconRes = array.getResourceId(1, -1);
        dividerMode = array.getInteger(0, -1);
        array.recycle();
    }

    /**
     * 设置Context
     * @param context
     */
    private void setContext(Context context) {
        this.context = context;

        // The container takes neither focus nor clicks itself. Its children and the host decide
        // interaction.
        setFocusable(false);
        setClickable(false);
    }

    /**
     * 初始化设置项视图
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.list_item, this);
        iconView = (ImageView) findViewById(R.id.item_icon_iv);
        primaryTv = (TextView) findViewById(R.id.item_primary_tv);
        summaryTv = (TextView) findViewById(R.id.item_summary_tv);
        dragView = (ImageView) findViewById(R.id.item_drag_iv);
        checkView = (ImageView) findViewById(R.id.item_check_iv);
        divider = findViewById(R.id.divider);

        if (!TextUtils.isEmpty(primaryText)) {
            primaryTv.setText(primaryText);
        }

        if (!TextUtils.isEmpty(summaryText)) {
            summaryTv.setText(summaryText);
        }

        // The icon is set as a background, not an image. With no icon it is GONE so it takes up no
        // space.
        if (iconRes != -1) {
            iconView.setBackgroundResource(iconRes);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }

        // When no mode is given, the divider keeps whatever visibility the layout file set.
        if (dividerMode != -1) {
            applyVisibility(divider, dividerMode);
        }
    }

    /**
     * Maps the XML enum to View constants: 0 is VISIBLE, 1 is INVISIBLE and 2 is GONE. For example
     * a dividerMode of 2 removes the divider. Any other value leaves the view unchanged.
     */
    private void applyVisibility(View target, int visible) {
        switch (visible) {
            case 0:
                target.setVisibility(VISIBLE);
                break;
            case 1:
                target.setVisibility(INVISIBLE);
                break;
            case 2:
                target.setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置标题
     * @param primary
     */
    public void setPrimary(String primary) {
        if (primaryTv != null) {
            primaryTv.setText(primary);
        }
    }

    /**
     * 设置副标题，支持设置了副标题，拖拽图标会隐藏
     * @param summary
     */
    public void setSummary(String summary) {
        // Does nothing unless all three views exist. Otherwise it shows the summary and hides the
        // drag handle, so the two never appear together through this call.
        if (dragView == null || summaryTv == null || iconView == null) {
            return;
        }

        summaryTv.setText(summary);
        summaryTv.setVisibility(VISIBLE);
        dragView.setVisibility(GONE);
    }

    /**
     * 设置副标题右侧Drawable
     * @param drawable
     */
    public void setSummaryDrawableEnd(Drawable drawable) {
        // Relative placement puts the drawable on the text's end side, the right in left-to-right
        // and the left in right-to-left, at its intrinsic size.
        if (summaryTv != null) {
            summaryTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * 设置拖拽视图图片
     * @param resourceId
     */
    public void setDragViewImageResource(int resourceId) {
        if (dragView != null) {
            dragView.setImageResource(resourceId);
        }
    }

    /**
     * 设置摘要可见
     * @param visible
     */
    public void setSummaryVisible(int visible) {
        if (summaryTv != null) {
            summaryTv.setVisibility(visible);
        }
    }

    /**
     * 获取选中图标
     * @return
     */
    public ImageView getCheckView() {
        return checkView;
    }

    /**
     * 设置选中框可见
     * @param visible
     */
    public void setCheckVisible(int visible) {
        if (checkView != null) {
            checkView.setVisibility(visible);
        }
    }

    public void setCheckImage(int resId) {
        if (checkView != null) {
            checkView.setImageResource(resId);
        }
    }

    public void setDividerVisible(int visible) {
        if (divider != null) {
            divider.setVisibility(visible);
        }
    }

    /**
     * Clears all four compound drawables, which removes the end drawable from
     * setSummaryDrawableEnd.
     */
    public void clearSummaryDrawables() {
        if (summaryTv != null) {
            summaryTv.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setIconVisible(int visible) {
        if (iconView != null) {
            iconView.setVisibility(visible);
        }
    }

    /**
     * This is the view EditControlProvider callers get as the row's title.
     */
    @Override
    public TextView getPrimaryView() {
        return primaryTv;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public ImageView getDragView() {
        return dragView;
    }

}
