/*
 * Hook called with a context and a string after a jump to feedback.
 */
package com.vivo.hybrid.common.provider;

import android.content.Context;

public interface DetailJumpFeedbackProvider {
    public static final String NAME = "detailJumpFeedbackProvider";

    void afterJumpToFeedback(Context context, String str);
}
