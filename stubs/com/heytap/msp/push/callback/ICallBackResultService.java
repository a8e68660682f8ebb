package com.heytap.msp.push.callback;

/**
 * Stand-in for the OPPO push SDK's result callback (served by no registry): the answers of the
 * push service to registration and status requests.
 */
public interface ICallBackResultService {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onSetPushTime(int code, String time);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int code, String message);
}
