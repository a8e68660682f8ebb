package com.vivo.vcode.impl.upgrade;

import android.support.annotation.Keep;

/**
 * 提供对外的升级接口
 */
@Keep
public interface OnUpgradeListener {
    /**
     * 得到升级的结果
     */
    void onUpgrade(int result);
}
