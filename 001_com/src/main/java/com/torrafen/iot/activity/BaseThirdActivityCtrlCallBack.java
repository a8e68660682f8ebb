/*
 * Base callback whose permission request does nothing until overridden.
 */
package com.torrafen.iot.activity;

public class BaseThirdActivityCtrlCallBack {
    public void requestPermissions(String[] permissions, int requestCode) {
    }
}
