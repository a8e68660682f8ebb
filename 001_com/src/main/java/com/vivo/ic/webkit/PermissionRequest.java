package com.vivo.ic.webkit;

import android.net.Uri;

/**
 * A page's request for resources such as the camera, granted or denied once.
 */
public abstract class PermissionRequest {
    public abstract Uri getOrigin();

    public abstract String[] getResources();

    public abstract void grant(String[] resources);

    public abstract void deny();
}
