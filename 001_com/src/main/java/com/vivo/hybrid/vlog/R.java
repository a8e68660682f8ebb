package com.vivo.hybrid.vlog;

public final class R {
    private R() {
    }
}
