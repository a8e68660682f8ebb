/*
 * Read-only holder for one platform's offer on a mall commodity: a redirect link, an integer
 * source, and an original and a current price, both kept as strings. Only getters are defined.
 * toString quotes the link but prints the prices unquoted.
 */
package com.vivo.vhome.db;

public class MallCommodityPlatformDetail {

    private String redirectUrl;
    private int source;
    private String originalPrice;
    private String currentPrice;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getSource() {
        return source;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    @Override
    public String toString() {
        return "MallCommodityPlatformDetail{" +
                "redirectUrl='" + redirectUrl + '\'' +
                ", source=" + source +
                ", originalPrice=" + originalPrice +
                ", currentPrice=" + currentPrice +
                '}';
    }
}
