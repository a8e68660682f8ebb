package com.evmerel.account.base.abspresenter;

import android.app.Activity;

import com.evmerel.account.base.listener.OnNicknameConfigListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * 获取帐号昵称类
 */
public abstract class AbsFillNicknamePresenter implements UnRegisterble {
    /**
     * 拉起昵称活动，来获取昵称
     */
    public abstract boolean startNicknameActivity(Activity activity, String appId, String KeyCode, int requestCode);

    /**
     * 获取昵称配置信息
     *
     * @param nicknameConfigListener 回调监听器
     */
    public abstract void getNicknameConfig(String appId, String packageName, OnNicknameConfigListener nicknameConfigListener);
}
