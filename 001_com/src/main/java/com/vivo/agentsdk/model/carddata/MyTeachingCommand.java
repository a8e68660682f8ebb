/*
 * Holds a card with an icon resource id, a title, tips text, an nlg title and an untyped list of
 * entries, passing type code 12 to the base class.
 */
package com.vivo.agentsdk.model.carddata;

import java.util.ArrayList;
import java.util.List;

public class MyTeachingCommand extends BaseCardData {
    private int iconID;
    private String title;
    private String tips;
    /**
     * The empty list created here is replaced by the constructor argument, so a null argument
     * leaves getList returning null.
     */
    private List<Object> list = new ArrayList<>();
    private String nlgTitle;

    public MyTeachingCommand(List<Object> list, int iconID, String title, String tips, String nlgTitle) {
        super(12);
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
