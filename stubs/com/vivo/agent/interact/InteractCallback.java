package com.vivo.agent.interact;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL callback interface through which the voice assistant's service answers an
 * interaction (in the voice assistant app; no registry serves it).
 * Only a binder in this process is reached; a remote binder gives null.
 */
public interface InteractCallback extends IInterface {

    void onCancel(InteractResult interactResult) throws RemoteException;

    void onComplete(InteractResult interactResult, Bundle completeState) throws RemoteException;

    void onConfirmation(InteractResult interactResult, boolean finished, Bundle confirmationState) throws RemoteException;

    void onChoice(InteractResult interactResult, boolean finished, Option[] choices, Bundle choiceState) throws RemoteException;

    void onAbort(InteractResult interactResult, Bundle abortState) throws RemoteException;

    void onCommand(InteractResult interactResult, boolean finished, Bundle commandState) throws RemoteException;

    void onRecognition(InteractResult interactResult, boolean finished, Bundle recognitionState) throws RemoteException;

    abstract class Stub extends Binder implements InteractCallback {
        public static final String DESCRIPTOR = "com.vivo.agent.interact.InteractCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static InteractCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof InteractCallback ? (InteractCallback) local : null;
        }
    }
}
