package com.vivo.connect;

import java.util.List;

/**
 * 账号变化的回调
 */
public interface AccountsUpdateCallback {
    void onAccountsUpdated(List<String> accounts, boolean isLogin);
}
