package com.vivo.vhome.diet.bean;

import java.io.Serializable;

/**
 * 用户对内容的操作（如收藏 3、取消收藏 4），以及查询时的内容与类型
 */
public class UserActionData implements Serializable {
    private static final long serialVersionUID = 1L;
    private int actionType;
    private int contentId;
    private int delta;
    private String text;
    private int type;

    public UserActionData() {
    }

    public UserActionData(int actionType, int contentId, int delta, String text) {
        this.actionType = actionType;
        this.contentId = contentId;
        this.delta = delta;
        this.text = text;
    }

    public int getActionType() {
        return actionType;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getDelta() {
        return delta;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
