/*
 * Serializable holder pairing an int hotCount with a list of KuKongBrand; the getter returns the
 * stored list itself, so changes made through it change this object.
 */
package com.vivo.cp.ir.model;

import java.io.Serializable;
import java.util.List;

public class KuKongBrandList implements Serializable {
    private int hotCount;
    private List<KuKongBrand> brandList;

    public int getHotCount() {
        return hotCount;
    }

    public void setHotCount(int hotCount) {
        this.hotCount = hotCount;
    }

    public List<KuKongBrand> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<KuKongBrand> brandList) {
        this.brandList = brandList;
    }
}
