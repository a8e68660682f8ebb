package com.vivo.aisdk.ir.online;

import com.vivo.aisdk.base.request.CallbackWrapper;

/**
 * The online recognition server's calls; OnlineIr sends them over HTTP.
 */
public interface OnlineIrService extends ImageAnalyzer {

    void ocrRecommend(CallbackWrapper callback);

    void ocrRecommendVnlp2(CallbackWrapper callback);

    void loadConfig(CallbackWrapper callback);

    void getAdRes(CallbackWrapper callback);

    void osGoodsRecognition(CallbackWrapper callback);

    void iotAnalysis(CallbackWrapper callback);

    void contactsCardAnalysis(CallbackWrapper callback);

    void questionCal(CallbackWrapper callback);

    void garbageRecognition(CallbackWrapper callback);

    void smartPet(CallbackWrapper callback);
}
