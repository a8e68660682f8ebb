/*
 * Base account that keeps its info and, on construction, stores the resolved key as that info's
 * token.
 */
package com.vivo.im.account;

import com.vivo.im.account.model.AccountInfo2;

public abstract class AccountBase implements Account2 {
    public AccountInfo2 info;

    public AccountBase(AccountInfo2 accountInfo) {
        this.info = accountInfo;
        // Runs after info is assigned because every resolveKey override shown reads this.info;
        // accountInfo must not be null.
        info.setToken(resolveKey(info.getDevice()));
    }

    @Override
    public AccountInfo2 getInfo() {
        return this.info;
    }

    @Override // com.vivo.im.account.Account2
    public abstract String resolveKey(String device);
}
