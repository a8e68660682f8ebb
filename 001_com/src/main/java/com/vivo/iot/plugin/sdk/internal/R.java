package com.vivo.iot.plugin.sdk.internal;

public final class R {

    private R() {
    }

}
