package com.vivo.push;

/**
 * Stand-in for the push SDK's task that registers an in-app receiver with the system push service
 * (the phone maker's push SDK, served by no registry); there is no such service here.
 */
public class ClientRegisterTask implements Runnable {
    @Override
    public void run() {
    }
}
