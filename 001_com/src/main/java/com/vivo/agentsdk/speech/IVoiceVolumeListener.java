package com.vivo.agentsdk.speech;

/**
 * Local listener only. The volume is passed through with no range stated here.
 */
public interface IVoiceVolumeListener {

    /**
     * Set voice volume.
     * @param volume volume.
     */
    void setVoiceVolume(int volume);
}
