/*
 * Accepts a caller uid only when its package signatures match those of this process's own uid, and
 * refuses outright when the context is null.
 */
package org.brivirel.vcard.runtime;

import android.content.Context;
import android.content.pm.PackageManager;

public class DefaultPermissionCheckProviderImpl implements PermissionCheckProvider {

    @Override
    public boolean verify(Context context, int uid) {
        if (context == null) {
            return false;
        }

        return context.getPackageManager()
                      .checkSignatures(uid, android.os.Process.myUid()) == PackageManager.SIGNATURE_MATCH;
    }
}
