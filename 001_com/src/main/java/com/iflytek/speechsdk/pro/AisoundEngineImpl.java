/*
 * Runs a native speech synthesis engine one speak call at a time. speak records the resource info
 * in AisoundConfig, creates the native engine again when it is not yet created or the info
 * changed, then hands params and text to native speak under lock. During synthesis the native side
 * asks for resource bytes through onAudioRequest, which is served from the current AisoundResource
 * under its class lock. Audio and events are forwarded to the callback of the current speak.
 * setConfig must run before speak or setParam, since both reach aisoundConfig. release(true) waits
 * for idle, marks the object destroyed and closes the resource.
 */
package com.iflytek.speechsdk.pro;

import android.os.SystemClock;

/**
 * 
 * AisoundEngineImpl
 * 
 */
public class AisoundEngineImpl implements AisoundListener, TtsEngine {

	private TtsCallback ttsCallback = null;
	private int status = 0x00;

	private AisoundConfig aisoundConfig = null;

	private boolean initialized = false;
	private boolean idle = true;

	private AisoundEngine nativeLib;

	/**
	 * 与destory同步
	 */
	private Object lock = new Object();
	/**
	 * The field is volatile so that speak's unlocked early check sees a destroy done on another
	 * thread.
	 */
	private volatile boolean destroyed = false;
	/**
	 * Milliseconds spent in the last initEngine call, measured in speak.
	 */
	private long lastInitTime = -1;

    public AisoundEngineImpl() {
        nativeLib = AisoundFactory.createAisound("aisound_6.0");
        nativeLib.setListener(this);
    }
	
	public void setConfig(AisoundConfig mConfig) {

		this.aisoundConfig = mConfig;

		// 加载
		if (!this.nativeLib.loadLibrary()) {
			// A failed load is only logged. Later calls see isJniLoaded() false and return 21002.
			DebugLog.logError("AisoundEng", "lib load failed");
		} else {
			DebugLog.logInfo("AisoundEng",
					"lib loaded, version = " + nativeLib.getVersion());
		}
	}

	/***
	 * 初始化引擎
	 */
	private int initEngine() {
		if (!this.nativeLib.isJniLoaded()) {
			DebugLog.logError("AisoundEng", "init not found library");
			return 21002;
		}
		// An existing native engine is torn down first with release(false), which keeps this
		// object usable and the resource open. create then starts fresh against the new resource.
		if (this.initialized) {
			this.release(false);
		}

		synchronized (lock) {
			
			if (destroyed) {
				DebugLog.logError("AisoundEng", "init | mIsDestroyed");
				return 24007;
			}
			
			if (this.aisoundConfig != null) {

				// Applies any pending resource info. If that load failed, the config holds no
				// resource and 24005 is returned below.
				this.setParam("is_switch_res","true");
				
				AisoundResource ttsRes = this.aisoundConfig.getResource();
				if(ttsRes == null){
					DebugLog.logError("AisoundEng", "init | res is null");
					return 24005;
				}
				
			}else{
				DebugLog.logError("AisoundEng", "init | mConfig is null");
				return 24007;
			}

			// The native engine is created only after the resource is in place, and initialized
			// follows the native return code.
			int ret = this.nativeLib.create();
			DebugLog.logError("AisoundEng", "init error:" + ret);
			if(ret != 0){
				this.initialized = false;
			}else{
				this.initialized = true;
			}
			return ret;
		}
	}

	@Override
	public int speak(String text, TtsParams prams, TtsCallback callback) {

		// idle goes false before any check so that release(true), which polls isIdle, also waits
		// during these early steps. Each return below sets it back to true.
		this.idle = false;

		int ret = 0;
		if(this.destroyed){
			DebugLog.logError("AisoundEng", "speak mIsDestroyed");
			ret = 24007;
			this.idle = true;
			return ret;
		}
		
		if (prams == null) {
			DebugLog.logError("AisoundEng", "speak null param.");
			ret = 24000;
			this.idle = true;;
			return ret;
		}

		if (!this.nativeLib.isJniLoaded()) {
			DebugLog.logError("AisoundEng", "speak not found library");
			ret = 21002;
			this.idle = true;;
			return ret;
		}
		
		// 设置资源,如果资源不一样，资源切换，如果资源没有或失败,从ENigne中取Resource.
		ret = this.setParam("tts_res_info", prams.getResourceInfo());

		// 0 means new info was queued and 1 means it was unchanged. Any other code, such as 24005
		// for empty info, ends the call.
		if(ret != 0 && 1 != ret){
			this.idle = true;
			return ret;
		}
		
		// 切换资源
		boolean resSwitched = (ret == 0) ? true : false;

		int initRet = 0;
		// Example: a first speak with info A queues it (0) and initializes. A second speak with A
		// gets 1 and skips init. A speak with B gets 0 and initializes again.
		if (!this.initialized || resSwitched) {
			long t1 = SystemClock.elapsedRealtime();

			initRet = this.initEngine();

			this.lastInitTime = SystemClock.elapsedRealtime() - t1;
		}

		if(initRet != 0){
			this.idle = true;
			return initRet;
		}

		this.ttsCallback = callback;
		
		// destroyed is checked again under the lock because release(true) may have run while
		// initEngine was working.
		synchronized (lock) {
			
			if (this.destroyed) {
				DebugLog.logError("AisoundEng", "speak mIsDestroyed");
				this.idle = true;
				return 24007;
			}
			
			// 配置TTSParams	
			this.nativeLib.setConfig(prams);
			
			// 合成流程
			ret = this.nativeLib.speak(text);
		}
		
		this.idle = true;
		
		return ret;
	}

