package com.vivo.ic.webkit;

/**
 * An error met while loading a resource.
 */
public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
