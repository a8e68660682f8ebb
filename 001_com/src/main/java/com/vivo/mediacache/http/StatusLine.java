/*
 * Supplies the status text written after the protocol in a response.
 */
package com.vivo.mediacache.http;

public interface StatusLine {
    String getText();
}
