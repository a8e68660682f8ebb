/*
 * Drives a speech recognition engine (MscEngine) through a state machine whose commands run on one
 * background Handler thread. Each public call checks the current State, then posts a Command
 * message. sendMessage switches the state before the message is queued, so callers see BEGIN, RUN,
 * WAIT or END at once, and handleMessage later does the engine work and reports through the
 * listener. The expected order is setTimeout (which initializes), startSession, repeated
 * writeAudio, then release to end input; setVolume aborts and uninit tears down. Lexicon upload
 * and text search run separately on TaskExecutor, and a SpeechTimingLog collects timing marks that
 * are handed to the engine when a session ends.
 */
package com.iflytek.speechsdk.pro;

import static com.iflytek.speechsdk.pro.MscRecognizer.State.*;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.LinkedList;

/**
 * ASR2引擎wrapper类
 */
public class MscRecognizer implements SpeechSession2, SpeechMarker {
	private static final String SPEECH_MSCRECOGNIZER = "SPEECH_MscRecognizer";

	/**
	 * Current lifecycle state; read and written only through the synchronized getAsrState and
	 * setAsrState, because the caller threads and the handler thread both touch it.
	 */
	private State state = State.UNINIT;
	private MscEngine asrEngine = null;
	private DeviceInfo3 sessionConfig = null;

	private SynthListener callback = null;
	private RecognizeHandler handler = null;
	/**
	 * Passed to asrEngine.init by onInit; replaced on every setTimeout call.
	 */
	private int initTimeout = 10000;

	/**
	 * Last error text, set by failed state checks, queueing failures, the search guard and onEnd;
	 * onBegin clears it, and getSessionId returns it.
	 */
	private String errorMessage = null;

	/**
	 * Rate of the latest session from onBegin; startWithListener also passes it to search, so
	 * before any session it searches with 16000.
	 */
	private int sampleRate = 16000;
	/**
	 * Set by pollResult once the engine reports resultOver; it stops onWait's polling loop and
	 * makes onWriteAudio drop later audio. onBegin resets it.
	 */
	private boolean resultFinished = false;
	private boolean cacheEnabled = false;
	/**
	 * Cache state is touched only on the handler thread: onBegin sets it up, cacheAudio and
	 * flushAudioCache use it, and audioCacheFrames is the chunk count that triggers a merged
	 * write.
	 */
	private LinkedList<byte[]> audioCache = null;
	private int audioCacheBytes = 0;
	private int audioCacheFrames = 0;

	private SpeechTimingLog session = new SpeechTimingLog(0);//统计时间

	/**
	 * Guards against overlapping startWithListener calls; the worker clears it before calling
	 * back.
	 */
	private boolean searching = false;

	public MscRecognizer(TtsConfig2 engineConfig, DeviceInfo3 sessionDeviceInfo1) {

		asrEngine = new MscEngine(engineConfig);
		sessionConfig = sessionDeviceInfo1;
	}

	/**
	 * 设置事件监听
	 */
	@Override
	public void setListener(SynthListener ttsListener3) {
		callback = ttsListener3;
	}

	/**
	 * Creates the handler thread on first use, stores the init timeout and queues INIT at the
	 * front of the queue. It only proceeds from UNINIT: in IDLE it reports onEnd(0) at once, and
	 * in any other state it reports onEnd(21005). If the message cannot be queued, sendMessage has
	 * already restored the old state and onEnd gets its error code.
	 */
	@Override
	public synchronized void setTimeout(int timeout) {
		DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "initialize");
		initTimeout = timeout;

		State curState;
		if (handler == null) {
			HandlerThread handlerThread = new HandlerThread("MsgProcThread");
			handlerThread.start();

			handler = new RecognizeHandler(handlerThread.getLooper());
		}

