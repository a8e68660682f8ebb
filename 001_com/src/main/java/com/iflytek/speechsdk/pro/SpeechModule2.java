/*
 * Runs the speech pipeline on one handler thread of its own. Audio from the built-in captor or
 * from callers enters through writeAudio and is queued as message 15. While recording is on, each
 * chunk is copied to the callback; it is then resampled to 16000 Hz when the configured rate
 * differs and written to a recognizer session holding an sdk engine and possibly a cloud engine.
 * start loads the config and builds the session and engines once; stop, reset and destroy tear
 * them down. startRecord starts capture and holds back queued audio until the VAD start is
 * confirmed, for at most 5000 ms of polling. Errors and state events go to the callback handler,
 * which must be set first.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import com.iflytek.base.audio.Resample;
import com.iflytek.base.speech.factory.SpeechFactory;

/**
 * Speech 模块主类
 */
public class SpeechModule2 extends ContextualComponent {
	
	/**
	 * Created only when intent_engine_type is something other than "cloud"; every use checks it
	 * for null.
	 */
	private CloudRecognizerEngine cloudEngine;
	private SdkRecognizerEngine sdkEngine;
	/**
	 * Built by the first start and kept until destroy; destroy also uses its presence to decide
	 * whether to destroy the factory's recognizer.
	 */
	private RecognizerSession recognizerSession;
	/**
	 * Receives everything the module reports: errors as message 6, audio copies as message 7 and
	 * capture events as message 8.
	 */
	private DialogSession callbackHandler;

	private String lastResult;
	// 音频数据源
	private String dataSource = "sdk";
	// 音频采样率（Hz）
	private int sampleRate = 16000;
	// 音频重采样缓冲区
	private byte[] resampleBuffer = null;
	// 音频采集方式
	private String audioCaptorType = "system";
	// 音频采集器
	private AbstractHandler audioCaptor;
	// 唤醒模式
	private String wakeupMode = "off";
	// 语义理解引擎类型
	private String intentEngineType = "cloud";
	// 是否已启动
	private boolean started = false;
	// VAD是否已启动写音频
	private volatile Boolean vadStarted = null;
	// 是否回调录音数据
    private boolean recording = false;
    // vad开启等待锁
    private Object lock = new Object();
    // 事件分发线程
    private HandlerThread handlerThread;
    // 事件处理器
    private MessageHandler messageHandler;
    // 等待写音频超时计时
    private long waitElapsed;

	/**
	 * The thread and handler come first because later steps post to them. The captor is built from
	 * the field default "system", since the config is only read on start.
	 */
	public SpeechModule2(Context context, AiuiScheduler optCtx) {
		super(context, optCtx);
		// 初始化事件线程
		handlerThread = new HandlerThread("AIUI:SpeechModuleThread");
		handlerThread.start();
		messageHandler = new MessageHandler(handlerThread.getLooper());
		// 创建录音器
		if ("system".equals(audioCaptorType)) {
			audioCaptor = new SystemAudioCaptor(captureListener);
		}
	}

	public void loadConfig() {
		session = ConfigReader.getParams("iat");
		// 音频采集方式
		audioCaptorType = ConfigReader.getString("speech", "audio_captor", "system");
		// 数据源
		dataSource = ConfigReader.getString("speech", "data_source", "sdk");
		// 采样率
		sampleRate = ConfigReader.getInt("speech", "sample_rate", 16000);
		// 唤醒模式
		wakeupMode = ConfigReader.getString("speech", "wakeup_mode", "off");
		// 语义理解引擎
		intentEngineType = ConfigReader.getString("speech", "intent_engine_type",
				"cloud");
		// A limited device overrides the config: capture is always "system" and offline wakeup
		// stays "off".
		if (DeviceCapability.isLimited()) {
			audioCaptorType = "system";
			// 关闭离线唤醒
			wakeupMode = "off";
		}
	}

