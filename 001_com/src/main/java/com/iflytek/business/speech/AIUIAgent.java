/*
 * Keeps a single process-wide client for a remote AIUI agent created through SpeechServiceUtil.
 * Outgoing AIUIMessages are copied into AIUIMessageParcel and sent over Binder. Incoming events
 * reach mInListener and are handed to a Handler: audio events go to a dedicated background thread
 * and all others to the main looper, and both paths end at the caller's AIUIListener. Creation,
 * sending and destruction synchronize on the class. destroy, a failed constructor and the death of
 * the remote process all go through realDestroy, which clears the singleton so that createAgent
 * can build a new one.
 */
package com.iflytek.business.speech;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

public class AIUIAgent {
    private static final String TAG = "AIUIAgent";

    private static final int MSG_AIUI_EVENT = 1;

    /**
     * volatile so that the unsynchronized first check in createAgent sees either null or a fully
     * constructed agent.
     */
    private static volatile AIUIAgent mInstance;

    private IAIUIAgent mIAIUIAgent;

    /**
     * Created last in the constructor, on its own HandlerThread; realDestroy quits that thread's
     * looper.
     */
    private Handler mAudioThrowHandler;

    /**
     * Never calls the caller's listener directly; it posts the event to a Handler thread. The
     * parcel arrives as msg.obj and is read back as an AIUIEvent, its superclass.
     */
    private final IAIUIListener mInListener = new IAIUIListener.Stub() {
        @Override
        public void onEvent(AIUIEventParcel event) {
            if (AIUIConstant.EVENT_AUDIO == event.eventType) {
                mAudioThrowHandler.obtainMessage(MSG_AIUI_EVENT, event).sendToTarget();
            } else {
                mUiHandler.obtainMessage(MSG_AIUI_EVENT, event).sendToTarget();
            }
        }
    };

