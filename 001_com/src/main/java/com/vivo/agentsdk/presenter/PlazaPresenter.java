/*
 * Presenter for the command plaza. It registers a load callback with ModelManager that pushes the
 * loaded list to a CommandListCallback view. It then sends a request for the plaza commands.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.view.CommandListCallback;
import com.vivo.agentsdk.view.ViewCallback;
import com.vivo.agentsdk.web.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class PlazaPresenter extends BasePresenter {
    private CommandListCallback plazaView;

    public PlazaPresenter(ViewCallback callbackView) {
        plazaView = (CommandListCallback) callbackView;
    }

    public void prepareCommands(String s) {
        new ArrayList<>();
    }

    public void loadPlazaCommands() {
        // 展示命令
        ModelManager.getInstance().loadPlazaCommands(new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                // A null result is ignored and the view keeps its list, but a load failure passes
                // null to showCommands, so the view must accept a null list.
                if (null != data) {
                    List itemBeans = (List) data;
                    plazaView.showCommands(itemBeans);
                }

            }

            @Override
            public void onDataLoadFail() {
                plazaView.showCommands(null);
            }
        });
        // 请求广场命令
        BaseRequest.getPlazaCommands(0, 6);
    }


}
