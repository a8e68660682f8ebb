/*
 * Inflates one list-item row, with its divider hidden, for the add-condition dialog on the
 * new-scene page, and exposes setters that pass primary and summary text to that row.
 */
package com.vivo.vhome.scene.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.ListItemLayout;

/**
 * 场景新建页面——新增条件弹窗布局
 */
public class SceneNewConditionLayout extends BaseListItemLayout {

    // Context
    private Context context = null;

    /* 控件声明区域 */
    // 条目布局
    private ListItemLayout itemLayout = null;

    public SceneNewConditionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is stored before initView because inflation reads it.
        setContext(context);
        initView();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.scene_new_condition_layout, this);

        // 条目布局
        itemLayout = (ListItemLayout) findViewById(R.id.item_layout);
        itemLayout.setDividerVisible(View.GONE);
    }

    /**
     * 设置主标题
     * @param text 标题
     */
    public void setPrimaryText(String text) {
        // Both setters drop the text when findViewById found no item view.
        if (itemLayout != null) {
            itemLayout.setPrimary(text);
        }
    }

    /**
     * 设置副标题
     * @param text 副标题
     */
    public void setSummaryText(String text) {
        if (itemLayout != null) {
            itemLayout.setSummary(text);
        }
    }

}
