package com.vivo.aiarch.easyipc.connect;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.UserHandle;

/**
 * A version-specific way of binding a service as a given user.
 */
interface ServiceConnectBackend {

    boolean bindServiceAsUser(Context context, Intent service, ServiceConnection conn, int flags,
                              Handler threadHandler, UserHandle user);
}
