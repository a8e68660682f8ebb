/*
 * Holds an nlg text, a type string and a ScenicRecommendData bean for a card with type code 206,
 * each stored as given with a getter and a setter.
 */
package com.vivo.agentsdk.model.carddata;

import com.vivo.agentsdk.model.bean.ScenicRecommendData;

public class ScenicRecommendCardData  extends BaseCardData{
    private String nlgText;
    /**
     * Free-form string kept apart from the code 206 that is passed to the base class.
     */
    private String type;
    private ScenicRecommendData  scenicRecommendInfo;
    public ScenicRecommendCardData(String nlgText,String type,ScenicRecommendData scenicRecommendInfo) {
        super(206);
        this.nlgText = nlgText;
        this.type = type;
        this.scenicRecommendInfo = scenicRecommendInfo;
    }

    public String getNlgText() {
        return nlgText;
    }

    public void setNlgText(String nlgText) {
        this.nlgText = nlgText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ScenicRecommendData getScenicRecommendInfo() {
        return scenicRecommendInfo;
    }

    public void setScenicRecommendInfo(ScenicRecommendData scenicRecommendInfo) {
        this.scenicRecommendInfo = scenicRecommendInfo;
    }
}
