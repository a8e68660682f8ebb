/*
 * Card data (type 27) holding a text and its language, with an optional time and a flag read
 * through isNeedVoice; both constructors set the inherited mFullShow.
 */
package com.vivo.agentsdk.model.carddata;

public class TranslateCardData extends BaseCardData {
    private String text;
    private String language;
    private long time;
    private boolean needVoice;

    /**
     * The two-argument form leaves time at 0 and needVoice false.
     */
    public TranslateCardData(String text, String language) {
        super(27);
        mFullShow = true;
        this.text = text;
        this.language = language;
    }

    public TranslateCardData(String text, String language, long time, boolean needVoice) {
        super(27);
        mFullShow = true;
        this.text = text;
        this.language = language;
        this.time = time;
        this.needVoice = needVoice;
    }


    public String getText() {
        return text;
    }

    public String getLanguage() {
        return language;
    }

    public long getTime() {
        return time;
    }

    public boolean isNeedVoice() {
        return needVoice;
    }

    /**
     * Parts are joined with no separators, so text "hi" with needVoice true prints data =
     * text:hivoice:true.
     */
    @Override
    public String toString() {
        return "data = " + "text:" + getText() + "voice:" + isNeedVoice();
    }

}
