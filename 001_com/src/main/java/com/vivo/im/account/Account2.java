/*
 * Account contract: derive a key from a device string and expose the account's info.
 */
package com.vivo.im.account;

import com.vivo.im.account.model.AccountInfo2;

public interface Account2 {
    String resolveKey(String device);

    AccountInfo2 getInfo();
}
