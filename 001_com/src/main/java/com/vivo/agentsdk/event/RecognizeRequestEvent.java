/*
 * Speech event asking the recognizer to start, cancel or stop. It carries the recognition mode,
 * the sender that triggered it, an optional text command, an audio session ID and recognizer
 * parameters. The mode is fixed at construction, and everything else is set later through setters.
 * The defaults are start, client sender and session 0.
 */
package com.vivo.agentsdk.event;

import com.vivo.agentsdk.speech.RecognizeParam;

public class RecognizeRequestEvent extends AbsSpeechEvent {
    /**
     * Sender codes recording what triggered the request; setSenderType stores any int without
     * checking it against these.
     */
    public static final int TYPE_SENDER_CLIENT = 0;
    public static final int TYPE_SENDER_VOICEWAKEUP = 1;
    public static final int TYPE_SENDER_AIKEY = 2;
    public static final int TYPE_SENDER_AIKEY_LONGPRESS = 3;

    public static final int RECOGNIZE_ACTION_START = 1;
    public static final int RECOGNIZE_ACTION_CANCEL = 2;
    public static final int RECOGNIZE_ACTION_STOP = 3;

    /**
     * 普通录制
     */
    public static final int RECOGNIZE_TYPE_NORMAL = 1;
    /**
     * 等待TTS播报结束后再开始录制
     */
    public static final int RECOGNIZE_TYPE_WAIT_TTS = 2;
    /**
     * 文本转指令
     */
    public static final int RECOGNIZE_TYPE_TEXT = 4;
    /**
     * Recognition mode, filled from the constructor's action parameter; it is separate from
     * mAction, which holds start, cancel or stop.
     */
    private int mRecognizeType;
    private int mAction = RECOGNIZE_ACTION_START;
    private String mCommand;
    private int mSenderType = TYPE_SENDER_CLIENT;
    private int mAudioSessionId = 0;
    private RecognizeParam mParam;

    public RecognizeRequestEvent(int action, boolean isRealTime, Class clazz) {
        super(isRealTime, clazz);
        mRecognizeType = action;
        // Modes outside 1..4 fall back to normal, so 0 or 5 become 1. The value 3 passes the range
        // check even though no constant names it.
        if (action < RECOGNIZE_TYPE_NORMAL || action > RECOGNIZE_TYPE_TEXT) {
            mRecognizeType = RECOGNIZE_TYPE_NORMAL;
        } else {
            mRecognizeType = action;
        }
    }

    public RecognizeRequestEvent(int action, boolean isRealTime) {
        this(action, isRealTime, RecognizeRequestEvent.class);
    }

    public RecognizeRequestEvent(int action) {
        this(action, true);
    }

    public RecognizeRequestEvent(boolean isRealTime) {
        this(RECOGNIZE_TYPE_NORMAL, isRealTime);
    }

    public RecognizeRequestEvent() {
        this(RECOGNIZE_TYPE_NORMAL, true);
    }

    public int getType() {
        return mRecognizeType;
    }

    public void setAction(int action) {
        mAction = action;
    }

    public int getAction() {
        return mAction;
    }

    public void setCommand(String command) {
        mCommand = command;
    }

    public String getCommand() {
        return mCommand;
    }

    public void setAudioSessionId(int sessionId) {
        mAudioSessionId = sessionId;
    }

    public int getAudioSessionId() {
        return mAudioSessionId;
    }

    public RecognizeParam getParam() {
        return mParam;
    }

    public void setParam(RecognizeParam param) {
        mParam = param;
    }

    public void setSenderType(int sender) {
        mSenderType = sender;
    }

    public int getSenderType() {
        return mSenderType;
    }
}
