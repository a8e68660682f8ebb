package androidx.window.java.layout;

import android.app.Activity;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import java.util.concurrent.Executor;

/**
 * Stand-in for androidx.window:window-java 1.0.0's WindowInfoTrackerCallbackAdapter (not in the
 * offline Maven repository; replace with the real AAR when it can be fetched). It keeps the
 * listeners but has no fold-state source, so it reports no layout change: the device behaves as
 * one without a folding feature.
 */
public class WindowInfoTrackerCallbackAdapter {
    private final WindowInfoTracker tracker;

    public WindowInfoTrackerCallbackAdapter(WindowInfoTracker tracker) {
        this.tracker = tracker;
    }

    public void addWindowLayoutInfoListener(Activity activity, Executor executor, Consumer<WindowLayoutInfo> consumer) {
    }

    public void removeWindowLayoutInfoListener(Consumer<WindowLayoutInfo> consumer) {
    }
}
