/*
 * Carries ZXing decode results under a fixed type code, plus a photoChoose flag that is false
 * until set.
 */
package com.vivo.vhome.component.rx.event;

import com.google.zxing.Result;

public class QRCodeEvent extends NormalEvent{

    private boolean photoChoose = false;
    private Result[] rawResults;

    /**
     * Stores the caller's array reference itself; no copy is made.
     */
    public QRCodeEvent(Result[] rawResult) {
        super(4112);
        this.rawResults = rawResult;
    }

    public Result[] getRawResults() {
        return rawResults;
    }

    public boolean isPhotoChoose() {
        return photoChoose;
    }

    public void setPhotoChoose(boolean photoChoose) {
        this.photoChoose = photoChoose;
    }
}
