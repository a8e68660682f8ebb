package com.iflytek.speechsdk.pro;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.aiui.module.speech.iat.ipc.SpeechExceptionIpc;
import com.iflytek.aiui.module.speech.iat.ipc.ViaAsrResultIpc;

import java.util.List;

/**
 * Listener a client of the recognition service (IatService) hands over to hear its session.
 */
public interface RecognizerListenerIpc extends IInterface {

    void onBeginOfSpeech() throws RemoteException;

    void onEndOfSpeech() throws RemoteException;

    void onCancel() throws RemoteException;

    void onStop() throws RemoteException;

    void onVolume(int volume) throws RemoteException;

    void onResult(List<ViaAsrResultIpc> results, SpeechExceptionIpc error) throws RemoteException;

    void onPartialResult(List<ViaAsrResultIpc> results, boolean isLast) throws RemoteException;

    void onError(SpeechExceptionIpc error) throws RemoteException;

    void onEvent(int eventType, int arg1, int arg2, Bundle bundle) throws RemoteException;

    void onReady() throws RemoteException;
}
