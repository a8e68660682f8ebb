/*
 * Declares the contract a card implementation fulfils: adding a card for an app at a position,
 * reporting a card instance's state as an int, and building a dialog.
 */
package org.brivirel.card.provider;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;

import org.brivirel.model.AppInfo;

/**
 * 卡片接口类
 */
public interface CardProvider {
    /**
     * Constant holding the interface's simple name.
     */
    String NAME = "CardProvider";

    /**
     * 添加卡片回调方法
     *
     * @return true代表添加成功、false代表添加失败
     */
    boolean addCard(AppInfo info, String positionInfo);

    /*
     * 检查卡片状态
     */
    int checkState(AppInfo info, String instanceInfo);

    /*
     * 创建弹窗
     */
    Dialog createDialog(Activity associatedActivity, String message, String pkgName,
                        Uri iconUri,
                        DialogInterface.OnClickListener clickListener);
}
