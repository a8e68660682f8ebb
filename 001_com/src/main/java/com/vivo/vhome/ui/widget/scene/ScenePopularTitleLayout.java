/*
 * A header row that is neither focusable nor clickable, wrapping a VListHeading with a 4dp start
 * and end margin; its text is set through setTitle.
 */
package com.vivo.vhome.ui.widget.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torviria.widget.listitem.VListHeading;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.ScreenUtils2;

/**
 * 热门场景列表的标题布局
 */
public class ScenePopularTitleLayout extends RelativeLayout {
    private Context context = null;

    private VListHeading titleHeading = null;

    public ScenePopularTitleLayout(Context context) {
        this(context, null);
    }

    public ScenePopularTitleLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
        // Keeps the header out of focus and tap handling, so it only labels the list section.
        setFocusable(false);
        setClickable(false);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.scene_popular_title_item, this);

        titleHeading = findViewById(R.id.title_tv);
        titleHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
    }

    public void setTitle(String title) {
        // Guarded in case the heading view is missing from the inflated layout.
        if (titleHeading != null) {
            titleHeading.setTitle(title);
        }
    }
}
