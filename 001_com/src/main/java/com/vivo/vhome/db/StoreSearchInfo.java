/*
 * Holds one store search result: the product fields, the commodity fields, and a list of
 * per-platform details, all read through getters only. The class never assigns any field itself,
 * so each value must be set from outside it, and any field left unset stays null or 0.
 */
package com.vivo.vhome.db;

import java.util.List;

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

    // 商城商品名、图片、标签与各平台价格
    private String commodityName;

    private String commodityImg;

    /**
     * This field and the other three int fields below it stay 0 when they are never assigned.
     */
    private int hotSale;

    private int newCommodity;

    private int inVogue;

    private int iotSupport;

    /**
     * Null until assigned from outside; holds the per-platform detail entries for the commodity.
     */
    private List<MallCommodityPlatformDetail> platformDetails;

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

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityImg() {
        return commodityImg;
    }

    public int getHotSale() {
        return hotSale;
    }

    public int getNewCommodity() {
        return newCommodity;
    }

    public int getInVogue() {
        return inVogue;
    }

    public int getIotSupport() {
        return iotSupport;
    }

    /**
     * Returns the stored list reference itself, so any change a caller makes to it shows through
     * this object.
     */
    public List<MallCommodityPlatformDetail> getPlatformDetails() {
        return platformDetails;
    }

    @Override
    public String toString() {
        // Prints only the six product fields; the commodity fields and platform details are left
        // out, and null values print as "null".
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
