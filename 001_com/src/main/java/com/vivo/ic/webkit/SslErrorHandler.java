package com.vivo.ic.webkit;

/**
 * Goes on with or cancels a load that met an SSL error.
 */
public abstract class SslErrorHandler {
    public abstract void proceed();

    public abstract void cancel();
}
