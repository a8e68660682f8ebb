/*
 * Wraps one page of mental-health articles together with a total count. The count is kept apart
 * from the list, so nothing here ties it to the size of articleDetails.
 */
package com.vivo.vhome.mentalHealth.bean;

import java.util.List;

public class PageMentalArticle {
    private int totalCount;
    private List<MentalArticle> articleDetails;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MentalArticle> getArticleDetails() {
        return articleDetails;
    }

    public void setArticleDetails(List<MentalArticle> articleDetails) {
        this.articleDetails = articleDetails;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, so each article's toString appears in the
        // output, and a null list prints as null.
        return "PageMentalArticle{" +
                "totalCount=" + totalCount +
                ", articleDetails=" + articleDetails +
                '}';
    }
}
