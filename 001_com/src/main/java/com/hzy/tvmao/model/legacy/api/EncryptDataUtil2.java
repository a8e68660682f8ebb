/*
 * Null-checking front for StreamHelper2: init, dec and enc log an error and return false or null
 * on a null argument, and otherwise return whatever the matching StreamHelper2 native method
 * returns.
 */
package com.hzy.tvmao.model.legacy.api;

import android.content.Context;

import com.hzy.tvmao.utils.Logger;

public class EncryptDataUtil2 {

    public static boolean init(Context ctx, String appKey) {
        if (ctx == null || appKey == null) {
            Logger.error("context or key is null");
            return false;
        }

        return StreamHelper2.init(ctx, appKey);
    }

    public static byte[] dec(byte[] bytes) {
        if (bytes == null) {
            Logger.error("bytes is null");
            return null;
        }

        return StreamHelper2.dec(bytes);
    }

    public static byte[] enc(byte[] bytes) {
        if (bytes == null) {
            Logger.error("bytes is null");
            return null;
        }

        return StreamHelper2.enc(bytes);
    }

}
