package com.vivo.security;

public final class R {
    // not instantiable
    private R() {}
}
