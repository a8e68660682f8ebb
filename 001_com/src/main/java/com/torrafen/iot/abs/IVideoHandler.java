package com.torrafen.iot.abs;

import android.view.ViewGroup;

/**
 * The video handler a plugin registers under key 2 of PluginBaseApplication.getIotHandlers().
 */
public interface IVideoHandler {

    void setView(ViewGroup viewGroup, String inputJson, IOperationCallback callback);

    void showView(ViewGroup viewGroup, String data, IOperationCallback callback);

    void hideView(ViewGroup viewGroup, String data, IOperationCallback callback);

    void destroyView(ViewGroup viewGroup, String data, IOperationCallback callback);
}
