package android.util;

/**
 * Stand-in for the phone maker's feature-query add-on to the Android framework
 * (android.util.FtFeature, present only on its own ROM; no registry serves it). It answers as a
 * phone without that ROM: no feature is supported and every attribute has its default.
 */
public final class FtFeature {
    private FtFeature() {
    }

    public static boolean isFeatureSupport(String feature) {
        return false;
    }

    public static String getFeatureAttribute(String feature, String attribute, String defValue) {
        return defValue;
    }
}
