/*
 * A guide card for creating a scene. It holds an icon, two text lines and a create button, and
 * handles taps on both the card and the button. setTitleInfo must be called before any tap,
 * because onClick reads titleInfo without a null check. A tap passes through several gates in
 * order: the isCanCheck flag, the user-instructions privacy dialog, the network check and then
 * login. Only after all of them does it navigate and report. The card opens a web page and reports
 * tag "1", while the button opens scene creation and reports tag "2". The theme colour is cached
 * when the view is built, and the icon filter is re-applied only when that colour changes.
 */
package com.vivo.vhome.ui.widget.scene;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.SceneTitleInfo;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.ShadowFrameLayout;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景新建引导item
 */
public class SceneCreateGuideItemLayout extends RelativeLayout implements View.OnClickListener {
    private Context context = null;

    // ui
    private ShadowFrameLayout shadowLayout = null;
    private ImageView iconView = null;
    private VButton createButton = null;
    private TextView primaryText = null;
    private TextView summaryText = null;

    // 场景列表标题信息
    private SceneTitleInfo titleInfo = null;
    /**
     * Theme colour last applied to the icon's filter. onConfigurationChanged compares against it
     * so the filter is re-applied only when the colour has actually changed.
     */
    private int cachedScreenType = 0;
    private Configuration configuration;

    public SceneCreateGuideItemLayout(Context context) {
        this(context, null);
    }

    public SceneCreateGuideItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Captured at construction to act as the baseline for the first configuration change.
        cachedScreenType = BackgroundThemeUtils.getResolvedThemeColor();
        setContext(context);
        initViews();
        configuration = getResources().getConfiguration();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private RelativeLayout sceneCreateLayout;

    /**
     * 初始化UI
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.scene_create_guide_item, this);

        shadowLayout = findViewById(R.id.scene_item);
        iconView = findViewById(R.id.item_icon_iv);
        BackgroundThemeUtils.applyThemeColorFilter(iconView);

        shadowLayout.setCornerType(18, 4);

        sceneCreateLayout = findViewById(R.id.scene_create_layout);

        createButton = findViewById(R.id.btn_scene_create);
        // The inner text view is hidden from accessibility and its text is copied into the
        // button's content description, so a screen reader announces the label once, on the button
        // itself.
        AccessibilityUtils.hideFromAccessibility(createButton.getButtonTextView());
        createButton.setContentDescription(createButton.getButtonTextView().getText().toString());

        primaryText = findViewById(R.id.item_primary_tv);
        summaryText = findViewById(R.id.item_summary_tv);

        // Both listeners point to this view's onClick, which tells the two apart by view id.
        shadowLayout.setOnClickListener(this);
        createButton.setOnClickListener(this);

        List<TextView> textViewList = new ArrayList<>();
        textViewList.add(createButton.getButtonTextView());
        textViewList.add(primaryText);
        textViewList.add(summaryText);
        // Applies the same font-size limit to the button label and both text lines, so all three
        // scale together.
        FontSizeUtils.fixFontSize(context, textViewList, 6);
        
        // The card and the button get separate accessibility click labels, because they lead to
        // different screens.
        AccessibilityUtils.setClickActionLabel(shadowLayout, context.getString(R.string.talkback_view_scene_how_to_play));
        AccessibilityUtils.setRoleDescription(createButton, context.getString(R.string.talkback_button));
        AccessibilityUtils.setClickActionLabel(createButton, context.getString(R.string.scene_new));
    }

    /**
     * 绑定数据
     */
    public void setTitleInfo(SceneTitleInfo titleInfo) {
        this.titleInfo = titleInfo;
    }

    @Override
    public void onClick(View view) {
        // When the bound titleInfo reports isCanCheck() as true, the tap is ignored entirely. A
        // tap before setTitleInfo would throw here, because titleInfo is still null.
        if (titleInfo.isCanCheck()) {
            return;
        }

        if (VHomeUtils.isShowUserInstructions()) {
            // The cast requires this view to be inflated with an Activity context; any other
            // context throws a ClassCastException here.
            PrivacyDialogHelper privacyDialogHelper = new PrivacyDialogHelper((Activity) context);
            privacyDialogHelper.show();
            return;
        }

        // Offline taps show a toast and stop before login is attempted.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(context, R.string.network_error_tips);
            return;
        }
        
        switch (view.getId()) {
            case R.id.scene_item: {
                // Login is started and the method returns, so nothing else runs for this tap.
                if (!AccountManager2.getInstance().isLoggedIn()) {
                    AccountManager2.getInstance().login((Activity) context);
                    return;
                }

                IntentUtils2.gotoOperationDetailDeepLink(getContext(), "https://iot.smarthome.example/h5/171/");
                // Reports with source 6 and tag "1" for the card; the button branch uses "2", so
                // the two taps can be told apart.
                DataReportHelper.reportSceneCardClick(6, (SceneData) null, AccountManager2.getInstance().getOpenId(), "1");
                break;
            }
            case R.id.btn_scene_create: {
                if (!AccountManager2.getInstance().isLoggedIn()) {
                    AccountManager2.getInstance().login((Activity) context);
                    return;
                }

                // Opens scene creation with the same source value, 6, that is used in the report
                // below.
                IntentUtils2.gotoSceneAdd(context.getApplicationContext(), 6);
                DataReportHelper.reportSceneCardClick(6, (SceneData) null, AccountManager2.getInstance().getOpenId(), "2");
                break;
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentScreenType = BackgroundThemeUtils.getResolvedThemeColor();
        if (configuration != null) {
            newConfig.diff(configuration);
        }
        // Only a changed resolved colour re-applies the icon filter; other configuration changes
        // leave the icon alone.
        if (cachedScreenType != currentScreenType) {
            BackgroundThemeUtils.applyThemeColorFilter(iconView);
            cachedScreenType = currentScreenType;
        }
    }
}