	public DialogSession getCallbackHandler() {
		return callbackHandler;
	}

	public void setCallbackHandler(DialogSession handler) {
		this.callbackHandler = handler;
	}

	/**
	 * Applies a reloaded config to a running module (message 13) and cancels any active
	 * recognition. When intent_engine_type is not "cloud", it creates and registers the cloud
	 * engine on demand; otherwise it stops the existing one. A stopped engine object is kept, so
	 * switching back does not recreate it.
	 */
	private void applySettings() {
		if ("user".equals(dataSource)) {
			if (audioCaptor != null) {
				audioCaptor.setStarted(true);
			}
		}
		if (recognizerSession != null && recognizerSession.isActive()) {
			recognizerSession.cancel();
		}
		if ("ivw".equals(wakeupMode)) {
			// 离线唤醒
		} else if ("off".equals(wakeupMode)) {
			// 关闭离线唤醒
		}
		if (!"cloud".equals(intentEngineType)) {
			if (cloudEngine == null) {
				cloudEngine = new CloudRecognizerEngine(this);
				cloudEngine.setRecognizer(SpeechFactory.getSpeechRecognizer());
				if (recognizerSession != null) {
				    recognizerSession.addEngine(cloudEngine);
				}
			}
        } else {
        	stopCloudEngine();
        }
	}

	/**
	 * Every call reloads the config and swaps in a system captor if needed. The session and
	 * engines are built only on the first call; later engine-type changes go through
	 * applySettings.
	 */
	public int start() {
		loadConfig();
		// 更新录音方式
		if ("system".equals(audioCaptorType)) {
			if (audioCaptor == null || !(audioCaptor instanceof SystemAudioCaptor)) {
				audioCaptor = new SystemAudioCaptor(captureListener);
			}
		}
		if ("sdk".equals(dataSource)) {
			
		}
		// On the first start only, both engines share one recognizer from the factory.
		if (recognizerSession == null) {
			SpeechRecognizer recognizer = SpeechFactory.createSpeechRecognizer(context);
			recognizerSession = new RecognizerSession(this);
			sdkEngine = new SdkRecognizerEngine(this);
			sdkEngine.setRecognizer(recognizer);
			if (!"cloud".equals(intentEngineType)) {
				cloudEngine = new CloudRecognizerEngine(this);
				cloudEngine.setRecognizer(recognizer);
			}
			recognizerSession.addEngine(sdkEngine);
			recognizerSession.addEngine(cloudEngine);
		}
		if ("ivw".equals(wakeupMode)) {
			// 离线唤醒
		} else if ("off".equals(wakeupMode)) {
			// 关闭离线唤醒
		}
		started = true;
		DebugLog.logDebug("SpeechModule", "SpeechModule started.");
		return 0;
	}

	/**
	 * Unlike stop, this leaves started set, clears lastResult and the shared session state, and
	 * touches the captor only for system capture.
	 */
	public void reset() {
		SessionUtils.reset();
		lastResult = "";
		recording = false;
		if ("system".equals(audioCaptorType) && audioCaptor != null) {
			audioCaptor.setStarted(true);
		}
		stopRecognizer();
		stopSdkEngine();
		stopCloudEngine();
	}

	/**
	 * Clearing started makes message 13 ignore config reloads until the next start.
	 */
	public void stop() {
		recording = false;
		if (audioCaptor != null) {
			audioCaptor.setStarted(true);
		}
		stopRecognizer();
		stopSdkEngine();
		stopCloudEngine();
		started = false;
		DebugLog.logDebug("SpeechModule", "SpeechModule stopped.");
	}

