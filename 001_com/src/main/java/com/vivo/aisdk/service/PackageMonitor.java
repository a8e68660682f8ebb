/*
 * Process-wide singleton that listens for package install and removal broadcasts and passes each
 * package name to registered listeners. register() must run first, because it creates the listener
 * list; until then addListener and removeListener do nothing. The receiver reads the listener list
 * through the singleton on every broadcast. unregister() empties the list but keeps it non-null,
 * so listeners can still be added while no broadcasts arrive.
 */
package com.vivo.aisdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.aisdk.SdkGlobalHolder;

import java.util.ArrayList;
import java.util.List;

public class PackageMonitor {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PackageMonitor instance;
    private PackageReceiver receiver;
    /**
     * Null until register(); each register call replaces it with a fresh empty list.
     */
    private List<PackageListener2> listeners;

    public static PackageMonitor getInstance() {
        if (instance == null) {
            synchronized (PackageMonitor.class) {
                if (instance == null) {
                    instance = new PackageMonitor();
                }
            }
        }
        return instance;
    }

    private PackageMonitor() {
    }

    /**
     * Each call builds a new list and receiver, dropping any listeners added before. The receiver
     * is registered on the context held by SdkGlobalHolder.
     */
    public final void register() {
        this.listeners = new ArrayList<>();
        this.receiver = new PackageReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a data URI with the "package" scheme, so without this scheme
        // the filter would match none of them.
        filter.addDataScheme("package");
        SdkGlobalHolder.getInstance().getContext().registerReceiver(receiver, filter);
    }

    /**
     * Only the listener list is emptied; the receiver field keeps its reference after being
     * unregistered.
     */
    public final void unregister() {
        if (listeners != null) {
            listeners.clear();
        }
        if (receiver != null) {
            SdkGlobalHolder.getInstance().getContext().unregisterReceiver(receiver);
        }
    }

    public final void addListener(PackageListener2 listener) {
        if (listeners != null) {
            // Duplicates are skipped by equals, so adding the same listener twice registers it
            // once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public final void removeListener(PackageListener2 listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Static nested class, so it reaches the listeners through getInstance() rather than through
     * an outer reference.
     */
    private static final class PackageReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // For a URI such as "package:com.example.app" the scheme-specific part is
            // "com.example.app"; a missing or empty name ends handling.
            if (intent.getData() == null || TextUtils.isEmpty(intent.getData()
                    .getSchemeSpecificPart())) {
                return;
            }
            final String action = intent.getAction();
            final String packageName = intent.getData().getSchemeSpecificPart();
            // Actions other than added and removed fall through and are ignored.
            if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, action)) {
                List<PackageListener2> listeners = PackageMonitor.getInstance().listeners;
                if (listeners != null && listeners.size() != 0) {
                    // Null entries in the list are skipped.
                    for (PackageListener2 listener : listeners) {
                        if (listener != null) {
                            listener.onPackageAdded(packageName);
                        }
                    }
                }
            } else if (TextUtils.equals(Intent.ACTION_PACKAGE_REMOVED, action)) {
                List<PackageListener2> listeners = PackageMonitor.getInstance().listeners;
                if (listeners != null && listeners.size() != 0) {
                    for (PackageListener2 listener : listeners) {
                        if (listener != null) {
                            listener.onPackageRemoved(packageName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Callbacks run on the thread that runs onReceive, which is the main thread for a receiver
     * registered without a handler.
     */
    public interface PackageListener2 {
        void onPackageAdded(String packageName);

        void onPackageRemoved(String packageName);
    }
}
