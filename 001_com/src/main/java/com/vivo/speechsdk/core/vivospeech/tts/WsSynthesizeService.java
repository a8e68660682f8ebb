package com.vivo.speechsdk.core.vivospeech.tts;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.portinglayer.bean.TtsInfo;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;
import com.vivo.speechsdk.core.portinglayer.service.SynthesizeService;
import com.vivo.speechsdk.core.vivospeech.net.IWebSocketListener;
import com.vivo.speechsdk.core.vivospeech.net.OkHttpWsUtils;
import com.vivo.speechsdk.core.vivospeech.net.WebSocketCall;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.TtsWsParams;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.bean.TtsResult;

import org.json.JSONObject;

/**
 * 在线合成：经 websocket 把文本发给 tts 服务，逐片收取音频，交给子类播放，并回调监听
 */
abstract class WsSynthesizeService implements SynthesizeService, IWebSocketListener {

    private static final String TAG = "WsSynthesizeService";
    static final String DEFAULT_URL = "wss://tts.speech-service.example/tts";
    /**
     * 服务端音频分片的状态：最后一片
     */
    static final int STATUS_LAST = 2;

    protected final VivoTtsEngine mEngine;
    protected final SpeechRequest mRequest;
    protected final Bundle mBundle;
    protected final ISynthesizeListener mListener;
    private WebSocketCall mCall;
    protected volatile boolean mSpeaking;
    protected volatile boolean mPaused;
    private boolean mBegun;

    WsSynthesizeService(VivoTtsEngine engine, SpeechRequest request, ISynthesizeListener listener) {
        mEngine = engine;
        mRequest = request;
        mBundle = request.getBundle();
        mListener = listener;
    }

    /**
     * 子类处理一片音频
     */
    protected abstract void onAudio(byte[] audio);

    /**
     * 子类在最后一片之后收尾
     */
    protected abstract void onAudioEnd();

    @Override
    public synchronized int speak() {
        String text = mBundle.getString(VivoTtsConstants.KEY_TEXT);
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        String url = mBundle.getString(VivoTtsConstants.KEY_SERVER_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        mCall = OkHttpWsUtils.getInstance().newWebSocketCall(mRequest.getReqId(), url + TtsWsParams.buildQuery(), 0, this);
        mSpeaking = true;
        mCall.start();
        return 0;
    }

    @Override
    public int stop() {
        closeCall();
        return 0;
    }

    private synchronized void closeCall() {
        mSpeaking = false;
        if (mCall != null) {
            mCall.destroy(true);
            mCall = null;
        }
    }

    @Override
    public int pause() {
        if (!mSpeaking) {
            return -1;
        }
        mPaused = true;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onSpeakPaused();
            }
        });
        return 0;
    }

    @Override
    public int resume() {
        if (!mPaused) {
            return -1;
        }
        mPaused = false;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onSpeakResumed();
            }
        });
        return 0;
    }

    @Override
    public boolean isSpeaking() {
        return mSpeaking;
    }

    @Override
    public void onOpen() {
        JSONObject req = new JSONObject();
        try {
            req.put("text", Base64.encodeToString(mBundle.getString(VivoTtsConstants.KEY_TEXT).getBytes("UTF-8"), Base64.NO_WRAP));
            req.put("speaker", mBundle.getString(VivoTtsConstants.KEY_SPEAKER, ""));
            req.put("speed", mBundle.getInt(VivoTtsConstants.KEY_SPEED, 50));
            req.put("volume", mBundle.getInt(VivoTtsConstants.KEY_VOLUME, 50));
            req.put("pitch", mBundle.getInt(VivoTtsConstants.KEY_PITCH, 50));
            req.put("aue", mBundle.getInt(VivoTtsConstants.KEY_AUDIO_ENCODE, VivoTtsConstants.VALUE_ENCODE_PCM));
            req.put("auf", mBundle.getString(VivoTtsConstants.KEY_SAMPLE_RATE, VivoTtsConstants.VALUE_SAMPLE_16K));
            req.put("appid", mBundle.getString(VivoTtsConstants.KEY_APPID, VivoTtsSpeechCore.getAppId()));
            req.put("req_id", mRequest.getReqId());
        } catch (Exception e) {
            onError(30001, "build request failed: " + e.getMessage());
            return;
        }
        synchronized (this) {
            if (mCall != null) {
                mCall.sendText(req.toString());
            }
        }
    }

    @Override
    public void onMessage(byte[] bytes) {
    }

    @Override
    public void onMessage(String text) {
        if (!mSpeaking) {
            return;
        }
        TtsResult result;
        try {
            JSONObject json = new JSONObject(text);
            TtsResult.TtsData data = null;
            JSONObject jsonData = json.optJSONObject("data");
            if (jsonData != null) {
                data = new TtsResult.TtsData();
                data.audio = Base64.decode(jsonData.optString("audio", ""), Base64.DEFAULT);
                data.audioLength = data.audio.length;
                data.status = jsonData.optInt("status");
                data.slice = jsonData.optInt("slice");
                data.offset = jsonData.optInt("offset");
                data.total = jsonData.optInt("total");
            }
            int code = json.optInt("error_code");
            if (code != 0) {
                onError(code, json.optString("error_msg"));
                return;
            }
            result = new TtsResult(json.optString("error_msg"), code, json.optString("sid"), data);
        } catch (Exception e) {
            onError(30002, "bad tts result: " + e.getMessage());
            return;
        }
        handleResult(result);
    }

    private void handleResult(TtsResult result) {
        final TtsResult.TtsData data = result.data;
        if (data == null) {
            return;
        }
        if (!mBegun) {
            mBegun = true;
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onPlayBegin();
                }
            });
        }
        if (data.audioLength > 0) {
            onAudio(data.audio);
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onTtsData(new TtsInfo(data.audio, data.audioLength));
                    int percent = data.total > 0 ? (data.offset + data.audioLength) * 100 / data.total : 0;
                    mListener.onBufferProgress(percent, data.offset, data.offset + data.audioLength, null);
                }
            });
        }
        if (data.status == STATUS_LAST) {
            LogUtil.i(TAG, "tts finished, sid = " + result.sid);
            closeCall();
            onAudioEnd();
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onPlayCompleted();
                    mListener.onEnd();
                }
            });
        }
    }

    @Override
    public void onClosing(int code, String reason) {
    }

    @Override
    public void onClosed(int code, String reason) {
        if (mSpeaking) {
            onError(30003, "connection closed: " + reason);
        }
    }

    @Override
    public void onFailure(Throwable e, int code, String message) {
        onError(30004, "connection failed: " + (e == null ? message : e.getMessage()));
    }

    private void onError(final int code, final String msg) {
        LogUtil.e(TAG, "onError " + code + " " + msg);
        closeCall();
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(code, msg);
            }
        });
    }

    protected void post(Runnable runnable) {
        if (mListener != null) {
            mEngine.getUIHandler().post(runnable);
        }
    }
}
