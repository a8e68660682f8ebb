package com.torviria.core.blur;

/**
 * The blur result callback under its short name: a(result) receives what onBlurResult is told.
 */
public interface c_2 extends BlurResultCallback {
    void a(boolean result);

    @Override
    default void onBlurResult(boolean result) {
        a(result);
    }
}
