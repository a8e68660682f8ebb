/*
 * Callback contract for account services: results of account info queries and phone account
 * verification, notices of changed account fields, a listener count, and loss of the service.
 */
package com.evmerel.account.base.listener;

public interface AidlListener {
    //获取账号信息回调
    void onAccountInfoResult(String resultCode, String resultMsg, String accountInfo, boolean isLogin);

    //账号信息改变通知
    void onAccountsChange(int infoType, String newValue, String oldValue);

    //手机账户验证结果回调
    void onAccountVerifyResult(int resultCode, String resultMsg, String resultAccount);

    //返回监听个数
    int getListenerSize();

    //当服务被杀死时回调
    void onServiceDisConnected();
}
