/*
 * Callback whose implementer receives a list of CommandBean entries as an update.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.CommandBean;

import java.util.List;

/**
 * 更新命令的回调
 */
public interface CommandListUpdateCallback extends ViewCallback {
    void showCommandUpdate(List<CommandBean> list);
}
