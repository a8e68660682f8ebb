package com.vivo.vhome.db;

/**
 * A recipe tag the server recommends.
 */
public class RecipeRecommendTagsInfo {
    private int tagId;
    private String tagName;
    private String tagImg;
    private int tagOrder;

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    public void setTagOrder(int tagOrder) {
        this.tagOrder = tagOrder;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagImg() {
        return tagImg;
    }
}
