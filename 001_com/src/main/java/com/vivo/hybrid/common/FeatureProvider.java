/*
 * Reports the fixed feature provider name "vivo" through one static getter.
 */
package com.vivo.hybrid.common;

public class FeatureProvider {
    public static String getProvider() {
        return FEATURE_PROVIDER;
    }

    private static final String FEATURE_PROVIDER = "vivo";
}
