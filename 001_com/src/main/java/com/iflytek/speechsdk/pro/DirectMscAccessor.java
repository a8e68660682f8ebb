/*
 * Forwards every SpeechEngineApi call straight to the matching static native method on MSC and
 * returns its result unchanged, so the accessor keeps no state of its own between calls. Each
 * method whose first argument is a String key or szSessParams drops that argument and passes only
 * the byte, char and MSCSessionInfo arguments on. The one exception is callback registration,
 * which wraps the caller's ResultCallback in a NotifyCallbacks object whose methods the native
 * layer invokes by name.
 */
package com.iflytek.speechsdk.pro;

import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;

import java.util.Map;

public class DirectMscAccessor implements SpeechEngineApi
{
	@Override
	public boolean hasParam(String key) 
	{
		// Ignores the key and only reports whether the native library has been loaded;
		// MscFactory.login uses this as its first check before any other native call.
		return MSC.isJniLoaded();
	}

	@Override
	public int setBooleanParam(String key, boolean enable) 
	{
		// The key is ignored, so the flag reaches the native log switch the same way whichever
		// appid is passed; MscFactory.setParam still calls it once per known appid.
		return MSC.DebugLog(enable);
	}

	@Override
	public int setBinaryParams(String key, byte[] value1, byte[] value2, byte[] value3) 
	{
		// Performs the native login: MscFactory.login passes the user name, an optional extension
		// name that may be null, and the serialized login parameters, all as UTF-8 bytes and in
		// that order.
		return MSC.QMSPLogin(value1, value2, value3);
	}
	
	@Override
	public byte[] readDataBlock(String key, byte[] value1, byte[] value2, int value3, byte[] value4, MSCSessionInfo sessionInfo)
	{
		return MSC.QMSPUploadData(value1, value2, value3, value4, sessionInfo);
	}

	@Override
	public int setBinaryParamWithData(String key, byte[] value1, byte[] value2)
	{
		// Writes a parameter name and value, both given as UTF-8 bytes; MscFactory.setParam uses
		// this and treats any nonzero return as an error.
		return MSC.QMSPSetParam(value1, value2);
	}

	@Override
	public int setBinaryParam(String key, byte[] value1, MSCSessionInfo rsltInfo)
	{
		// Despite its name this reads a parameter: the native call fills rsltInfo, and
		// MscFactory.getParam decodes rsltInfo.buffer as UTF-8 only when the return code is 0.
		return MSC.QMSPGetParam(value1, rsltInfo);
	}

	@Override
	public byte[] readBinaryResult(String key, byte[] value1, MSCSessionInfo sessionInfo)
	{
		return MSC.QMSPGetVersion(value1, sessionInfo);
	}
	
	@Override
	public byte[] getBinaryStatus(String key, byte[] value1, MSCSessionInfo sessionInfo)
	{
		return MSC.QMSPDownloadData(value1, sessionInfo);
	}

	@Override
	public byte[] readData(String key, byte[] value1, byte[] value2, MSCSessionInfo sessionInfo)
	{
		return MSC.QMSPSearch(value1, value2, sessionInfo);
	}

	@Override
	public int getIntParam(String key)
	{
		// Logs out of the native service; MscFactory.login calls it before every login and then
		// overwrites its return code with the login result.
		return MSC.QMSPLogOut();
	}
	
	@Override
	public char[] getCharStatus(String key, byte[] value, MSCSessionInfo sessionInfo) 
	{
		// Starts a native session and returns its handle as a char array; the char[] key arguments
		// of the methods below take such a handle.
		return MSC.QTTSSessionBegin(value, sessionInfo);
	}
	
	@Override
	public int writeRecord(char[] key, byte[] value) 
	{
		return MSC.QTTSTextPut(key, value);
	}
	
	@Override
	public byte[] readRecord(char[] key, MSCSessionInfo sessionInfo) 
	{
		return MSC.QTTSAudioGet(key, sessionInfo);
	}

	@Override
	public int writeRecordWithSession(char[] key, byte[] value, MSCSessionInfo valueInfo) 
	{
		return MSC.QTTSGetParam(key, value, valueInfo);
	}

	@Override
	public int finishRecord(char[] key, byte[] value) 
	{
		return MSC.QTTSSessionEnd(key, value);
	}

	@Override
	public char[] readCharResult(String szSessParams, byte[] key, byte[] value, MSCSessionInfo sessionInfo) 
	{
		return MSC.QISRSessionBegin(key, value, sessionInfo);
	}

	@Override
	public int finishRecordWithSession(char[] key, byte[] value, MSCSessionInfo ValueInfo) 
	{
		return MSC.QISRGetParam(key, value, ValueInfo);
	}

	@Override
	public int writeRecordWithParams(char[] key, byte[] value1, byte[] value2) 
	{
		return MSC.QISRSetParam(key, value1, value2);
	}

	@Override
	public int writeRecordWindowed(char[] key, byte[] value, int cmdParm, int value2, MSCSessionInfo rsltInfo) 
	{
		// cmdParm and value2 go to the native audio write unchanged, and any result comes back
		// through rsltInfo.
		return MSC.QISRAudioWrite(key, value, cmdParm, value2, rsltInfo);
	}

