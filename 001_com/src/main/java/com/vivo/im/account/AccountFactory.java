/*
 * Checks account parameters and builds the account subclass chosen by type: 1 gives SignedAccount,
 * 2 AliasAccount and 3 PlainAccount.
 */
package com.vivo.im.account;

import android.text.TextUtils;

import com.vivo.im.account.model.AccountInfo2;
import com.vivo.im.util.Logger;

public class AccountFactory {
    public static AccountFactory instance;

    public Account2 create(String account, String device, String instanceId, int type) {
        // Returns null after logging when account or device is empty or the type is not 1, 2 or 3.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(device) || !(type == 1 || type == 2 || type == 3)) {
            Logger.log("AcctCreator", "account info invalid!");
            return null;
        }
        AccountInfo2 accountInfo = new AccountInfo2();
        accountInfo.account = account;
        accountInfo.instanceId = instanceId;
        // With index fixed at 1 and a non-empty instanceId, getUniqueKey yields account,
        // separator, 1, separator, instanceId.
        accountInfo.index = 1;
        accountInfo.device = device;
        accountInfo.type = type;
        if (type == 1) {
            return new SignedAccount(accountInfo);
        } else if (type != 2) {
            if (type != 3) {
                return null;
            }
            return new PlainAccount(accountInfo);
        }
        return new AliasAccount(accountInfo);
    }
}
