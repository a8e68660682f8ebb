package com.vivo.v5.webkit;

/**
 * Stand-in for the V5 WebView engine's debug switch (com.vivo.v5.webkit; no registry serves the
 * engine); only the member the web view helpers call. Debugging is off.
 */
public final class DebugFlags {
    private DebugFlags() {
    }

    public static boolean isDebug() {
        return false;
    }
}
