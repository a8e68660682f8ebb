package com.vivo.security.utils;

public class VersionComparator {

    /**
     *  compare the parts in order: numerically when both parts are numbers,
     *  otherwise alphabetically; if all shared parts are equal, the version with more parts is greater
     * @param v1, version number, e.g. A.B.C
     * @param v2, version number, e.g. A.B.beta
     * @return
     *   v1 > v2 return +
     *   v1 == v2 return 0
     *   v1 < v2 return -
     */

    public static int compare(String v1, String v2) {
        if(v1 == null && v2 == null) return 0;
        if(v1 == null)
            return -1;
        if(v2 == null)
            return 1;
        // Any run of non-alphanumeric characters splits, so "1.2-3" and "1.2.3" compare as equal.
        String[] vals1 = v1.split("[^a-zA-Z0-9]+");
        String[] vals2 = v2.split("[^a-zA-Z0-9]+");
        int i = 0;
        while (i < Math.min(vals1.length, vals2.length)) {
            int diff = 0;
            try {
                // If either part is not numeric, that pair is compared as strings, so "10" vs "9a"
                // gives "10" < "9a".
                diff = Integer.parseInt(vals1[i]) - Integer.parseInt(vals2[i]);
            } catch (Exception e) {
                return vals1[i].compareTo(vals2[i]);
            }
            if (diff != 0)
                return diff;
            i++;
        }
        // "1.2" vs "1.2.0" returns -1. Results are signed differences, not only ±1.
        return vals1.length - vals2.length;
    }
}
