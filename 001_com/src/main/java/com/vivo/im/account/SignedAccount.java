/*
 * Account whose key is a hash of the current account-state id, the account and the device, joined
 * without separators.
 */
package com.vivo.im.account;

import com.vivo.im.state.AccountState;
import com.vivo.im.account.model.AccountInfo2;
import com.vivo.im.log.StringHasher;

public class SignedAccount extends AccountBase {
    public SignedAccount(AccountInfo2 accountInfo) {
        super(accountInfo);
    }

    @Override // com.vivo.im.account.AccountBase
    public String resolveKey(String device) {
        StringBuilder sb = new StringBuilder();
        // The state id is read at construction, so the token reflects whatever id was current at
        // that moment.
        sb.append(AccountState.getCurrentId());
        sb.append(this.info.account);
        sb.append(this.info.device);
        return StringHasher.hash(sb.toString());
    }
}
