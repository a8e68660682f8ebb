package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's PermissionRequest (com.vivo.v5.webkit; no registry serves the engine);
 * only the members the library's V5 kernel adapter calls. No engine is installed here.
 */
public abstract class PermissionRequest {
    public abstract android.net.Uri getOrigin();

    public abstract String[] getResources();

    public abstract void grant(String[] p0);

    public abstract void deny();
}
