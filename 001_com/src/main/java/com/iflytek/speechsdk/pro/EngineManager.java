/*
 * Holds three process-wide engine singletons that are built on first request: a recognizer with
 * its AitalkConfig, the synthesis engine with its AisoundConfig, and a wake-up session. The create
 * methods are synchronized and return the existing instance when there is one, ignoring the new
 * arguments. The release methods shut the instance down and clear the fields so the next create
 * builds a fresh one. The get methods are unsynchronized and return null before creation or after
 * release.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;

public class EngineManager {

	public static synchronized AitalkEngine2 createAitalkEngine(Context ctx,
			String resInfo, String scene, KeyValueStore store) {

		// Later calls with a different resInfo or scene still get the first engine and config.
		if (aitalkEngine == null) {

			// engineName is fixed, so the aitalk_one_2.0v2 branch is always taken.
			String engineName = "aitalk_one_2.0v2";
			if ("esr".equals(engineName)) {
				aitalkEngine = new EsrRecognizer();
			} else if ("aitalk_one_2.0v2".equals(engineName)) {
				aitalkEngine = new EsrRecognizer();
			}
			aitalkConfig = new AitalkConfig(ctx, resInfo, scene, store);
			aitalkEngine.setAitalkConfig(aitalkConfig);
		}
		return aitalkEngine;
	}

	public static AitalkEngine2 getAitalkEngine() {
		return aitalkEngine;
	}

	public synchronized static void releaseAitalkEngine() {
		if (aitalkEngine != null) {
			// The callback is detached before destroy so that teardown events do not reach it.
			aitalkEngine.setCallback((AitalkCallback) null);
			aitalkEngine.destroy();
			aitalkEngine = null;
			aitalkConfig = null;
		}
	}

	// Aisound

	public static synchronized TtsEngine createAisoundEngine(Context ctx,
			String mRes, KeyValueStore store) {

		if (aisoundEngine == null) {
			aisoundEngine = new AisoundEngineImpl();
			aisoundConfig = new AisoundConfig(ctx, mRes, store);
			// setConfig also loads the native library, so the engine returned here is ready for
			// speak.
			aisoundEngine.setConfig(aisoundConfig);
		}
		return aisoundEngine;
	}

	public static TtsEngine getAisoundEngine() {
		return aisoundEngine;
	}

	public synchronized static void releaseAisoundEngine() {
		if (aisoundEngine != null) {
			// stop asks a running speak to end, so the idle wait inside release(true) finishes
			// sooner.
			aisoundEngine.stop();
			aisoundEngine.release(true);
			aisoundEngine = null;
			aisoundConfig = null;
		}
	}
	
	
	
	public static synchronized SpeechEngine createIvwSession(Context ctx,
			String resInfo) {

		if (ivwSession == null) {
			// The config is backed by a store from StoreFactory under the name "ivw".
			IvwConfig config = new IvwConfig(StoreFactory.create(ctx, "ivw"));

			ivwSession = new com.iflytek.speechsdk.pro.IvwEngine2(ctx, resInfo,
					config);
		}
		return ivwSession;
	}

	public static SpeechEngine getIvwSession() {
		return ivwSession;
	}

	public synchronized static void releaseIvwSession() {
		if (ivwSession != null) {
			ivwSession.release();
			ivwSession = null;
		}
	}

	private static AisoundEngineImpl aisoundEngine;
	private static AisoundConfig aisoundConfig;
	
	private static SpeechEngine ivwSession;

	private static AitalkEngine2 aitalkEngine;
	private static AitalkConfig aitalkConfig;
}
