/*
 * Bit flags for certificate generation progress: ROC, ICA and NOC each set their own bit on
 * success, and FAIL_BIT marks failure. COMPLETE_SUM 0x07 equals 0x01|0x02|0x04, meaning all three
 * have succeeded.
 */
package com.vivo.vhome.matter.cert;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CertState {
    @Retention(RetentionPolicy.SOURCE)
    public @interface CertStateIntDef {
    }
    /**
     * 初始状态
     */
    public static final int IDLE_BIT = 0;
    /**
     * roc证书成功
     */
    public static final int ROC_BIT = 0x01;
    /**
     * ica证书成功
     */
    public static final int ICA_BIT = 0x01 << 1;
    /**
     * noc证书成功
     */
    public static final int NOC_BIT = 0x01 << 2;
    /**
     * 证书失败
     */
    public static final int FAIL_BIT = 0x01 << 3;
    /**
     * 完成状态总和
     */
    public static final int COMPLETE_SUM = 0x07;
}
