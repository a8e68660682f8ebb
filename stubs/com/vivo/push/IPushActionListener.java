package com.vivo.push;

/**
 * Stand-in for the push SDK's action callback (the phone maker's push SDK, served by no registry):
 * the result of a switch or query, 0 for success or subscribed.
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
