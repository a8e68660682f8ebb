package org.brivirel.cache;

/**
 * Stand-in for the quick-app engine's PackageCheckProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface PackageCheckProvider {
    boolean isValidCertificate(String s, byte[] bytes);

    boolean hasAppJs(String s);
}
