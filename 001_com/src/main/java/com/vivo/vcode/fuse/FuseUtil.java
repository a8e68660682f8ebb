/*
 * Asks the loaded tracker config whether the SDK is fused, running the query on the
 * TrackerExecutor and waiting a bounded time for the answer. Every failure path reports fused as
 * true: a missing config, a timeout, an interruption, a cancellation or an exception from the
 * task.
 */
package com.vivo.vcode.fuse;

import android.support.annotation.Keep;

import com.vivo.vcode.executor.TrackerExecutor;
import com.vivo.vcode.impl.services.DexLoader;
import com.vivo.vcode.interf.ITrackerConfig;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@Keep
public class FuseUtil {
    private static final String TAG = RuleUtil.genTag(FuseUtil.class);

    public static boolean isFused() {
        final Future future = TrackerExecutor.getInstance()
                .submit(new Callable<Object>() {
                    @Override
                    public Object call() {
                        return checkFused();
                    }

                    public Boolean checkFused() {
                        ITrackerConfig config = DexLoader.getTrackerConfig();
                        if (config != null) {
                            return config.isFused();
                        }
                        LogUtil.e(TAG, "TrackerConfig: fused by fatal");
                        // A missing config is treated as fused, not as unfused.
                        return true;
                    }
                });

        try {
            // Blocks the caller for at most 2 seconds. After a timeout the method stops waiting
            // and falls through to the fused result below.
            Object ret = future.get(2, TimeUnit.SECONDS);
            // The Boolean is unboxed inside the try block, so a null result also ends in the
            // catch-all below and returns true.
            return (Boolean) ret;
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "isFused error", e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            LogUtil.e(TAG, "isFused error", cause);
        } catch (TimeoutException e) {
            LogUtil.e(TAG, "isFused error", e);
        } catch (CancellationException e) {
            LogUtil.e(TAG, "isFused error", e);
        } catch (Throwable e) {
            LogUtil.e(TAG, "isFused error", e);
        }

        LogUtil.e(TAG, "TrackerConfig: fused by timeout");
        return true;
    }
}
