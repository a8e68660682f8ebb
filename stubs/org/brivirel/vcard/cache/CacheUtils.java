package org.brivirel.vcard.cache;

/**
 * Stand-in for the card engine's CacheUtils (the engine is not in the tree and no registry serves
 * it): only the members that this program calls.
 */
public class CacheUtils {
    private CacheUtils() {
    }

    /** A resource's path inside its package: relative, under the sub-package when one is given. */
    public static String getResourcePath(String name, String pkg) {
        String path = name.startsWith("/") ? name.substring(1) : name;
        return pkg == null || pkg.isEmpty() ? path : pkg + "/" + path;
    }
}
