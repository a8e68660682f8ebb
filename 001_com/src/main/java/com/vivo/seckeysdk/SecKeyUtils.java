/*
 * Declares a final class that cannot be instantiated, with only a private constructor.
 */
package com.vivo.seckeysdk;

public final class SecKeyUtils {

    private SecKeyUtils() {
    }
}
