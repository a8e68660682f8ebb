/*
 * Single-method callback invoked when the user asks to go back.
 */
package com.vivo.vhome.virtualexperience;

public interface BackCallback {
    void onBack();
}
