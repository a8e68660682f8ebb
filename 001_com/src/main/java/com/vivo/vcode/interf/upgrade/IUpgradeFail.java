package com.vivo.vcode.interf.upgrade;

/**
 * Told of a failed upgrade of the report implementation; implemented by that implementation.
 */
public interface IUpgradeFail {
    void onUpgradeFailed(int code);
}
