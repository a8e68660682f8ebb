package com.vivo.speechsdk.core.vivospeech.tts;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * mp3 合成：收齐音频后写成文件，再用 MediaPlayer 播放
 */
public class Mp3SynthesizeService extends WsSynthesizeService {

    private static final String TAG = "Mp3SynthesizeService";
    private final ByteArrayOutputStream mAudio = new ByteArrayOutputStream();
    private MediaPlayer mPlayer;

    public Mp3SynthesizeService(VivoTtsEngine engine, SpeechRequest request, ISynthesizeListener listener) {
        super(engine, request, listener);
    }

    @Override
    protected synchronized void onAudio(byte[] audio) {
        mAudio.write(audio, 0, audio.length);
    }

    @Override
    protected synchronized void onAudioEnd() {
        String path = mBundle.getString(VivoTtsConstants.KEY_SAVE_AUDIO_PATH);
        if (TextUtils.isEmpty(path)) {
            path = VivoTtsSpeechCore.getAudioFileCacheDir() + File.separator + mRequest.getReqId() + ".mp3";
        }
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                mAudio.writeTo(out);
            }
            if (mBundle.getBoolean(VivoTtsConstants.KEY_IS_PLAY_SOUND, true)) {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(path);
                mPlayer.prepare();
                mPlayer.start();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "save or play mp3 failed", e);
        }
    }

    @Override
    public synchronized int stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        return super.stop();
    }
}
