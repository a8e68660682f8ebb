package com.vivo.im.account;

import com.vivo.im.account.model.AccountInfo2;

/**
 * Account whose key is its own stored device string, so its token equals info.device.
 */
public class PlainAccount extends AccountBase {
    public PlainAccount(AccountInfo2 accountInfo) {
        super(accountInfo);
    }

    @Override // com.vivo.im.account.AccountBase
    public String resolveKey(String device) {
        return this.info.device;
    }
}
