/*
 * Inflates one button of the infrared remote's complex panel and, on each bind, copies an
 * IrButtonInfo onto its child views: name, spoken descriptions, click listeners, enabled, open and
 * unsupported states, and which controls are shown. The controls are chosen by the info's numeric
 * type: an image, the reduce/add pair, or a switch icon with status text. The Ir* child widgets
 * receive this state and decide alpha, text color and whether a tap is forwarded or answered with
 * a toast. updateColors tints the switch icon and the reduce/add icons with the resolved theme
 * color, or uses defaults when that color is -1. onConfigurationChanged repaints only when the
 * cached theme color or fillet level differs, and needs bind to have run first because both
 * repaint paths read the bound info.
 */
package com.vivo.vhome.ir.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.SimpleColorFilter;
import com.torviria.widget.vgearseekbar.SeekbarDrawableUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外复杂面板item控件
 */
public class IrButtonItemLayout extends RelativeLayout {

    private Context context = null;

    private IrTextView nameTv = null;
    private IrImageView reduceIv = null;
    private IrImageView addIv = null;
    private TextView valueTv = null;
    private LinearLayout reduceAndAddLayout;
    private ImageView imageView;
    private IrButtonInfo buttonInfo;
    private IrLinearLayout rootView;
    /**
     * Theme color cached at inflation; onConfigurationChanged compares it with the freshly
     * resolved color so updateColors runs only when the color really changed.
     */
    private int themeColor;
    private ImageView switchIv;
    private TextView switchStatusTv;
    /**
     * Fillet setting cached at inflation from getSystemFillet, later compared with
     * getSystemFilletLevel to decide whether the root background is rebuilt.
     */
    private int themeMode;

    public IrButtonItemLayout(Context context) {
        this(context, null);
    }

