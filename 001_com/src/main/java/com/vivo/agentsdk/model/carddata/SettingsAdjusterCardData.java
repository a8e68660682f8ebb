/*
 * Holds the state of a settings slider card (card type 19): which setting it adjusts, its current
 * and maximum index, and two tip strings. Brightness is the only type whose tips the constructor
 * fills.
 */
package com.vivo.agentsdk.model.carddata;

/**
 * 设置调节类卡片数据
 */
public class SettingsAdjusterCardData extends BaseCardData {

    private static final int SETTINGS_ADJUSTER_BASE = 0;
    /**
     * Base 0 plus 1, so brightness is type 1.
     */
    public final static int SETTINGS_ADJUSTER_BRIGHTNESS = SETTINGS_ADJUSTER_BASE + 1;
    private String mFloatTips;
    private String mFullTips;
    /**
     * 设置的类型，例如亮度
     */
    private int mType;
    /**
     * 当前Index
     */
    private int mCurrValue;
    /**
     * 最大Index
     */
    private int mMaxValue;

    /**
     * Both tips get the same text only when type equals SETTINGS_ADJUSTER_BRIGHTNESS; for any
     * other type they stay null until setFloatTips or setFullTips is called. currValue and
     * maxValue are stored without any range check against each other.
     */
    public SettingsAdjusterCardData(int type, int currValue, int maxValue, String tips) {
        super(19);
        mType = type;
        mCurrValue = currValue;
        mMaxValue = maxValue;
        if (type == SETTINGS_ADJUSTER_BRIGHTNESS) {
            setFloatTips(tips);
            setFullTips(tips);
        }
    }

    public void setFullTips(String tips) {
        mFullTips = tips;
    }

    public String getFullTips() {
        return mFullTips;
    }

    public void setFloatTips(String tips) {
        mFloatTips = tips;
    }

    public String getFloatTips() {
        return mFloatTips;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getCurrValue() {
        return mCurrValue;
    }

    public void setCurrValue(int currValue) {
        mCurrValue = currValue;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    @Override
    public String toString() {
        return "SettingsAdjusterCardData # type：" + mType + " , CurrValue：" + mCurrValue + " , MaxValue：" + mMaxValue;
    }
}
