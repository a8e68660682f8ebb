package com.vivo.vhome.scene.model;

import com.vivo.vhome.db.BaseInfo;

/**
 * 推荐场景所需的产品品类
 */
public class CategoriesBean extends BaseInfo {
    private static final long serialVersionUID = 1L;
    private String productTypeName;
    private String productImg;
    /**
     * 购买链接
     */
    private String purchaseLink;

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getPurchaseLink() {
        return purchaseLink;
    }

    public void setPurchaseLink(String purchaseLink) {
        this.purchaseLink = purchaseLink;
    }
}
