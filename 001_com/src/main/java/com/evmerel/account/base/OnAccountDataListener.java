package com.evmerel.account.base;

public interface OnAccountDataListener {
    /**
     * Delivers the account name, openid, icon and the isUpDataUser flag.
     */
    public void onAccountInfo(String name, String openid, String icon, boolean isUpDataUser);
}
