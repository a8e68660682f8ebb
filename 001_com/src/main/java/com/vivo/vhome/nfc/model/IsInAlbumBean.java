/*
 * Wraps one int flag, inner, which reads 0 until it is set.
 */
package com.vivo.vhome.nfc.model;

public class IsInAlbumBean {
    private int inner;

    public int getInner() {
        return inner;
    }

    public void setInner(int inner) {
        this.inner = inner;
    }
}