	/**
	 * Stops the module first if it is running, then releases the session and engines. The factory
	 * recognizer is destroyed only if a session exists, which means start ran. Once the thread
	 * quits, the handler no longer delivers messages.
	 */
	public void destroy() {
		if (started) {
			stop();
		}
		if (recognizerSession != null) {
		    recognizerSession.release();
		}
		if (sdkEngine != null) {
			sdkEngine.release();
		}
		if (cloudEngine != null) {
			cloudEngine.release();
		}
		if (recognizerSession != null) {
			SpeechFactory.destroySpeechRecognizer();
		}
		if (handlerThread != null) {
			handlerThread.quit();
		}
	}

	public synchronized void sendMessage(android.os.Message msg) {
		messageHandler.sendMessage(msg);
	}

	/**
	 * Front-of-queue posting lets the VAD wait (message 16) run before audio writes that are
	 * already queued.
	 */
	public synchronized void sendMessageAtFront(android.os.Message msg) {
		messageHandler.sendMessageAtFrontOfQueue(msg);
	}

	private void forwardToSdkEngine(String dataSource) {
		if (sdkEngine != null) {
			sdkEngine.startSession(dataSource);
		}
	}

	private void forwardToCloudEngine(String dataSource) {
		if (cloudEngine != null) {
			cloudEngine.startSession(dataSource);
		}
	}

	private void stopSdkEngine() {
		if (sdkEngine != null) {
			sdkEngine.stop();
		}
	}

	private void stopCloudEngine() {
		if (cloudEngine != null) {
			cloudEngine.stop();
		}
	}

	public int getState() {
		return -1;
	}

