/*
 * Title bar view with a main title, a subtitle and a back icon, all inflated from its own layout.
 * setTitle fills the two texts. A tap on the back icon is passed to the BackCallback registered
 * through setControlPageCallback. The callback field is read on each click, so it can be
 * registered at any time after construction.
 */
package com.vivo.vhome.virtualexperience;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

/**
 * 控制页面的Title
 *
 */
public class ControlPageTitleLayout extends RelativeLayout {
    private static final String logTag = "ControlPageTitleLayout";

    private Context context = null;

    private TextView primaryView = null;

    private TextView summaryView = null;

    private ImageView backView = null;

    private BackCallback controlPageCallback = null;

    /**
     * Skips inflation and leaves every child view null, so setTitle does nothing and no click
     * listener is installed on the back icon.
     */
    public ControlPageTitleLayout(Context context) {
        super(context, null);
    }

    public ControlPageTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.control_page_title_layout, this);
        primaryView = (TextView) findViewById(R.id.primary_tv);
        summaryView = (TextView) findViewById(R.id.summary_tv);
        backView = (ImageView) findViewById(R.id.back_iv);

        // Clicks that arrive before a callback is registered are ignored rather than failing.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != controlPageCallback) {
                    controlPageCallback.onBack();
                }
            }
        });
    }

    public void setTitle(String primaryStr, String summaryStr) {
        if (null != primaryView) {
            primaryView.setText(primaryStr);
        }

        if (null != summaryView) {
            summaryView.setText(summaryStr);
        }
    }

    public void setControlPageCallback(BackCallback callback) {
        this.controlPageCallback = callback;
    }
}
