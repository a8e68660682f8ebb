package com.vivo.aisdk.ir.online;

import com.vivo.aisdk.base.request.CallbackWrapper;

/**
 * The picture analyses that both the online service and the offline engine answer.
 */
public interface ImageAnalyzer {

    void ocr(CallbackWrapper callback);

    void picAnalysis(CallbackWrapper callback);

    void questionAnalysis(CallbackWrapper callback);
}
