package com.vivo.speechsdk.core.iflyspeech.synthesize;

import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.speechsdk.ITtsListener;
import com.iflytek.speechsdk.SpeechException;
import com.iflytek.speechsdk.SpeechSynthesizerExt;
import com.vivo.speechsdk.base.utils.BbklogReceiver;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;

/**
 * One synthesis over the engine's SpeechSynthesizerExt: the request's bundle becomes the SDK's
 * parameters, and the SDK's callbacks reach the listener on the engine's UI handler.
 */
public class IflySynthesizer {

    private static final String TAG = "IflySynthesizer";

    private final IflySynthesizeEngine mEngine;
    private final SpeechRequest mRequest;
    private final ISynthesizeListener mListener;

    private final ITtsListener mTtsListener = new ITtsListener() {
        @Override
        public void onSpeakBegin() {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onPlayBegin();
                }
            });
        }

        @Override
        public void onSpeakPaused() {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onSpeakPaused();
                }
            });
        }

        @Override
        public void onSpeakResumed() {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onSpeakResumed();
                }
            });
        }

        @Override
        public void onBufferProgress(final int percent, final int beginPos, final int endPos, final String info) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onBufferProgress(percent, beginPos, endPos, info);
                }
            });
        }

        @Override
        public void onSpeakProgress(final int percent, final int beginPos, final int endPos) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onPlayProgress(percent, beginPos, endPos);
                }
            });
        }

        @Override
        public void onCompleted(final SpeechException error) {
            LogUtil.d(TAG, "onCompleted | " + error);
            post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        mListener.onPlayCompleted();
                    } else {
                        // Engine code 20002 is a network timeout; the raw code follows in event 5002.
                        mListener.onError(error.getErrorCode() == 20002 ? 4004 : 4000, error.getErrorDescription());
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_xunfei_error_code", error.getErrorCode());
                        mListener.onEvent(5002, bundle);
                    }
                }
            });
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // Event 10101 carries the session id, handed on as event 5001.
            if (eventType == 10101 && obj != null) {
                final Bundle bundle = new Bundle();
                bundle.putString("key_tts_sid", obj.getString("sid", null));
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onEvent(5001, bundle);
                    }
                });
            }
        }

        @Override
        public void onEnd() {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onEnd();
                }
            });
        }
    };

    public IflySynthesizer(IflySynthesizeEngine engine, SpeechRequest request, ISynthesizeListener listener) {
        mEngine = engine;
        mRequest = request;
        mListener = listener;
    }

    private void post(Runnable runnable) {
        if (mListener != null) {
            mEngine.getUIHandler().post(runnable);
        }
    }

    private SpeechSynthesizerExt ext() {
        return (mEngine == null || !mEngine.isInit() || mEngine.isDestroy()) ? null : mEngine.getSpeechSynthesizerExt();
    }

    /**
     * @return 0 when the text was handed to the SDK, else an error code
     */
    public int speak() {
        SpeechSynthesizerExt ext = ext();
        if (ext == null) {
            return 40001;
        }
        Bundle bundle = mRequest == null ? new Bundle() : mRequest.getBundle();
        String text = bundle.getString(IflySynthesizeConstants.KEY_TEXT);
        if (TextUtils.isEmpty(text)) {
            return 4001;
        }
        if (bundle.getBoolean(IflySynthesizeConstants.KEY_LOCAL, false)) {
            if (!bundle.containsKey(IflySynthesizeConstants.KEY_TTS_RES_PATH)) {
                return 4002;
            }
            ext.setParameter("engine_type", "local");
            ext.setParameter("tts_model_res_type", "assets");
            ext.setParameter("tts_model_res_dir_path", bundle.getString(IflySynthesizeConstants.KEY_TTS_RES_PATH));
        } else {
            ext.setParameter("engine_type", "cloud");
        }
        if (bundle.containsKey(IflySynthesizeConstants.KEY_SPEAKER)) {
            ext.setParameter("role_name", "" + bundle.get(IflySynthesizeConstants.KEY_SPEAKER));
        }
        if (bundle.containsKey(IflySynthesizeConstants.KEY_SPEED)) {
            ext.setParameter("speed", "" + bundle.getInt(IflySynthesizeConstants.KEY_SPEED));
        }
        if (bundle.containsKey(IflySynthesizeConstants.KEY_PITCH)) {
            ext.setParameter("pitch", "" + bundle.getInt(IflySynthesizeConstants.KEY_PITCH));
        }
        if (bundle.containsKey(IflySynthesizeConstants.KEY_VOLUME)) {
            ext.setParameter("volume", "" + bundle.getInt(IflySynthesizeConstants.KEY_VOLUME));
        }
        ext.setParameter("stream_type", "" + bundle.getInt("key_audio_stream_type", 3));
        ext.setParameter("is_request_audio_focus",
                "" + bundle.getBoolean(IflySynthesizeConstants.KEY_REQUEST_AUDIO_FOCUS, true));
        ext.setParameter("session_timeout", "" + bundle.getInt(IflySynthesizeConstants.KEY_SESSION_TIME_OUT, 5000));
        ext.setParameter("is_log_audio", "" + BbklogReceiver.getInstance().isBbklogOn());
        return ext.startSpeaking(text, mTtsListener);
    }

    public int pause() {
        SpeechSynthesizerExt ext = ext();
        if (ext == null) {
            return -1;
        }
        ext.pauseSpeaking();
        return 0;
    }

    public int resume() {
        SpeechSynthesizerExt ext = ext();
        if (ext == null) {
            return -1;
        }
        ext.resumeSpeaking();
        return 0;
    }

    public int stop() {
        SpeechSynthesizerExt ext = ext();
        if (ext == null) {
            return -1;
        }
        ext.stopSpeaking();
        return 0;
    }

    public boolean isSpeaking() {
        SpeechSynthesizerExt ext = ext();
        return ext != null && ext.isSpeaking();
    }
}
