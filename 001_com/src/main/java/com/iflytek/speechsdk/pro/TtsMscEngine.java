package com.iflytek.speechsdk.pro;

import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.msc.MSCSessionInfo;

import java.io.UnsupportedEncodingException;

/**
 * @ClassName: TtsMscEngine.java
 * @ClassFunction: tts gramming
 */
public class TtsMscEngine implements TtsEngine2 {

	/** session id */
	private char[] sessionId;

	/** session info */
	private MSCSessionInfo sessionInfo = new MSCSessionInfo();

	/** flag engine initialized */
	private boolean sessionBegun = false;

	/** flag if idle */
	private boolean idle = true;

	/** synthsis flag */
	private volatile boolean stopRequested = false;

	/** network timeout ms */
	private int timeoutMs = 10000;

	/** 读音接口类 */
	private SpeechEngineApi engineBridge = MscFactory.getMscAccessor();

	/** config */
	private TtsConfig2 config;

	/**
	 * @param timeout
	 * @param ttsConfig
	 */
	public TtsMscEngine(int timeout, TtsConfig2 ttsConfig) {
		this.timeoutMs = timeout;
		this.config = ttsConfig;
	}

	@Override
	public void stop() {
		DebugLog.logError("SPEECH_TtsMscEngine", "stop");
		stopRequested = true;
	}

	public void destroy() {
		TimeLog.logDebug("SPEECH_TtsMscEngine", "destory into");

		stopRequested = true;
		int i = 0;
		while (sessionId != null) {
			i++;
			SystemClock.sleep(50);
			if (i > 100) {
				break;
			}
			TimeLog.logDebug("SPEECH_TtsMscEngine", "destory wait ok.");
		}
		if (sessionBegun) {
			sessionBegun = false;
			sessionFini();
		}
	}

	@Override
	public synchronized int speak(String text, TtsAudioListener listener,
			int ssm, SpeechParams params) {
		int errorCode = 0;
		stopRequested = false;
		idle = false;
		if (sessionBegin(ssm, params) && !stopRequested) {
			if (textPut(text) && !stopRequested) {
				if (!audioGet(listener)) {
					errorCode = sessionInfo.getQttsErrCode();
				}
			}else{
				errorCode = sessionInfo.getQttsErrCode();
			}
		} else {
			errorCode = sessionInfo.getQttsErrCode();
		}

		int downflow = getDownflow();
		int upflow = getUpflow();
		if (listener != null) {
			listener.onProgress(upflow, downflow);
		}
		String sid = getSid();
		DebugLog.logInfo("SPEECH_TtsMscEngine", "sid = " + sid);
		if (listener != null) {
			listener.onSid(sid);
		}
		sessionEnd();
		idle = true;
		return errorCode;
	}

	@Override
	public boolean isIdle() {
		return idle;
	}

	/**
	 * 初始化引擎
	 */
	private void initEngine() {
		if (null == config) {
			DebugLog.logError("SPEECH_TtsMscEngine", "QTTSInit config null");
			return ;
		}
		DebugLog.logDebug("SPEECH_TtsMscEngine", "QTTSInit end ");
		sessionBegun = true;
	}

	/**
	 * 会话开始
	 * 
	 * @param ssm
	 * @param params
	 * @return
	 */
	private boolean sessionBegin(int ssm, SpeechParams params) {
		if (!sessionBegun) {
			initEngine();
		}
		if (!sessionBegun) {
			return false;
		}

		SpeechParams copy = params.copy();

		String appid = TtsConfig2.resolveAppId(params); // get appid
		params.removeAndGet("appid");
		params.removeAndGet("key");

		if (DebugLog.isDebugEnabled()) {
			DebugLog.logDebug("SPEECH_TtsMscEngine", "qttsSessBegin | appid = " + appid);
		}

		if (!engineBridge.hasParam(appid)) {
			DebugLog.logError("SPEECH_TtsMscEngine", "qttsSessBegin | jni not loaded");
			sessionInfo.setErrorCode(21002);
			return false;
		}

		int iUser = MscFactory.checkAndLogin(copy);
		if(iUser == 0 || 10132 == iUser){
		}else{
			DebugLog.logError("SPEECH_TtsMscEngine", "qttsSessBegin | checkAndLogin err");
			sessionInfo.setErrorCode(iUser);
			return false;
		}

		String strParams = config.buildParamString(null,16000, params) + "," + ssmParam(ssm) + ",tte=unicode";

		if (SpeechSuiteLog.isSensitiveLogEnabled()) {
			DebugLog.logDebug("SPEECH_TtsMscEngine", "QTTSSessionBegin strParams=" + strParams);
		}

		//会话接口
		sessionId = engineBridge.getCharStatus(appid, strParams.getBytes(), sessionInfo);
		int qttsErrCode = sessionInfo.getQttsErrCode();
		if (sessionId == null || qttsErrCode != 0) {
			DebugLog.logError("SPEECH_TtsMscEngine", "QTTSSessionBegin errorCode = " + qttsErrCode);
			return false;
		}
		DebugLog.logDebug("SPEECH_TtsMscEngine", "QTTSSessionBegin end");

		return true;
	}

