/*
 * Image-list card of type CARD_TYPE_DUER_IMAGELISTCARD holding speech text, optional display text
 * and a list of DuerImageStructure entries. The constructor also sets the inherited mFullShow flag
 * to true.
 */
package com.vivo.agentsdk.model.carddata;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DuerImageListCardData extends BaseCardData {
    private String nlgSpeechText;
    private String nlgText;
    /**
     * The empty list is overwritten by the constructor argument, so a null argument leaves the
     * list null.
     */
    private List<DuerImageStructure> list = new ArrayList<>();

    public DuerImageListCardData(String nlgSpeechText, @Nullable String nlgText,
                               List<DuerImageStructure> list) {
        super(BaseCardData.CARD_TYPE_DUER_IMAGELISTCARD);
        this.nlgSpeechText = nlgSpeechText;
        this.nlgText = nlgText;
        this.list = list;
        this.mFullShow = true;
    }

    public String getNlgSpeechText() {
        return nlgSpeechText;
    }

    public String getNlgText() {
        return nlgText;
    }

    public List<DuerImageStructure> getList() {
        return list;
    }

    public void setNlgSpeechText(String nlgSpeechText) {
        this.nlgSpeechText = nlgSpeechText;
    }

    public void setNlgText(String nlgText) {
        this.nlgText = nlgText;
    }

    public void setList(List<DuerImageStructure> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "DuerImageListCardData{" +
                "nlgSpeechText='" + nlgSpeechText + '\'' +
                ", nlgText='" + nlgText + '\'' +
                ", list=" + list +
                '}';
    }
}
