/*
 * Carries a RemoteViews layout for a card with type code 301, together with an optional plugin
 * name, title and button flag.
 */
package com.vivo.agentsdk.model.carddata;

import android.widget.RemoteViews;

public class RemoteCardData extends BaseCardData{
    /**
     * Protected fields with getters but no setters, so after construction only subclasses or
     * same-package code can change them.
     */
    protected RemoteViews remoteViews;
    protected String mPluginName;
    protected String title;
    protected boolean isShowBtn;

    /**
     * Every constructor passes 301. Fields that a shorter form does not take stay null, and
     * isShowBtn stays false.
     */
    public RemoteCardData(RemoteViews display) {
        super(301);
        this.remoteViews = display;
    }

    public RemoteCardData(RemoteViews display, String pluginName) {
        super(301);
        this.remoteViews = display;
        this.mPluginName = pluginName;
    }

    public RemoteCardData(RemoteViews display ,String pluginName, String title, boolean isShowBtn) {
        super(301);
        this.remoteViews = display;
        this.mPluginName = pluginName;
        this.isShowBtn = isShowBtn;
        this.title = title;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowBtn() {
        return isShowBtn;
    }
}
