package com.seldeno.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Brands in the form of the honor brand list: one name and its simplified, English and
 * traditional forms; the first hotCount are the popular ones.
 */
public class BrandHonorList {
    public List<Brand> brandList = new ArrayList<Brand>();
    public int hotCount;

    public static class Brand {
        public int brandId;
        public String name;
        public String simName;
        public String engName;
        public String traName;
        public String pinyin;
        public String initial;
    }
}
