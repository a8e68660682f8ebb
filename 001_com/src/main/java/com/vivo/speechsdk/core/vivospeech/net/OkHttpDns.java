/*
 * OkHttp DNS resolver that puts a time limit on the system lookup. lookup runs
 * InetAddress.getAllByName on a shared thread pool through a FutureTask and waits at most
 * timeoutMillis for the result. Every failure, including a timeout, surfaces as
 * UnknownHostException, so OkHttp treats it as an ordinary resolution error.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

public class OkHttpDns implements Dns {
    private static final String TAG = "OkHttpDns";
    /**
     * Upper bound in milliseconds on one lookup; OkHttpUtils and OkHttpWsUtils pass their connect
     * timeout here.
     */
    private long timeoutMillis;

    public OkHttpDns(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        List<InetAddress> addressList = null;
        // A null hostname is rejected before any task is queued.
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        try {
            FutureTask<List<InetAddress>> getHostNameFutureTask = new FutureTask<>(new Callable<List<InetAddress>>() {
                @Override
                public List<InetAddress> call() throws Exception {
                    return Arrays.asList(InetAddress.getAllByName(hostname));
                }

                private List<InetAddress> resolveAll() throws Exception {
                    return Arrays.asList(InetAddress.getAllByName(hostname));
                }
            });
            DefaultThreadCachePool.getInstance().execute(getHostNameFutureTask);

            // Blocks the calling thread; with 5000, a resolver that hangs for 8 s makes this throw
            // TimeoutException after 5 s.
            addressList = getHostNameFutureTask.get(timeoutMillis, TimeUnit.MILLISECONDS);

        } catch (Exception e) {
            // Timeouts, interruptions and ExecutionException all end up here, and the original
            // exception is kept as the cause.
            UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            unknownHostException.initCause(e);
            throw unknownHostException;
        }

        return addressList;
    }
}
