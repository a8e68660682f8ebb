/*
 * Card for the command-square type holding an icon id, a title, tips, an NLG title and an untyped
 * list of entries. All of them are set at construction and can be replaced by setters.
 */
package com.vivo.agentsdk.model.carddata;

import java.util.ArrayList;
import java.util.List;

public class CommandSquare extends BaseCardData {
    private int iconID;
    private String title;
    private String tips;
    private String nlgTitle;

    /**
     * The empty ArrayList is replaced by the constructor argument, so getList returns whatever
     * list, possibly null, the caller passed.
     */
    private List<Object> list = new ArrayList<Object>();


    public CommandSquare(List<Object> list, int iconID, String title, String tips, String nlgTitle) {
        super(BaseCardData.CARD_TYPE_COMMANDSQUARE);
        this.iconID = iconID;
        this.title = title;
        this.tips = tips;
        this.list = list;
        this.nlgTitle = nlgTitle;
    }

    public int getIconID() {
        return iconID;
    }
    public String getTitle() {
        return title;
    }
    public String getTips() {
        return tips;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in the card.
     */
    public List<Object> getList() {
        return list;
    }

    public String getNlgTitle() {
        return nlgTitle;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public void setNlgTitle(String nlgTitle) {
        this.nlgTitle = nlgTitle;
    }
}