    public IrButtonItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);

        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.ir_button_item_layout, this);

        themeColor = BackgroundThemeUtils.getResolvedThemeColor();
        themeMode = BackgroundThemeUtils.getSystemFillet();

        nameTv = (IrTextView) findViewById(R.id.name_tv);
        reduceIv = (IrImageView) findViewById(R.id.reduce_iv);
        addIv = (IrImageView) findViewById(R.id.add_iv);
        valueTv = (TextView) findViewById(R.id.value_text);
        reduceAndAddLayout = findViewById(R.id.reduce_and_add_layout);
        imageView = findViewById(R.id.image_view);
        rootView = findViewById(R.id.root_view);
        switchIv = findViewById(R.id.switch_iv);
        switchStatusTv = findViewById(R.id.switch_status_tv);
        // The name, switch status and value texts are passed to FontSizeUtils in one list with the
        // same level argument.
        List<TextView> list = new ArrayList<>();
        list.add(nameTv);
        list.add(switchStatusTv);
        list.add(valueTv);
        FontSizeUtils.fixFontSize(nameTv.getContext(), list, 5);
        ScreenUtils2.setFontWeight(nameTv, 500);
        ScreenUtils2.setFontWeight(valueTv, 500);
    }

    public void bind(IrButtonInfo buttonInfo, int next) {
        // btnState must reach nameTv before setEnabledState below, because the text color that
        // setEnabledState picks depends on btnState.
        nameTv.setBtnState(buttonInfo.getBtnState());

        this.buttonInfo = buttonInfo;
        //设置 名称
        nameTv.setText(buttonInfo.getName());
        nameTv.setContentDescription(buttonInfo.getLayoutDesc());

        //设置 点击事件
        if (buttonInfo.getLayoutClickListener() != null) {
            rootView.setOnClickListener(buttonInfo.getLayoutClickListener());
        }

        // For AC-state items the root records whether the device is open, so its click wrapper
        // shows the 'disabled in this mode' toast only for an open device whose item is not
        // enabled, while a closed device's item still forwards taps.
        if (buttonInfo.isAcState()) {
            rootView.setOpen(buttonInfo.isOpened());
            // Type 4 is set enabled regardless of isLayoutIsEnable, so its taps pass the root's
            // wrapper unless it is marked unsupported further down; other types follow
            // isLayoutIsEnable.
            if (this.buttonInfo.getType() == 4) {
                rootView.setStateEnabled(true);
                nameTv.setEnabledState(true, buttonInfo.isExpendKeyMultistate());
            } else {
                rootView.setStateEnabled(buttonInfo.isLayoutIsEnable());
                nameTv.setEnabledState(buttonInfo.isLayoutIsEnable(), buttonInfo.isExpendKeyMultistate());
                valueTv.setEnabled(buttonInfo.isLayoutIsEnable());
                rootView.setEnabled(buttonInfo.isLayoutIsEnable());
                nameTv.setEnabled(buttonInfo.isLayoutIsEnable());
                // The reduce/add icons' plain enabled flag follows whether the device is open, not
                // the layout flag.
                addIv.setEnabled(buttonInfo.isOpened());
                reduceIv.setEnabled(buttonInfo.isOpened());
            }
            valueTv.setVisibility(VISIBLE);
            valueTv.setText(buttonInfo.getValue());
        } else {
            nameTv.setEnabledState(buttonInfo.isLayoutIsEnable(), buttonInfo.isExpendKeyMultistate());
            rootView.setStateEnabled(buttonInfo.isLayoutIsEnable());
            switchStatusTv.setVisibility(GONE);
        }

        //设置 按键类型
        if (buttonInfo.getType() == 1) {
            imageView.setVisibility(GONE);
            reduceAndAddLayout.setVisibility(VISIBLE);

            if (buttonInfo.getReduceListener() != null) {
                reduceIv.setOnClickListener(buttonInfo.getReduceListener());
            }
            reduceIv.setContentDescription(buttonInfo.getReduceBtnDesc());
            reduceIv.setStateEnabled(buttonInfo.isReduceIsEnable());

            if (buttonInfo.getAddListener() != null) {
                addIv.setOnClickListener(buttonInfo.getAddListener());
            }
            addIv.setContentDescription(buttonInfo.getAddBtnDesc());
            addIv.setStateEnabled(buttonInfo.isAddIsEnable());

            // Runs after setStateEnabled, so the unsupported state replaces the flags just set and
            // dims both icons to alpha 0.4.
            if (buttonInfo.isStateDisabledSupported()) {
                reduceIv.setStateUnsupported();
                addIv.setStateUnsupported();
            }
            addIv.setAirConditionerType(true);
            reduceIv.setAirConditionerType(true);
        } else if (buttonInfo.getType() == 2 || buttonInfo.getType() == 7 || buttonInfo.getType() == 9) {
            imageView.setVisibility(VISIBLE);
            reduceAndAddLayout.setVisibility(GONE);
        } else if (buttonInfo.getType() == 3 || buttonInfo.getType() == 6 || buttonInfo.getType() == 8) {
            imageView.setVisibility(GONE);
            reduceAndAddLayout.setVisibility(GONE);
        } else if (buttonInfo.getType() == 5) {
            switchStatusTv.setText(buttonInfo.isOpened() ? R.string.talkback_switch_has_turn_on : R.string.talkback_switch_has_turn_off);
            imageView.setVisibility(GONE);
            reduceAndAddLayout.setVisibility(GONE);
            switchIv.setVisibility(View.VISIBLE);
            switchStatusTv.setVisibility(View.GONE);
        } else if (buttonInfo.getType() == 4) {
            switchStatusTv.setText(buttonInfo.isOpened() ? R.string.talkback_switch_has_turn_on : R.string.talkback_switch_has_turn_off);
            imageView.setVisibility(GONE);
            reduceAndAddLayout.setVisibility(GONE);
            switchIv.setVisibility(View.VISIBLE);
            switchStatusTv.setVisibility(View.VISIBLE);
        }

        rootView.setContentDescription(buttonInfo.getLayoutDesc());

        // Applied after all the enable calls, so the unsupported state wins for the name and the
        // root.
        if (buttonInfo.isStateDisabledSupported()) {
            nameTv.setStateUnsupported();
            rootView.setStateUnsupported();
        }

        // Runs after the nameTv state calls because those set its alpha. For example, a disabled
        // name at 0.7 leaves its parent at 0.7 and the text itself at 1.0.
        setParentLayoutAlpha(nameTv);
        updateColors();
        // Placed last so that setButtonState's text color replaces the one setEnabledState chose,
        // and the root background matches btnState.
        rootView.setButtonState(this.buttonInfo.getBtnState(), this.buttonInfo.isExpendKeyMultistate());
        nameTv.setButtonState(this.buttonInfo.getBtnState(), this.buttonInfo.isExpendKeyMultistate());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // updateColors resolves the color again on its own; the field is updated afterwards only
        // for the next comparison.
        int tmpColor = BackgroundThemeUtils.getResolvedThemeColor();
        if (themeColor != tmpColor) {
            updateColors();
            themeColor = tmpColor;
        }
        // A changed fillet level rebuilds the root's rounded background through setButtonState,
        // which picks either the default or the expanded styling.
        int tmpMode = BackgroundThemeUtils.getSystemFilletLevel();
        if (this.themeMode != tmpMode) {
            this.themeMode = tmpMode;
            rootView.setButtonState(this.buttonInfo.getBtnState(), this.buttonInfo.isExpendKeyMultistate());
        }
    }

    /**
     * 将 view 的透明度转移到其父布局上，view 自身恢复不透明
     */
    protected void setParentLayoutAlpha(View view) {
        // The parent is cast to ViewGroup, so the view must sit inside one.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).setAlpha(view.getAlpha());
            view.setAlpha(1.0f);
        }
    }

    /**
     * Sets switchIv's drawable and the reduce/add tint from the resolved theme color, treating -1
     * as no theme color; the type 4 AC case at the end then replaces the icon and status color
     * according to the open state.
     */
    private void updateColors() {
        int themeColor = BackgroundThemeUtils.getResolvedThemeColor();
        if (themeColor != -1) {
            switchStatusTv.setTextColor(themeColor);
            if (buttonInfo != null) {
                // A layout description equal to the text form of 950 selects ic_photo_svg; any
                // other description, and an unbound item, gets power_on_svg.
                if (TextUtils.equals(buttonInfo.getLayoutDesc(), String.valueOf(950))) {
                    Drawable imageSvg = SeekbarDrawableUtils.fillVectorTargetColor(getContext(), R.drawable.ic_photo_svg, "background", themeColor);
                    switchIv.setImageDrawable(imageSvg);
                } else {
                    Drawable imageSvg = SeekbarDrawableUtils.fillVectorTargetColor(getContext(), R.drawable.power_on_svg, "background", themeColor);
                    switchIv.setImageDrawable(imageSvg);
                }
            } else {
                Drawable imageSvg = SeekbarDrawableUtils.fillVectorTargetColor(getContext(), R.drawable.power_on_svg, "background", themeColor);
                switchIv.setImageDrawable(imageSvg);
            }
            reduceIv.setColorFilter(new SimpleColorFilter(themeColor));
            addIv.setColorFilter(new SimpleColorFilter(themeColor));
        } else {
            int defaultColor = ContextCompat.getColor(getContext(), R.color.app_default_theme_color);
            if (buttonInfo != null) {
                if (TextUtils.equals(buttonInfo.getLayoutDesc(), String.valueOf(950))) {
                    Drawable imageSvg = getContext().getResources().getDrawable(R.drawable.ic_photo_svg, null);
                    switchIv.setImageDrawable(imageSvg);
                } else {
                    Drawable imageSvg = getContext().getResources().getDrawable(R.drawable.power_on_svg, null);
                    switchIv.setImageDrawable(imageSvg);
                }
            } else {
                Drawable imageSvg = getContext().getResources().getDrawable(R.drawable.power_on_svg, null);
                switchIv.setImageDrawable(imageSvg);
            }
            reduceIv.setColorFilter(new SimpleColorFilter(defaultColor));
            addIv.setColorFilter(new SimpleColorFilter(defaultColor));
        }

        // Needs a bound item, since buttonInfo is read here without a check. A closed device gets
        // power_off_svg and ir_tips text, and an open one gets the themed or default power-on
        // look.
        if (this.buttonInfo.getType() == 4 && this.buttonInfo.isAcState()) {
            if (!this.buttonInfo.isOpened()) {
                Drawable imageSvg = getResources().getDrawable(R.drawable.power_off_svg);
                int temp = ContextCompat.getColor(getContext(), R.color.ir_tips);
                switchStatusTv.setTextColor(temp);
                switchIv.setImageDrawable(imageSvg);
            } else {
                if (themeColor != -1) {
                    switchStatusTv.setTextColor(themeColor);
                    Drawable imageSvg = SeekbarDrawableUtils.fillVectorTargetColor(getContext(), R.drawable.power_on_svg, "background", themeColor);
                    switchIv.setImageDrawable(imageSvg);
                } else {
                    Drawable imageSvg = getResources().getDrawable(R.drawable.power_on_svg);
                    int temp = ContextCompat.getColor(getContext(), R.color.app_default_theme_color);
                    switchStatusTv.setTextColor(temp);
                    switchIv.setImageDrawable(imageSvg);
                }
            }
        }
    }
}
