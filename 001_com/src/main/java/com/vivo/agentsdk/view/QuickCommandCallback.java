/*
 * Callback whose implementer is handed one QuickCommandBean to show.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.QuickCommandBean;

/**
 * 执行单条命令的回调
 */
public interface QuickCommandCallback extends ViewCallback {
    void showQuickCommand(QuickCommandBean bean);
}
