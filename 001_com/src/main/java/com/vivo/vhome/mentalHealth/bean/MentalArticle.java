package com.vivo.vhome.mentalHealth.bean;

import com.vivo.vhome.db.BaseInfo;

/**
 * 心理文章
 */
public class MentalArticle extends BaseInfo {
    private static final long serialVersionUID = 1L;
    private long articleId;
    private String title;

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }
}
