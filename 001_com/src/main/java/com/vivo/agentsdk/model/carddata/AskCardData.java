/*
 * Carries the text of an ask card plus display switches: a dictation mode, an update flag, an id,
 * a hide-full flag and a must-show flag, each with a getter and setter. The three constructors
 * differ only in whether a dictation mode or a sub-content string is also given.
 */
package com.vivo.agentsdk.model.carddata;

public class AskCardData extends BaseCardData {
    /**
     * The four mode constants are the values meant for mDictation; setDictation accepts any int
     * without checking it against them.
     */
    public static final int NORMAL_MODE = 0;
    public static final int ENTER_DICTATION = 1;
    public static final int EXIT_DICTATION = 2;
    public static final int UPDATA_DICTATION = 3;

    private boolean mMinWinFlag = false;
    private String mTextContent;
    private String subContent;
    private boolean mUpdateFlag = true;
    /**
     * Stays -1 until setId is called.
     */
    private int mId = -1;
    private int mDictation = NORMAL_MODE;
    private boolean hideFullFlag = false;
    private boolean mustShow = false;

    /**
     * The test argument becomes the text content; dictation stays NORMAL_MODE and subContent stays
     * null.
     */
    public AskCardData(String test) {
        super(BaseCardData.CARD_TYPE_ASK);
        this.mTextContent = test;
    }

    public AskCardData(String test, int dictation) {
        super(BaseCardData.CARD_TYPE_ASK);
        this.mTextContent = test;
        this.mDictation = dictation;
    }

    /**
     * Leaves dictation at NORMAL_MODE; this is the only constructor that sets subContent.
     */
    public AskCardData(String test, String subContent) {
        super(BaseCardData.CARD_TYPE_ASK);
        this.mTextContent = test;
        this.subContent = subContent;
    }

    public void setTextContent(String test) {
        this.mTextContent = test;
    }

    public String getTextContent() {
        return mTextContent;
    }

    public void setUpdateFlag(boolean flag) {
        this.mUpdateFlag = flag;
    }

    public boolean getUpdateFlag() {
        return mUpdateFlag;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getId(){return mId;}

    public int getDictationMode(){
        return mDictation;
    }

    public void setDictation(int flag){
        mDictation = flag;
    }


    public boolean getHideFullFlag() {
        return this.hideFullFlag;
    }

    public void setHideFullFlag(boolean flag) {
        hideFullFlag = flag;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public void setMustShow(boolean mustShow) {
        this.mustShow = mustShow;
    }

    public boolean getMustShow() {
        return mustShow;
    }
}
