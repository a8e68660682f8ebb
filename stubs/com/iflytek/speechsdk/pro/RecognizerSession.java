package com.iflytek.speechsdk.pro;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AIUI dialog engine's recognizer session (iFlytek's AIUI engine is not in the
 * tree and no registry serves it): hands the session's start, audio, stop and cancel to the
 * engines added to it.
 */
public class RecognizerSession {

    private final List<SpeechEngineBase> engines = new ArrayList<>();

    public RecognizerSession(SpeechModule2 module) {
    }

    public void addEngine(SpeechEngineBase engine) {
        if (engine != null && !engines.contains(engine)) {
            engines.add(engine);
        }
    }

    public int startSession(String dataSource) {
        int ret = 0;
        for (SpeechEngineBase engine : engines) {
            ret |= engine.startSession(dataSource);
        }
        return ret;
    }

    public void onRecordStarted() {
    }

    public void writeAudioData(byte[] data, String dataType, int audioStatus, int encoding, int microphoneId) {
        for (SpeechEngineBase engine : engines) {
            engine.writeAudioData(data, dataType, audioStatus, encoding, microphoneId);
        }
    }

    public boolean isActive() {
        for (SpeechEngineBase engine : engines) {
            if (engine.isActive()) {
                return true;
            }
        }
        return false;
    }

    public void stop() {
        for (SpeechEngineBase engine : engines) {
            engine.stop();
        }
    }

    public void cancel() {
        for (SpeechEngineBase engine : engines) {
            engine.cancel();
        }
    }

    public void release() {
        engines.clear();
    }
}
