/*
 * Callback whose implementer receives a full list of CommandBean entries to show.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.CommandBean;

import java.util.List;

/**
 * 执行命令列表的回调
 */
public interface CommandListCallback extends ViewCallback {
    void showCommands(List<CommandBean> list);
}
