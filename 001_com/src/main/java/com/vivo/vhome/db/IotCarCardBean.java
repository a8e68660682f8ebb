/*
 * Extends DeviceInfo with display data for one car card: name, images, manufacturer, warning code
 * and text, car type, card type, a hide flag, condition entries and driving totals. It overrides
 * getName and setName so that name reads and writes go to this class's own field. toString prints
 * the condition list as JSON through Gson. CarConditionInfo is the plain image-and-message pair
 * that fills that list.
 */
package com.vivo.vhome.db;

import com.google.gson.Gson;

import java.util.ArrayList;

public class IotCarCardBean extends DeviceInfo {
    private String name;//车型名称
    private String manufactureLogo;//厂商Logo
    private String img;//车型图片
    private String manufactureName;//厂商名称
    private String warningCode;//警告code
    private String warning;//警告
    private String carTypeCode;//车型code
    private int cardType;//卡片类型
    /**
     * hide starts false; it is only stored here and has no effect inside this class.
     */
    private boolean hide = false;//是否隐藏
    private int supportType;
    /**
     * Starts as an empty list, so getCarConditionInfos returns non-null until setCarConditionInfos
     * stores null; the setter keeps the caller's list object itself.
     */
    private ArrayList<CarConditionInfo> carConditionInfos = new ArrayList<CarConditionInfo>();
    private boolean hasLastWeekRecord = false;  //是否有上周记录
    private boolean isNaverCast = false;
    /**
     * Both totals are plain ints filled by their setters; nothing here derives them from
     * carConditionInfos or from hasLastWeekRecord.
     */
    private int totalMinute = 0;                //总时间，分钟
    private int totalKm = 0;                    //总里程，公里

    /**
     * 标记是否展示新版本提示信息
     */
    private boolean needShowKnowUpdate = false;

    /**
     * Overrides DeviceInfo's name accessors so both read and write this class's own name field,
     * and code that holds the object as a DeviceInfo still gets the car name.
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getManufactureLogo() {
        return manufactureLogo;
    }

    public void setManufactureLogo(String manufactureLogo) {
        this.manufactureLogo = manufactureLogo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getManufactureName() {
        return manufactureName;
    }

    public void setManufactureName(String manufactureName) {
        this.manufactureName = manufactureName;
    }

    public String getWarningCode() {
        return warningCode;
    }

    public void setWarningCode(String warningCode) {
        this.warningCode = warningCode;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public ArrayList<CarConditionInfo> getCarConditionInfos() {
        return carConditionInfos;
    }

    public void setCarConditionInfos(ArrayList<CarConditionInfo> carConditionInfos) {
        this.carConditionInfos = carConditionInfos;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public int getSupportType() {
        return supportType;
    }

    public void setSupportType(int supportType) {
        this.supportType = supportType;
    }

    public boolean isHasLastWeekRecord() {
        return hasLastWeekRecord;
    }

    public void setHasLastWeekRecord(boolean hasLastWeekRecord) {
        this.hasLastWeekRecord = hasLastWeekRecord;
    }

    public boolean isNaverCast() {
        return isNaverCast;
    }

    public void setNaverCast(boolean naverCast) {
        isNaverCast = naverCast;
    }

    public int getTotalMinute() {
        return totalMinute;
    }

    public void setTotalMinute(int totalMinute) {
        this.totalMinute = totalMinute;
    }

    public int getTotalKm() {
        return totalKm;
    }

    public void setTotalKm(int totalKm) {
        this.totalKm = totalKm;
    }

    public boolean isNeedShowKnowUpdate() {
        return needShowKnowUpdate;
    }

    public void setNeedShowKnowUpdate(boolean needShowKnowUpdate) {
        this.needShowKnowUpdate = needShowKnowUpdate;
    }

    @Override
    public String toString() {
        // Prints every field. The condition list is serialised with a new Gson on each call, so a
        // null list prints as null. Gson leaves out null fields by default, so an entry with image
        // x and no message appears as [{"conditionImg":"x"}].
        return "IotCarCardBean{" +
                "name='" + name + '\'' +
                ", manufactureLogo='" + manufactureLogo + '\'' +
                ", img='" + img + '\'' +
                ", manufactureName='" + manufactureName + '\'' +
                ", warningCode='" + warningCode + '\'' +
                ", warning='" + warning + '\'' +
                ", carTypeCode='" + carTypeCode + '\'' +
                ", cardType=" + cardType +
                ", hide=" + hide +
                ", supportType=" + supportType +
                ", hasLastWeekRecord=" + hasLastWeekRecord +
                ", isNaverCast=" + isNaverCast +
                ", totalMinute=" + totalMinute +
                ", totalKm=" + totalKm +
                ", needShowKnowUpdate=" + needShowKnowUpdate +
                ", carConditionInfos=" + new Gson().toJson(carConditionInfos) +
                '}';
    }

    /**
     * Plain pair of an image reference and a message for one condition entry; both are null until
     * set, and nothing here validates them.
     */
    public static class CarConditionInfo {
        private String conditionImg;
        private String conditionMsg;

        public String getConditionImg() {
            return conditionImg;
        }

        public void setConditionImg(String conditionImg) {
            this.conditionImg = conditionImg;
        }

        public String getConditionMsg() {
            return conditionMsg;
        }

        public void setConditionMsg(String conditionMsg) {
            this.conditionMsg = conditionMsg;
        }

        @Override
        public String toString() {
            return "CarConditionInfo{" +
                    "conditionImg='" + conditionImg + '\'' +
                    ", conditionMsg='" + conditionMsg + '\'' +
                    '}';
        }
    }
}
