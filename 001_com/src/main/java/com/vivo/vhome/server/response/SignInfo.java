/*
 * Holds sign-in state: a sign URL, an int flag isSign and the award point and gift counts. Fields
 * are plain ints and a string with no validation, and toString prints all four.
 */
package com.vivo.vhome.server.response;

public class SignInfo {
    private String signUrl;
    /**
     * An int rather than a boolean; nothing here limits it to 0 or 1.
     */
    private int isSign;
    /**
     * Both award counts default to 0 when the reply omits them.
     */
    private int awardPoint;
    private int awardGift;

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getAwardPoint() {
        return awardPoint;
    }

    public void setAwardPoint(int awardPoint) {
        this.awardPoint = awardPoint;
    }

    public int getAwardGift() {
        return awardGift;
    }

    public void setAwardGift(int awardGift) {
        this.awardGift = awardGift;
    }

    @Override
    public String toString() {
        return "SignInfo{" +
                "signUrl='" + signUrl + '\'' +
                ", isSign=" + isSign +
                ", awardPoint=" + awardPoint +
                ", awardGift=" + awardGift +
                '}';
    }
}
