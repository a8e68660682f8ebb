/*
 * Speaks replies either by playing a prerecorded local audio file through one reused MediaPlayer
 * or by sending the text to a BaseTtsProcess synthesis engine. play picks the path: news requests
 * always go to the engine on the music stream, while other requests take audio focus, try a local
 * clip found by text and language, and otherwise send the text to the engine after rewriting it
 * through a replacement table. MediaPlayer callbacks and engine callbacks both end the same way:
 * focus is released and ITtsStatusListener.onCompleted gets 0 on success or -1 on failure.
 * isSpeaking tracks the engine and isLocalPaused tracks a local clip paused by pause(); isPlaying,
 * pause, resume and stop read both.
 */
package com.vivo.agentsdk.speech;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.receiver.HotWordsUpdateReceiver;
import com.vivo.agentsdk.speech.tts.BaseTtsProcess;
import com.vivo.agentsdk.speech.tts.ISynthesiseInitListener;
import com.vivo.agentsdk.speech.tts.ISynthesiseSpeakListener;
import com.vivo.agentsdk.speech.tts.TtsInfomation;
import com.vivo.agentsdk.util.AudioUtils;
import com.vivo.agentsdk.util.FileUtil;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.NetworkClass;
import com.vivo.agentsdk.util.SPUtils;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/*
TtsPlayer 播放TTS语音
 */
public class TtsPlayer implements IPlayer {
    private static final String TAG = "TtsPlayer";
    private AudioManager audioManager;
    public static boolean NEED_LOCAL_TTS = true;
    public static final ConcurrentHashMap<String, String> sLocalTtsList = new ConcurrentHashMap<>();

    /**
     * play treats any type other than TTS_TYPE_NEWS as an NLG reply, so an unknown type takes the
     * NLG path.
     */
    public static final int TTS_TYPE_NLG = 0;//NLG回复使用TTS
    public static final int TTS_TYPE_NEWS = 1;//新闻类技能使用TTS

    private byte[] mData;
    private MediaPlayer mPlayer;
    private ITtsStatusListener ttsStatusListener;
    private BaseTtsProcess mCurrentProcess;
    /**
     * Parallel arrays: entry i of replaceTtsSrc is rewritten to entry i of replaceTtsDest, and
     * parseText uses them only when both are non-null and of equal length.
     */
    private String[] replaceTtsSrc;
    private String[] replaceTtsDest;
    /**
     * isSpeaking means text has gone to the engine and no completion, error, pause callback or
     * stop has cleared it yet; volatile so a write on one thread is seen by isPlaying on another.
     */
    private volatile boolean isPlaying = false;
    private volatile boolean isSpeaking = false;
    private boolean isInited = false;
    /**
     * True only from a successful pause() of a local clip until resume, a new local clip or
     * stopPlay; resume checks it so it never restarts a clip that finished or never began.
     */
    private boolean isLocalPaused = false;
    private long mStartSpeakTime = 0;

