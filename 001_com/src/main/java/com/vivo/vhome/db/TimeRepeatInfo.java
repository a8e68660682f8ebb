package com.vivo.vhome.db;

/**
 * One choice of a scene timer's repeat list. The list builders name the fields type or listType,
 * style or value, selected or checked; each pair is the same field.
 */
public class TimeRepeatInfo {
    private int type;
    private String title;
    private String value;
    private boolean checked;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getListType() {
        return type;
    }

    public void setListType(int listType) {
        this.type = listType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStyle() {
        return value;
    }

    public void setStyle(String style) {
        this.value = style;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setSelected(boolean selected) {
        this.checked = selected;
    }
}
