/*
 * Callback pair that signals the start and the stop of a recording; neither method takes
 * arguments.
 */
package com.vivo.agentsdk.view.custom;

public interface RecordingListener {
    void onRecordingStart();
    void onRecordingStop();
}
