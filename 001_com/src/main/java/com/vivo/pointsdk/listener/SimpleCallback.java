/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.vivo.pointsdk.listener;

public interface SimpleCallback {

    void onCallback();
}
