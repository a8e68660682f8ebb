/*
 * Stand-in for the union (game) SDK's manager, the SDK's state in a game's process. This app
 * has no game logged in through it: getAccount answers a signed-out account, and the results
 * of real-name and community requests are logged only.
 */
package com.vivo.unionsdk;

import com.vivo.unionsdk.account.Account;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private final Account mAccount = new Account();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public Account getAccount() {
        return mAccount;
    }

    public void onRealNameInfoResult(boolean isRealName, int age) {
        LogUtils.d("SdkManager", "onRealNameInfoResult " + isRealName + " " + age);
    }

    public void onCommunityInfoResult(boolean success, String nickname, String avatar) {
        LogUtils.d("SdkManager", "onCommunityInfoResult " + success);
    }
}