	@Override
	public byte[] readResult(char[] key, MSCSessionInfo sessionInfo) 
	{
		return MSC.QISRGetResult(key, sessionInfo);
	}

	@Override
	public int endRecord(char[] key, byte[] value) 
	{
		return MSC.QISRSessionEnd(key, value);
	}
	
	@Override
	public char[] getCharState(String szSessParams, byte[] key, MSCSessionInfo sessionInfo) 
	{
		return MSC.AIUISessionBegin(key, sessionInfo);
	}

	@Override
	public int writeDataMulti(String szSessParams, char[] key, byte[] value1, byte[] value2, byte[] value3, int value4, MSCSessionInfo rsltInfo) 
	{
		return MSC.AIUIDataWrite(key, value1 , value2, value3, value4, rsltInfo);
	}

	@Override
	public int writeDataChunk(String szSessParams, char[] key, byte[] value1, byte[] value2, int value3, MSCSessionInfo rsltInfo)
	{
		return MSC.AIUISendLog(key, value1 , value2, value3, rsltInfo);
	}

	@Override
	public int writeDataWindowed(String szSessParams, char[] key, byte[] value1, byte[] value2,int value3, int value4, MSCSessionInfo rsltInfo) 
	{
		return MSC.AIUISyncData(key, value1 , value2, value3, value4, rsltInfo);
	}

	@Override
	public int writeDataWithSession(String szSessParams, char[] key, byte[] value, MSCSessionInfo valueInfo)
	{
		return MSC.AIUIGetParam(key, value, valueInfo);
	}

	@Override
	public int writeDataWithParams(String szSessParams, char[] key, byte[] value1, byte[] value2) 
	{
		return MSC.AIUISetParam(key, value1, value2);
	}

	@Override
	public int writeData(String szSessParams, char[] key, byte[] value) 
	{
		return MSC.AIUISessionEnd(key, value);
	}

	@Override
	public int startCallbackSession(String szSessParams, char[] key, ResultCallback cb)
	{
		// The wrapper keeps szSessParams as the appid reported with every callback, so each
		// registration gets its own NotifyCallbacks instance.
		NotifyCallbacks notifyCb = new NotifyCallbacks(cb, szSessParams);
		// Passes the five callback method names together with the wrapper object; the native layer
		// invokes those methods on notifyCb by name, so renaming a method without changing its
		// name field stops delivery.
		int ret = MSC.AIUIRegisterNotify(key, notifyCb.resultCbName, notifyCb.statusCbName, notifyCb.errorCbName, notifyCb.syncDataCbName, notifyCb.pushCbName, notifyCb);
		
		return ret;
	}

	
	@Override
	public int setCharParam(String key, char[] value1) {
		return MSC.AIUIClear(value1);
	}

	@Override
	public void release() {
	}

	/**
	 * Bridges native notifications to a ResultCallback, tagging each with the appid captured at
	 * registration. The mapping is not one-to-one by name: statusCb goes to onResultPartial,
	 * errorCb to onResult and pushCb to onStatus.
	 */
	class NotifyCallbacks {
        //以下为供native层按名称回调的方法名
        public final String resultCbName = "resultCb";		//结果回调
        public final String statusCbName = "statusCb";		//状态回调
        public final String errorCbName = "errorCb";		//错误回调
        public final String syncDataCbName = "syncDataCb";	//同步数据回调
        public final String pushCbName = "pushCb";			//推送回调

        private ResultCallback listener;
        private String appId;
        
        public NotifyCallbacks(ResultCallback listener, String szSessParams){
        	this.listener = listener;
        	this.appId = szSessParams;
        }
        
        /**
         * AIUI结果回调。
         * @param session 会话句柄
         */
        void resultCb(char[] session, byte[] cmdType, byte[] descJson, Object data)
        {
        	// Only the Map type is checked at runtime: a non-Map payload throws ClassCastException
        	// here, while wrong entry types surface only where the listener reads them.
        	Map<String, byte[]> descInfo = (Map<String, byte[]>)data;
        	listener.onEvent(appId, session, cmdType, descJson, descInfo);
        }
        
        /**
         * AIUI状态回调。
         * @param session 会话句柄
         */
        void statusCb(char[] session, int audio_len, int speech_valid, byte[] descJson, int data)
        {
        	listener.onResultPartial(appId, session, audio_len, speech_valid, descJson, data);
        }
        
        /**
         * AIUI错误回调。
         * @param session 会话句柄
         */
        void errorCb(char[] session, int error_type, byte[] descJson)
        {
        	listener.onResult(appId, session, error_type, descJson);
        }
        
        /**
         * AIUI同步数据回调。
         * @param session 会话句柄
         */
        void syncDataCb(char[] session, int sync_type, byte[] data, int datalen)
        {
        	listener.onResultWithFlag(appId, session, sync_type, data, datalen);
        }
        
        /**
         * AIUI推送回调。
         * @param session 会话句柄
         */
        void pushCb(char[] session, byte[] push_type, byte[] descJson, Object data)
        {
        	// Same unchecked cast as in resultCb, so the push payload must also be a Map.
        	Map<String, byte[]> descInfo = (Map<String, byte[]>)data;
        	listener.onStatus(appId, session, push_type, descJson, descInfo);
        }
    }


	
}
