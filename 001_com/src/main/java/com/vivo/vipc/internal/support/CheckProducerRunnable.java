/*
 * Polls until the content provider at authority "<package>.vipc" appears, then reports through the
 * supplied Handler. An ExponentialBackoff posts this runnable on that handler, so run executes on
 * the handler's thread. Each miss within the retry limit reschedules the next check with a longer
 * delay. A hit or an exhausted limit sends one message carrying a pooled SomeArgs. recycle stops
 * polling and drops every reference, after which startCheck and stopCheck do nothing.
 */
package com.vivo.vipc.internal.support;

import android.content.Context;
import android.os.Handler;

import com.vivo.vipc.common.database.constants.VipcDbConstants;

/**
 * Check producer exist. Try again when necessary.
 */
public class CheckProducerRunnable implements Runnable {

    private Context context;
    private String producerPkgName;
    private String authority;
    private ExponentialBackoff backoff;
    private Handler handler;

    private CheckProducerRunnable(Context context, String producerPkgName, Handler handler, long duration, int tryTimes){
        this.context = context;
        this.producerPkgName = producerPkgName;
        // For package "pkg" the checked authority is "pkg.vipc".
        this.authority = producerPkgName + ".vipc";
        this.handler = handler;
        // duration becomes the backoff's maximum delay between checks; delays start at 5 seconds
        // and roughly double with random jitter. tryTimes is the retry limit, and -2 means no
        // limit.
        this.backoff = ExponentialBackoff.create(handler, this, duration, tryTimes);
    }

    public static CheckProducerRunnable create(Context context, String producerPkgName, Handler handler, long duration, int tryTimes){
        return new CheckProducerRunnable(context, producerPkgName, handler, duration, tryTimes);
    }

    // start to check provider exist
    public void startCheck(){
        VipcLogger.logDebug("CheckProducerRunnable", "startCheck: for " + producerPkgName);

        if(backoff != null){
            backoff.start();
        }
    }

    // stop to check provider exist
    public void stopCheck(){
        VipcLogger.logDebug("CheckProducerRunnable", "stopCheck: for " + producerPkgName);
        if(backoff != null){
            backoff.stop();
        }
    }

    // clear when necessary
    public void recycle(){
        VipcLogger.logDebug("CheckProducerRunnable", "recycle");

        if(backoff != null){
            backoff.stop();
            backoff.recycle();
            backoff = null;
        }

        if(context != null){
            context = null;
        }

        if(producerPkgName != null){
            producerPkgName = null;
        }

        if(authority != null){
            authority = null;
        }

        if(handler != null){
            handler = null;
        }
    }

    @Override
    public void run(){
        SomeArgs args;
        int what;

        // With tryTimes 3 and the provider absent, the checks at retry counts 0, 1 and 2 each
        // reschedule. The fourth check finds the count at 3 and sends message 10001. If the
        // provider appears first, 10002 is sent instead.
        if(VipcDbConstants.checkProviderExist(context, authority)){
            VipcLogger.logDebug("CheckProducerRunnable", "run: producer exist for " + producerPkgName);

            args = SomeArgs.obtain();
            args.argi1 = 1002;
            args.arg1 = producerPkgName;
            what = 10002;

        }else if(backoff != null && backoff.isInRange()){
            VipcLogger.logDebug("CheckProducerRunnable", "run: producer not exist and retry for " + producerPkgName);
            backoff.notifyFailed();
            return;

        }else{
            // Reached when recycle has already nulled backoff, leaving no handler to report to.
            if(handler == null){
                VipcLogger.logError("CheckProducerRunnable", "unexpected state, maybe we're already recycled");
                return;
            }

            VipcLogger.logDebug("CheckProducerRunnable", "run: producer not exist and retry max failed " + producerPkgName);

            args = SomeArgs.obtain();
            args.argi1 = 1002;
            args.argi2 = -2; // retries exhausted
            args.argi3 = -1;
            args.arg1 = producerPkgName;
            what = 10001;

        }

        // Not reached after a reschedule, so a check cycle ends with one message unless recycled
        // first.
        handler.obtainMessage(what, args).sendToTarget();
    }

    @Override
    public String toString() {
        return "CheckProducerRunnable{" +
                "mContext=" + context +
                ", mProducerPkgName='" + producerPkgName + '\'' +
                ", mAuthority='" + authority + '\'' +
                '}';
    }
}
