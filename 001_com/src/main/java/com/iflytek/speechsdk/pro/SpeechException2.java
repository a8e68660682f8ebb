/*
 * Checked exception that carries a numeric error code and a description; toString prints both
 * together.
 */
package com.iflytek.speechsdk.pro;

/** 
 * 提供了SpeechError的错误信息
 */
public class SpeechException2 extends Exception {
	
	public int mErrorCode = 0;
	public String mDescription = "";

    /**
	 * @ignore
	 */
	public SpeechException2(int errorcode) {
		this.mErrorCode = errorcode;
	}
	
	/**
	 * @ignore
	 */
	public SpeechException2(int errorcode, String desc) {
		this.mErrorCode = errorcode;
		this.mDescription = desc;
	}

    /**
     * @ignore
     */
    public SpeechException2(Throwable t) {
        // Every wrapped throwable gets code 20999 and the throwable's toString as its description;
        // t must be non-null.
        this.mErrorCode = 20999;
        this.mDescription = t.toString();
    }

	@Override
	public String toString() {
		return "SpeechException {mErrorCode = " + mErrorCode + ", mDescription = " + mDescription + "}";
	}

    /** 
     * 获取该异常错误信息的错误码
     * 
     * @return 错误码值
     */
    public int getErrorCode() {
        return this.mErrorCode;
    }

    /** 
     * 获取该异常错误信息的描述字符串
     * 
     * @return 异常错误描述
     */
    public String getDescription() {
        return this.mDescription;
    }
}
