/*
 * Receives listening start and stop, and partial text while listening.
 */
package com.vivo.agentsdk.speech;

public interface IListeningCallback {
    void onListeningText(String partialText);

    void onListeningStart();

    void onListeningStop();
}
