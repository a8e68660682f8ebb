/*
 * Holds the calling app's identity as public strings; toString prints all of them except userId.
 */
package com.iflytek.speechsdk.pro;

public class CallerInfo {

	public String packageName;
	public String appName;
	public String appId;
	public String versionCode;
	public String versionName;
	public String userId;
	
	@Override
	public String toString() {
		
		String str = "pkg=" + packageName + " name=" + appName + " appid=" + appId 
				+ " ver=" + versionCode + " vername=" + versionName;
		return str;
	}
}
