/*
 * Holds the progress of one payload transfer: bytes transferred, total bytes, payload id, a status
 * code and extra info. Gson uses the annotated names when it reads or writes these fields. Outside
 * this package the fields can only be read; same-package code changes them through package-private
 * setters or a Builder. The Builder creates one instance up front and each of its setters mutates
 * it directly.
 */
package com.vivo.connect.transfer;

import com.google.gson.annotations.SerializedName;

/**
 * 数据payload转输进度返回给调用者.
 */
public class PayloadTransferUpdate {

    /** 已经传输比特数. */
    @SerializedName("transferred_bytes")
    private long bytesTransferred;
    /** payload的总大小 */
    @SerializedName("total_bytes")
    private long totalBytes;
    /** Payload ID. */
    @SerializedName("payload_id")
    private long payloadId;

    /** 状态. */
    @SerializedName("status")
    private int status;

    /** 额外信息. */
    @SerializedName("extra_info")
    private String extraInfo;

    /**
     * @param totalBytes    负载的总字节数.
     * @param bytesTransferred 已经传输的字节数.
     * @param payloadId     Payload id 编号
     * @param status        描述转移的状态.
     */

    private PayloadTransferUpdate(long totalBytes, long bytesTransferred, long payloadId, int status) {
        this.totalBytes = totalBytes;
        this.bytesTransferred = bytesTransferred;
        this.payloadId = payloadId;
        this.status = status;
    }

    /**
     * Leaves every numeric field at 0 and extraInfo null; the Builder starts from an instance made
     * this way.
     */
    public PayloadTransferUpdate() {
    }

    /** 获取Payload 总字节数 */
    public long getTotalBytes() {
        return totalBytes;
    }

    /** 设置Payload 总字节数 */
    void setTotalBytes(long totalBytes) {
        // Package-private, so only code in the transfer package can change the counts after the
        // object is handed out.
        this.totalBytes = totalBytes;
    }

    /** 获取已经传输的字节数 */
    public long getBytesTransferred() {
        return bytesTransferred;
    }

    /**
     * 设置已经传输的字节数
     */
    void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    /** 获取payload ID */
    public long getPayloadId() {
        return payloadId;
    }

    /** 设置payload ID */
    void setPayloadId(long payloadId) {
        this.payloadId = payloadId;
    }

    /** 获取状态 */
    public int getStatus() {
        return status;
    }

    /** 设置状态 */
    void setStatus(int status) {
        this.status = status;
    }

    /** 设置额外信息
     *
     * @hide
     * @param extraInfo 额外信息
     */
    private void setExtraInfo(String extraInfo) {
        // Private, but the nested Builder can still call it because nested classes share access to
        // private members.
        this.extraInfo = extraInfo;
    }

    /** 返回额外信息. */
    public String getExtraInfo() {
        return extraInfo;
    }

    /** 用于构建 {@link PayloadTransferUpdate}.  */
    public static final class Builder {
        /**
         * The Builder writes into this single instance; build() returns it, so a later setter call
         * still changes an update that was already built.
         */
        private PayloadTransferUpdate build = new PayloadTransferUpdate();

        /** @hide */
        public Builder() {
        }

        /**
         * @hide
         * @param payloadTransferUpdate 输入参数
         */
        public Builder(PayloadTransferUpdate payloadTransferUpdate) {
            // Copies the id, both byte counts and the status but not extraInfo, which stays null
            // unless setExtraInfo is called.
            build.payloadId = payloadTransferUpdate.payloadId;
            build.totalBytes = payloadTransferUpdate.totalBytes;
            build.bytesTransferred = payloadTransferUpdate.bytesTransferred;
            build.status = payloadTransferUpdate.status;
        }

        /** 建立一个 PayloadTransferUpdate. */
        public PayloadTransferUpdate build() {
            // Returns the live instance rather than a copy, so calling build() twice gives the
            // same object.
            return build;
        }

        /**
         * 设置字节总量
         * @param totalBytes 总量
         */
        public Builder setTotalBytes(long totalBytes) {
            build.totalBytes = totalBytes;
            return this;
        }
        /**
         *
         * 设置传输的字节总量
         * @param bytesTransferred 传输量
         */
        public Builder setBytesTransferred(long bytesTransferred) {
            build.bytesTransferred = bytesTransferred;
            return this;
        }

        /**
         * 设置payload id
         * @param payloadId id
         */
        public Builder setPayloadId(long payloadId) {
            build.payloadId = payloadId;
            return this;
        }

        /**
         * 设置状态
         * @param status 对应的状态
         */
        public Builder setStatus(int status) {
            build.status = status;
            return this;
        }

        /**
         * 设置额外信息
         * @param extraInfo 信息字符串
         */
        public Builder setExtraInfo(String extraInfo) {
            build.setExtraInfo(extraInfo);
            return this;
        }
    }
}
