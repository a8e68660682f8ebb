/*
 * Carries the data for one match score board card: the text to speak, an optional text to display,
 * a MatchScoreBoard bean and a type string. The constructor hands 202 to BaseCardData and turns on
 * the inherited mFullShow flag. Getters and setters read or replace single fields with no
 * validation, and toString joins all four fields into one string.
 */
package com.vivo.agentsdk.model.carddata;

import android.support.annotation.Nullable;

import com.vivo.agentsdk.model.bean.MatchScoreBoard;

/**
 * 比赛记分牌
 *
 */
public class WorldCupScoreBoardCardData extends BaseCardData {

    private String nlgSpeechText;
    private String nlgText;
    private MatchScoreBoard matchScoreBoard = null;
    private String type;

    /**
     * nlgText is the only argument marked nullable; type is left null here, so it reads null until
     * setType runs.
     */
    public WorldCupScoreBoardCardData(String nlgSpeechText, @Nullable String nlgText, MatchScoreBoard matchScoreBoard) {
        super(202);
        this.nlgSpeechText = nlgSpeechText;
        this.nlgText = nlgText;
        this.matchScoreBoard = matchScoreBoard;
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

    public MatchScoreBoard getMatchScoreBoard() {

        return matchScoreBoard;
    }

    public void setMatchScoreBoard(MatchScoreBoard matchScoreBoard) {

        this.matchScoreBoard = matchScoreBoard;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {

        return "WorldCupScoreBoardCardData{" + "nlgSpeechText='" + nlgSpeechText + '\'' + ", nlgText='" + nlgText + '\'' + ", matchScoreBoard=" + matchScoreBoard + ", type='" + type + '\'' + '}';
    }
}
