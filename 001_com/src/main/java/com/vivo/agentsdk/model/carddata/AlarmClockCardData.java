/*
 * Holds the display fields of one alarm-clock card. Both constructors tag it with the clock card
 * type and store the title, am/pm text, time, weekday text and id. The setters let the strings and
 * the enabled state change afterwards.
 */
package com.vivo.agentsdk.model.carddata;

public class AlarmClockCardData extends BaseCardData {

    /**
     * Starts true, so the five-argument constructor yields an enabled card; only the six-argument
     * constructor or setEnabled can make it false.
     */
    private boolean enabled = true;
    private int id;
    private String cardAm;
    private String cardTime;
    private String cardWeek;
    private String cardTips;

    public AlarmClockCardData(String titleText, String am, String time, String week, int id) {
        super(BaseCardData.CARD_TYPE_CLOCK);
        // titleText is the package-private field declared in BaseCardData, so it is assigned
        // directly rather than through setTitleText.
        this.titleText = titleText;
        this.cardAm = am;
        this.cardTime = time;
        this.cardWeek = week;
        this.id = id;
    }

    public AlarmClockCardData(String titleText, String am, String time, String week, int id, boolean enabled){
        super(BaseCardData.CARD_TYPE_CLOCK);
        this.titleText = titleText;
        this.cardAm = am;
        this.cardTime = time;
        this.cardWeek = week;
        this.id = id;
        this.enabled = enabled;
    }


    public int getId() { return id; }

    public void setCardAm(String am) {
        this.cardAm = am;
    }

    public String getCardAm() {
        return cardAm;
    }

    public void setCardTime(String time) {
        this.cardTime = time;
    }

    public String getCardTime() {
        return cardTime;
    }

    public void setCardWeek(String week) {
        this.cardWeek = week;
    }

    public String getCardWeek() {
        return cardWeek;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
