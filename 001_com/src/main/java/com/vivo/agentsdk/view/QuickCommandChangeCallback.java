/*
 * Callback whose implementer is handed a QuickCommandBean that has changed.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.QuickCommandBean;

/**
 * 变更命令修改回调
 */
public interface QuickCommandChangeCallback extends ViewCallback {
    void showQuickCommandChange(QuickCommandBean bean);
}
