/*
 * Bundles the data for one national team card: spoken text, optional display text, a TeamInfo bean
 * and a type string. Construction passes 205 to BaseCardData and sets mFullShow to true. Every
 * other member reads or replaces one field without checks, and toString lists all four fields.
 */
package com.vivo.agentsdk.model.carddata;

import android.support.annotation.Nullable;

import com.vivo.agentsdk.model.bean.TeamInfo;

/**
 * 国家队资料
 *
 */
public class WorldCupTeamInfoCardData extends BaseCardData {

    private String nlgSpeechText;
    private String nlgText;
    private TeamInfo teamInfo = null;
    private String type;

    /**
     * Only nlgText is annotated nullable; the type field is not set by this constructor and
     * remains null until setType.
     */
    public WorldCupTeamInfoCardData(String nlgSpeechText, @Nullable String nlgText, TeamInfo teamInfo) {
        super(205);
        this.nlgSpeechText = nlgSpeechText;
        this.nlgText = nlgText;
        this.teamInfo = teamInfo;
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

    public TeamInfo getTeamInfo() {

        return teamInfo;
    }

    public void setTeamInfo(TeamInfo teamInfo) {

        this.teamInfo = teamInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {

        return "WorldCupTeamInfoCardData{" + "nlgSpeechText='" + nlgSpeechText + '\'' + ", nlgText='" + nlgText + '\'' + ", teamInfo=" + teamInfo + ", type='" + type + '\'' + '}';
    }
}
