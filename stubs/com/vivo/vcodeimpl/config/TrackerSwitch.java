package com.vivo.vcodeimpl.config;

import com.vivo.vcodeimpl.TrackerConfigImpl;

/**
 * Stand-in for the data-report SDK's per-module switch (its run-time dex, not in the tree): a
 * module is enabled while the tracker is.
 */
public class TrackerSwitch {
    public static boolean isEnabled(String moduleId) {
        return TrackerConfigImpl.getInstance().isTrackerEnabled();
    }
}
