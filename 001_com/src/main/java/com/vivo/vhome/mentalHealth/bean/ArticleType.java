package com.vivo.vhome.mentalHealth.bean;

import java.io.Serializable;

/**
 * 文章分类
 */
public class ArticleType implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private long articleTypeId;
    private String articleTypeName;
    private int sortId;
    private String tagColor;

    public ArticleType() {
    }

    public ArticleType(Long id, long articleTypeId, String articleTypeName, int sortId, String tagColor) {
        this.id = id;
        this.articleTypeId = articleTypeId;
        this.articleTypeName = articleTypeName;
        this.sortId = sortId;
        this.tagColor = tagColor;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getArticleTypeId() {
        return articleTypeId;
    }

    public void setArticleTypeId(long articleTypeId) {
        this.articleTypeId = articleTypeId;
    }

    public String getArticleTypeName() {
        return articleTypeName;
    }

    public void setArticleTypeName(String articleTypeName) {
        this.articleTypeName = articleTypeName;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }
}
