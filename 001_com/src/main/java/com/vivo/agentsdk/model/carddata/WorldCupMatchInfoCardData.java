/*
 * Card data (type 201) carrying the reply text for a match schedule along with a
 * MatchScheduleInfo, plus a free-form type string; the constructor sets the inherited mFullShow,
 * and every field can be replaced through its setter.
 */
package com.vivo.agentsdk.model.carddata;

import android.support.annotation.Nullable;

import com.vivo.agentsdk.model.bean.MatchScheduleInfo;

public class WorldCupMatchInfoCardData extends BaseCardData {
    private String nlgSpeechText;

    private String nlgText;

    private MatchScheduleInfo matchScheduleInfo = null;

    /**
     * Null until setType is called; no constructor sets it.
     */
    private String type;

    /**
     * The first argument is stored as nlgSpeechText and the nullable second one as nlgText;
     * matchScheduleInfo is kept as passed and may be null.
     */
    public WorldCupMatchInfoCardData(String text, @Nullable String spokenText, MatchScheduleInfo matchScheduleInfo) {
        super(201);
        this.nlgSpeechText = text;
        this.nlgText = spokenText;
        this.matchScheduleInfo = matchScheduleInfo;
        mFullShow = true;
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

    public MatchScheduleInfo getMatchScheduleInfo() {
        return matchScheduleInfo;
    }

    public void setMatchScheduleInfo(MatchScheduleInfo matchScheduleInfo) {
        this.matchScheduleInfo = matchScheduleInfo;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints all four fields, including type, which reads null until setType has been called.
     */
    @Override
    public String toString() {
        return "WorldCupMatchInfoCardData{" +
                "nlgSpeechText='" + nlgSpeechText + '\'' +
                ", nlgText='" + nlgText + '\'' +
                ", matchScheduleInfo=" + matchScheduleInfo +
                ", type='" + type + '\'' +
                '}';
    }
}
