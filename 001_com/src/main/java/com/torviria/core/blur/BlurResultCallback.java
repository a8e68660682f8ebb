package com.torviria.core.blur;

/**
 * Told whether the blur material could be applied to the view.
 */
public interface BlurResultCallback {
    void onBlurResult(boolean result);
}