	/**
	 * Callable from any thread; the work happens later on the handler thread as message 15. Null
	 * data is logged and dropped. Data whose source name differs from data_source is dropped
	 * silently: for example, captor audio tagged "sdk" is ignored when data_source is "user". An
	 * empty array is kept, since it marks the last frame.
	 */
	public void writeAudio(String dataSource, byte[] data, String additionInfo,
			int audioStatus, int encoding, int microphoneId) {
		if (null == data) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.logError("SpeechModule", "writeAudio | audio is null.");
			}
			return;
		}
		if (this.dataSource.equals(dataSource)) {
			// The field names differ from the parameters: dataType holds additionInfo, flags the
			// encoding and extra the microphone id.
			AudioWriteData audioData = new AudioWriteData();
			audioData.audioData = data;
			audioData.dataType = additionInfo;
			audioData.status = audioStatus;
			audioData.flags = encoding;
			audioData.extra = microphoneId;
			android.os.Message msg = android.os.Message.obtain();
			// 写音频
			msg.what = 15;
			msg.obj = audioData;
			sendMessage(msg);
		}
	}

	public String getLastResult() {
		return lastResult;
	}

	/**
	 * Only the internal captor can record here, so any data_source other than "sdk" fails with
	 * 20012. vadStarted has three states: null means the VAD start is still awaited, true means
	 * started, and false means stopped by stopRecognizer.
	 */
	public void startRecord(SpeechParams speechParams) {
		if (!"sdk".equals(dataSource)) {
			notifyError(20012, "data_source=" + dataSource);
			return;
		}
		if (audioCaptor != null) {
			// The captor is given the configured rate; processAudio resamples afterwards when that
			// rate isn't 16000.
			speechParams.put("sample_rate", "" + sampleRate);
			int ret = audioCaptor.handleData(speechParams);
			if (ret != 0) {
				notifyError(ret, "start audio captor error.");
				return;
			}
			synchronized (lock) {
				// A false left over from the last stop is turned back into null, so a new
				// recording waits for a fresh VAD start instead of having its audio dropped.
				if (null != vadStarted && false == vadStarted) {
					vadStarted = null;
				}
				if (null == vadStarted) {
					if (DebugLog.isDebugEnabled()) {
						DebugLog.logDebug("SpeechModule", "startRecord | need wait write");
					}
					waitElapsed = 0;
					android.os.Message msg = android.os.Message.obtain();
					// 等待写音频
					msg.what = 16;
					// Queued at the head so the wait begins before any queued message 15 is
					// handled; message 17 then reports event 11 through the callback handler.
					sendMessageAtFront(msg);
				}
				messageHandler.obtainMessage(17).sendToTarget();
			}
		}
	}

	/**
	 * Command 18 (start throwing audio): from now on the recorded audio is handed to the callback.
	 */
	public void processCommand(ResultEvent command) {
		// Message 9 sets recording on the handler thread, and from then on processAudio copies
		// each non-empty chunk to the callback.
		android.os.Message.obtain(messageHandler, 9).sendToTarget();
	}

	/**
	 * Command 19 (stop throwing audio): the recorded audio is no longer handed to the callback.
	 */
	public void cancel() {
		// Message 10 clears recording on the handler thread; capture and recognition go on.
		postStopWrite();
	}

	/**
	 * Offline wakeup is off in this module, so resetting the wakeup returns it to idle.
	 */
	public void resetWakeup() {
		reset();
	}

	/**
	 * Passes the flag through as given; stop and reset pass true.
	 */
	public void stopCapture(boolean isCancel) {
		if (audioCaptor != null) {
			audioCaptor.setStarted(isCancel);
		}
	}

	/**
	 * Delivered on the handler thread to the cloud engine as a recognizer event, or dropped if
	 * there is no cloud engine.
	 */
	public void postRecognizerEvent(ResultEvent deviceEvent) {
		android.os.Message.obtain(messageHandler, 6, deviceEvent).sendToTarget();
	}

	/**
	 * Delivered to the sdk engine as an engine event, or dropped if it doesn't exist.
	 */
	public void postEngineEvent(ResultEvent deviceEvent) {
		android.os.Message.obtain(messageHandler, 7, deviceEvent).sendToTarget();
	}

	public void postCloudEvent(ResultEvent deviceEvent) {
		android.os.Message.obtain(messageHandler, 8, deviceEvent).sendToTarget();
	}

	public void postIntentEvent(ResultEvent deviceEvent) {
		android.os.Message.obtain(messageHandler, 9, deviceEvent).sendToTarget();
	}

	public void postStopWrite() {
		android.os.Message.obtain(messageHandler, 10).sendToTarget();
	}

	/**
	 * 通知错误
	 */
	private void notifyError(int errorCode, String errorInfo) {
		Bundle data = new Bundle();
		data.putString("info", errorInfo);
		ResultEvent resultEvent = new ResultEvent(
				2, errorCode, 0, data);
		callbackHandler.obtainMessage(6, resultEvent)
				.sendToTarget();
	}

	/**
	 * Carries one writeAudio call across the hop to the handler thread.
	 */
	class AudioWriteData {
        public byte[] audioData;
        public String dataType;
        public int status;
        public int flags;
        public int extra;

        private AudioWriteData() {}
    }
	
	/**
	 * Connects the system captor to the pipeline. Chunks and the final frame go through writeAudio
	 * under the source "sdk", so they pass only when data_source is "sdk".
	 */
	private EventListener captureListener = new EventListener() {

		@Override
		public void onData(byte[] data, int index, Bundle bundle) {
			// 内部录音机录音，通知识别引擎，源为sdk
			writeAudio("sdk", data, "data_type=audio", 0, 0, 0);
		}

		@Override
		public void onStart() {
			if ("system".equals(audioCaptorType)) {
				if (recognizerSession != null) {
					recognizerSession.onRecordStarted();
				}
			}
		}

		@Override
		public void onStateChanged(boolean isCancel) {
			if (DebugLog.isDebugEnabled())
				DebugLog.logDebug("SpeechModule", "onCaptureStopped | isCancel = "
					+ isCancel);
			// Event 12 is reported both on cancel and on a normal stop. Only a normal stop sends
			// the empty final frame with status 4, which processAudio passes on without copying or
			// resampling.
			ResultEvent resultEvent = new ResultEvent(12, 0, 0, null);
			callbackHandler.obtainMessage(8, resultEvent)
					.sendToTarget();
			if (isCancel) {
				return;
			}
			// 通知识别引擎，最后一帧数据
			writeAudio("sdk", new byte[0], "data_type=audio", 4, 0, 0);
		}

		@Override
		public void onError(int err, String msg) {
			// An error code of 0 counts as the captor reaching the end of its input and is handled
			// like a normal stop.
			if (err != 0) {
				notifyError(err, msg);
			} else {
				DebugLog.logInfo("SpeechModule", "FileRecorder record end");
				onStateChanged(false);
			}
		}
	};
	
	/**
	 * Handles the module's messages one at a time, in queue order, on the module's own thread.
	 */
	class MessageHandler extends android.os.Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 15:
                AudioWriteData audioData = (AudioWriteData) msg.obj;
				processAudio(audioData.audioData, audioData.dataType,
						audioData.status, audioData.flags, audioData.extra);
                break;
			// A VAD start for the given source: the session starts first so vadStarted can be set,
			// then each engine starts with the same string.
			case 1:
				String what = (String) msg.obj;
				onVadDetected(what);
				forwardToSdkEngine(what);
				forwardToCloudEngine(what);
				break;
			case 6:
				if (cloudEngine != null) {
					ResultEvent deviceEvent = (ResultEvent) msg.obj;
					cloudEngine.onRecognizerEvent(deviceEvent);
				}
				break;
			case 7:
				if (sdkEngine != null) {
					ResultEvent deviceEvent = (ResultEvent) msg.obj;
					sdkEngine.onEngineEvent(deviceEvent);
				}
				break;
			case 8:
				if (cloudEngine != null) {
					ResultEvent deviceEvent = (ResultEvent) msg.obj;
					cloudEngine.onCloudEvent(deviceEvent);
				}
				break;
            case 9:
                recording = true;
                break;
			case 10:
                recording = false;
                break;
			// Stops both engines but leaves the session and the resampler alone.
			case 2:
				stopSdkEngine();
				stopCloudEngine();
				break;
			// Polls for the VAD result while holding back audio. Each round waits up to 10 ms,
			// adds 10 to waitElapsed and re-posts itself at the front, so queued message 15 audio
			// can't run in between. A pending message 1 ends the loop because it will set
			// vadStarted. true lets audio flow, and false discards the queued audio.
			case 16:
				synchronized (lock) {
					if (hasMessages(1)) {
						if (DebugLog.isDebugEnabled()) {
							DebugLog.logDebug("SpeechModule", "MSG_WAIT_WRITE hasMessages MSG_START_WRITE");
						}
                    } else if (null == vadStarted) {
                        // 在规定时间，等待vad start后写音频
						if (5000L <= waitElapsed) {
							DebugLog.logError("SpeechModule", "start record wait write timeout");
							notifyError(20002, "start record wait write timeout");
							if (null != audioCaptor) {
								audioCaptor.setStarted(true);
							}
							messageHandler.removeMessages(15);
							break;
						}
						if (DebugLog.isDebugEnabled() && 0 == waitElapsed) {
                            DebugLog.logDebug("SpeechModule", "MSG_WAIT_WRITE before wait");
                        }
						try {
							// wait releases the lock, so another thread can change vadStarted and
							// call notify to end the wait early.
							lock.wait(10L);
						} catch (InterruptedException e) {
							if (DebugLog.isDebugEnabled()) {
								DebugLog.logWarnWithThrowable("SpeechModule", "", e);
							}
						}
						waitElapsed += 10L;
						android.os.Message msg2 = android.os.Message.obtain();
						msg2.what = 16;
						sendMessageAtFrontOfQueue(msg2);
					} else if (true == vadStarted) {
						if (DebugLog.isDebugEnabled()) {
							DebugLog.logDebug("SpeechModule", "MSG_WAIT_WRITE IsVadUnitStarted");
						}
					} else {
						if (DebugLog.isDebugEnabled()) {
							DebugLog.logDebug("SpeechModule", "MSG_WAIT_WRITE !IsVadUnitStarted");
						}
						messageHandler.removeMessages(15);
					}
				}
				break;
			case 14:
			    if (recognizerSession != null) {
					recognizerSession.cancel();
				}
			    break;
			// Config reloads are ignored while stopped, because start reads the config itself.
			case 13:
				if (started) {
					loadConfig();
					applySettings();
				}
				break;
			case 17:
				ResultEvent resultEvent = new ResultEvent(11, 0, 0, null);
				callbackHandler.obtainMessage(8, resultEvent)
						.sendToTarget();
				break;
			default:
				break;
            }
        }
    }
	
	/**
	 * Audio is dropped when no session exists. While recording is on, each non-empty chunk goes to
	 * the callback as event 9 via message 7 at its original rate, before resampling.
	 */
	private void processAudio(byte[] data, String dataType,
			int audioStatus, int encoding, int microphoneId) {
		if (recognizerSession != null) {
			if (recording && data.length > 0) {
				Bundle bundle = new Bundle();
				bundle.putByteArray("audio", data);
				ResultEvent resultEvent = new ResultEvent(
						9, 0, 0, bundle);
				callbackHandler.obtainMessage(7,
						resultEvent).sendToTarget();
			}
            if (data.length > 0) {
                // Shares a lock with stopRecognizer, which frees the resampler and may run on a
                // caller's thread. The resampler is set up on the first non-empty chunk when
                // sampleRate isn't 16000. For example, at 8000 Hz init(8000, 16000, 51200) runs
                // once and the 51200-byte buffer is reused until stopRecognizer; at 16000 the
                // buffer stays null and data passes through unchanged.
                synchronized (Resample.class) {
                    if (null == resampleBuffer && 16000 != sampleRate) {
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logInfo("SpeechModule", "sampleRate = " + sampleRate + ", convert to 16000");
                        }
                        int ret = Resample.init(sampleRate, 16000, 51200);
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logDebug("SpeechModule", "Resample init ret = " + ret);
                        }
						resampleBuffer = new byte[51200];
                    }
                    if (null != resampleBuffer) {
                        int outLen = Resample.process(data, data.length, resampleBuffer);
                        // 截取重采样后的有效数据
						final byte[] compress = new byte[outLen];
						System.arraycopy(resampleBuffer, 0, compress, 0, outLen);
                        data = compress;
                    }
                }
            }
			recognizerSession.writeAudioData(data, dataType, audioStatus, encoding, microphoneId);
		}
	}
	
	/**
	 * Only a return of 0 counts as a VAD start; otherwise vadStarted is left as it is, so a
	 * waiting message 16 keeps polling until it times out.
	 */
	private void onVadDetected(String dataSource) {
		if (recognizerSession != null) {
			if (0 == recognizerSession.startSession(dataSource)) {
                // vad start successful.
				synchronized (lock) {
					vadStarted = true;
					lock.notify();
				}
			}
		}
	}

	/**
	 * Turns a true vadStarted into false and wakes any waiter, so a pending message 16 discards
	 * queued audio instead of waiting; null stays null. The resampler is freed after the session
	 * stops, so the next recording sets it up again for the current sample rate.
	 */
	private void stopRecognizer() {
		if (recognizerSession != null) {
		    // VAD已启动时置为false并唤醒等待
            synchronized (lock) {
				if (null != vadStarted && true == vadStarted) {
                    vadStarted = false;
                    lock.notify();
                }
            }
			recognizerSession.stop();
            synchronized (Resample.class) {
                if (null != resampleBuffer) {
                    int ret = Resample.unInit();
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logDebug("SpeechModule", "Resample unInit ret = " + ret);
                    }
                    resampleBuffer = null;
                }
            }
		}
	}
}
