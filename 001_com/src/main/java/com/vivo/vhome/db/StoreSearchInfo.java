package com.vivo.vhome.db;

/**
 * Has getters only, and nothing in this class assigns the fields. Every getter returns null until
 * the fields are filled from outside. price and productId are kept as text.
 */
public class StoreSearchInfo extends BaseInfo {

    // 产品名
    private String productName;

    // 产品Img
    private String productImg;

    // 介绍
    private String description;

    // 价格
    private String price;

    // 产品Id
    private String productId;

    // 跳转链接
    private String redirectUrl;

    public String getProductName() {
        return productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "StoreSearchInfo{" +
                "productName='" + productName + '\'' +
                ", productImg='" + productImg + '\'' +
                ", description='" + description + '\'' +
                ", price='" + price + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }
}
