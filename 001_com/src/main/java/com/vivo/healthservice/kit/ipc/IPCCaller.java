/*
 * Sends one named call, with an argument and extras, to the health service's IPC content provider
 * and returns its result Bundle. It returns null when the provider cannot be reached or the call
 * throws RemoteException. Once acquired, the client is closed in all cases. The client is
 * unstable, so the provider's death does not kill the calling process.
 */
package com.vivo.healthservice.kit.ipc;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.healthservice.kit.VLog;

public final class IPCCaller {

    public static Bundle call(Context context, String method, String arg,
            Bundle extra) {
        Bundle result = null;
        ContentProviderClient client = null;

        Uri uri = Uri.parse("content://com.vivo.healthservice.authority.IPCProvider");
        client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
        if (client == null) {
            VLog.e("IPCCaller", "client is null");
            return null;
        }

        try {
            result = client.call(method, arg, extra);
        } catch (RemoteException e) {
            VLog.e("IPCCaller", "call[error]: " + e);
        } finally {
            if (client != null) {
                client.close();
            }
        }

        return result;
    }
}
