package com.vivo.ic.net;

/**
 * Hands a request's result back to its caller's thread.
 */
public interface ResponseDelivery {
}
