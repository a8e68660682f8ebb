/*
 * Accepts every certificate, returning true whatever the inputs, and hands the app.js check to the
 * package utilities.
 */
package org.brivirel.cache;

import org.brivirel.cache.utils.PackageUtils;

public class DefaultPackageCheckProvider implements PackageCheckProvider {
    @Override
    public boolean isValidCertificate(String s, byte[] bytes) {
        return true;
    }

    @Override
    public boolean hasAppJs(String s) {
        return PackageUtils.hasAppJs(s);
    }
}
