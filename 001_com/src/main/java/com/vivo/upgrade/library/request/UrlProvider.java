package com.vivo.upgrade.library.request;

/**
 * Gives the URL of a request; asked again on every attempt.
 */
public interface UrlProvider {
    String getUrl();
}
