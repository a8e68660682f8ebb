package com.vivo.vhome.diet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 食谱筛选标签
 */
public class RecipeTagsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int tagId;
    private String tagName;
    private boolean selected;
    private List<RecipeTagsBean> tagChildList;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<RecipeTagsBean> getTagChildList() {
        return tagChildList;
    }

    public void setTagChildList(List<RecipeTagsBean> tagChildList) {
        this.tagChildList = tagChildList;
    }
}
