/*
 * Loads learned commands and passes them to the view: loadCommandById asks ModelManager for one
 * command and shows the first match through CommandCallback, while getTeachCommands asks
 * DataManager for the online learned list and gives it to ISelectCommandView. The same view object
 * may implement either interface, and each method checks for or relies on the matching one.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.view.CommandCallback;
import com.vivo.agentsdk.view.ISelectCommandView;
import com.vivo.agentsdk.view.IView;

import java.util.ArrayList;
import java.util.List;

import vivo.a.AgentLog;

public class SelectCommandPresenter extends AbsPresenter {

    private String TAG = "SelectCommandPresenter";
    /**
     * Stays null unless the view implements ISelectCommandView, and getTeachCommands dereferences
     * it, so only such views may call that method.
     */
    private ISelectCommandView mCommandView;
    private IView mView;

    public SelectCommandPresenter(IView view) {
        mView = view;
        if (view instanceof ISelectCommandView) {
            mCommandView = (ISelectCommandView) view;
        }
    }

    /**
     * Shows the learned command of the given row id on the command screen; nothing when it is
     * not found.
     */
    public void loadCommandById(String id) {
        ModelManager.getInstance().queryCommandById(id, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                // Only element 0 is shown even when the query returns several rows, and a view
                // that is not a CommandCallback gets nothing.
                List<CommandBean> list = (List<CommandBean>) data;
                if (!CollectionUtils.isEmpty(list) && mView instanceof CommandCallback) {
                    ((CommandCallback) mView).showCommand(list.get(0));
                }
            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "loadCommandById fail");
            }
        });
    }

    public void getTeachCommands() {
        DataManager.getInstance().getOnlineLearnedCommands(new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T msg) {
                if (msg != null) {
                    List<CommandBean> list = (List<CommandBean>) msg;
                    if (CollectionUtils.isEmpty(list)) {
                        AgentLog.error(TAG, "getTeachCommands getLearnedCommands is empty");
                    }
                    mCommandView.getCommandList(list);
                } else {
                    // A null result is replaced with an empty list, so on load the view always
                    // receives a non-null list; on failure the view is not called at all.
                    List<CommandBean> list = new ArrayList<>();
                    list.clear();
                    mCommandView.getCommandList(list);
                    AgentLog.error(TAG, "getTeachCommands getLearnedCommands data == null");
                }
            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "getTeachCommands getLearnedCommands fail");
            }
        });
    }
}
