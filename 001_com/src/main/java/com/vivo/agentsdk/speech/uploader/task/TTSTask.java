/*
 * Tracks one speech-synthesis playback on top of the activation timestamp. Each event method sets
 * its own flag and also adjusts the shared speaking flag. The fields are volatile, so an update
 * made on one thread is seen by readers on other threads.
 */
package com.vivo.agentsdk.speech.uploader.task;

public class TTSTask extends Task {
    private volatile boolean isSpeaking;
    private volatile boolean vivoServerReturn;
    private volatile boolean isSpeakBegin;
    private volatile boolean isComplete;

    @Override
    public void activate() {
        super.activate();
        isSpeaking = true;
    }

    public void vivoServerReturn() {
        vivoServerReturn = true;
        isSpeaking = true;
    }

    public void speakBegin() {
        isSpeakBegin = true;
        isSpeaking = true;
    }

    public void complete() {
        isComplete = true;
        isSpeaking = false;
    }

    public boolean isSpeaking() {
        // Also requires activation, so a reset task reports not speaking even though reset leaves
        // the raw speaking flag as it was.
        return this.isActivite() && isSpeaking;
    }

    @Override
    public void reset() {
        super.reset();
        vivoServerReturn = false;
        isSpeakBegin = false;
        isComplete = false;
    }

    @Override
    public String toString() {
        return "activite="
                + isActivite()
                + "|begin="
                + isSpeakBegin
                + "|speaking="
                + isSpeaking
                + "|complete="
                + isComplete
                + "|serverReturn="
                + vivoServerReturn;
    }
}