		curState = getAsrState();
		if (IDLE == curState) {
			DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "already inited");
			if (null != callback) {
				callback.onEnd(0);
			}
			return;
		} else if (UNINIT != curState) {
			errorMessage = "initialize, state = " + curState;
			DebugLog.logError(SPEECH_MSCRECOGNIZER, errorMessage);

			if (null != callback) {

				callback.onEnd(21005);
			}
			return;
		}

		int ret = handler.sendCommand(Command.INIT.ordinal(), Priority.max, 0);
		if (0 != ret) {
			if (null != callback) {
				callback.onEnd(ret);
			}
		}
	}

	/**
	 * Aborts any running session with type 1, then polls the state every 50 ms, up to 100 times
	 * (about 5 seconds), for IDLE or UNINIT. It returns if UNINIT appears. After IDLE, or once the
	 * polls run out, it calls onUninit directly on the calling thread, not through the queue.
	 */
	public void uninit() {

		DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "uninitialize");

		if (null == handler || UNINIT == getAsrState()) {
			DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "uninitialize | already uninited");
			return;
		}

		if (UNINITING == getAsrState()) {
			DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "UNINITING");
			return;
		}

		// A no-op unless the state is BEGIN, RUN or WAIT; otherwise it queues END_ASR so the
		// engine session is closed as a user abort.
		setVolume(1);

		for (int k = 0; 100 > k; ++k) {
			if (UNINIT == getAsrState()) {
				DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "uninitialize | wait UNINIT");
				return;
			}

			if (IDLE == getAsrState()) {
				DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "uninitialize | wait IDLE");

				break;
			}

			if (DebugLog.isDebugEnabled()) {
				DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "uninitialize | before wait");
			}
			SystemClock.sleep(50);
		}

		handler.onUninit();
	}

	/**
	 * Only accepted in IDLE, otherwise onError(21005). The arguments are packed into a Bundle and
	 * the params go in Payload.extra for onBegin. BEGIN_ASR jumps to the front of the queue, and
	 * sendMessage moves the state to BEGIN before this returns.
	 */
	@Override
	public synchronized void startSession(String focus, String asrGrammarPath, int sampleRate2, int synthType,
										  TextType type, SpeechParams params) {
		DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "beginRecognize");

		State curState = getAsrState();
		if (IDLE != curState) {

			SpeechException2 sfe = new SpeechException2(21005,
					"beginRecognize, state = " + curState);
			DebugLog.logError(SPEECH_MSCRECOGNIZER, sfe.getMessage());

			if (null != callback) {
				callback.onError(sfe.getErrorCode());
			}
			return;
		}

		Bundle data = new Bundle();
		data.putString("focus", focus);
		data.putString("asrGrammar", asrGrammarPath);
		data.putInt("sampleRate", sampleRate2);
		data.putInt("token", synthType);
		data.putSerializable("type", type);

		Payload msgParam = new Payload();
		msgParam.data = data;
		msgParam.extra = params;

		Message m = handler.obtainMessage(Command.BEGIN_ASR.ordinal(), msgParam);

		int ret = handler.sendMessage(m, Priority.max, 0);
		if (0 != ret) {
			if (null != callback) {
				callback.onError(ret);
			}
		}

	}

	/**
	 * Aborts the running session: it removes every queued message except END_ASR, then queues
	 * END_ASR with this type, which onEnd maps to 1 for "user abort", 2 for "app abort" and
	 * anything else to an empty reason. Setting END also makes onWait's polling loop stop.
	 */
	@Override
	public void setVolume(int type) {
		DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "abortRecognize");

		State curState = getAsrState();
		if (BEGIN != curState && RUN != curState && WAIT != curState) {
			DebugLog.logError(SPEECH_MSCRECOGNIZER, "abortRecognize | state = " + curState);
			return;
		}

		handler.clearAllMsg();

		int ret = handler.endRecognize(null, type);
		if (0 != ret) {
			setAsrState(IDLE);

			if (null != callback) {
				callback.onError(ret);
			}
		}
	}

	/**
	 * Ends audio input. WAIT is queued at normal priority behind any WRITE_AUDIO messages already
	 * waiting, so all earlier audio reaches the engine before onWait calls endAudio.
	 */
	@Override
	public synchronized void release() {
		DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "stopRecognize");

		State curState = getAsrState();
		if (BEGIN != curState && RUN != curState && WAIT != curState) {
			DebugLog.logError(SPEECH_MSCRECOGNIZER, "stopRecognize | state = " + curState);
			return;
		}

		// 打点
		session.markAppStop();
		int ret = handler.sendCommand(Command.WAIT.ordinal(), Priority.normal, 0);
		if (0 != ret) {
			setAsrState(IDLE);
			if (null != callback) {
				callback.onError(ret);
			}
		}
	}

	/**
	 * isFinished is true for BEGIN, END, RUN and WAIT, so audio is queued only in BEGIN, RUN or
	 * WAIT. Audio sent after release still passes, because the state is WAIT.
	 */
	@Override
	public synchronized void writeAudio(byte[] data, int len) {
		if (!isFinished() || END == getAsrState()) {
			DebugLog.logWarn(SPEECH_MSCRECOGNIZER, "putRecordData state = " + getAsrState());
			return;
		}

		Payload msgParam = new Payload();
		msgParam.data = data;
		msgParam.extra = len;
		Message m = handler.obtainMessage(Command.WRITE_AUDIO.ordinal(), msgParam);

		int ret = handler.sendMessage(m, Priority.normal, 0);
		if (0 != ret) {
			if (null != callback) {
				callback.onError(ret);
			}
		}
	}

	/**
	 * Returns true at once; the upload result goes to ttsProgressListener.onEvent from a
	 * TaskExecutor thread, with code 20012 when the type is not recognized.
	 */
	@Override
	public boolean beginSession(String[] text, final String type, final int synthType,
								final SpeechParams acsSessionParams3, final SynthListener ttsProgressListener) {
		TaskExecutor.executor.execute(new Runnable() {
			@Override
			public void run() {

				TimeLog.logDebug(SPEECH_MSCRECOGNIZER, "uploadData2 begin.");

				WordKind dataType = null;
				if (!TextUtils.isEmpty(type)) {
					// Angle brackets are stripped, so "<contact>" and "contact" both select
					// WordKind.contact.
					String dataTypeStr = type.replaceAll("<", "").replaceAll(">", "").trim();
					if (WordKind.contact.toString().equals(dataTypeStr)) {
						dataType = WordKind.contact;
					} else if (WordKind.userword.toString().equals(dataTypeStr)) {
						dataType = WordKind.userword;
					}
				}

				if (null == dataType) {
					TimeLog.logError(SPEECH_MSCRECOGNIZER, "uploadData2 invalid type = " + type);
					ttsProgressListener.onEvent(null, type, 20012, synthType);
					return;
				}

				String uploadString = buildLexiconContent(text, dataType);// 建立资源文件
				TimeLog.logDebug(SPEECH_MSCRECOGNIZER, "uploadData2 getUploadString ok");

				int ret = asrEngine.uploadData(uploadString, dataType, synthType, acsSessionParams3);
				TimeLog.logDebug(SPEECH_MSCRECOGNIZER, "uploadData2 end");

				if (0 != ret) {
					// On failure the engine's upload result is passed along with the error code;
					// on success the first argument is null.
					ttsProgressListener.onEvent(asrEngine.getUploadResult(), type, ret, synthType);// 对其进行错误处理
					return;
				}

				ttsProgressListener.onEvent(null, type, ret, synthType);
			}

		});
		return true;
	}

	/**
	 * Runs asrEngine.search off the calling thread and reports through the listener given here,
	 * not the field of the same name. A second call while one is running gets onAudio(null, 21005)
	 * right away.
	 */
	@Override
	public void startWithListener(final String focus, final String acsParamJson,
								  final SpeechParams acsSessionParams3, final SynthListener callback) {
		if (searching) {
			errorMessage = "mspSearch-is running .";

			DebugLog.logDebug(SPEECH_MSCRECOGNIZER, errorMessage);

			if (null != callback) {
				callback.onAudio(null, 21005);
			}
			return;
		}
		searching = true;

		TaskExecutor.executor.execute(new Runnable() {

			@Override
			public void run() {
				TimeLog.logDebug(SPEECH_MSCRECOGNIZER, "mspSearchText begin.");
				byte[] result = null;

				int ret = asrEngine.search(focus, acsParamJson, sampleRate, acsSessionParams3);

				// 成功
				if (0 == ret) {
					result = asrEngine.getSearchResult();

					// A successful search with a null or empty result is reported as error 10118
					// with a null result.
					if (null == result || 0 == result.length) {
						DebugLog.logError(SPEECH_MSCRECOGNIZER, "result empty");
						ret = 10118;
					}
				}
				searching = false;

				if (null != callback) {
					callback.onAudio(result, ret);
				}

				MscFactory.fireLogoutEvents();
				TimeLog.logDebug(SPEECH_MSCRECOGNIZER, "mspSearchText end");
			}
		});

	}

	/**
	 * Returns the last error text (errorMessage), not an id taken from the engine.
	 */
	@Override
	public String getSessionId() {
		return errorMessage;
	}

	@Override
	public void setSpeed(int vad_status) {

		session.markVadAudio(vad_status);
	}

	/**
	 * False during INITING and UNINITING; otherwise true only outside BEGIN, END, RUN and WAIT,
	 * for example in IDLE or UNINIT.
	 */
	@Override
	public boolean isRunning() {
		State curState = getAsrState();
		if (INITING == curState || UNINITING == curState) {
			return false;
		}

		return !isFinished();
	}

	@Override
	public void setPitch(int vad_status) {
		session.markVadAudioWrite(vad_status);
	}

	/**
	 * True while a session is in BEGIN, RUN, WAIT or END; writeAudio and onWait's loop use it as
	 * the "session active" test.
	 */
	@Override
	public boolean isFinished() {
		State curState = getAsrState();
		if (BEGIN == curState || END == curState || RUN == curState || WAIT == curState) {
			return true;
		}

		return false;
	}

	@Override
	public void setRecordTime(int audio_flag) {

		session.setQualityLevel(audio_flag);
	}

	/**
	 * Returns the app key in the timing log, which fillSessionIds fills with the engine's "sid".
	 * The null check never fires, because session is set at construction and only ever replaced by
	 * new objects.
	 */
	@Override
	public String getResultText() {
		if (null != session) {
			return session.getAppKey();

		}
		return null;
	}

	@Override
	public int getState() {
		if (null != session) {
			return session.getSessionType();
		}
		return -1;
	}

	/**
	 * pause, resume, cancel, flush, finish and reset only record timing marks on the current
	 * SpeechTimingLog; they do not touch the engine or the queue.
	 */
	@Override
	public void pause() {
		session.markRecOpen();

	}

	@Override
	public void resume() {
		session.markRecReady();
	}

	@Override
	public void cancel() {
		session.markRecClose();
	}

	@Override
	public void flush() {
		session.markRecStart();
	}

	@Override
	public void finish() {
		session.markUiFrs();
	}

	@Override
	public void reset() {

		session.markUiLrs();
	}

	//添加sid和loginId自定义tag
	private void fillSessionIds() {
		// Each id is copied only while the log field is empty and the value is 2 to 64 characters
		// long, so the first valid value in a session wins.
		if (FeatureFlags.isEmpty(session.getAppKey())) {
			String sessionId = asrEngine.getSessionParam("sid");
			if (null != sessionId && 64 >= sessionId.length() && 1 < sessionId.length()) {
				session.setAppKey(sessionId);
			}
		}

		if (FeatureFlags.isEmpty(session.getAppName())) {
			String loginId = asrEngine.getSessionParam("loginid");
			if (null != loginId && 64 >= loginId.length() && 1 < loginId.length()) {
				session.setAppName(loginId);
			}
		}
	}

	/**
	 * Returns false only when the engine reports error. hasResult delivers a partial result (final
	 * flag false), and resultOver delivers the last one (true) and sets resultFinished. Any other
	 * status changes nothing and returns true.
	 */
	private boolean pollResult() {
		boolean result = true;

		ResultStatus status = asrEngine.getRecognizeStatus();
		switch (status) {
			case hasResult:
				session.markAppFrs();
				if (null != callback) {
					callback.onAudio(asrEngine.getResult(), false);
				}
				break;

			case resultOver:
				fillSessionIds();
				session.markAppLrs();
				if (null != callback) {
					callback.onAudio(asrEngine.getResult(), true);
				}
				resultFinished = true;
				break;

			case error:
				result = false;
				break;

			default:
				break;
		}

		return result;
	}

	/**
	 * Builds the upload text. Contacts become one entry per line. A userword list is either a
	 * single JSON string starting with {" passed through unchanged, or it is wrapped, so ["a","b"]
	 * becomes {"userword":[{"name": "MyHotWords","words":["a","b"]}]}. A null array is treated as
	 * one empty string.
	 */
	private String buildLexiconContent(String[] lexiconContents, WordKind dataType) {
		StringBuilder lexiconContent = new StringBuilder();

		if (null == lexiconContents) {
			lexiconContents = new String[] { "" };
		}

		if (DebugLog.isDebugEnabled() && SpeechSuiteLog.isSensitiveLogEnabled()) {
			DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "lexiconContent begin");

			for (int k = 0; lexiconContents.length > k; ++k) {
				DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "lexiconContents[" + k + "] = " + lexiconContents[k]);
			}

			DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "lexiconContent end");
		}

		if (dataType == WordKind.contact) {
			for (String str : lexiconContents) {
				lexiconContent.append(str).append('\n');
			}

		} else if (dataType == WordKind.userword) {

			if (1 == lexiconContents.length && null != lexiconContents[0] && lexiconContents[0].startsWith("{\"")) {
				lexiconContent.append(lexiconContents[0]);
			} else {
				DebugLog.logWarn(SPEECH_MSCRECOGNIZER, "userword not json");

				lexiconContent.append("{\"userword\":[{\"name\": \"MyHotWords\",\"words\":[");
				int num = lexiconContents.length;
				for (int k = 0; k < num; ++k) {
					lexiconContent.append('"').append(lexiconContents[k]).append('"');
					if (k < (num - 1)) {
						lexiconContent.append(',');
					}
				}
				lexiconContent.append("]}]}");
			}
		}

		String strContent = lexiconContent.toString();

		// "/M" and "/W" are removed before the lone "/", so "x/My" becomes "xy", not "xMy". These
		// removals also apply to passed-through JSON.
		strContent = strContent.replace("/M", "");
		strContent = strContent.replace("/W", "");
		strContent = strContent.replace("/", "");
		strContent = strContent.replace("?", "");

		return strContent;
	}

	/**
	 * Buffers one chunk, copying only its first len2 bytes when len2 differs from the array
	 * length. Once the cache holds audioCacheFrames chunks, it returns them joined and empties the
	 * cache; otherwise it returns null. With 3 frames and 640-byte chunks, the first two calls
	 * return null and the third returns 1920 bytes. With 0 or 1 frames, every chunk goes straight
	 * through.
	 */
	private byte[] cacheAudio(byte[] data, int len2) {

		if (len2 != data.length) {
			byte[] data2 = new byte[len2];
			System.arraycopy(data, 0, data2, 0, len2);
			data = data2;
		}

		audioCache.offer(data);// 压入
		audioCacheBytes += len2;

		byte[] rst = null;
		if (audioCacheFrames <= audioCache.size()) {
			rst = new byte[audioCacheBytes];
			int start2 = 0;

			for (byte[] unit : audioCache) {
				int len = unit.length;
				System.arraycopy(unit, 0, rst, start2, len);
				start2 += len;
			}

			audioCache.clear();
			audioCacheBytes = 0;
		}

		return rst;
	}

	/**
	 * Returns everything still cached as one array and empties the cache, or null when nothing is
	 * buffered.
	 */
	private byte[] flushAudioCache() {
		byte[] data = null;

		if (0 < audioCacheBytes) {
			data = new byte[audioCacheBytes];
			int start2 = 0;

			for (byte[] unit : audioCache) {
				int len = unit.length;
				System.arraycopy(unit, 0, data, start2, len);
				start2 += len;
			}

			audioCache.clear();
			audioCacheBytes = 0;
		}

		return data;
	}

	private synchronized int setAsrState(State newState) {
		DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "curAsrState = " + state + ", setAsrState = " + newState);

		state = newState;

		DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "setAsrState ok, " + newState);

		return 0;
	}

	private synchronized State getAsrState() {
		return state;
	}

	/**
	 * Runs on the HandlerThread created in setTimeout; every message handler below runs there, in
	 * queue order, one at a time.
	 */
	class RecognizeHandler extends Handler {
		public RecognizeHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Synchronized on the recognizer so the state check and the END switch cannot interleave
		 * with the public calls. It returns 0 without queueing when the state is already END or
		 * IDLE. With an exception, the pending queue is cleared first, so an error ends the
		 * session ahead of the queued audio.
		 */
		public int endRecognize(SpeechException2 exception, int type) {

			synchronized (MscRecognizer.this) {
				State curState = getAsrState();
				if (END == curState || IDLE == curState) {
					DebugLog.logWarn(SPEECH_MSCRECOGNIZER, "exit | state already is " + curState);
					return 0;
				}

				if (null != exception) {
					clearAllMsg();
				}

				Payload msgParam = new Payload();
				msgParam.data = exception;
				msgParam.extra = type;
				Message m = obtainMessage(Command.END_ASR.ordinal(), msgParam);
				return sendMessage(m, Priority.normal, 0);
			}
		}

		private int sendCommand(int msgId, Priority pri, int delay) {
			Message msg2 = this.obtainMessage(msgId);

			return sendMessage(msg2, pri, delay);
		}

		/**
		 * Sets the state for the command before queueing it, so a second public call sees the new
		 * state at once. If queueing fails, the previous state is restored and 20999 is returned.
		 * Only max priority with zero or negative delay jumps to the front; normal and min are
		 * both queued after the delay.
		 */
		private int sendMessage(Message m, Priority pri, int delay) {

			State asrState = getAsrState();

			switch (Command.values()[m.what]) {
				case INIT:
					setAsrState(INITING);
					break;

				case BEGIN_ASR:
					setAsrState(BEGIN);
					break;

				case END_ASR:
					setAsrState(END);
					break;

				case RUN:
					setAsrState(RUN);
					break;

				case WAIT:
					setAsrState(WAIT);
					break;

				default:
					// do nothing
					break;
			}

			boolean ret;

			// 最高优先级且无延时的消息插到队首
			if (Priority.max == pri && 0 >= delay) {
				ret = sendMessageAtFrontOfQueue(m);
			} else {
				ret = sendMessageDelayed(m, delay);
			}

			if (!ret) {
				setAsrState(asrState);
				errorMessage = "offerMsg err";
				DebugLog.logError(SPEECH_MSCRECOGNIZER, errorMessage);

				return 20999;
			}

			return 0;
		}

		/**
		 * Message.what is the Command ordinal, so removing by index k drops that command's
		 * messages. END_ASR is skipped so a pending session end is never lost.
		 */
		public int clearAllMsg() {
			DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "clearAllMsg");

			for (int k = 0; k < Command.values().length; ++k) {
				if (Command.END_ASR == Command.values()[k]) {
					continue;
				}

				removeMessages(k);
			}

			return 0;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Exceptions from BEGIN_ASR, WAIT and WRITE_AUDIO handling become an END_ASR carrying
			// the error, which onEnd reports through onError after closing the session.
			switch (Command.values()[msg.what]) {
				case INIT:
					onInit();
					break;

				case END_ASR:
					onEnd(msg);
					break;

				default:
					try {
						processMessage(msg);
					} catch (SpeechException2 sfe) {
						DebugLog.logWarnWithThrowable(SPEECH_MSCRECOGNIZER, "", sfe);

						DebugLog.logWarn(SPEECH_MSCRECOGNIZER, "occur Exception");
						endRecognize(sfe, 0);
					} catch (Throwable t) {
						DebugLog.logWarnWithThrowable(SPEECH_MSCRECOGNIZER, "", t);

						DebugLog.logWarn(SPEECH_MSCRECOGNIZER, "occur Exception");
						SpeechException2 sfe = new SpeechException2(t);
						endRecognize(sfe, 0);
					}

			}
		}

		private int processMessage(Message msg) throws SpeechException2, InterruptedException {
			int ret = 0;

			switch (Command.values()[msg.what]) {
				case RUN:
					break;

				case WAIT:
					onWait(msg);
					break;

				case BEGIN_ASR:
					onBegin(msg);
					break;

				case WRITE_AUDIO:
					onWriteAudio(msg);
					break;

				default:
					break;
			}

			return ret;
		}

		/**
		 * The state becomes IDLE even on failure; uninit then finds IDLE, skips the abort, breaks
		 * out of the wait loop and runs onUninit on this thread, leaving UNINIT. Either way the
		 * listener gets onEnd with the engine's error code.
		 */
		private int onInit() {
			DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "onInit");

			MscEngine.setCallback(MscRecognizer.this);
			boolean initOk = asrEngine.init(initTimeout);
			if (initOk) {
				setAsrState(IDLE);
			} else {
				setAsrState(IDLE);
				uninit();
			}

			if (null != callback) {// 监听
				callback.onEnd(asrEngine.getErrorCode());
			}

			return 0;
		}

		/**
		 * Releases the engine, detaches the static callback and quits this looper; after handler
		 * is nulled, setTimeout has to create a new thread.
		 */
		private int onUninit() {
			DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "onUninit");

			asrEngine.release();

			MscEngine.setCallback((SpeechMarker) null);

			getLooper().quit();

			MscRecognizer.this.handler = null;

			setAsrState(UNINIT);

			return 0;
		}

		/**
		 * The timing log JSON is set on the engine and the traffic counts are reported before
		 * endSession, and IDLE is set before the listener hears of an error, so a new startSession
		 * from onError is accepted.
		 */
		private int onEnd(Message msg) {
			DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "onEnd");

			SpeechException2 exception = (SpeechException2) ((Payload) msg.obj).data;
			int type = (Integer) ((Payload) msg.obj).extra;
			// 打点
			asrEngine.setSessionParam("sessinfo", session.toJson());

			if (null != callback) {
				callback.onProgress(asrEngine.getUpFlow(), asrEngine.getDownFlow());
			}
			if (type == 1) {
				asrEngine.endSession("user abort\0");
			} else if (type == 2) {
				asrEngine.endSession("app abort\0");
			} else {
				asrEngine.endSession("\0");
			}
			clearAllMsg();

			setAsrState(IDLE);

			if (null != exception) {
				errorMessage = exception.getDescription();
				if (null != callback) {
					callback.onError(exception.getErrorCode());
				}
			}

			return 0;
		}

		private int onBegin(Message msg) throws SpeechException2 {
			DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "onBegin");

			Bundle data = (Bundle) ((Payload) msg.obj).data;
			SpeechParams acsSessionParams3 = (SpeechParams) ((Payload) msg.obj).extra;
			String focus = data.getString("focus");
			String asrGrammarPath = data.getString("asrGrammar");
			int sampleRate = data.getInt("sampleRate");
			int synthType = data.getInt("token");
			TextType type = (TextType) data.getSerializable("type");

			// 打点
			session = new SpeechTimingLog(synthType);
			session.markStart();
			if (null != sessionConfig) {
				session.setAppVersion(sessionConfig.getClientVersion());
			}
			String callerAppId = acsSessionParams3.get("caller.appid");
			session.setCallerAppId(callerAppId);

			if (null == asrGrammarPath) {
				asrGrammarPath = "\0";
			}

			MscRecognizer.this.sampleRate = sampleRate;
			resultFinished = false;

			String encodeType = acsSessionParams3.get("aue");
			// Caching is enabled only for this exact aue value; for every other value the cache is
			// dropped.
			cacheEnabled = "ict;-1".equals(encodeType);
			if (cacheEnabled) {
				if (null == audioCache) {
					audioCache = new LinkedList<byte[]>();
				} else {
					audioCache.clear();
				}

				audioCacheBytes = 0;
				// Default of 3 chunks per merged write. removeAndGet is then called on this key
				// before the params reach beginSession.
				audioCacheFrames = acsSessionParams3.getInt("cloud_write_cache_frames", 3);
				acsSessionParams3.removeAndGet("cloud_write_cache_frames");

				DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "WriteCacheFrames = " + audioCacheFrames);
			} else {
				audioCache = null;
			}

			errorMessage = null;

			session.markAppSsb();
			boolean sessionBegin = asrEngine.beginSession(focus, asrGrammarPath, MscRecognizer.this.sampleRate, acsSessionParams3);
			if (!sessionBegin) {
				throw new SpeechException2(asrEngine.getErrorCode(), "sessionBegin failure");
			}

			if (null != callback) {
				callback.onBegin();
			}

			if (null != asrGrammarPath) {
				asrEngine.isSupported(asrGrammarPath, null);
			}

			// RUN goes to the front of the queue, so the state is RUN before any queued
			// WRITE_AUDIO is handled.
			int ret = sendCommand(Command.RUN.ordinal(), Priority.max, 0);
			if (0 != ret) {
				setAsrState(IDLE);
				if (null != callback) {
					callback.onError(ret);
				}
			}

			return 0;
		}

		private int onWait(Message msg) throws SpeechException2, InterruptedException {
			DebugLog.logDebug(SPEECH_MSCRECOGNIZER, "onWait");

			// Sends any partial cache left by cacheAudio. The state is WAIT here, so onWriteAudio
			// writes these bytes to the engine at once instead of holding them in the cache.
			if (cacheEnabled) {
				byte[] data2 = flushAudioCache();
				if (null != data2) {
					Payload msgParam = new Payload();
					msgParam.data = data2;
					msgParam.extra = data2.length;
					Message m = obtainMessage(Command.WRITE_AUDIO.ordinal(), msgParam);
					onWriteAudio(m);
				}
			}

			fillSessionIds();
			session.markAppLau();
			if (!asrEngine.endAudio()) {
				throw new SpeechException2(asrEngine.getErrorCode(), "mAsrEngine.endPutData() err");
			}

			// Polls every 40 ms while this session has no final result and has not been aborted;
			// setVolume or an error switches the state to END from another path, which ends the
			// loop.
			while (!resultFinished && isFinished() && END != getAsrState()) {
				if (!pollResult()) {
					int code = asrEngine.getErrorCode();
					fillSessionIds();
					throw new SpeechException2(code, "mAsrEngine.hasResult() err");
				}

				Thread.sleep(40);
			}

			// After an abort the state is already END, so this returns 0 without queueing a second
			// END_ASR.
			int ret = endRecognize(null, 0);
			if (0 != ret) {
				setAsrState(IDLE);
				if (null != callback) {
					callback.onError(ret);
				}
			}

			return 0;
		}

		private int onWriteAudio(Message msg) throws SpeechException2 {
			byte[] data = (byte[]) ((Payload) msg.obj).data;
			int len = (Integer) ((Payload) msg.obj).extra;

			if (resultFinished) {
				return 0;
			}

			// Caching applies only in RUN or WAIT, and only when onBegin enabled it. In WAIT the
			// cache is flushed together with the new chunk, keeping the audio in order.
			if ((RUN.equals(getAsrState()) || WAIT.equals(getAsrState())) && cacheEnabled) {
				// In RUN, a null result means the chunk is only buffered. In WAIT, the cache is
				// flushed at once so no audio is stranded after onWait's own flush.
				data = cacheAudio(data, len);
				if (null == data && WAIT.equals(getAsrState())) {
					data = flushAudioCache();
				}
				if (null == data) {
					return 0;
				}

				len = data.length;
			}

			session.markAppFau();

			// 底层的源数据写入
			boolean putOk = asrEngine.writeData(data, len);
			if (!putOk) {
				int code = asrEngine.getErrorCode();
				fillSessionIds();
				throw new SpeechException2(code, "mAsrEngine.putAudioData err");
			}

			if (!pollResult()) {
				int code = asrEngine.getErrorCode();
				fillSessionIds();

				// Error 20008 is reported through onError without ending the session, as long as a
				// listener is set; any other error throws and ends it.
				if (20008 == code && null != callback) {
					errorMessage = "getResult err";
					callback.onError(code);
				} else {
					throw new SpeechException2(code, "getResult err");
				}
			}

			return 0;
		}

	}

	/**
	 * data and extra hold, by command: the Bundle and SpeechParams for BEGIN_ASR, the byte array
	 * and Integer length for WRITE_AUDIO, and the exception and Integer abort type for END_ASR.
	 */
	class Payload {
		public Object data;
		public Object extra;

		private Payload() {}
	}

	enum Priority {
		max, normal, min
	}

	/**
	 * Ordinals double as Message.what values, and clearAllMsg walks them by index, so the order of
	 * these constants matters.
	 */
	enum Command {
		INIT, BEGIN_ASR, END_ASR, RUN, WAIT, WRITE_AUDIO
	}

	enum State {
		UNINIT, INITING, UNINITING, IDLE, BEGIN, END, RUN, WAIT
	}

}
