/*
 * Presenter that loads locally stored commands through ModelManager and passes them to a
 * CommandListUpdateCallback view. A null result is replaced with an empty list, so a successful
 * load always gives the view a non-null list.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.view.CommandListUpdateCallback;
import com.vivo.agentsdk.view.ViewCallback;
import vivo.log.VLog2;

import java.util.ArrayList;
import java.util.List;

public class SelectCommandPresenter2 extends BasePresenter {
    private String tag = "SelectCommandPresenter";
    private CommandListUpdateCallback view;

    public SelectCommandPresenter2(ViewCallback callbackView) {
        view = (CommandListUpdateCallback) callbackView;
    }
    public void loadTeachCommands(){
        ModelManager.getInstance().queryLocalCommands(new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (null != data) {
                    List<CommandBean> itemBeans = (List<CommandBean>) data;
                    // An empty list is only logged; it is still sent to the view so the view can
                    // clear what it shows.
                    if (ListUtils.isEmpty(itemBeans)) {
                        VLog2.error(tag, "getTeachCommands getLearnedCommands is empty");
                    }
                    view.showCommandUpdate(itemBeans);
                } else {
                    // A null result becomes an empty list, so the view sees the same thing as for
                    // an empty load.
                    List<CommandBean> data1 = new ArrayList<>();
                    data1.clear();
                    view.showCommandUpdate(data1);
                    VLog2.error(tag,"getTeachCommands getLearnedCommands data == null");
                }
            }

            @Override
            public void onDataLoadFail() {
                // On failure the view is not updated and keeps its previous list.
                VLog2.error(tag, "getTeachCommands getLearnedCommands fail");
            }
        });
    }
}
