/*
 * Checked exception carrying only a message, for upgrade failures that callers must handle or
 * declare.
 */
package com.vivo.upgradelibrary.utils;

/**
 * 升级异常.
 *
 */
public final class UpgradeException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * 构造方法.
     *
     * @param string 异常信息
     */
    public UpgradeException(final String string) {
        super(string);
    }

}
