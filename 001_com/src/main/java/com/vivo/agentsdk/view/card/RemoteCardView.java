/*
 * Shows a card whose body is a RemoteViews supplied by a plugin, with an optional title and a
 * float or full button. bindViews caches the title, body container and both buttons. bindData acts
 * only on RemoteCardData: it shows the title in full mode, replaces the container's content with
 * the inflated RemoteViews, and picks the button from isShowBtn and the min flag. Plugin resources
 * and archive info come from a file path derived from the plugin name.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.executor.actor.ActorFactory;
import com.vivo.agentsdk.executor.actor.ActorPluginManager;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.RemoteCardData;
import com.vivo.agentsdk.util.LogUtils2;

/**
 * 跟插件交互
 */
public class RemoteCardView extends BaseCardView implements CardBindable {
    public String TAG = "RemoteCardView";
    private TextView titleView;
    private FrameLayout contentContainer;
    private View floatButton;
    private View fullButton;
    public RemoteCardView(Context context) {
        super(context);
    }

    public RemoteCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindViews() {
        titleView = (TextView) findViewById(R.id.remote_views_title);
        contentContainer = (FrameLayout) findViewById(R.id.remote_views_content);
        floatButton = findViewById(R.id.remote_views_btn_float);
        fullButton = findViewById(R.id.remote_views_btn_full);
    }

    @Override
    public void bindData(BaseCardData remoteData) {
        LogUtils2.logDebug(TAG, "loadCardData : " + remoteData);
        // Other card data types are ignored, leaving the view as last bound.
        if (remoteData instanceof RemoteCardData) {
            RemoteCardData data = (RemoteCardData) remoteData;
            String title = data.getTitle();
            // Title appears only when non-empty and the card is not minimised.
            if (!TextUtils.isEmpty(title)
                    && !data.getMinFlag()) {
                titleView.setVisibility(VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(GONE);
            }

            String pluginName = data.getPluginName();
            RemoteViews remoteViews = data.getRemoteViews();
            // A null Resources skips only the layout-name log line.
            Resources res = ActorFactory.getPluginResources(AppContext.getContext(),
                    ActorPluginManager.getActorPathByAppName(pluginName));
            if (res != null) {
                LogUtils2.logVerbose(TAG, "res : " + res.getResourceName(remoteViews.getLayoutId()));
            }
            PackageManager pm = AppContext.getContext().getPackageManager();
            pm.getPackageArchiveInfo(ActorPluginManager.getActorPathByAppName(pluginName),
                    PackageManager.GET_ACTIVITIES);
            if (remoteViews != null) {
                // Old content is removed first, so the container holds one inflated body per bind.
                contentContainer.removeAllViews();
                contentContainer.addView(remoteViews.apply(getContext(), contentContainer));
            }

            // Float button when minimised, full button otherwise, and neither when isShowBtn is
            // false.
            if (data.isShowBtn()) {
                if (data.getMinFlag()) {
                    floatButton.setVisibility(VISIBLE);
                    fullButton.setVisibility(GONE);
                } else {
                    floatButton.setVisibility(GONE);
                    fullButton.setVisibility(VISIBLE);
                }
            } else {
                floatButton.setVisibility(GONE);
                fullButton.setVisibility(GONE);
            }
        }
    }
}
