package com.belvitro.iqoo.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry to SignerProxy: signs a list of values, or values under a key type.
 */
public class ParamSignHelper {

    public static String sign(String type, String... args) {
        return SignerProxy.getInstance().sign(type, args);
    }

    /**
     * With sorted set the values are signed in natural order, so the caller's order does not count.
     */
    public static String sign(List<String> list, boolean sorted) {
        List<String> values = new ArrayList<>(list);
        if (sorted) {
            Collections.sort(values, (a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
        }
        return SignerProxy.getInstance().sign(null, values.toArray(new String[0]));
    }
}
