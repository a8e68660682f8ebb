/*
 * Card view contract adding calls to show and hide editing tips.
 */
package com.vivo.agentsdk.view.card;

public interface IAskCardView extends IBaseCardView{

    // 展示编辑提示
    void showEditTips();

    // 隐藏编辑提示
    void hideEditTips();
}
