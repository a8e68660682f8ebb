/*
 * Serializable holder for one NLU result string, passed to listeners such as INluListener and
 * IRecognizeListener, with a toString for logging.
 */
package com.vivo.speechsdk.core.portinglayer.bean;

import java.io.Serializable;

/**
 * 用户自然语言理解Nlu结果封装
 *
 */
public class NluInfo implements Serializable {

    /**
     * Fixed so serialized forms stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 2381680658851534598L;

    /**
     * nlu 结果
     */
    private String nluInfo;

    public NluInfo(String nluInfo) {
        this.nluInfo = nluInfo;
    }

    public String getNluInfo() {
        return nluInfo;
    }

    public void setNluInfo(String nluInfo) {
        this.nluInfo = nluInfo;
    }

    @Override
    public String toString() {
        return "NluInfo{" +
                "nluInfo='" + nluInfo + '\'' +
                '}';
    }
}
