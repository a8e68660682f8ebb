/*
 * Wraps a recorder object obtained through IoTMediaManager and forwards start, stop and release to
 * it, while keeping a local state number that getState reports. It relies on IoTMediaManager
 * having been initialised and connected. Otherwise no remote recorder is held, and each later call
 * only updates the state.
 */
package com.vivo.iot.sdk.media;

import android.os.RemoteException;

public class IoTAudioRecorder {
    private ICustomAudioRecord mCustomAudioRecord;
    private int mRecordingState = 1;

    public IoTAudioRecorder(int sampleRate, int channelConfig, int audioFormat, int bufferSizeInBytes,
                            int audioSource, IAudioListener listener) throws IllegalArgumentException {
        // The state ends at 0 unless the manager returns a recorder and its createAudioRecorder
        // reports true, which sets 1. A RemoteException is printed and leaves the state at 0.
        mRecordingState = 0;
        mCustomAudioRecord = IoTMediaManager.getInstance().getCustomRecorder();
        if (mCustomAudioRecord != null) {
            try {
                if (mCustomAudioRecord.createAudioRecorder(audioSource, 8, sampleRate,
                        channelConfig, audioFormat, bufferSizeInBytes, listener)) {
                    mRecordingState = 1;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void startRecording() throws IllegalStateException {
        // The state is set before the remote call. It stays 3 even when no recorder is held or the
        // call throws, so getState tracks calls made here, not the remote result.
        mRecordingState = 3;
        if (mCustomAudioRecord != null) {
            try {
                mCustomAudioRecord.startRecording();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() throws IllegalStateException {
        mRecordingState = 1;
        if (mCustomAudioRecord != null) {
            try {
                mCustomAudioRecord.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        mRecordingState = 0;
        if (mCustomAudioRecord != null) {
            try {
                mCustomAudioRecord.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int getState() {
        return mRecordingState;
    }

}
