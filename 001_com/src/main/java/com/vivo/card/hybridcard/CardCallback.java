/*
 * Receives the status code and the text result for one sent message.
 */
package com.vivo.card.hybridcard;

public interface CardCallback {
    void callback(int i, String str);
}
