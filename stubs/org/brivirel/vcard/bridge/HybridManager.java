package org.brivirel.vcard.bridge;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the card engine's HybridManager (the engine is not in the tree and no registry
 * serves it): the bridge between a card's view and the activity that shows it; it loads urls into
 * the view and passes the activity's lifecycle on to its listeners.
 */
public class HybridManager {
    private final Activity mActivity;
    private final HybridView mView;
    private final List<LifecycleListener> mLifecycleListeners = new CopyOnWriteArrayList<>();

    public HybridManager(Activity activity, HybridView view) {
        mActivity = activity;
        mView = view;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public HybridView getHybridView() {
        return mView;
    }

    public void loadUrl(String url) {
        mView.loadUrl(url);
    }

    public void addLifecycleListener(LifecycleListener listener) {
        mLifecycleListeners.add(listener);
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        mLifecycleListeners.remove(listener);
    }

    public void onStart() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onStart();
        }
    }

    public void onResume() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onResume();
        }
    }

    public void onPause() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onPause();
        }
    }

    public void onStop() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onStop();
        }
    }

    public void onDestroy() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onDestroy();
        }
        mLifecycleListeners.clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
