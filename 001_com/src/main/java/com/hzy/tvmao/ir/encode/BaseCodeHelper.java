/*
 * Keeps one handle in np for a remote: initRemote fills it from CodeHelper.initRemote2, encProxy
 * passes it to CodeHelper.enc or enc2, and release passes it to CodeHelper.release2 and clears it,
 * all under the instance lock.
 */
package com.hzy.tvmao.ir.encode;

import com.hzy.tvmao.utils.Logger;

public class BaseCodeHelper {
    public static boolean enableSyncAcPoweroffState = false;

    private long np = 0;

    protected synchronized int initRemote(int remoteId, int mode, String codes[]) {
        // A second init without a release in between throws, and np stays zero when initRemote2
        // returns a nonzero code.
        if (np != 0) {
            throw new IllegalStateException("BaseCodeHelper.initRemote np 不为0");
        }
        long[] retHandle = {0};
        int code = CodeHelper.initRemote2(remoteId, mode, codes, retHandle);
        if (0 != code) {
            Logger.info("init remote " + remoteId + " failed,code=" + code);
        } else {
            np = retHandle[0];
        }

        return code;
    }

    public synchronized byte[][] encProxy(int functionId, int p1, int p2,
                                                        int p3, int p4, int p5, int p6, int p7,
                                                        byte[] rawParams, String encrypted) {
        // The flag is static, so flipping it switches every instance between enc2 and enc.
        if (enableSyncAcPoweroffState) {
            return CodeHelper.enc2(functionId, np, p1, p2, p3, p4, p5, p6, p7, rawParams, encrypted);
        } else {
            return CodeHelper.enc(functionId, np, p1, p2, p3, p4, p5, p6, p7, rawParams, encrypted);
        }
    }

    protected synchronized void release(int remoteId) {
        if (np != 0) {
            CodeHelper.release2(remoteId, np);
            np = 0;
        }
    }
}
