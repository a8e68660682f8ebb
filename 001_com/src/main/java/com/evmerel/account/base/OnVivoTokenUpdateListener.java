package com.evmerel.account.base;

public interface OnVivoTokenUpdateListener {
    void onVivoTokenUpdate(String vivoToken);
}