	/**
	 * put text
	 */
	private boolean textPut(String text) {
		if (TextUtils.isEmpty(text)) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.logError("SPEECH_TtsMscEngine", "qttsTextPut | text empty");
			}
			sessionInfo.setErrorCode(20012);
			return false;
		}
		if (null == sessionId) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.logWarn("SPEECH_TtsMscEngine", "qttsTextPut | SessionId = null");
			}
			sessionInfo.setErrorCode(21004);
			return false;
		}

		int errorCode = 0;// 0为成功，否则失败
		try {
			byte[] data = text.getBytes("UTF-16LE");

			// 把要合成的文本发送给服务器
			errorCode = engineBridge.writeRecord(sessionId, data);
			DebugLog.logDebug("SPEECH_TtsMscEngine", "QTTSTextPut Error Code = " + errorCode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (errorCode != 0) {
			sessionInfo.setErrorCode(errorCode);
		}
		return errorCode == 0;// 0为成功,否则失败
	}

	/**
	 * get audio data
	 */
	private boolean audioGet(TtsAudioListener listener) {
		sessionInfo.setQttsSynthStatus(0);

		while (sessionInfo.getQttsSynthStatus() != 2 && !stopRequested
				&& sessionInfo.getQttsErrCode() == 0) {
			byte [] audioArray = engineBridge.readRecord(sessionId, sessionInfo);
			byte [] synBuffer = audioArray;
			if (synBuffer == null) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			} else {
				if (listener != null && !stopRequested) {
					int pos = getAudioPos() - 2;
					if(pos < 0){
						pos = 0;
					}
					boolean result = false;
					try {
						result = listener.onAudio(synBuffer, pos);
					} catch (Exception e) {
						DebugLog.logDebugWithThrowable("SPEECH_TtsMscEngine", "AudioGet onAudioGet", e);
					}
					if (!result) {
						DebugLog.logDebug("SPEECH_TtsMscEngine", "AudioGet onAudioGet false");
						break;
					}
				}
			}
		}

		if (sessionInfo.getQttsSynthStatus() != 2 || stopRequested
				|| sessionInfo.getQttsErrCode() != 0) {
			DebugLog.logDebug("SPEECH_TtsMscEngine", "AudioGet Error=" + sessionInfo.getQttsErrCode());
			return false;
		}

		return true;
	}

	private int getAudioPos() {
		int curPost = 0;
		try {
			String result = "";
			byte[] buf = new byte[256];
			sessionInfo.buffer = buf;
			engineBridge.writeRecordWithSession(sessionId, "ced".getBytes(), sessionInfo);
			result = new String(sessionInfo.buffer);
			curPost = Integer.parseInt(result.trim());
		} catch (Exception e) {
			DebugLog.logError("SPEECH_TtsMscEngine", "getAudioPos Exception String:" + "");
		}
		return curPost;
	}

	/**
	 * session end 
	 */
	private boolean sessionEnd() {
		if (sessionId == null) {
			return true;
		}
		DebugLog.logDebug("SPEECH_TtsMscEngine", "QTTSSessionEnd into");
		int ret = engineBridge.finishRecord(sessionId, null);
		if (ret != 0) {
			DebugLog.logDebug("SPEECH_TtsMscEngine", "QTTSSessionEnd Error Code = " + ret);
		} else {
			DebugLog.logDebug("SPEECH_TtsMscEngine", "QTTSSessionEnd end");
		}
		sessionId = null;
		return ret == 0;// 0 sucess, others type failed
	}

	/**
	 * session fini
	 */
	private boolean sessionFini() {
		DebugLog.logDebug("SPEECH_TtsMscEngine", "QTTSFini begin");
		DebugLog.logDebug("SPEECH_TtsMscEngine", "QTTSFini end");
		return true;
	}

	public int getUpflow() {
		String strKey = "upflow" + '\u0000';
		return getTrafficFlow(strKey);
	}

	public int getDownflow() {
		String strKey = "downflow" + '\u0000';
		return getTrafficFlow(strKey);
	}

	/**
	 * get flow traffic
	 */
	private int getTrafficFlow(String strKey) {
		if (null == sessionId) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.logWarn("SPEECH_TtsMscEngine", "getTrafficFlow | SessionId = null");
			}
			sessionInfo.setErrorCode(21004);
			return -1;
		}
		int grammarSize = 0;
		byte[] buf = new byte[256];
		sessionInfo.buffer = buf;

		int ret = engineBridge.writeRecordWithSession(sessionId, strKey.getBytes(), sessionInfo);

		String result = new String(sessionInfo.buffer);
		if (ret == 0) {
			try {
				grammarSize = Integer.parseInt(result.trim());
			} catch (Exception e) {
				DebugLog.logErrorWithThrowable("SPEECH_TtsMscEngine", "", e);
				return 0;
			}
		}
		DebugLog.logInfo("SPEECH_TtsMscEngine", strKey + " getTrafficFlow ===" + result);
		return grammarSize;
	}

	private String getSid() {
		if (null == sessionId) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.logWarn("SPEECH_TtsMscEngine", "getSid | SessionId = null");
			}
			return null;
		}

		String sSid = null;
		try {
			byte[] dataType = "sid".getBytes("utf-8");
			int ret = engineBridge.writeRecordWithSession(sessionId, dataType, sessionInfo);
			if (ret != 0) {
				if (DebugLog.isDebugEnabled()) {
					DebugLog.logError("SPEECH_TtsMscEngine", "getSid | errorCode = " + ret);
				}
				return null;
			}
			sSid = new String(sessionInfo.buffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.logErrorWithThrowable("SPEECH_TtsMscEngine", "", e);
			}
		}
		return sSid;
	}

	private String ssmParam(int ssm) {
		if (ssm == 0) {
			return "ssm=0";
		}
		return "ssm=1";
	}

}
