/*
 * A title bar for scene-editing screens that inflates its own layout and exposes setters for a
 * main title, a secondary title row and a step indicator. Construction inflates and caches the
 * child views, colours the step indicator from the resolved theme colour and wires the help icon
 * to a tips popup that is built on first tap. The applied theme colour is kept in screenMode, so
 * onConfigurationChanged repaints the indicator only when the resolved colour differs from it. The
 * title setters hide their views when given null or empty text.
 */
package com.vivo.vhome.ui.widget.scene;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.tipspopupwindow.TipsPopupWindow;
import com.vivo.vhome.R;
import com.vivo.vhome.scene.ui.widget.StepsView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.ScreenUtils2;

/**
 * The inflated layout must provide every id looked up in initViews, because the help icon is used
 * there without a null check.
 */
public class SceneTitleLayout extends LinearLayout {
    // 上下文
    private Context context = null;

    // 正常显示的标题
    private TextView titleView = null;

    // 虚标题布局
    private LinearLayout virtualTitleLayout = null;

    // 虚标题中的子标题
    private TextView virtualSubTitleView = null;

    // 步骤进度
    private StepsView stepsView = null;

    // 帮助提示图标按钮
    private ImageView helpIcon;

    // 当前主题色，-1 表示使用默认主题色
    private int screenMode = BackgroundThemeUtils.getResolvedThemeColor();

    // 提示框
    private TipsPopupWindow tipsPopup;

    public SceneTitleLayout(Context context) {
        this(context, null);
    }

    public SceneTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must run before initViews, because inflation and the click-action label read the
        // context field.
        setContext(context);
        initViews();
    }

    /**
     * 设置上下文
     * @param context 上下文
     */
    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Passing this as root attaches the layout's children directly under this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.scene_title_layout, this);
        titleView = findViewById(R.id.real_title);
        virtualTitleLayout = findViewById(R.id.virtual_title);
        virtualSubTitleView = findViewById(R.id.virtual_sub_title);
        helpIcon = findViewById(R.id.iv_help);
        stepsView = findViewById(R.id.step);
        // Uses the colour captured when the field was initialised, which also becomes the baseline
        // for later configuration changes.
        applyStepsColor(screenMode);
        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpTips(helpIcon);
            }
        });
        AccessibilityUtils.setClickActionLabel(helpIcon, context.getString(R.string.talkback_view_device_instruction));
        // Posting defers the width calculation until the view is queued on its message loop, when
        // this layout has layout params from its parent to read margins from.
        virtualSubTitleView.post(new Runnable() {
            @Override
            public void run() {
                // Screen width less 16dp, the help icon's left margin and this layout's side
                // margins; e.g. 1080px wide, 16dp = 48px, icon margin 24, side margins 30 each
                // gives 1080-48-24-30-30 = 948px.
                int maxWidth = ScreenUtils2.getScreenWidth(context) - ScreenUtils2.dpToPx(16) - ((MarginLayoutParams) helpIcon.getLayoutParams()).leftMargin - ((MarginLayoutParams) getLayoutParams()).leftMargin - ((MarginLayoutParams) getLayoutParams()).rightMargin;
                virtualSubTitleView.setMaxWidth(maxWidth);
            }
        });

    }

    /**
     * 设置步骤进度的颜色
     * @param screenMode 主题色
     */
    private void applyStepsColor(int screenMode) {
        // A value of -1 means no custom theme colour, so the app's default theme colour resource
        // is used instead.
        if (screenMode != -1) {
            stepsView.setActiveColor(screenMode);
        } else {
            stepsView.setActiveColor(getResources().getColor(R.color.app_default_theme_color, null));
        }
    }

    /**
     * 设置步骤进度
     * @param index 当前是第几步
     * @param sum 总共有几步
     */
    public void setStepsProgress(int index, int sum) {
        if (stepsView != null) {
            // The indicator is made visible on the first call and nothing here hides it again.
            stepsView.setVisibility(View.VISIBLE);
            stepsView.setSteps(index, sum);
        }
    }

    /**
     * 设置标题
     * @param title 标题文案
     */
    public void setTitle(String title) {
        if (titleView != null) {
            // Null or empty text hides the title and takes its space away, but the text is still
            // set.
            titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * 设置虚标题，文案为空时隐藏
     * @param virtualTitle 标题文案
     */
    public void setVirtualTitle(String virtualTitle) {
        // Null or empty text hides the whole secondary row, sub title included.
        if (TextUtils.isEmpty(virtualTitle)) {
            virtualTitleLayout.setVisibility(GONE);
        } else {
            virtualTitleLayout.setVisibility(VISIBLE);
            virtualSubTitleView.setVisibility(TextUtils.isEmpty(virtualTitle) ? GONE : VISIBLE);
            virtualSubTitleView.setText(virtualTitle);
        }
    }

    /**
     * 显示帮助提示
     * @param anchorView 锚点视图
     */
    public void showHelpTips(View anchorView) {
        // The popup is built once, with fixed text from two string resources joined by a blank
        // line, and reused on later taps.
        if (tipsPopup == null) {
            tipsPopup = new TipsPopupWindow(context);
            tipsPopup.showText(context.getString(R.string.scene_choose_device_step3_tip_title) + "\n\n"
                    + context.getString(R.string.scene_choose_device_step3_tip_summary));
            tipsPopup.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
        // Each tap re-anchors the popup to the given view with a 12dp offset.
        tipsPopup.showPointTo(anchorView, 0, ScreenUtils2.dpToPx(12));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 主题色发生了变更
        int themeMode = BackgroundThemeUtils.getResolvedThemeColor();
        // Comparing first avoids repainting on unrelated configuration changes; screenMode is
        // updated afterwards so the next check compares against the colour now applied.
        if (screenMode != themeMode) {
            applyStepsColor(themeMode);
            screenMode = themeMode;
        }
    }
}
