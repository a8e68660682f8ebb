package com.torviria.core.blur;

/**
 * The blur result callback under another name: onResult(result) receives what onBlurResult is told.
 */
public interface OnBlurResultListener extends BlurResultCallback {
    void onResult(boolean result);

    @Override
    default void onBlurResult(boolean result) {
        onResult(result);
    }
}
