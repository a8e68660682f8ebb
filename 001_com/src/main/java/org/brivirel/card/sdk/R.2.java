package org.brivirel.card.sdk;

public final class R {

    private R() {
    }

}
