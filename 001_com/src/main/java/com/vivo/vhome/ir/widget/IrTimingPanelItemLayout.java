/*
 * Inflates one item of the IR timing panel and binds an IrButtonInfo to it: the name, spoken
 * descriptions, click listener and the root's enabled state. The root IrLinearLayout gets a
 * bordered rounded background from a color state list on every bind. It gets it again when a
 * configuration change sets a certain bit in the diff against the previous configuration.
 */
package com.vivo.vhome.ir.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.FontSizeUtils;

/**
 * 红外 timing panel item 控件
 */
public class IrTimingPanelItemLayout extends RelativeLayout {

    private Context context;

    private TextView nameTv;
    private IrButtonInfo buttonInfo;
    private IrLinearLayout rootView;

    private Configuration lastConfig;

    public IrTimingPanelItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);

        initViews();
    }

    public IrTimingPanelItemLayout(Context context) {
        this(context, null);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.ir_timing_panel_item_layout, this);

        // Copied at inflation and refreshed on each configuration change, so diffs compare with the
        // previous configuration.
        lastConfig = new Configuration(getResources().getConfiguration());

        nameTv = (TextView) findViewById(R.id.name_tv);
        FontSizeUtils.fixFontSize(context, nameTv, 5);
        rootView = findViewById(R.id.root_view);
    }

    public void bind(IrButtonInfo buttonInfo, int next) {
        this.buttonInfo = buttonInfo;
        //设置 名称
        nameTv.setText(buttonInfo.getName());
        //设置 点击事件
        if (buttonInfo.getLayoutClickListener() != null) {
            rootView.setOnClickListener(buttonInfo.getLayoutClickListener());
            rootView.setStateEnabled(buttonInfo.isLayoutIsEnable());
        }
        rootView.setContentDescription(buttonInfo.getLayoutDesc());
        nameTv.setContentDescription(buttonInfo.getLayoutDesc());
        // Runs on every bind, after IrLinearLayout's own background call in its init, so this
        // border background is the one applied last.
        applyBorderColor();
    }

    private void applyBorderColor() {
        BackgroundThemeUtils.setFilletBackground(rootView, getResources().getColorStateList(R.color.timing_panel_border_color, null),
                12, 1, false);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastConfig == null) {
            return;
        }
        int diff = newConfig.diff(lastConfig);
        lastConfig = new Configuration(newConfig);
        // Redraws the border whenever the diff contains this mask.
        if ((diff & 33554432) != 0) {
            applyBorderColor();
        }
    }
}
