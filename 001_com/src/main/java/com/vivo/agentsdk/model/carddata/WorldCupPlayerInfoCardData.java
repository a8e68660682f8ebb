/*
 * Holds the data for one player-information card: text to speak, optional text to show, a
 * PlayerInfo bean and a type string. The constructor passes 204 to BaseCardData and sets the
 * inherited mFullShow flag to true. The remaining members get or replace one field each without
 * checks, and toString prints all four fields.
 */
package com.vivo.agentsdk.model.carddata;

import android.support.annotation.Nullable;

import com.vivo.agentsdk.model.bean.PlayerInfo;

/**
 * 球员信息
 */

public class WorldCupPlayerInfoCardData extends BaseCardData {

    private String nlgSpeechText;
    private String nlgText;
    private PlayerInfo playerInfo;
    private String type;

    /**
     * Only nlgText is marked nullable, and no argument is checked; type is not set here and stays
     * null until setType is called.
     */
    public WorldCupPlayerInfoCardData(String nlgSpeechText, @Nullable String nlgText, PlayerInfo playerInfo) {

        super(204);
        this.nlgSpeechText = nlgSpeechText;
        this.nlgText = nlgText;
        this.playerInfo = playerInfo;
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

    public PlayerInfo getPlayerInfo() {

        return playerInfo;
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {

        this.playerInfo = playerInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {

        return "WorldCupPlayerInfoCardData{" + "nlgSpeechText='" + nlgSpeechText + '\'' + ", nlgText='" + nlgText + '\'' + ", playerInfo=" + playerInfo + ", type='" + type + '\'' + '}';
    }
}
