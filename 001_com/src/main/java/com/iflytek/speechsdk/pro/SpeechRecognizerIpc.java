package com.iflytek.speechsdk.pro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Contract of the recognition service (IatService), whose binder is a SpeechRecognizerStub.
 */
public interface SpeechRecognizerIpc extends IInterface {

    boolean setParameter(String key, String value) throws RemoteException;

    void setListener(RecognizerListenerIpc listener) throws RemoteException;

    void cancel(boolean needAllResults) throws RemoteException;

    void stop() throws RemoteException;

    boolean isRecognizing() throws RemoteException;

    int writeAudio(byte[] buffer, int offset, int length) throws RemoteException;

    abstract class SpeechRecognizerStub extends Binder implements SpeechRecognizerIpc {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
