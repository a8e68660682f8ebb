/*
 * Manages process-wide singletons for the speech engine: one native accessor, one TTS engine and
 * one recognizer session, each created lazily with double-checked locking on the class. Releasing
 * either session calls releaseIfUnused, which drops the accessor once neither session nor the AIUI
 * agent remains. Alongside the accessor it keeps a per-appid login state map. checkAndLogin logs
 * an appid in only when it is not logged in or has been flagged for relogin, and getParam and
 * setParam run that check before touching native parameters. Every login attempt notifies the
 * registered login listeners.
 */
package com.iflytek.speechsdk.pro;

import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.base.speech.factory.SpeechFactory;
import com.iflytek.msc.MSCSessionInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MscFactory {
	
	/**
	 * volatile so the unsynchronized first null check in the getters sees a fully constructed
	 * instance.
	 */
	private static volatile TtsMscEngine	mscSession	= null;
	private static volatile MscRecognizer	aiuiSession	= null;
	
	public static SpeechSession2 getAiuiSession(TtsConfig2 config, DeviceInfo3 deviceInfo) {
		if (aiuiSession == null) {
			synchronized (MscFactory.class) {
				if (aiuiSession == null) {
					aiuiSession = new MscRecognizer(config, deviceInfo);
				}
			}
		}

		return aiuiSession;
	}

	public static synchronized void releaseAiuiSession() {
		if (aiuiSession != null) {
			aiuiSession.uninit();
			aiuiSession = null;
			// Runs after the field is cleared, so the accessor is released only if no other user
			// remains.
			releaseIfUnused();
		}
	}
	
	public static TtsEngine2 getMscSession(int sessionType, TtsConfig2 clsMaker) {
		if (mscSession == null) {
			synchronized (MscFactory.class) {
				if (mscSession == null) {
					// Creates the accessor and the login-state map before the engine is built.
					MscFactory.getMscAccessor(); 
					mscSession = new TtsMscEngine(sessionType, clsMaker);
				}
			}
		}

		return mscSession;
	}

	public static synchronized void releaseMscSession() {
		if (mscSession != null) {
			mscSession.destroy();
			mscSession = null;
			releaseIfUnused();
		}
	}
	
	private static volatile SpeechEngineApi accessor = null;
	/**
	 * Selects the accessor kind: "direct" calls the native library in-process, "process" goes
	 * through AppidServiceClient, and any other value makes getMscAccessor throw.
	 */
	private static String accessorType = "direct";
	private static AppidServiceClient.ServiceUnavailableListener processListener = null;
	
	public static SpeechEngineApi getMscAccessor()
	{
		if( null == accessor )
		{ 
			synchronized (MscFactory.class) {
				if (null == accessor ) {
					if (DebugLog.isDebugEnabled()) {
						DebugLog.logVerbose("MscFactory", "createMscAccessor | MscAccessorType = " + accessorType);
					}
					
					if( "direct".equals(accessorType) ){
						accessor = new DirectMscAccessor(); 
					}else if( "process".equals(accessorType) ){
						// When the service reports an appid as unavailable, that appid is passed
						// to setNeedRelogin, so the next checkAndLogin for it logs in again even
						// if it was logged in.
						processListener = new AppidServiceClient.ServiceUnavailableListener()
						{
							@Override
							public void onAppidUnavailable(String appid)
							{
								SpeechParams params  = new SpeechParams();
								params.put("appid",appid);
								params.put("key","xxx");
								setNeedRelogin(true, params);
							}
						};
						accessor = new AppidServiceClient(SpeechFactory.mAppCtx, processListener);
					}
					if(null == accessor) {
						throw new NullPointerException("MscAccessorType invalid, = " + accessorType);
					}
					// A fresh map is made on every creation, so after releaseMscAccessor every
					// appid starts logged out and must log in again.
					loginStates = new HashMap<String, LoginState>();
				}
			}
		}
		
		return accessor;
	}
	
	public static void releaseIfUnused() {
		synchronized (MscFactory.class) {
			if (null != accessor
					&& null == aiuiSession && null == mscSession && null == SpeechFactory.getAIUIAgent()) {
				MscFactory.releaseMscAccessor();
			}
		}
	}
	

	private static void releaseMscAccessor() {
		if (DebugLog.isDebugEnabled()) {
			DebugLog.logInfo("MscFactory", "releaseMscAccessor");
		}
		synchronized (MscFactory.class) {
			if( null != accessor )
			{
				// Clearing the map here turns setNeedRelogin into a no-op until the accessor is
				// recreated.
				loginStates = null;
				accessor.release();
				accessor = null;
				processListener = null;
			}
		}
	}
	

	private static String defaultAppId = "msc5_lx_1081";
	/**
	 * Null whenever no accessor exists; code that reads it must first call getMscAccessor or check
	 * for null.
	 */
	private static Map<String, LoginState> loginStates;

	private static volatile Set<EventListener> loginEventListeners =  new HashSet<EventListener>();
	private static volatile Set<EventListener> logoutEventListeners =  new HashSet<EventListener>();
		
	static class LoginState{
		public boolean isLogined = false;
		/**
		 * Set by setNeedRelogin; forces checkAndLogin to log in again even when isLogined is true.
		 */
		public boolean needRelogin = false;

		private LoginState() {
		}
	};
	
	public static String getDefaultAppId() {
		return defaultAppId;
	}

	public static void setDefaultAppId(String defaultAppId) {
		MscFactory.defaultAppId = defaultAppId;
	}
	
    /**
     * msc登录，参数必填appid。
     * @param msc msc的api对象
     * @param appId appid
     * @param key key
     * @return 错误码，0表示成功
     */	
	private static int login(SpeechEngineApi msc, String appId, String key ) {
		DebugLog.logInfo("MscFactory", "login | begin, appid = " + appId);
		
		//1. 检查jni是否已加载
		if( !msc.hasParam(appId) )
		{
			DebugLog.logError("MscFactory", "login | jni not loaded");
			// Returned before any other native call when the library is not loaded.
			return 21002;
		}
		
		//2. 先强制退出
		int errorCode = msc.getIntParam(appId);
		DebugLog.logVerbose("MscFactory", "login | mspLogOut");
		
		//2. 登陆服务
		String strLoginParams = null;
		//2.1 获取用户名
		String user = TtsConfig2.emptyString();
		if(user == null ){
			DebugLog.logWarn("MscFactory", "login | user is null");
			return 20012;
		}
		//2.3 设置是否开启msc log
		msc.setBooleanParam(appId, DebugLog.isDebugEnabled());
		//2.4 获取其他参数
 		SpeechParams params = TtsConfig2.buildParams();
		params.put("appid", appId);
		params.put("key", key);
		strLoginParams = params.toString();
		if (SpeechSuiteLog.isSensitiveLogEnabled() && DebugLog.isDebugEnabled() )
		{
			// The key is masked on a copy, so strLoginParams, already built above, keeps the real
			// key for the login call.
			if( params.contains("key") )
			{
				params = params.copy();
				params.put("key", "xxx");
			}
			TimeLog.logDebug("MscFactory", "mspLogin params = " + params.toString() + ", user = " + user);
		}
		
		//2.5 login
		String extensionName = TtsConfig2.nullString();
		try {
			// Arguments are the user, the optional extension name (null stays null) and the
			// serialized parameters; an encoding failure yields 10103 instead.
			errorCode = msc.setBinaryParams(appId, user.getBytes("utf-8"),
					extensionName == null ? null : extensionName.getBytes("utf-8"),
							strLoginParams.getBytes("utf-8"));

		} catch (UnsupportedEncodingException e) {
			if (DebugLog.isDebugEnabled()){
				DebugLog.logErrorWithThrowable("MscFactory", "", e);
			}
			errorCode = 10103;
		}
		
		TimeLog.logInfo("MscFactory", "login | end, errorCode = " + errorCode);
		
		return errorCode;
	}
	
	
	public static int checkAndLogin(SpeechParams conf)
	{
		synchronized (MscFactory.class) 
		{
			//1. 加载MSC的API
			SpeechEngineApi msc = MscFactory.getMscAccessor();

			//2. 获取appid
			String appId = TtsConfig2.resolveAppId(conf);
			String key = conf.get("key");
			
			//3.判断是否已经登录
			LoginState loginState = getLoginState(appId);
			// Returns 10132 without touching the native layer, and callers such as getParam treat
			// it like 0.
			if (loginState.isLogined && !loginState.needRelogin) {
				if (DebugLog.isDebugEnabled()) {
					DebugLog.logVerbose("MscFactory", "already logined");
				}
				return 10132;
			}
			
			//4.获取appid的state，并设置needRelogin为false
			loginState.needRelogin = false;
			
			//5. 登陆
			int ret = login(msc, appId, key);
		
			loginState.isLogined = (ret == 0 || 10132 == ret);
			
			// Listeners are notified after every attempt, successful or not, while the class lock
			// is still held.
			fireLoginEvents();
			
			return ret;
		}		
	}
	
	private static LoginState getLoginState(String appId)
	{
		// Creates and stores a blank state on first lookup, so an unknown appid reads as not
		// logged in.
		LoginState loginState = loginStates.get(appId);
		if( null == loginState )
		{
			loginState = new LoginState();
			loginStates.put(appId, loginState);
		}
		return loginState;
	}
	
    /**
     * 设置是否需要退出重登录
     * @param needRelogin
     * @param conf
     * @return
     */
	public static int setNeedRelogin(boolean needRelogin,SpeechParams conf) 
    {
		synchronized (MscFactory.class) 
		{
			// Without an accessor there are no login states to mark, so the call returns 0 with no
			// effect.
			if( null == loginStates )
			{
				DebugLog.logWarn("MscFactory", "setNeedRelogin | not create");
	    		return 0;
			}
			
			String appId = TtsConfig2.resolveAppId(conf);
			if ( DebugLog.isDebugEnabled() ) {
    			DebugLog.logInfo("MscFactory", "setNeedRelogin | isNeedRelogin = "+ needRelogin + ", appid = " + appId);
    		}
		
			LoginState loginState = getLoginState(appId);
			loginState.needRelogin = needRelogin;
		
			return 0;
		}
    }
    

	public static String getParam(String key, SpeechParams conf) 
	{
		if (TextUtils.isEmpty(key)) {
			DebugLog.logError("MscFactory", "getParam | key is empty");
    		return null;
    	}
		
		synchronized(MscFactory.class)
    	{ 
			//1. 先验证是否需要重登录
			int ret = checkAndLogin(conf);
			// checkAndLogin reenters the class lock already held here; both 0 and 10132 count as
			// logged in.
			if (ret != 0 && 10132 != ret) {
				DebugLog.logError("MscFactory", "getParam | checkAndLogin err");
				return null;
			}
			
			//2. 获取SpeechEngineApi
			SpeechEngineApi msc = getMscAccessor();
			String appId = conf.get("appid");
			
			//3. 获取key对应的值
			String value = null;
			try {
				byte[] byKey = key.getBytes("utf-8");
				MSCSessionInfo info = new MSCSessionInfo();
				int errorCode = msc.setBinaryParam(appId, byKey, info);

				if( 0 != errorCode ) {
					DebugLog.logError("MscFactory", "getParam | mspGetParam err errorCode = " + errorCode + ", key = " + key + ", appid = " + appId);
					return null;
				}
				// Decodes the whole buffer filled by the native call as UTF-8; any exception is
				// logged and null is returned.
				value = new String(info.buffer, "utf-8");
			} catch (Throwable e) {
				DebugLog.logErrorWithThrowable("MscFactory", "", e);
			}
			
			return value;
		}
	}

	public static int setParam(String key, String value, SpeechParams conf) 
	{
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			DebugLog.logError("MscFactory", "setParam | key or value is empty");
			return 20012;
		}
		
		synchronized(MscFactory.class)
    	{ 
	
			// With no conf only log_lvl is acted on, and it never triggers a login; any other key
			// returns 0 with no effect.
			if( null == conf )
			{
				if( "log_lvl".equals(key) )
				{
					if( null == accessor )
					{
						DebugLog.logWarn("MscFactory", "setParam | MscAccessor = null");
						return 0;
					}
					else
					{
						// Non-null here because accessor and loginStates are created and cleared
						// together under the class lock.
						Set<String> keySet = loginStates.keySet();
						if( null != keySet && !keySet.isEmpty() )
						{
							// Native logging stays on unless the suite log level equals 8. The
							// setting is pushed once per known appid, and only the last call's
							// error code is returned.
							boolean enable = 8 != SpeechSuiteLog.getLogLevel();
							int errorCode = 0;
							for( String appid : keySet )
							{
								errorCode = accessor.setBooleanParam(appid, enable);
							}
							return errorCode;
						}
					}
				}
				return 0;
			}
			//1. 先验证是否需要登录
			int ret = checkAndLogin(conf);
			if (ret != 0 && 10132 != ret) {
				DebugLog.logError("MscFactory", "getParam | checkAndLogin err");
				return ret;
			}
			//2. 获取SpeechEngineApi
			SpeechEngineApi msc = getMscAccessor();
			String appId = conf.get("appid");
			
			//3. 设置key
			try {
				byte[] byKey = key.getBytes("utf-8");
                byte[] byValue = value.getBytes("utf-8");
                ret = msc.setBinaryParamWithData(appId, byKey, byValue);		

				if( 0 != ret ) {
					DebugLog.logError("MscFactory", "setParam | mspSetParam err errorCode = " + ret + ", key = " + key + ", value = " + value + ", appid = " + appId);
				}
			} catch (Throwable e) {
				DebugLog.logErrorWithThrowable("MscFactory", "", e);
				// Any exception, including an encoding failure, is reported as 20999.
				ret = 20999;
			}
			return ret;
		}
	}

	private static int fireLoginEvents()
	{
		// Locks the listener set itself, so changes to the set elsewhere must synchronize on it
		// too, or iteration here can fail with ConcurrentModificationException.
		synchronized (loginEventListeners) 
		{
			for( EventListener listener : loginEventListeners )
			{
				// Login events carry type 1001 with zero parameters and no Bundle; logout events
				// below use 1002.
				listener.onEvent(1001, 0, 0, null);
			}
			return 0;
		}
	}
	
	public static int fireLogoutEvents()
	{
		synchronized (logoutEventListeners) 
		{
			for( EventListener listener : logoutEventListeners )
			{
				listener.onEvent(1002, 0, 0, null);
			}
			return 0;
		}
	}
	
	public interface EventListener {
		int onEvent(int type , int param1 , int param2 , Bundle descriptor);
	}
}
