/*
 * App card built on SelectCardData: the constructor fills the inherited text fields and adds its
 * own app name and icon URL.
 */
package com.vivo.agentsdk.model.carddata;

public class AppCardData extends SelectCardData{
    private String appName;
    private String appIconUrl;

    public AppCardData(String tips,String leftText, String rightText, String iconUrl,String appName) {
        super(BaseCardData.CARD_TYPE_APP);
        this.textContent = tips;
        this.leftText = leftText;
        this.rightText = rightText;
        this.appName = appName;
        this.appIconUrl = iconUrl;
        // Overrides the BaseCardData defaults (favor true, recognize false), so a new app card
        // returns false from getFavorFlag and true from isNeedRecognize.
        setFavorFlag(false);
        mNeedRecognizeFlag = true;
    }

    @Override
    public String toString() {
        return "AppCardData{" +
                "textContent='" + textContent + '\'' +
                ", leftText='" + leftText + '\'' +
                ", rightText='" + rightText + '\'' +
                ", slot=" + slot +
                ", isInstallCard=" + isInstallCard +
                '}';
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppName() {
        return appName;
    }

}
