package com.vivo.speechsdk.core.vivospeech.tts;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.vivo.speechsdk.core.internal.audio.opus.OpusManager;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;

/**
 * 流式合成：收到的 pcm（或解码后的 opus）音频片段边收边用 AudioTrack 播放
 */
public class StreamSynthesizeService extends WsSynthesizeService {

    private AudioTrack mAudioTrack;

    public StreamSynthesizeService(VivoTtsEngine engine, SpeechRequest request, ISynthesizeListener listener) {
        super(engine, request, listener);
    }

    @Override
    protected void onAudio(byte[] audio) {
        if (!mBundle.getBoolean(VivoTtsConstants.KEY_IS_PLAY_SOUND, true)) {
            return;
        }
        if (mBundle.getInt(VivoTtsConstants.KEY_AUDIO_ENCODE) == VivoTtsConstants.VALUE_ENCODE_OPUS) {
            audio = OpusManager.getInstance().decode(audio);
            if (audio == null) {
                return;
            }
        }
        AudioTrack track;
        synchronized (this) {
            if (mAudioTrack == null) {
                int rate = sampleRate();
                int minBuffer = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                mAudioTrack = new AudioTrack(mBundle.getInt(VivoTtsConstants.KEY_AUDIO_STREAM_TYPE, AudioManager.STREAM_MUSIC),
                        rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(minBuffer, audio.length), AudioTrack.MODE_STREAM);
                mAudioTrack.play();
            }
            track = mAudioTrack;
        }
        track.write(audio, 0, audio.length);
    }

    @Override
    protected synchronized void onAudioEnd() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
        }
    }

    @Override
    public int pause() {
        synchronized (this) {
            if (mAudioTrack != null) {
                mAudioTrack.pause();
            }
        }
        return super.pause();
    }

    @Override
    public int resume() {
        synchronized (this) {
            if (mAudioTrack != null) {
                mAudioTrack.play();
            }
        }
        return super.resume();
    }

    /**
     * 停止合成并释放播放器
     */
    public synchronized void release() {
        stop();
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    private int sampleRate() {
        String auf = mBundle.getString(VivoTtsConstants.KEY_SAMPLE_RATE, VivoTtsConstants.VALUE_SAMPLE_16K);
        if (VivoTtsConstants.VALUE_SAMPLE_48K.equals(auf)) {
            return 48000;
        }
        return VivoTtsConstants.VALUE_SAMPLE_8K.equals(auf) ? 8000 : 16000;
    }
}
