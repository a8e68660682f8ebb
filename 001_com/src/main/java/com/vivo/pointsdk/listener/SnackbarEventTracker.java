/*
 * Counts snackbar mute events for views of type 2, keyed by a view id string. onShown records the
 * show time, and onStateChanged may count once and then marks the key as reported. onHidden counts
 * a second kind when an unreported snackbar stayed up for 2000 ms or more. Hide and dismiss both
 * drop the key's state and prune any show times older than ten seconds.
 */
package com.vivo.pointsdk.listener;

import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.utils.PointLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SnackbarEventTracker implements SnackbarEventListener {

    private final ConcurrentHashMap<String, Long> shownTimes = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Boolean> reportedFlags = new ConcurrentHashMap<>();

    /**
     * Returns the default for a null map or key; this also keeps a null key away from
     * ConcurrentHashMap.get, which rejects it.
     */
    private <T> T valueOrDefault(final Map<String, T> map, final String key, final T defaultValue) {
        if (map == null || key == null) {
            return defaultValue;
        }

        final T value = map.get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Prunes shownTimes only, since hide and dismiss remove reportedFlags entries themselves;
     * ConcurrentHashMap allows removal while its key set is being iterated.
     */
    private void clearStaleEntries() {
        final long thresholdTime = 10000;
        final long now = System.currentTimeMillis();
        for (String key : shownTimes.keySet()) {
            if (now - valueOrDefault(shownTimes, key, 0L) > thresholdTime) {
                shownTimes.remove(key);
                PointLog.warn("InternalSnackbarListener",  "clear snackbar show time map junk data key: " + key);
            }
        }
    }

    @Override
    public int getShowState(String viewIdHashcode, int type) {
        return 0;
    }

    @Override
    public void onDismissed(final String viewIdHashcode, int viewType) {
        shownTimes.remove(viewIdHashcode);
        reportedFlags.remove(viewIdHashcode);
        clearStaleEntries();
    }

    @Override
    public void onStateChanged(final String viewIdHashcode, int viewType, int event) {
        // Event 1 only marks the key as reported, event 2 counts once per key unless the key is
        // already reported, and any other event returns without marking.
        if (2 == viewType) {
            switch (event) {
                case 1:
                    break;
                case 2:
                    if (!valueOrDefault(reportedFlags, viewIdHashcode, false)) {
                        PointManager.getInstance().recordSnackbarMuteCounter(1);
                    }
                    break;
                default:
                    return;
            }
            reportedFlags.put(viewIdHashcode, true);
        }
    }

    @Override
    public void onShown(final String viewIdHashcode, final int type) {
        if (2 == type) {
            shownTimes.put(viewIdHashcode, System.currentTimeMillis());
        }
    }

    @Override
    public void onHidden(final String viewIdHashcode, final int type) {
        // A key that was never shown defaults to time 0, so the delta is the full current time and
        // passes the 2000 ms check. Example: shown at 1000 and hidden at 3500 gives 2500, which
        // counts.
        final long showTime = valueOrDefault(shownTimes, viewIdHashcode, 0L);
        final boolean reported = valueOrDefault(reportedFlags, viewIdHashcode, false);
        final long timeDelta = System.currentTimeMillis() - showTime;
        if (2 == type) {
            if (!reported && timeDelta >= 2000) {
                PointManager.getInstance().recordSnackbarMuteCounter(2);
            }
        }
        reportedFlags.remove(viewIdHashcode);
        shownTimes.remove(viewIdHashcode);
        clearStaleEntries();
    }

}
