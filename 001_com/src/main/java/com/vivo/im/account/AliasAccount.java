/*
 * Account whose key is its own stored device string, so its token equals info.device.
 */
package com.vivo.im.account;

import com.vivo.im.account.model.AccountInfo2;

public class AliasAccount extends AccountBase {
    public AliasAccount(AccountInfo2 accountInfo) {
        super(accountInfo);
    }

    @Override // com.vivo.im.account.AccountBase
    public String resolveKey(String device) {
        return this.info.device;
    }
}
