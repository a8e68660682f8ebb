/*
 * Callback whose implementer is handed a single CommandBean to show.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.CommandBean;

/**
 * App执行命令行接口。
 *
 */
public interface CommandCallback extends ViewCallback{
    void showCommand(CommandBean bean);

}
