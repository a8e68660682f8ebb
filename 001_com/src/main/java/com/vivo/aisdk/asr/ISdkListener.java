package com.vivo.aisdk.asr;

/**
 * onInit can fire more than once per initialization: OK from SdkInit, then a suite result from
 * XunfeiSuite.
 */
public interface ISdkListener {
    /**
     * SDK初始化结果
     *
     * @param resultCode
     * {@link SdkConstants.InitResultCode}
     * @param resultDesc
     */
    void onInit(int resultCode, String resultDesc);

	/**
	 * sdk内部错误
	 * @param errorCode 错误码
	 * {@link SdkConstants.SDKErrorCode}
	 * @param errorDesc 错误描述
	 */
	void onError(int errorCode, String errorDesc);

}
