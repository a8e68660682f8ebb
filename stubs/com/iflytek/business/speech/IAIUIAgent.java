package com.iflytek.business.speech;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the AIUI agent held by iFlytek's speech-suite service
 * (another app that serves no registry).
 */
public interface IAIUIAgent extends IInterface {

    void sendMessage(IAIUIListener listener, AIUIMessageParcel message) throws RemoteException;

    void destroy(IAIUIListener listener) throws RemoteException;
}