    public TtsPlayer() {
        // 已保存热词配置时使用SP中的替换表，否则使用资源中的默认替换表
        if (HotWordsUpdateReceiver.getSaveStatus()) {
            // Both lists come from the "hot_words_list" preferences; if splitList yields arrays of
            // different lengths, parseText applies no replacements at all.
            replaceTtsSrc = HotWordsUpdateReceiver.splitList(SPUtils.get(AgentApplication.getAppContext(),
                    "hot_words_list", "replace_src_tts_config", "null"));
            replaceTtsDest = HotWordsUpdateReceiver.splitList(SPUtils.get(AgentApplication.getAppContext(),
                    "hot_words_list", "replace_dest_tts_config", "null"));
        } else {
            replaceTtsSrc = AgentApplication.getAppContext().getResources().getStringArray(R.array.replace_src_tts);
            replaceTtsDest = AgentApplication.getAppContext().getResources().getStringArray(R.array.replace_dest_tts);
        }
        // One MediaPlayer serves every local clip; play resets it before each clip, so the
        // listeners set here stay attached for its whole life.
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioUtils.getTtsStreamType(AgentApplication.getAppContext()));
        mPlayer.setOnErrorListener(onErrorListener);
        mPlayer.setOnCompletionListener(onCompletionListener);
        mPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        // isInited guards the MediaPlayer calls in isPlaying, pause, resume and stopPlay.
        isInited = true;
        audioManager = (AudioManager) AgentApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);

        // The engine is created last, and play, stop, pause and resume all call mCurrentProcess
        // without a null check, so it must exist once the constructor has run.
        createVivoOnlineTts();
    }


    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // A local clip that plays to its end releases focus and reports 0, as the engine's
            // onPlayCompleted does.
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            if(null != ttsStatusListener) {
                ttsStatusListener.onCompleted(0);
            }
        }
    };

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logit.w(TAG, "TTS error : what = " + what + " , extra = " + extra);
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            if(null != ttsStatusListener) {
                ttsStatusListener.onCompleted(-1);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and the caller gets only the -1.
            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if(null != ttsStatusListener) {
                ttsStatusListener.onBufferProgress(percent);
            }
        }
    };

    /**
     * setTtsStatusListener
     * @param statusListener ITtsStatusListener
     */
    @Override
    public void setTtsStatusListener(ITtsStatusListener statusListener) {
        ttsStatusListener = statusListener;
    }

    /**
     * setSource
     * @param path audio source path
     */
    public void setSource(String path) {
    }

    /**
     * setSource
     * @param data buffer Data
     */
    public void setSource(byte[] data) {
        mData = data;
    }

    /**
     * Drops the synthesis engine and creates it anew.
     */
    public void resetSynthesise() {
        createVivoOnlineTts();
    }

    /**
     * Destroys any earlier engine before making a new one, so at most one engine is held;
     * initialization results reach mInitListener, which only logs them.
     */
    private void createVivoOnlineTts() {
        if (mCurrentProcess != null) {
            mCurrentProcess.destroyEngine();
            mCurrentProcess = null;
        }
        mCurrentProcess = new BaseTtsProcess();
        mCurrentProcess.createSynthesise(AgentApplication.getAppContext(), 1, mInitListener);
        Logit.d(TAG, "createVivoOnlineTts " + mCurrentProcess);
    }



    private ISynthesiseInitListener mInitListener = new ISynthesiseInitListener() {
        @Override
        public void onInitSuccess(int type) {
            Logit.d(TAG, "engine init success" + type);
        }

        @Override
        public void onInitFailed(int type, int code, String msg) {
            Logit.d(TAG, "engine init fail " + type + " " + code);
        }
    };

    /**
     * Engine callbacks: buffering and play progress both go to onBufferProgress; completion and
     * error release focus, clear isSpeaking and report 0 or -1; the pause and resume callbacks
     * keep isSpeaking in step with the engine.
     */
    private ISynthesiseSpeakListener mTtsListener = new ISynthesiseSpeakListener() {
        @Override
        public void onBufferProgress(int ttsType, int percent, int beg, int end, String info) {
            if (null != ttsStatusListener) {
                ttsStatusListener.onBufferProgress(percent);
            }
        }

        @Override
        public void onPlayBegin(int ttsType) {
            Logit.v(TAG, "onPlayBegin ttsType is iflyOffline");
            if (null != ttsStatusListener) {
                ttsStatusListener.onSpeakBegin();
            }
        }

        @Override
        public void onPlayCompleted(int ttsType) {
            Logit.d(TAG, "onPlayCompleted , ttsType " + ttsType);
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            isSpeaking = false;
            if (null != ttsStatusListener) {
                ttsStatusListener.onCompleted(0);
            }
        }

        @Override
        public void onPlayProgress(int ttsType, int percent, int startPos, int endPos) {
            if (null != ttsStatusListener) {
                ttsStatusListener.onBufferProgress(percent);
            }
        }

        @Override
        public void onSpeakPaused(int ttsType) {
            isSpeaking = false;
        }

        @Override
        public void onSpeakResumed(int ttsType) {
            isSpeaking = true;
        }

        @Override
        public void onTtsData(int ttsType, TtsInfomation ttsInfo) {

        }

        @Override
        public void onError(int ttsType, int errCode, String info) {
            Logit.i(TAG, "onError : " + errCode);
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            isSpeaking = false;
            if (null != ttsStatusListener) {
                ttsStatusListener.onCompleted(-1);
            }
        }

        @Override
        public void onEnd(int ttsType) {

        }

        @Override
        public void onEvent(int ttsType, int eventType, Bundle bundle) {

        }
    };

    /**
     * isPlaying
     * @return true if is playing audio data, or false
     */
    public boolean isPlaying() {
        // True if either the local clip or the engine is sounding; for example, with a clip paused
        // and no engine speech, mPlayer.isPlaying() and isSpeaking are both false and the result
        // is false.
        boolean flag = (mPlayer != null && isInited && mPlayer.isPlaying());
        Logit.i(TAG, "isPlaying : init" + isInited + " ; flag " + flag);
        if (!flag && !isSpeaking) {
            return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void play(int ttsType, String text, String language, boolean playLocal) {
        NetworkClass.getConnectionType(AgentApplication.getAppContext());

        // 在线新闻
        if (ttsType == TTS_TYPE_NEWS) {
            // The news path has no empty-text check and requests no audio focus; isSpeaking is set
            // before speak so isPlaying reports true at once.
            isSpeaking = true;
            mCurrentProcess.speak(generateNewsBundle(parseText(text), language, AudioManager.STREAM_MUSIC), mTtsListener);
        }
        // NLG
        else {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Logit.d(TAG, "tts play text = " + text);

            // Focus is requested before the local-or-engine choice so both paths hold it;
            // completion, error or stop releases it.
            audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioUtils.getTtsStreamType(AgentApplication.getAppContext()), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

            // The lookup uses FileUtil.format of the raw text, not the parseText output; a
            // non-empty path means a matching local clip exists.
            String path = LocalTtsUtil.hasLocalTts(FileUtil.format(text), language);
            if (!TextUtils.isEmpty(path)) {
                Logit.d(TAG, "local tts : " + path);
                // Locks on mPlayer, the same lock stopPlay takes around reset, so a stop cannot
                // reset the player in the middle of this reset, setDataSource and prepare
                // sequence.
                synchronized (mPlayer) {
                    try {
                        isLocalPaused = false;
                        // reset returns the player to its idle state, which setDataSource needs;
                        // prepare is synchronous, so start runs only on a loaded clip.
                        mPlayer.reset();
                        mPlayer.setDataSource(path);
                        mPlayer.prepare();
                        if (null != ttsStatusListener) {
                            ttsStatusListener.onSpeakBegin();
                        }
                        mPlayer.start();
                    } catch (IOException e) {
                        // On failure focus is released and the caller gets -1.
                        e.printStackTrace();
                        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
                        if (null != ttsStatusListener) {
                            ttsStatusListener.onCompleted(-1);
                        }
                    }
                }
                // Returning here keeps a text that has a local clip from also going to the engine.
                return;
            }
            Logit.d(TAG, "ifly tts");

            isSpeaking = true;
            mStartSpeakTime = System.currentTimeMillis();
            // The language argument fills the bundle's "key_speaker" entry; the stream matches the
            // one used for the focus request.
            mCurrentProcess.speak(generateTtsBundle(parseText(text), language, AudioUtils.getTtsStreamType(AgentApplication.getAppContext())), mTtsListener);
        }
    }

    /**
     * Applies each pair in array order, so later pairs see the output of earlier ones; contains
     * checks the source literally, but replaceAll reads it as a regular expression and the
     * destination as a replacement pattern. Example: src {"A"}, dest {"B"} turns "AA" into "BB".
     */
    private String parseText(String text) {
        if(replaceTtsSrc != null && replaceTtsDest != null && replaceTtsSrc.length == replaceTtsDest.length){
            for(int i = 0; i < replaceTtsSrc.length; i++){
                if(text.contains(replaceTtsSrc[i])){
                    text = text.replaceAll(replaceTtsSrc[i], replaceTtsDest[i]);
                }
            }
        }
        return text;
    }

    /**
     * Stops both outputs: the engine first, then the local clip through stopPlay; no onCompleted
     * is reported here.
     */
    @Override
    public void stop() {
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        mCurrentProcess.stop();
        isSpeaking = false;
        stopPlay();
    }

    @Override
    public void pause() {
        // A local clip is paused only when LocalTtsUtil.isNeedLocalTts() is true and the clip is
        // playing; the listener hears onSpeakPaused before the pause call, and isLocalPaused is
        // set only if pause did not throw.
        if (LocalTtsUtil.isNeedLocalTts()) {
            if (isInited && mPlayer.isPlaying()) {
                if (null != ttsStatusListener) {
                    ttsStatusListener.onSpeakPaused();
                }
                try {
                    mPlayer.pause();
                    isLocalPaused = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The engine is checked apart from the local branch and paused whenever it reports
        // speaking.
        if (mCurrentProcess.isSpeaking()) {
            mCurrentProcess.pause();
            if(null != ttsStatusListener) {
                ttsStatusListener.onSpeakPaused();
            }
        }
    }

    @Override
    public void resume() {
        if (LocalTtsUtil.isNeedLocalTts()) {
            // Restarts only a clip that pause() paused; start() failures are caught and printed.
            if (mPlayer != null && isInited && isLocalPaused && !mPlayer.isPlaying()) {
                isLocalPaused = false;
                if (null != ttsStatusListener) {
                    ttsStatusListener.onSpeakResumed();
                }
                try {
                    mPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The engine is resumed when mCurrentProcess.isSpeaking() reports true, apart from the
        // local clip handling above.
        if (mCurrentProcess.isSpeaking()) {
            mCurrentProcess.resume();
            if(null != ttsStatusListener) {
                ttsStatusListener.onSpeakResumed();
            }
        }
    }

    /**
     * stop is called only while playing and its exceptions are printed; the reset always runs
     * under the mPlayer lock and clears isLocalPaused, so a paused clip is dropped too and resume
     * will not restart it.
     */
    private void stopPlay() {
        if (isInited && mPlayer.isPlaying()) {
            Logit.i(TAG, "stop play");
            try {
                mPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (mPlayer) {
            isLocalPaused = false;
            mPlayer.reset();
        }
    }
    /**
     * generateTtsBundle
     * @param text tts text
     * @param speaker 播音员名称
     * @param streamType 音频流类型
     */
    public static Bundle generateTtsBundle(String text, String speaker, int streamType) {
        Bundle bundle = new Bundle();
        bundle.putString("key_speaker", speaker);
        bundle.putBoolean("key_local", false);
        bundle.putInt("key_stream", streamType);
        bundle.putString("key_text", text);
        // Sets "key_audio_focus" to false; play's NLG path requests focus itself through
        // audioManager.
        bundle.putBoolean("key_audio_focus", false);
        bundle.putString("key_tts_res_path", "synthesise");
        return bundle;
    }
    /**
     * generateNewsBundle
     * @param text tts text
     * @param speaker 播音员名称
     * @param streamType 音频流类型
     */
    public static Bundle generateNewsBundle(String text, String speaker, int streamType) {
        Bundle bundle = new Bundle();
        bundle.putString("key_speaker", speaker);
        bundle.putBoolean("key_local", false);
        bundle.putInt("key_stream", streamType);
        bundle.putString("key_text", text);
        bundle.putBoolean("key_audio_focus", false);
        bundle.putString("key_tts_res_path", "synthesise");
        return bundle;
    }


    /**
     * On transient or permanent loss, focus is asked for again while isPlaying() still holds and
     * released otherwise; other focus changes are only logged.
     */
    AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int status) {
            Logit.d(TAG, "onAudioFocusChange status = " + status);
            if (status == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || status == AudioManager.AUDIOFOCUS_LOSS) {
                boolean isPlay = isPlaying();
                // 仍在播放时重新申请焦点，否则释放焦点
                if (isPlay) {
                    audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioUtils.getTtsStreamType(AgentApplication.getAppContext()), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                } else {
                    audioManager.abandonAudioFocus(onAudioFocusChangeListener);
                }
            }
        }
    };
}
