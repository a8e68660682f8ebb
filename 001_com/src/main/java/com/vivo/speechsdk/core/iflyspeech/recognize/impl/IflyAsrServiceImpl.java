/*
 * Bridges the iFlytek recognizer (IflyRecognizer) to the AsrService interface for one recognition
 * session at a time. init builds the recognizer and registers two listeners, and startRecognize
 * checks the engine state, starts a private HandlerThread and begins recognition. SDK and
 * audio-provider callbacks go into synchronized handle* methods: they post listener callbacks onto
 * the engine's UI handler and send control messages to the message thread. Teardown waits until
 * both the recorder-closed and SDK-closed bits are set in mStatuses, then MSG_RECOGNIZE_END quits
 * the looper, uploads tracking and posts onEnd followed by destroy. destroy nulls the thread and
 * recognizer, so init must run again before the instance can be reused.
 */
package com.vivo.speechsdk.core.iflyspeech.recognize.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.speechsdk.IAsrListener;
import com.iflytek.speechsdk.SpeechException;
import com.vivo.speechsdk.base.utils.BbklogReceiver;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.iflyspeech.IflySpeechCore;
import com.vivo.speechsdk.core.iflyspeech.recognize.IflyRecognizeEngine;
import com.vivo.speechsdk.core.iflyspeech.recognize.IflyRecognizer;
import com.vivo.speechsdk.core.internal.audio.data.IAudioProviderListener;
import com.vivo.speechsdk.core.internal.audio.exception.AudioException;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.portinglayer.bean.AsrInfo;
import com.vivo.speechsdk.core.portinglayer.request.RecognizeRequest;
import com.vivo.speechsdk.core.portinglayer.service.AsrService;
import com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener;
import com.vivo.speechsdk.core.portinglayer.service.IUpdateHotWordListener;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each session touches three threads: SDK callback threads enter the synchronized handle* methods,
 * the handler thread runs handleHandlerCallMsg, and the engine's UI handler runs every listener
 * callback.
 */
public class IflyAsrServiceImpl implements AsrService {

    private static final String TAG = "IflyAsrServiceImpl";

    /**
     * Message codes handled by handleHandlerCallMsg on mMsgThread; each value must stay distinct
     * because they share one switch.
     */
    public static final int MSG_ASR_RECORDER_START = 1;
    public static final int MSG_ASR_RECORDER_END = 2;
    public static final int MSG_ASR_RECORDER_ERROR = 3;
    public static final int MSG_IFLY_SDK_RECOGNIZE_CLOSE = 4;

    //讯飞自身识别上超时
    public static final int MSG_END_VAD_TIME_OUT = 5;

    //总时长超时
    public static final int MSG_RECOGNIZE_TOTAL_TIME_OUT = 6;

    /**
     * handleHandlerCallMsg expects a core SpeechException in msg.obj for this code; any other obj
     * still ends recognition, but no error callback is made.
     */
    public static final int MSG_RECOGNIZE_PCM_POLL_THREAD_ERROR = 7;

    /**
     * Handling only uploads stop tracking, and only when mStopReason is non-empty.
     */
    public static final int MSG_RECOGNIZE_STOP = 8;

    //所有的资源都释放完成
    public static final int MSG_RECOGNIZE_END = 9;

    //等待识别完成超时
    private static final int RECOGNIZE_TOTAL_TIME_OUT = 62000;
    //业务状态
    public static final int STATUS_RECORDER_CLOSE = 0x1;
    /**
     * Bit flags OR-ed into mStatuses, one for each resource that must close before the session can
     * end.
     */
    public static final int STATUS_IFLY_CLOSE = 0x1 << 1;
    /**
     * Equals 0x3. checkAllResRelease compares for equality, so recorder close (0x1) alone or SDK
     * close (0x2) alone does not end the session; only both together give 0x3.
     */
    public static final int STATUS_ALL_RELEASE = STATUS_RECORDER_CLOSE | STATUS_IFLY_CLOSE;

    /**
     * Guards the read-modify-write on mStatuses; the field is volatile so getStatuses can read it
     * without the lock.
     */
    private final Object mStatusSyncLock = new Object();
    private volatile int mStatuses = 0;


