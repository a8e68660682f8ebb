/*
 * Checked exception carrying a numeric error code and a description, both readable through getters
 * and printed by toString.
 */
package com.iflytek.speechsdk.pro;

public class AiuiException extends Exception {

	public AiuiException(int errorCode, String description) {
		mErrorCode = errorCode;
		mDescription = description;
	}
	
	
	public int getErrorCode() {
		return mErrorCode;
	}
	public String getDescription() {
		return mDescription;
	}
	
	private int mErrorCode=0;
	private String mDescription="";

	@Override
	public String toString() {
		// For example, code 5 with description x prints AIUIError {mErrorCode = 5, mDescription =
		// x}.
		return "AIUIError {mErrorCode = "+mErrorCode+", mDescription = "+mDescription+"}";
	}
	
	
}
