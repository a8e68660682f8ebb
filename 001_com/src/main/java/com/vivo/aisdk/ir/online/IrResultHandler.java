/*
 * Declares three image requests that each take their inputs from, and report their outcome
 * through, a single CallbackWrapper; any of them may throw PendingException instead of completing.
 */
package com.vivo.aisdk.ir.online;

import com.vivo.aisdk.base.request.CallbackWrapper;
import com.vivo.aisdk.exception.PendingException;

public interface IrResultHandler {
    /**
     * 商品图片检索
     * @param wrapper
     */
    void osGoodsRecognition(CallbackWrapper wrapper) throws PendingException;

    /**
     * ir_iot 解析服务
     * @param wrapper
     */
    void iotAnalysis(CallbackWrapper wrapper) throws PendingException;

    /**
     * 名片分析
     * @param wrapper
     */
    void contactsCardAnalysis(CallbackWrapper wrapper) throws PendingException;

}
