/*
 * A scene row that inflates one layout holding a card view and a list-item view and, once bound,
 * shows only one of them according to whether the title info is a main title. Both views share one
 * click handler: it ignores clicks when the flag mode is 1. Otherwise a logged-in user's click is
 * reported and the scene home opens, while other users are sent to login.
 */
package com.vivo.vhome.ui.widget.scene;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager;
import com.vivo.vhome.db.SceneTitleInfo;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.utils.NavigationUtils;

/**
 * 虚拟体验Item
 * 主标题显示卡片样式，否则显示列表项样式
 */
public class SceneVirtualExperienceItemLayout extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private RelativeLayout sceneCardLayout;
    private RelativeLayout sceneItemLayout;
    private SceneTitleInfo titleInfo;

    public SceneVirtualExperienceItemLayout(Context context) {
        this(context, null);
    }

    public SceneVirtualExperienceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = null;
        sceneCardLayout = null;
        sceneItemLayout = null;
        titleInfo = null;

        // The context must be stored before initView, because inflation uses it.
        setContext(context);
        initView();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.scene_virtual_experience_item, this);
        sceneCardLayout = findViewById(R.id.scene_card);
        sceneItemLayout = findViewById(R.id.scene_item);

        // Both views use the same handler, which reads the titleInfo stored by bindTitleInfo.
        sceneCardLayout.setOnClickListener(this);
        sceneItemLayout.setOnClickListener(this);
    }

    public void bindTitleInfo(SceneTitleInfo titleInfo) {
        this.titleInfo = titleInfo;

        // The hidden view is set to GONE rather than INVISIBLE, so it takes no space in the row.
        if (titleInfo.isMainTitle()) {
            sceneCardLayout.setVisibility(VISIBLE);
            sceneItemLayout.setVisibility(GONE);
        } else {
            sceneCardLayout.setVisibility(GONE);
            sceneItemLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A flag mode of 1 makes the row ignore clicks entirely.
        if (titleInfo.getFlagMode() == 1) {
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            DataReportHelper.reportSceneCardClick(1, (SceneData) null, AccountManager.getInstance().getAccountId());
            NavigationUtils.openSceneHome(context.getApplicationContext(), 1);
        } else {
            // The cast needs this view to have been created with an Activity context.
            AccountManager.getInstance().startLogin((Activity) context);
        }
    }
}
