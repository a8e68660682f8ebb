/*
 * Receives connection and binder-death events from ConnectCenterConnection, tagged with the bound
 * package name.
 */
package com.vivo.connectcenter.service;

public interface IConnectListener {

    void onServiceConnected(String packageName);

    void onBinderDied(String packageName);
}
