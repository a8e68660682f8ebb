/*
 * Carries one recipe entry: recipeId and recordId as longs, the name, image, calorie text with its
 * unit, a content link, an int from field and a list of RecipeTagBean tags. It extends BaseInfo,
 * so it inherits whatever state that base declares. RecipeRes holds a list of these. All accessors
 * are plain field reads and writes; nothing is validated or converted.
 */
package com.vivo.vhome.server.response;

import com.vivo.vhome.db.BaseInfo;

import java.util.List;

public class RecipeBean extends BaseInfo {

    /**
     * recipeId and recordId are separate longs; both default to 0 when not set.
     */
    private long recipeId;
    private long recordId;
    private String recipeName;
    private String recipeImg;
    /**
     * Kept as text along with a separate unit string, so nothing here parses or sums calorie
     * values.
     */
    private String kcal;
    private String kcalUnit;
    private String contentUrl;
    /**
     * Plain int with no range check; 0 by default.
     */
    private int from;

    /**
     * Stored and returned by reference; null when none were set.
     */
    private List<RecipeTagBean> tags;
    public long getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(long recipeId) {
        this.recipeId = recipeId;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public String getRecipeImg() {
        return recipeImg;
    }

    public void setRecipeImg(String recipeImg) {
        this.recipeImg = recipeImg;
    }

    public String getKcal() {
        return kcal;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public String getKcalUnit() {
        return kcalUnit;
    }

    public void setKcalUnit(String kcalUnit) {
        this.kcalUnit = kcalUnit;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public List<RecipeTagBean> getTags() {
        return tags;
    }

    public void setTags(List<RecipeTagBean> tags) {
        this.tags = tags;
    }

    /**
     * Prints every declared field, including the tags list through each tag's own toString, but
     * none from BaseInfo.
     */
    @Override
    public String toString() {
        return "RecipeBean{" +
                "recipeId='" + recipeId + '\'' +
                "recordId='" + recordId + '\'' +
                ", recipeName='" + recipeName + '\'' +
                ", recipeImg='" + recipeImg + '\'' +
                ", kcal='" + kcal + '\'' +
                ", kcalUnit='" + kcalUnit + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", from='" + from + '\'' +
                ", tags=" + tags +
                '}';
    }
}