    private IflyRecognizeEngine mEngine;
    private IflyRecognizer mIflyRecognizer;
    private Handler mMsgHandler;
    private MsgHandlerCallback mMsgHandlerCallback;
    private HandlerThread mMsgThread;
    private RecognizeRequest mRequest;
    private IRecognizeListener mRecognizeCallBack;
    /**
     * Session id taken from the "sid" entry of SDK event 10701; it is reset to "" at start and can
     * become null if the bundle lacks that key.
     */
    private String mSid;
    /**
     * Last error code recorded for tracking: the raw SDK code from handleOnError, or the audio,
     * timeout or PCM error code.
     */
    private int mErrorCode;
    /**
     * Reason reported by MSG_RECOGNIZE_STOP tracking: "user_stop" or "vad_check_text_over_time".
     */
    private String mStopReason;
    /**
     * Reason uploaded with end tracking, e.g. "normal_get_all_result", "exception" or
     * "user_cancle".
     */
    private String mEndReason;
    private long mRequestId;
    /**
     * Wall-clock start time, later formatted as the first field of the log line written by
     * saveAsrText.
     */
    private long mStartTime;

    //最终识别结果
    private String mText = "";
    //临时结果
    private String mTmpText = "";

    /**
     * The message only logs on the handler thread; the listener's onRecordStart is posted to the
     * UI thread.
     */
    private synchronized void handleOnRecordStart() {
        if (mMsgHandler != null) {
            mMsgHandler.obtainMessage(MSG_ASR_RECORDER_START).sendToTarget();
        }
        if (mRecognizeCallBack != null) {
            mEngine.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mRecognizeCallBack.onRecordStart();
                }
            });
        }
    }

    /**
     * A recorder end sets STATUS_RECORDER_CLOSE through the message and also asks the recognizer
     * to stop, so any result still pending can arrive.
     */
    private synchronized void handleOnRecordEnd() {
        if (mMsgHandler != null) {
            mMsgHandler.obtainMessage(MSG_ASR_RECORDER_END).sendToTarget();
        }
        if (mRecognizeCallBack != null) {
            mEngine.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mRecognizeCallBack.onRecordEnd();
                }
            });
        }
        handleStopRecognize();
    }

    private synchronized void handleOnSpeechStart() {
        if (mRecognizeCallBack != null && mEngine != null) {
            mEngine.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mRecognizeCallBack.onSpeechStart();
                }
            });
        }

        // Arms the fallback timer at vadTimeout + 2000 ms, e.g. 3000 gives 5000 ms. If no result
        // resets it, MSG_END_VAD_TIME_OUT stops recognition. A vadTimeout of 0 skips arming here.
        if (mIflyRecognizer != null && mIflyRecognizer.vadTimeout != 0) {
            mMsgHandler.sendEmptyMessageDelayed(MSG_END_VAD_TIME_OUT, mIflyRecognizer.vadTimeout + 2000);
        }
    }

    private synchronized void handleOnSpeechEnd() {
        if (mRecognizeCallBack != null && mEngine != null) {
            mEngine.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mRecognizeCallBack.onSpeechEnd();
                }
            });
        }
    }

    private synchronized void handleOnVolume(final int vol) {
        if (mRecognizeCallBack != null && mEngine != null) {
            mEngine.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mRecognizeCallBack.onVolumeChanged(vol);
                }
            });
        }
    }

    /**
     * Each SDK result replaces the pending fallback timer with a new one of vadTimeout + 2000 ms,
     * so the timer measures silence since the last result, not since speech started.
     */
    private synchronized void handleOnResult(final String s, final boolean b) {
        if (mMsgHandler != null) {
            mMsgHandler.removeMessages(MSG_END_VAD_TIME_OUT);
            mMsgHandler.sendEmptyMessageDelayed(MSG_END_VAD_TIME_OUT, mIflyRecognizer.vadTimeout + 2000);
        }
        // A parse failure reports 30212 and returns before either text buffer changes.
        Result result = parseResult(s);
        if (result == null) {
            if (mRecognizeCallBack != null) {
                mEngine.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRecognizeCallBack.onError(30212,
                                "ifly return asr result,parse json exception");
                    }
                });
            }
            return;
        }
        LogUtil.d(TAG, "result=" + result.toString() + " mText=" + mText + " mTmpText=" + mTmpText);
        // mText holds committed text and mTmpText the latest tentative piece. Trace: partial "ab"
        // sets mTmpText="ab" and reports "ab"; partial "cd" with pgs "apd" first commits
        // mText="ab", then sets mTmpText="cd" and reports "abcd"; a final "e" without apd gives
        // mText="abe".
        if (result.append) {
            mText = mText + mTmpText;
        }
        if (b) {
            mText = mText + result.text;
        } else {
            mTmpText = result.text;
        }

        LogUtil.d(TAG, "onResult mTmpText =" + mTmpText + " mText=" + mText);
        // For the final result, non-empty text is delivered as a final AsrInfo; empty text is
        // reported as error 30206. Either way the method returns before the partial branch.
        if (b) {
            if (!TextUtils.isEmpty(mText)) {
                if (mEngine != null) {
                    mEngine.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mRecognizeCallBack.onAsrResult(new AsrInfo(mText, true));
                        }
                    });
                }
                mEndReason = "normal_get_all_result";
            } else {
                LogUtil.e(TAG, "NO_SPEAK, 没有检测到说话");
                if (mEngine != null) {
                    mEngine.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mRecognizeCallBack.onError(30206, "没有检测到说话");
                        }
                    });
                }
            }
            return;
        }

        //返回部分结果
        if (mEngine != null) {
            mEngine.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mRecognizeCallBack.onAsrResult(new AsrInfo(mText + mTmpText, false));
                }
            });
        }
    }

    /**
     * SDK codes are mapped to service codes: 10118/10140 → 30206, 20017 → 30207, 10114/20002 →
     * 30208, and anything else → 30030 plus event 5002. Every case ends the recognizer, and onEnd
     * then completes the SDK-close half of teardown.
     */
    private synchronized void handleOnError(SpeechException speechError) {
        if (speechError == null) {
            return;
        }
        int code = speechError.getErrorCode();
        switch (code) {
            case 10118:
            case 10140:
                // 没有检测到说话
                if (mRecognizeCallBack != null) {
                    mEngine.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mRecognizeCallBack.onError(30206, "没有检测到说话");
                        }
                    });
                }
                mIflyRecognizer.endRecognize();
                break;
            case 20017: {
                if (mRecognizeCallBack != null) {
                    mEngine.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mRecognizeCallBack.onError(30207,
                                    "会话被打断，会话未结束时，调用了取消或开启了新会话");
                        }
                    });
                }
                mIflyRecognizer.endRecognize();
                break;
            }
            case 10114:
            case 20002: {
                if (mRecognizeCallBack != null) {
                    mEngine.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mRecognizeCallBack.onError(30208,
                                    "客户端未获取到结果数据，最终导致会话超时");
                        }
                    });
                }
                mIflyRecognizer.endRecognize();
                break;
            }
            default: {
                //其余按 SDK发生未知错误上报
                if (mRecognizeCallBack != null) {
                    mEngine.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mRecognizeCallBack.onError(30030,
                                    "ifly SDK发生未知错误");
                        }
                    });
                }
                // Event 5002 carries the raw SDK code and message, which the generic 30030 error
                // does not convey.
                Bundle bundle = new Bundle();
                bundle.putInt("key_error_code", speechError.getErrorCode());
                bundle.putString("key_error_msg", speechError.getMessage());
                mEngine.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRecognizeCallBack.onEvent(5002, bundle);
                    }
                });
                mIflyRecognizer.endRecognize();
                break;
            }
        }
        // Stores the unmapped SDK code; onEnd tracking and end tracking upload this value.
        mErrorCode = speechError.getErrorCode();
    }

    /**
     * The SDK session has closed. The message sets STATUS_IFLY_CLOSE, and clearing the engine's
     * job flag lets a later startRecognize pass the 30211 check.
     */
    private synchronized void handleOnEnd() {
        if (mMsgHandler != null) {
            mMsgHandler.obtainMessage(MSG_IFLY_SDK_RECOGNIZE_CLOSE).sendToTarget();
        }
        if (null != mEngine) {
            mEngine.setJobRunning(false);
        }
    }

    /**
     * Only event 10701 is forwarded, as listener event 5001. mSid was already set by the listener
     * before this call, so the bundle carries the new id.
     */
    private synchronized void handleOnEvent(int eventType, int i, int i1, Bundle bundle) {
        if (eventType == 10701) {
            Bundle dataBundle = new Bundle();
            dataBundle.putString("key_asr_sid", mSid);
            if (mRecognizeCallBack != null && mEngine != null) {
                mEngine.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRecognizeCallBack.onEvent(5001, dataBundle);
                    }
                });
            }
        }
    }

    /**
     * Audio reaches the listener only while the recognizer state is "state_recognize_start";
     * frames outside that state are dropped.
     */
    private synchronized void handleOnAudioDataProcess(final byte[] data, final int len) {
        if (null != data && mEngine != null && mIflyRecognizer != null) {
            if ("state_recognize_start".equals(mIflyRecognizer.getState())) {
                if (mRecognizeCallBack != null && mEngine != null) {
                    mEngine.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mRecognizeCallBack.onAudioProcess(data, len);
                        }
                    });
                }
            }
        }
    }

    /**
     * Moves audio errors onto the handler thread as MSG_ASR_RECORDER_ERROR. Before startRecognize
     * creates mMsgHandler the message is not sent.
     */
    private synchronized void handleOnAudioError(AudioException e) {
        final Message message = Message.obtain();
        message.obj = e;
        message.what = MSG_ASR_RECORDER_ERROR;
        if (mMsgHandler != null) {
            mMsgHandler.sendMessage(message);
        }
    }

    public IflyAsrServiceImpl() {
    }

    /**
     * Must precede startRecognize. It binds a new IflyRecognizer to this service and the engine's
     * recognizer extension and registers both listeners; the HandlerThread is created here but
     * started only in startRecognize.
     */
    public void init(IflyRecognizeEngine engine, RecognizeRequest request, IRecognizeListener callBack) {
        mEngine = engine;
        mRecognizeCallBack = callBack;
        mRequest = request;
        mIflyRecognizer = new IflyRecognizer(this, mEngine.getSpeechRecognizerExt());
        mIflyRecognizer.setAsrListener(mIAsrListener);
        mIflyRecognizer.setAudioProviderListener(mIAudioProviderListener);
        // handler线程准备工作
        mMsgThread = new HandlerThread("IflyAsrServiceImpl_handlerThread");
    }

    /**
     * Returns null before startRecognize and after destroy.
     */
    public Handler getMsgHandler() {
        return mMsgHandler;
    }

    public int getStatuses() {
        return mStatuses;
    }

    /**
     * Returns the value of handleHandlerCallMsg, which is always false, so the Handler's own
     * handleMessage also runs.
     */
    class MsgHandlerCallback implements Handler.Callback {
        private MsgHandlerCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            return handleHandlerCallMsg(msg);
        }
    }

    /**
     * Runs on mMsgThread. Teardown converges here: each close message sets a status bit, each
     * error or timeout path ends the recognizer, and MSG_RECOGNIZE_END performs the final release.
     */
    private boolean handleHandlerCallMsg(Message msg) {
        switch (msg.what) {
            case MSG_ASR_RECORDER_START: {
                LogUtil.i(TAG, "录音recorder开始");
                break;
            }
            case MSG_ASR_RECORDER_END: {
                LogUtil.i(TAG, "录音recorder已经关闭");
                // The recorder half of teardown; the session ends only when the SDK bit is also
                // set.
                updateResStatus(STATUS_RECORDER_CLOSE);
                checkAllResRelease();
                break;
            }
            case MSG_ASR_RECORDER_ERROR: {
                LogUtil.i(TAG, "录音recorder出错");
                // Only an AudioException in obj produces an error callback and sets mErrorCode;
                // any other obj still ends recognition.
                if (msg.obj instanceof AudioException) {
                    final int errorCode = ((AudioException) msg.obj).getCode();
                    final String errorMsg = ((AudioException) msg.obj).getMsg();
                    if (mEngine != null) {
                        mEngine.getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecognizeCallBack != null) {
                                    mRecognizeCallBack.onError(errorCode, errorMsg);
                                }
                            }
                        });
                    }
                    mEndReason = "exception";
                    mErrorCode = errorCode;
                }
                // Ends rather than stops the recognizer; the SDK-close bit arrives later through
                // onEnd.
                handleEndRecognize();
                break;
            }
            case MSG_IFLY_SDK_RECOGNIZE_CLOSE: {
                LogUtil.i(TAG, "ifly sdk 内部识别已经关闭");
                updateResStatus(STATUS_IFLY_CLOSE);
                checkAllResRelease();
                break;
            }
            // The fallback stops rather than ends the recognizer, so a final result can still be
            // delivered.
            case MSG_END_VAD_TIME_OUT: {
                LogUtil.i(TAG, "讯飞语音识别兜底生效");
                mStopReason = "vad_check_text_over_time";
                handleStopRecognize();
                break;
            }
            // Fires RECOGNIZE_TOTAL_TIME_OUT (62000 ms) after a successful start unless
            // MSG_RECOGNIZE_END clears it first; reports 30205 and ends recognition.
            case MSG_RECOGNIZE_TOTAL_TIME_OUT: {
                LogUtil.e(TAG, "语音识别总时长超时");
                if (mEngine != null) {
                    mEngine.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecognizeCallBack != null) {
                                mRecognizeCallBack.onError(30205, "语音识别总时长超时");
                            }
                        }
                    });
                }
                mEndReason = "exception";
                mErrorCode = 30205;
                handleEndRecognize();
                break;
            }
            case MSG_RECOGNIZE_PCM_POLL_THREAD_ERROR: {
                LogUtil.e(TAG, "语音识别PCM采集线程出错");
                if (msg.obj instanceof com.vivo.speechsdk.core.internal.exception.SpeechException) {
                    final int errorCode = ((com.vivo.speechsdk.core.internal.exception.SpeechException) msg.obj).getCode();
                    final String errorMsg = ((com.vivo.speechsdk.core.internal.exception.SpeechException) msg.obj).getMsg();
                    if (mEngine != null) {
                        mEngine.getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecognizeCallBack != null) {
                                    mRecognizeCallBack.onError(errorCode, errorMsg);
                                }
                            }
                        });
                    }
                    mEndReason = "exception";
                    mErrorCode = errorCode;
                }
                handleEndRecognize();
                break;
            }
            case MSG_RECOGNIZE_STOP: {
                if (!TextUtils.isEmpty(mStopReason)) {
                    dataTrackRecognizeStop(mStopReason);
                }
                break;
            }
            // Fields are copied before the background log write because destroy, posted next,
            // clears them. Pending messages, including both timeouts, are removed before the
            // looper quits. destroy runs after onEnd in the same runnable, so the listener is
            // still set when onEnd fires.
            case MSG_RECOGNIZE_END:
                LogUtil.i(TAG, "语音识别结束");
                if (BbklogReceiver.getInstance().isBbklogOn()) {
                    final long startTime = mStartTime;
                    final String sid = mSid;
                    final String text = mText;
                    IflySpeechCore.getThreadPoolExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            saveAsrText(startTime, sid, text);
                        }
                    });
                }
                mMsgHandler.removeCallbacksAndMessages(null);
                mMsgThread.getLooper().quit();
                dataTrackRecognizeEnd(mEndReason, mErrorCode);
                if (mEngine != null) {
                    mEngine.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecognizeCallBack != null) {
                                mRecognizeCallBack.onEnd();
                            }
                            destroy();
                        }
                    });
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * OR-ing is idempotent, so a repeated close message leaves the bits unchanged.
     */
    public void updateResStatus(int status) {
        synchronized (mStatusSyncLock) {
            mStatuses = mStatuses | status;
        }
    }

    /**
     * Sends MSG_RECOGNIZE_END when both bits are set, i.e. mStatuses is 0x3.
     */
    public void checkAllResRelease() {
        synchronized (mStatusSyncLock) {
            if (mStatuses == STATUS_ALL_RELEASE) {
                LogUtil.d(TAG, "所有资源设备关闭完毕");
                mMsgHandler.obtainMessage(MSG_RECOGNIZE_END).sendToTarget();
            }
        }
    }

    /**
     * Returns 30100 with no request, 30001 if the engine is not initialised, 30004 if it is
     * destroyed and 30211 while another job runs; otherwise it returns the recognizer's start
     * code, where 0 means started. HandlerThread.start may be called only once, so each init
     * allows one session.
     */
    @Override
    public synchronized int startRecognize() {
        if (mRequest == null) {
            return 30100;
        }
        if (!mEngine.isInit()) {
            return 30001;
        }
        if (mEngine.isDestroy()) {
            return 30004;
        }
        if (mEngine.hasJobRunning()) {
            return 30211;
        }

        // Start tracking is uploaded before the state checks below can fail.
        dataTrackRecognizeStart(mRequest.getReqId());
        mRequestId = mRequest.getReqId();
        mStartTime = System.currentTimeMillis();
        mSid = "";
        mMsgThread.start();
        mMsgHandlerCallback = new MsgHandlerCallback();
        // The handler is built after start(); HandlerThread.getLooper blocks until the looper is
        // ready.
        mMsgHandler = new Handler(mMsgThread.getLooper(), mMsgHandlerCallback);

        //开始语音识别
        int ret = mIflyRecognizer.start(mRequest);
        // On a failed start no close messages will come, so the thread is quit and destroy runs
        // immediately, which also returns this instance to the engine pool.
        if (ret != 0) {
            LogUtil.d(TAG, " 开始语音识别出现错误 ret =" + ret);
            mMsgHandler.removeCallbacksAndMessages(null);
            mMsgThread.getLooper().quit();
            destroy();
        } else {
            LogUtil.d(TAG, " 开始语音识别");
            // 识别总时长超时检测
            mMsgHandler.sendEmptyMessageDelayed(MSG_RECOGNIZE_TOTAL_TIME_OUT, RECOGNIZE_TOTAL_TIME_OUT);
        }
        return ret;
    }

    /**
     * Both helpers check for null, so stop or cancel after destroy does nothing.
     */
    private void handleStopRecognize() {
        if (mIflyRecognizer != null) {
            mIflyRecognizer.stopRecognize();
        }
    }

    private void handleEndRecognize() {
        if (mIflyRecognizer != null) {
            mIflyRecognizer.endRecognize();
        }
    }

    /**
     * Always returns 0. The stop reason is uploaded only if MSG_RECOGNIZE_STOP is later handled.
     */
    @Override
    public synchronized int stopRecognize() {
        LogUtil.i(TAG, "用户停止语音识别");
        mStopReason = "user_stop";
        handleStopRecognize();
        return 0;
    }

    /**
     * Always returns 0; the end reason is uploaded with end tracking once teardown completes.
     */
    @Override
    public synchronized int cancelRecognize() {
        LogUtil.i(TAG, "用户取消语音识别");
        mEndReason = "user_cancle";
        handleEndRecognize();
        return 0;
    }

    /**
     * Returns 0 without using params and without calling the listener.
     */
    @Override
    public int updateHotWord(Bundle params, IUpdateHotWordListener listener) {
        return 0;
    }

    /**
     * Trims the buffer when len is shorter than the array, e.g. a 640-byte array with len 320
     * feeds a 320-byte copy; a null array, a negative len or a len of at least the array length
     * passes the array unchanged.
     */
    @Override
    public synchronized void onFeedAudioData(byte[] data, int len) {
        if (mIflyRecognizer != null) {
            mIflyRecognizer.feedAudioData((data != null && len >= 0 && len < data.length)
                    ? Arrays.copyOf(data, len) : data);
        }
    }

    /**
     * 清除所有与上次识别结果相关的数据
     */
    private synchronized void destroy() {
        // Resets the status bits so a reused instance must see both close events again.
        mStatuses = 0;
        mSid = "";
        mErrorCode = 0;
        mStopReason = "";
        mEndReason = "";
        mText = "";
        mTmpText = "";
        mRequestId = 0;
        mMsgHandlerCallback = null;
        mMsgHandler = null;
        mMsgThread = null;
        mRequest = null;
        // The recognizer is released here, so init must create a new one before the next session.
        if (mIflyRecognizer != null) {
            mIflyRecognizer.release();
            mIflyRecognizer = null;
        }
        mRecognizeCallBack = null;
        //最后内容实例化和 资源回收
        if (mEngine != null) {
            // Only while the engine is alive, this clears its job flag and returns this instance
            // to the pool; an IllegalStateException from the pool release is ignored.
            if (!mEngine.isDestroy()) {
                mEngine.setJobRunning(false);
                try {
                    if (mEngine.getsIflyRecognizePool() != null) {
                        mEngine.getsIflyRecognizePool().release(this);
                    }
                } catch (IllegalStateException ignore) {

                }
            }
            // Cleared last, because the pool release above still needs the engine reference.
            mEngine = null;
        }
    }

    /**
     * 将识别文本写入日志文件
     *
     * @param text 最终识别结果
     */
    private void saveAsrText(long startTime, String sid, String text) {
        // Checked again because this runs later on a pool thread, after the log switch may have
        // changed.
        if (!BbklogReceiver.getInstance().isBbklogOn()) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formatStartTime = sdf.format(new Date(startTime));
        String formatStopTime = sdf.format(new Date());
        // Line format: "<start> ==> <stop> ==> <sid>: <text>", with "no result" when the text is
        // empty; times use millisecond precision.
        String nowText = formatStartTime + " ==> " + formatStopTime + " ==> " + sid + ": " + (TextUtils.isEmpty(text) ? "no result" : text);
        LogUtil.d(TAG, "text: " + nowText);
        File asrDir = new File(IflySpeechCore.getIflyAsrLogDir());
        if (!asrDir.exists()) {
            asrDir.mkdirs();
        }
        // Appends to iflySdk.txt in the log directory, creating the directory if needed; write
        // failures are only logged.
        File outputFile = new File(asrDir.getAbsolutePath() + File.separator + "iflySdk.txt");
        try (FileWriter writer = new FileWriter(outputFile, true)) {
            writer.write(nowText + "\n");
            writer.flush();
        } catch (Exception e) {
            LogUtil.e(TAG, "saveAsrText", e);
        }
    }

    /**
     * 去掉文本末尾的句号
     */
    private String parseText(String data) {
        // Removes a single trailing "。", so "ab。。" becomes "ab。"; null or empty input is returned
        // as is.
        if (TextUtils.isEmpty(data)) {
            return data;
        } else if (data.endsWith("。")) {
            return data.substring(0, data.length() - 1);
        } else {
            return data;
        }
    }

    /**
     * 解析结果
     */
    static class Result {
        /**
         * Set for results whose "engine" field is "local"; those carry a null text.
         */
        boolean local;
        //是否是追加结果
        boolean append;
        String text;

        Result(boolean localEngine, boolean append, String text) {
            this.local = localEngine;
            this.append = append;
            this.text = text;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "local=" + local +
                    ", append=" + append +
                    ", text='" + text + '\'' +
                    '}';
        }
    }

    /**
     * 解析结果
     *
     * @param json 语音识别原始结果
     */
    private Result parseResult(String json) {
        // Expects {"pgs":..., "ws":[{"cw":[{"w":...}]}, ...]} and joins the first "w" of each
        // word. Example: pgs "apd" with words "ab" and "c" gives append=true and text "abc". A
        // missing "engine" is the normal non-local case, while a missing "ws" or "pgs", or
        // malformed JSON, returns null.
        Result result = null;
        try {
            boolean append = false;
            StringBuilder ret = new StringBuilder();
            JSONTokener tokener = new JSONTokener(json);
            //若返回结果json格式错误 会抛异常
            JSONObject joResult = new JSONObject(tokener);
            //本地识别多一个信息
            try {
                String engine = joResult.getString("engine");
                if ("local".equals(engine)) {
                    result = new Result(true, append, null);
                    return result;
                }
            } catch (JSONException e) {
                LogUtil.v(TAG, "web json");
            }
            JSONArray words = joResult.getJSONArray("ws");
            String pgs = joResult.getString("pgs");
            append = "apd".equals(pgs);
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each word is used; the others are ignored.
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
            result = new Result(false, append, ret.toString());
        } catch (Exception e) {
            LogUtil.e(TAG, "parseResult error", e);
            return null;
        }
        return result;
    }

    // 语音识别接口回调
    private IAsrListener mIAsrListener = new IAsrListener() {
        @Override
        public void onRecordStart() {
            LogUtil.i(TAG, "onRecordStart");
            handleOnRecordStart();
        }

        @Override
        public void onRecordEnd() {
            LogUtil.i(TAG, "onRecordEnd");
            handleOnRecordEnd();
        }

        @Override
        public void onSpeechStart() {
            LogUtil.i(TAG, "onSpeechStart");
            handleOnSpeechStart();
        }

        @Override
        public void onSpeechEnd() {
            LogUtil.i(TAG, "onSpeechEnd");
            handleOnSpeechEnd();
        }

        @Override
        public void onVolume(final int volume) {
            LogUtil.v(TAG, "onVolumeGet | " + volume);
            handleOnVolume(volume);
        }

        @Override
        public void onResult(String recognizerResult, boolean b) {
            LogUtil.i(TAG, "onResult | recognizerResult: " + recognizerResult + " isLast: " + b);
            handleOnResult(recognizerResult, b);
        }

        @Override
        public void onError(SpeechException speechError) {
            LogUtil.e(TAG, "onError | speechError: " + speechError);
            handleOnError(speechError);
        }

        // Error tracking is uploaded with the current mErrorCode before handleOnEnd triggers the
        // SDK-close half of teardown.
        @Override
        public void onEnd() {
            LogUtil.i(TAG, "ifly sdk close");
            dataTrackIflySdkAsrSuccess(mErrorCode);
            handleOnEnd();
        }

        @Override
        public void onEvent(int eventType, int i, int i1, Bundle bundle) {
            LogUtil.i(TAG, "onEvent | eventType: " + eventType + " bundle: " + bundle);
            // The sid is stored and tracked before handleOnEvent, so event 5001 and the end
            // tracking both see it.
            if (eventType == 10701) {
                mSid = bundle.getString("sid", null);
                dataTrackIflySdkSidEvent();
            }
            handleOnEvent(eventType, i, i1, bundle);
        }

    };

    /**
     * Start and stop only log; audio frames and errors are forwarded to the synchronized handlers.
     */
    private IAudioProviderListener mIAudioProviderListener = new IAudioProviderListener() {
        @Override
        public void onStart() {
            LogUtil.v(TAG, "AudioProvider start");
        }

        @Override
        public void onAudioDataProcess(byte[] data, int len) {
            handleOnAudioDataProcess(data, len);
        }

        @Override
        public void onStop() {
            LogUtil.v(TAG, "AudioProvider stop");
        }

        @Override
        public void onError(AudioException e) {
            LogUtil.e(TAG, "AudioProvider AudioException e=" + e.toString());
            handleOnAudioError(e);
        }
    };

    /**
     * Uploaded from the SDK onEnd callback with the error code recorded so far, 0 if none.
     */
    private void dataTrackIflySdkAsrSuccess(int errorCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("errcode", String.valueOf(errorCode));
        DataTracker.getInstance().upload("S33|10018", params);
    }

    /**
     * Links the request id to the SDK session id as soon as event 10701 delivers it.
     */
    private void dataTrackIflySdkSidEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("requestId", String.valueOf(mRequestId));
        params.put("sid", mSid);
        DataTracker.getInstance().upload("S33|10032", params);
    }

    /**
     * 22. 开启语音识别
     */
    private void dataTrackRecognizeStart(long requestId) {
        // Engine type is fixed at "0"; style and business name are sent empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("engineType", "0");
        params.put("requestId", String.valueOf(requestId));
        params.put("asrStyle", "");
        params.put("businessName", "");
        DataTracker.getInstance().upload("S33|10022", params);
    }

    /**
     * 23.结束语音识别
     */
    private void dataTrackRecognizeStop(String stopReason) {
        // Uses mRequestId, which is valid only between startRecognize and destroy.
        HashMap<String, String> params = new HashMap<>();
        params.put("engineType", "0");
        params.put("requestId", String.valueOf(mRequestId));
        params.put("asrStyle", "");
        params.put("businessName", "");
        params.put("stopReason", stopReason);
        DataTracker.getInstance().upload("S33|10023", params);
    }

    /**
     * 24.语音识别结果
     */
    private void dataTrackRecognizeEnd(String endReason, int errorCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("engineType", "0");
        params.put("requestId", String.valueOf(mRequestId));
        params.put("asrStyle", "");
        params.put("businessName", "");
        // The duration fields are sent as the constant "0"; only the end reason, error code and
        // sid vary.
        params.put("totalDuration", "0");
        params.put("vadCheckSpeakStartDuration", "0");
        params.put("asrFirstTextDuration", "0");
        params.put("asrLastTextDuration", "0");
        params.put("endReason", endReason);
        params.put("errorCode", String.valueOf(errorCode));

        params.put("sid", mSid);
        DataTracker.getInstance().upload("S33|10024", params);
    }
}
