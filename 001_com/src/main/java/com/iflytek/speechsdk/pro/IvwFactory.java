/*
 * Maps an engine name to an IvwEngine. Only "ivw_6.0" produces an instance. The other listed
 * names, any unknown name and "ivw_6.0_wrap" all return null, so callers must check the result.
 */
package com.iflytek.speechsdk.pro;

import com.iflytek.yd.ivw.Ivw6p0Accessor;

/***
 * 引擎工厂
 */
public class IvwFactory {

	/***
	 * 创建唤醒引擎
	 */
	public static IvwEngine createIvw(String name) {

		DebugLog.logDebug("IvwFactory", "createIvw : " + name);

		IvwEngine ivw = null;
		if ("ivw_3.5".equals(name)) {
			DebugLog.logError("IvwFactory", "not implement");

		} else if ("ivw_3.6".equals(name)) {
			DebugLog.logError("IvwFactory", "not implement");
		} else if ("ivw_4.0".equals(name)) {
			DebugLog.logError("IvwFactory", "not implement");
		} else if ("ivw_6.0".equals(name)) {
			ivw = new Ivw6p0Accessor();
		} else if ("ivw_6.0_wrap".equals(name)) {
		}
		return ivw;
	}
}
