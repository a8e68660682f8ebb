package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's ClientCertRequest (com.vivo.v5.webkit; no registry serves the engine);
 * only the members the library's V5 kernel adapter calls. No engine is installed here.
 */
public abstract class ClientCertRequest {
    public abstract String[] getKeyTypes();

    public abstract java.security.Principal[] getPrincipals();

    public abstract String getHost();

    public abstract int getPort();

    public abstract void proceed(java.security.PrivateKey p0, java.security.cert.X509Certificate[] p1);

    public abstract void ignore();

    public abstract void cancel();
}
