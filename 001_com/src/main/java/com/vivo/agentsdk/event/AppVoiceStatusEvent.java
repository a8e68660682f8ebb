/*
 * Speech event carrying one integer voice status; the constructors differ only in the real-time
 * flag and the source class they record.
 */
package com.vivo.agentsdk.event;

public class AppVoiceStatusEvent extends AbsSpeechEvent {
    private int mStatus = -1;

    public AppVoiceStatusEvent(int status) {
        super();
        mStatus = status;
    }

    public AppVoiceStatusEvent(boolean isRealTime, int status) {
        super(isRealTime);
        mStatus = status;
    }

    public AppVoiceStatusEvent(boolean isRealTime, Class fromClass, int status) {
        super(isRealTime, fromClass);
        mStatus = status;
    }

    public int getVoiceStatus() {
        return mStatus;
    }
}
