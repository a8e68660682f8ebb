/*
 * Orders brands by their letters value, placing "#" ahead of every other value and otherwise using
 * String ordering, e.g. "#" before "A" before "B".
 */
package com.vivo.vhome.ir.helper;

import com.vivo.cp.ir.model.KuKongBrand;

import java.util.Comparator;

public class BrandComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Raw Comparator: any argument that is not a KuKongBrand fails the cast.
        return compareBrands((KuKongBrand)o1,(KuKongBrand)o2);
    }

    public int compareBrands(KuKongBrand o1, KuKongBrand o2) {
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        } else if (o1.getLetters().equals("#")) {
            return -1;
        } else if (o2.getLetters().equals("#")) {
            return 1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}
