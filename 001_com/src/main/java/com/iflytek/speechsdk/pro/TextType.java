package com.iflytek.speechsdk.pro;

/**
 * @ClassName: TextType.java
 */
public enum TextType {
	/**
	 * Matched by name in mapEngineType; renaming changes the mapping.
	 */
	unknown, // 未知类型
	sms, // 一般短信
	contact, // 联系人
	url, // 网址
	keyword, // 软件或关键字
	other, // 普通类型
	evaluate //评测
}
