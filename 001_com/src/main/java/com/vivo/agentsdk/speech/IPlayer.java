/*
 * Playback contract with play, pause, resume and stop, plus a setter for a TTS status listener.
 */
package com.vivo.agentsdk.speech;

public interface IPlayer {

    void play(int command, String result, String target, boolean IsInner);

    void pause();

    void resume();

    void stop();

    void setTtsStatusListener(ITtsStatusListener iTtsStatusListener);
}