	public void release(boolean destory) {

		DebugLog.logInfo("AisoundEng", "destory begin");
		// 等待Idle
		if (destory) {
			// Polls every 50 ms until the running speak returns. EngineManager calls stop first so
			// that this wait is shorter.
			while (!isIdle()) {
				SystemClock.sleep(50);
			}
			DebugLog.logDebug("AisoundEng", "after sleep");
		}

		// 等待本地方法确实返回
		synchronized (lock) {

			DebugLog.logInfo("AisoundEng", "destory enter lock");

			// 修改为销毁
			if (destory) {
				this.destroyed = true;
				DebugLog.logInfo("AisoundEng", "destory mIsDestroyed");
			}
			
			// This early return happens after destroyed may already have been set above.
			if (!this.nativeLib.isJniLoaded()) {
				DebugLog.logError("AisoundEng", "destory not found library");
				return;
			}

			// 关闭通道
			if (this.initialized) {
				this.nativeLib.destroy();
				this.initialized = false;
			}

			// 释放资源
			if (destory) {
				// Closing under the class monitor keeps it from overlapping an onAudioRequest
				// read.
				synchronized (AisoundResource.class) {
					AisoundResource ttsRes = this.aisoundConfig.getResource();
					if (ttsRes != null) {
						ttsRes.close();
					}
				}
				this.nativeLib.setListener(null);
				this.ttsCallback = null;
			}
		}
	}

	@Override
	public int stop() {

		if (!this.nativeLib.isJniLoaded()) {
			DebugLog.logError("AisoundEng", "stop not found library");
			return 21002;
		}

		// A stop is only forwarded to native while a speak is in progress. When idle it returns 0.
		if (!this.idle) {
			// destory会等待结束
			int ret = this.nativeLib.stop();
			return ret;
		}

		return 0;
	}

    @Override
    public int setParam(String key, String val) {

        if (!this.nativeLib.isJniLoaded()) {
            DebugLog.logError("AisoundEng", "setParam not found library");
            return 21002;
        }

        // "log_lvl" goes to the native library. All other keys go to AisoundConfig.
        if("log_lvl".equals(key)){
            return this.nativeLib.setParam(key, val);
        } else{
            return this.aisoundConfig.setParam(key, val);
        }
    }

	@Override
	public boolean isLibraryLoaded() {
		return this.nativeLib.isJniLoaded();
	}

	@Override
	public boolean isIdle() {
		return this.idle;
	}

	/**
	 * The native side calls this during synthesis. It reads len bytes at start within resource
	 * group kind and passes them to the native read handle. It returns false when there is no
	 * resource, the data is null or any Throwable is thrown.
	 */
	@Override
	public boolean onAudioRequest(long readHandler, int start, int len, int kind) {

		// 从当前资源中读
		synchronized (AisoundResource.class) {
			AisoundResource ttsRes = this.aisoundConfig.getResource();
			boolean isSuccess = false;
			if (ttsRes != null) {
				try {
					byte[] audioData = ttsRes.readItem(kind, start, len);
					if (audioData != null) {
						this.nativeLib.readResCopy(readHandler, audioData,
								audioData.length);
						isSuccess = true;
					} else {
						DebugLog.logError("AisoundEng", "read buf null");
					}
				} catch (Throwable e) {
					DebugLog.logErrorWithThrowable("AisoundEng", "read error", e);
				}
			} else {
				DebugLog.logError("AisoundEng", "read error, res is null");
			}
			return isSuccess;
		}
	}

	@Override
	public void onAudioData(int type, byte[] audio, int len) {
		// The callback is replaced on each speak and cleared by release(true). Calls that arrive
		// with no callback are dropped.
		if(this.ttsCallback != null){
			this.ttsCallback.onAudioData(audio, len);
		}
	}

	@Override
	public void onEvent(int id, String message) {
		if(this.ttsCallback != null){
			this.ttsCallback.onEvent(id, message);
		}
	}

	@Override
	public void onProgress(int beginPos, int endPos) {
	}

}
