package com.iflytek.speechsdk.pro;

/**
 * @ClassName: WordKind.java
 */

public enum WordKind {
	/**
	 * 用户自定义词条
	 */
	userword,
	/**
	 * 联系人
	 */
	contact;	
}
