/*
 * Loads the address tree in the background for all callers through one shared instance. Each load
 * runs on a single worker thread and returns the cached tree if it is still held. Otherwise it
 * starts two threads: one reads the bundled asset, the other chooses between network data, the
 * stored local file and nothing. The worker waits for both on a latch, prefers the second result
 * when it is non-empty, caches the choice weakly and hands it to the callback. The callback runs
 * on the worker thread, not on the caller's thread.
 */
package com.torviria.widget.address.dialog.data;

import android.content.Context;
import android.util.ArrayMap;

import com.torviria.widget.address.dialog.network.AssetsSource;
import com.torviria.widget.address.dialog.network.LocalFileSource;
import com.torviria.widget.address.dialog.network.NetworkDataSource;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import vivo.util.VLog;

public class AddressLoader {

    private static final AddressLoader instance = new AddressLoader();

    /**
     * Zero core threads and a maximum of one over an unbounded queue, so loads run one after
     * another on a single thread. That thread is created on demand and exits after 30 idle
     * seconds. Because the queue is unbounded, the discard policy applies only after shutdown.
     */
    private final ThreadPoolExecutor executor;

    /**
     * Weak, so the parsed tree can be garbage collected once no caller holds it; a cleared
     * reference forces a full reload.
     */
    private volatile WeakReference<ArrayMap<String,List<AddressItem>>> cachedData;

    public static AddressLoader getInstance() {
        return instance;
    }

    private AddressLoader() {
        executor = new ThreadPoolExecutor(0,
                1,30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * The null check runs inside the task, so a null context still queues work, but the callback
     * is never invoked.
     */
    public void load(Context context, LoadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }

                if (cachedData == null) {
                    VLog.d("InnerData", "memory has no data");
                }else{
                    ArrayMap<String, List<AddressItem>> data = cachedData.get();
                    // A cleared reference or an empty map falls through to a fresh load; only a
                    // non-empty cached map is returned directly.
                    if(data == null){
                        VLog.d("InnerData", "memory has release");
                    }else if (data.size() > 0) {
                        VLog.d("InnerData", "memory has exit use memory");
                        callback.onLoaded(data);
                        return;
                    }
                }


                // Index 0: network or local file data, index 1: bundled asset data.
                CountDownLatch latch = new CountDownLatch(2);

                // Each thread writes only its own slot. The countDown and await pair on the latch
                // makes those writes visible to the waiting worker.
                final ArrayMap<String, List<AddressItem>>[] data = new ArrayMap[2];


                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AssetsSource assetsSource = new AssetsSource();
                        ArrayMap<String, List<AddressItem>> dataItems = assetsSource.loadData(context);
                        data[1] = dataItems;
                        VLog.d("InnerData", "assets has be ready ");
                        latch.countDown();
                    }
                }).start();

                // Each branch below counts down exactly once and leaves data[0] either null or
                // set; a null or empty data[0] means the asset copy is used.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NetworkDataSource networkDataSource = new NetworkDataSource();
                        int netWorkVersion = networkDataSource.getDataVersion(context);
                        LocalFileSource localFileSource = new LocalFileSource();
                        int localVersion = localFileSource.findLatestVersion(context);
                        // When the network reports -1, the stored local file is used whatever its
                        // version, and it may be null if no file exists.
                        if (netWorkVersion == -1) {
                            ArrayMap<String, List<AddressItem>> dataItems = localFileSource.loadData(context);
                            data[0] = dataItems;
                            VLog.d("InnerData", "netWorkVersion error");
                            latch.countDown();
                        } else {
                            // Matching versions reuse the stored file, but only if it parses to a
                            // non-empty map; otherwise control falls through to the asset check
                            // and the fetch.
                            if (netWorkVersion == localVersion) {
                                ArrayMap<String, List<AddressItem>> map = localFileSource.loadData(context);
                                if (map != null && map.size() > 0) {
                                    data[0] = map;
                                    VLog.d("InnerData", "localFileSource has exit");
                                    latch.countDown();
                                    return;
                                }
                            }

                            AssetsSource assetsSource = new AssetsSource();
                            int assetsVersion = assetsSource.getVersion(context);
                            // The asset version is fixed at 1. Example: network 1, local 3 gives
                            // no local match but an asset match, so data[0] stays null and the
                            // bundled asset is used without fetching.
                            if (netWorkVersion == assetsVersion) {
                                VLog.d("InnerData", "assetsSource is last");
                                latch.countDown();
                                return;
                            }

                            // Example: network 5, local 4 gives no local match, and asset 1
                            // differs too, so the fetched data is used if non-empty; otherwise the
                            // stored version 4 file is used.
                            ArrayMap<String, List<AddressItem>> map = networkDataSource.fetchData(context);
                            if (map != null && map.size() > 0) {
                                data[0] = map;
                                VLog.d("InnerData", "use netWorkData");
                                latch.countDown();
                                return;
                            }

                            // Sets data[0] to null when no local file exists, which again selects
                            // the asset data.
                            map = localFileSource.loadData(context);
                            data[0] = map;
                            VLog.d("InnerData", "netWorkData error");
                            latch.countDown();
                        }
                    }
                }).start();

                try {
                    latch.await();
                    ArrayMap<String, List<AddressItem>> locationData;
                    // If both slots are null or empty, the callback receives the asset result as
                    // is, which may be null.
                    if (data[0] == null || data[0].size() == 0) {
                        locationData = data[1];
                        VLog.d("InnerData", "use asset");

                    } else {
                        locationData = data[0];
                        VLog.d("InnerData", "use netWork or Local");
                    }
                    // A null or empty choice is cached too; the next load then reloads, because
                    // such a cache fails the checks above.
                    cachedData = new WeakReference<>(locationData);
                    callback.onLoaded(locationData);
                } catch (InterruptedException e) {
                    // On interruption nothing is cached and the callback is not called.
                    VLog.d("InnerData", "latch error");
                }
            }
        });

    }

    public interface LoadCallback {
        void onLoaded(ArrayMap<String, List<AddressItem>> data);
    }


}
