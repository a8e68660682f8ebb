/*
 * Declares a single no-argument updateUI callback that returns nothing.
 */
package com.vivo.connectcenter.service;

public interface IServiceHandle {

    public void updateUI();
}