    /**
     * When the service process dies, tears down the local side as well. It takes the class lock,
     * as destroy does, and a later createAgent then builds a fresh agent.
     */
    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Logging.d(TAG, "binderDied");
            synchronized (AIUIAgent.class) {
                if (null != mInstance) {
                    mInstance.destroy();
                }
            }
        }
    };

    private AIUIListener mOutListener;

    /**
     * Delivers every non-audio event, including the error event built in sendMessage, to the
     * listener on the main thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_AIUI_EVENT) {
                AIUIEvent event = (AIUIEvent) msg.obj;
                mOutListener.onEvent(event);
            }
        }
    };

    private SpeechServiceUtil mSpeechServiceUtil;

    /**
     * Returns null when the listener is null or the constructor threw; the error is logged and
     * mInstance stays null. Once an agent exists, later calls return it unchanged and ignore their
     * params and listener.
     */
    static AIUIAgent createAgent(SpeechServiceUtil speechServiceUtil, Bundle agentParams,
            AIUIListener listener) {
        if (null == listener) {
            Logging.e(TAG, "createAgent | listener is null");
            return null;
        }
        if (null == mInstance) {
            synchronized (AIUIAgent.class) {
                if (null == mInstance) {
                    try {
                        mInstance = new AIUIAgent(speechServiceUtil, agentParams, listener);
                    } catch (Throwable e) {
                        Logging.e(TAG, "constructor err", e);
                    }
                }
            }
        }
        return mInstance;
    }

    private AIUIAgent(SpeechServiceUtil speechServiceUtil, Bundle agentParams,
            AIUIListener listener) throws Exception {
        Logging.d(TAG, "constructor | begin");
        mSpeechServiceUtil = speechServiceUtil;

        mOutListener = listener;

        try {
            // A missing bundle is replaced with an empty one so that caller info can still be
            // attached before the remote agent is created.
            if (null == agentParams) {
                agentParams = new Bundle();
            }
            speechServiceUtil.putCallerInfo(agentParams);
            mIAIUIAgent = speechServiceUtil.createAIUIAgent(agentParams, mInListener);
            if (null == mIAIUIAgent) {
                throw new Exception("mIAIUIAgent is null");
            }
            // Links the death recipient as soon as the remote agent exists, so that its death
            // reaches binderDied.
            mIAIUIAgent.asBinder().linkToDeath(mDeathRecipient, 0);

            HandlerThread handlerThread = new HandlerThread("ClientAIUI:AudioThrowThread");
            handlerThread.start();
            mAudioThrowHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == MSG_AIUI_EVENT) {
                        AIUIEvent event = (AIUIEvent) msg.obj;
                        mOutListener.onEvent(event);
                    }
                }
            };
        } catch (Throwable e) {
            // realDestroy null-checks each field, so it can release a partly built agent here. The
            // rethrow lets createAgent log the failure and return null.
            realDestroy();
            throw e;
        }
        Logging.d(TAG, "constructor | end");
    }

    /**
     * Holds the class lock so it cannot overlap sendMessage or binderDied. A second call finds
     * mInstance null and only logs a warning.
     */
    public void destroy() {
        Logging.d(TAG, "destroy | begin---package = " + mSpeechServiceUtil.getPackageName());
        synchronized (AIUIAgent.class) {
            if (null == mInstance) {
                Logging.w(TAG, "instance is null");
                return;
            }
            realDestroy();
        }
        Logging.d(TAG, "destroy | end");
    }

    /**
     * A null msg, or an agent already destroyed, is only logged and nothing is sent.
     */
    public void sendMessage(AIUIMessage msg) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "sendMessage | begin---package = "
                    + mSpeechServiceUtil.getPackageName());
        }
        synchronized (AIUIAgent.class) {
            if (null == msg) {
                Logging.e(TAG, "msg is null");
                return;
            }
            if (null == mInstance) {
                Logging.e(TAG, "instance is null");
                return;
            }
            try {
                //在cmd为AIUIConstant.CMD_SET_PARAMS时，替换或者加入callerinfo
                if (AIUIConstant.CMD_SET_PARAMS == msg.msgType) {
                    // Can assign a new Bundle to the caller's own msg object, so the caller sees
                    // that change after the call.
                    if (null == msg.bundle) {
                        msg.bundle = new Bundle();
                    }
                    mSpeechServiceUtil.putCallerInfo(msg.bundle);
                }

                // The parcel gets the same field values, and its bundle field refers to the same
                // Bundle object as msg.
                AIUIMessageParcel msgParcel = new AIUIMessageParcel(msg);
                mIAIUIAgent.sendMessage(mInListener, msgParcel);
            } catch (Throwable e) {
                Logging.e(TAG, "", e);
                // A failed send is reported to the listener as EVENT_ERROR with arg1 21004 and the
                // exception text under KEY_INFO; that text may be null. EVENT_ERROR is not
                // EVENT_AUDIO, so the listener receives it on the main thread.
                Bundle info = new Bundle();
                info.putString(AIUIConstant.KEY_INFO, e.getMessage());
                AIUIEventParcel event = new AIUIEventParcel(AIUIConstant.EVENT_ERROR,
                        21004, 0, info);
                try {
                    mInListener.onEvent(event);
                } catch (Throwable e2) {
                    Logging.e(TAG, "", e2);
                }
            }
        }
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "sendMessage | end");
        }
    }

    /**
     * Callers either hold the class lock or are the failing constructor. Binder errors are logged
     * rather than thrown, so mInstance is still cleared at the end.
     */
    private void realDestroy() {
        if (null != mAudioThrowHandler) {
            mAudioThrowHandler.getLooper().quit();
        }
        if (null != mIAIUIAgent) {
            try {
                mIAIUIAgent.asBinder().unlinkToDeath(mDeathRecipient, 0);
                mIAIUIAgent.destroy(mInListener);
            } catch (Throwable e) {
                Logging.e(TAG, "", e);
            }
        }
        mInstance = null;
    }
}
