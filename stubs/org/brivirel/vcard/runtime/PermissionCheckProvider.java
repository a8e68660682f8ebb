package org.brivirel.vcard.runtime;

import android.content.Context;

/**
 * Stand-in for the card engine's PermissionCheckProvider (the engine is not in the tree and no
 * registry serves it): decides whether the caller with this uid may use the card service.
 */
public interface PermissionCheckProvider {
    boolean verify(Context context, int uid);
}
