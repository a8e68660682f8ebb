/*
 * Loads the locally stored command list through ModelManager and passes it to a CardListCallback
 * view. Every outcome reaches view.showList: the loaded list, even an empty one, or null when the
 * data is null or loading fails.
 */
package com.vivo.agentsdk.presenter;

import android.content.Context;

import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.view.CardListCallback;

import java.util.List;

import vivo.log.VLog2;

public class CommandListPresenter extends BasePresenter {
    private String tag;
    private CardListCallback view;

    public CommandListPresenter(CardListCallback view) {
        this.view = view;
    }

    /**
     * 加载指令列表
     *
     * @param context
     */
    public void loadCommands(Context context) {
        ModelManager.getInstance().queryLocalCommands(new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    // An unchecked raw cast of the generic result; data of any other type throws
                    // ClassCastException here instead of reaching the view.
                    List beans = (List) data;
                    if (ListUtils.isEmpty(beans)) {
                        VLog2.error(tag, "data is empty");
                    }
                    // An empty list is still shown after logging, so the view must handle empty as
                    // well as null.
                    view.showList(beans);
                } else {
                    view.showList(null);
                }
            }

            @Override
            public void onDataLoadFail() {
                view.showList(null);
            }
        });
    }
}
