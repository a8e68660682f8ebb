package com.vivo.aisdk.ir.online;

import com.vivo.aisdk.base.request.CallbackWrapper;
import com.vivo.aisdk.exception.PendingException;

/**
 * The offline engine's calls; OfflineIrManager sends them to the engine's services.
 */
public interface ImageDispatcher {

    void requestOcr(CallbackWrapper wrapper) throws PendingException;

    void requestClearMdl(CallbackWrapper wrapper) throws PendingException;

    void requestLoadMdl(CallbackWrapper wrapper) throws PendingException;

    void requestViewItemDetails(CallbackWrapper wrapper) throws PendingException;

    void requestViewSearchList(CallbackWrapper wrapper) throws PendingException;

    void requestSearchSimilarProducts(CallbackWrapper wrapper) throws PendingException;

    void requestMdl(CallbackWrapper wrapper) throws PendingException;

    void requestPicAnalysis(CallbackWrapper wrapper) throws PendingException;

    void requestQuestion(CallbackWrapper wrapper) throws PendingException;

    void requestImageClassify(CallbackWrapper wrapper) throws PendingException;
}
