/*
 * Contract for objects that can drop their registered listener.
 */
package com.evmerel.account.base.listener;

public interface UnRegisterble {
    void unregisterListener();
}
