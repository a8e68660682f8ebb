package com.seldeno.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Brands of a device type; the first hotCount are the popular ones.
 */
public class BrandList {
    public List<Brand> brandList = new ArrayList<Brand>();
    public int hotCount;

    public static class Brand {
        public int brandId;
        public String cname;
        public String ename;
        public String initial;
        public String pinyin;
    }
}
