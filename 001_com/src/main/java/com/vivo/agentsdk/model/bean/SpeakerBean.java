package com.vivo.agentsdk.model.bean;

/**
 * A TTS voice: the engine's speaker name and the alias shown to the user.
 */
public class SpeakerBean {
    private String name;
    private String alias;

    public SpeakerBean(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }
}
