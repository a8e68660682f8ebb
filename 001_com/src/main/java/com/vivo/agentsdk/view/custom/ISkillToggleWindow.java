package com.vivo.agentsdk.view.custom;

import com.vivo.agentsdk.executor.skill.SkillManager;

/**
 * FileName : ISkillToggleWindow
 * Description : 通用技能弹框
 */
public interface ISkillToggleWindow {

    /**
     * Description : 设置skillManager
     */
    void setSkillManager(SkillManager skillManager);

    /**
     * Description : 判断一个点是否在当前窗口内
     */
    boolean isInside(int x, int y);

    /**
     * Description : 显示弹出窗口
     */
    void showWindow();

    /**
     * Description : 隐藏弹出窗口
     */
    void hideWindow();

    /**
     * Description : 弹出一些ToastTips
     */
    void showTips(String mTips, boolean flag);

    /**
     * Description : 显示操作Toast
     */
    void showToast(String mToastMessageTemp);

    /**
     * Description : 当前弹出窗口是否正在拖动中
     */
    boolean isDraging();
}
