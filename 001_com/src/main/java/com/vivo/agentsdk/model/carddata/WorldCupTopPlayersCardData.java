/*
 * Holds the data for one top-scorer list card: text to speak, optional text to display, a
 * TopPlayers bean and a type string. The constructor gives BaseCardData the value 203 and switches
 * on the inherited mFullShow flag. Accessors read or replace single fields with no checks, and
 * toString prints all four.
 */
package com.vivo.agentsdk.model.carddata;

import android.support.annotation.Nullable;

import com.vivo.agentsdk.model.bean.TopPlayers;

/**
 * 射手榜
 *
 */
public class WorldCupTopPlayersCardData extends BaseCardData {

    private String nlgSpeechText;
    private String nlgText;
    private TopPlayers topPlayers = null;
    private String type;

    /**
     * nlgText is the only parameter marked nullable; type stays null after construction until
     * setType assigns it.
     */
    public WorldCupTopPlayersCardData(String nlgSpeechText, @Nullable String nlgText, TopPlayers topPlayers) {
        super(203);
        this.nlgSpeechText = nlgSpeechText;
        this.nlgText = nlgText;
        this.topPlayers = topPlayers;
        this.mFullShow = true;
    }

    public String getNlgSpeechText() {

        return nlgSpeechText;
    }

    public String getNlgText() {

        return nlgText;
    }

    public void setNlgSpeechText(String nlgSpeechText) {

        this.nlgSpeechText = nlgSpeechText;
    }

    public void setNlgText(String nlgText) {

        this.nlgText = nlgText;
    }

    public TopPlayers getTopPlayers() {

        return topPlayers;
    }

    public void setTopPlayers(TopPlayers topPlayers) {

        this.topPlayers = topPlayers;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {

        return "WorldCupTopPlayersCardData{" + "nlgSpeechText='" + nlgSpeechText + '\'' + ", nlgText='" + nlgText + '\'' + ", topPlayers=" + topPlayers + ", type='" + type + '\'' + '}';
    }
}
