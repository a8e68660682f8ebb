/*
 * Stands in for an Activity where code needs one but only a Context is available. It is built
 * directly from a Context rather than launched by the framework. Resources, assets, the base
 * context and the window use the context that CardUtils.getHybridContext returns for the
 * application context. Activity starts, the window manager and system-service lookups go to the
 * original context. Calls that need a real activity stack, such as finish, back handling,
 * orientation, results and transitions, only log a warning. MockWindow backs getWindow: three
 * setters log and return, getDecorView returns a fresh empty ViewGroup, and every other override
 * throws UnsupportedOperationException.
 */
package org.brivirel.card.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.InputQueue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.brivirel.card.sdk.utils.CardUtils;
import org.brivirel.card.sdk.utils.LogUtils;

public class MockActivity extends Activity {
    private static final String TAG = "MockActivity";
    /**
     * The context given to the constructor; it receives startActivity and getSystemService calls.
     */
    private final Context context;
    /**
     * Context from CardUtils.getHybridContext on the application context; it backs resources,
     * assets, the base context and the window.
     */
    private final Context hybridContext;
    private final Window window;

    /**
     * The framework never creates this object, so attachBaseContext is called here by hand.
     * Without it, every ContextWrapper method not overridden below would have no base context and
     * fail.
     */
    public MockActivity(Context context) {
        this.context = context;
        this.hybridContext = CardUtils.getHybridContext(context.getApplicationContext());
        this.window = new MockWindow(hybridContext);
        attachBaseContext(hybridContext);
    }

    @Override
    public Resources getResources() {
        // Resources and assets are served straight from the hybrid context.
        return hybridContext.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return hybridContext.getAssets();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Launches that expect a result are dropped. No intent is started, and no result is ever
        // delivered.
        LogUtils.w(TAG, "startActivityForResult is unsupported operation for MockActivity, "
                + "Intent=" + intent + ", requetsCode=" + requestCode + ", options=" + options);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Activity.startActivity(Intent) delegates to this overload, so plain starts land here
        // too. FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from a context that
        // need not be an Activity. The flag is added to the caller's own intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, options);
    }

    @Override
    public WindowManager getWindowManager() {
        // Resolved from the original context's system services, not through getWindow().
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onBackPressed() {
        LogUtils.w(TAG, "onBackPressed is unsupported operation for MockActivity");
    }

    @Override
    public void finish() {
        LogUtils.w(TAG, "finish is unsupported operation for MockActivity");
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        LogUtils.w(TAG,
                "setRequestedOrientation is unsupported operation for MockActivity");
    }

    @Override
    public int getRequestedOrientation() {
        LogUtils.w(TAG,
                "getRequestedOrientation is unsupported operation for MockActivity");
        // -1 is the value of ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
        return -1;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        LogUtils.w(TAG,
                "overridePendingTransition is unsupported operation for MockActivity");
    }

    @Override
    public boolean isDestroyed() {
        // This and isFinishing always report a live activity, even after finish() or
        // onBackPressed(), because neither call changes any state here.
        return false;
    }

    @Override
    public boolean isFinishing() {
        return false;
    }

    @Override
    public Object getSystemService(String name) {
        // Every service name, the layout inflater included, is resolved on the original context
        // rather than the hybrid base context.
        return context.getSystemService(name);
    }

    @Override
    public Window getWindow() {
        return window;
    }

    /**
     * A Window built on the hybrid context. Nothing in this class attaches it to a window manager
     * or gives it views.
     */
    private static class MockWindow extends Window {
        public MockWindow(Context context) {
            super(context);
        }

        @Override
        public void setAttributes(WindowManager.LayoutParams params) {
            LogUtils.w(TAG,
                    "setAttributes is unsupported operation for MockWindow");
        }

        @Override
        public void setFlags(int flags, int mask) {
            LogUtils.w(TAG,
                    "setFlags is unsupported operation for MockWindow");
        }

        @Override
        public void setSoftInputMode(int mode) {
            LogUtils.w(TAG,
                    "setSoftInputMode is unsupported operation for MockWindow");
        }

        @Override
        public void takeSurface(SurfaceHolder.Callback2 callback) {
            // From here on, overrides throw, apart from getDecorView. Code run against
            // MockActivity must not use content views, panels, focus, menus, hierarchy state, bar
            // colors, volume control or similar window features.
            throw new UnsupportedOperationException();
        }

        @Override
        public void takeInputQueue(InputQueue.Callback callback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isFloating() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setContentView(int layoutResID) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setContentView(View view) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void addContentView(View view, ViewGroup.LayoutParams params) {
            throw new UnsupportedOperationException();
        }

        @Override
        public View getCurrentFocus() {
            throw new UnsupportedOperationException();
        }

        @Override
        public LayoutInflater getLayoutInflater() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setTitle(CharSequence title) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setTitleColor(int textColor) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void openPanel(int featureId, KeyEvent event) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void closePanel(int featureId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void togglePanel(int featureId, KeyEvent event) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void invalidatePanelMenu(int featureId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean performPanelShortcut(int featureId, int keyCode, KeyEvent event, int flags) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean performPanelIdentifierAction(int featureId, int id, int flags) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void closeAllPanels() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean performContextMenuIdentifierAction(int id, int flags) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setBackgroundDrawable(Drawable drawable) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setFeatureDrawableResource(int featureId, int resId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setFeatureDrawableUri(int featureId, Uri uri) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setFeatureDrawable(int featureId, Drawable drawable) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setFeatureDrawableAlpha(int featureId, int alpha) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setFeatureInt(int featureId, int value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void takeKeyEvents(boolean enabled) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean superDispatchKeyEvent(KeyEvent event) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean superDispatchKeyShortcutEvent(KeyEvent event) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean superDispatchTouchEvent(MotionEvent event) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean superDispatchTrackballEvent(MotionEvent event) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean superDispatchGenericMotionEvent(MotionEvent event) {
            throw new UnsupportedOperationException();
        }

        @Override
        public View getDecorView() {
            // Returns a new empty ViewGroup on every call. Callers get a non-null view, but never
            // the same instance twice, and this code attaches it to nothing.
            LogUtils.w(TAG,
                    "getDecorView is unsupported operation for MockWindow");
            return new ViewGroup(getContext()) {
                // onLayout is abstract in ViewGroup, so the anonymous subclass must implement it;
                // any children are never positioned.
                @Override
                protected void onLayout(boolean changed, int l, int t, int r, int b) {
                    // Do nothing
                }
            };
        }

        @Override
        public View peekDecorView() {
            // peekDecorView throws while getDecorView returns a view, so callers that need a decor
            // view must use getDecorView.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle saveHierarchyState() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void restoreHierarchyState(Bundle savedInstanceState) {
            throw new UnsupportedOperationException();
        }

        @Override
        protected void onActive() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setChildDrawable(int featureId, Drawable drawable) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setChildInt(int featureId, int value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isShortcutKey(int keyCode, KeyEvent event) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setVolumeControlStream(int streamType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getVolumeControlStream() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getStatusBarColor() {
            // Status and navigation bar colors can be neither read nor set. Unlike setFlags, these
            // calls throw rather than log.
            throw new UnsupportedOperationException();
        }

        @Override
        public void setStatusBarColor(int color) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getNavigationBarColor() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setNavigationBarColor(int color) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setDecorCaptionShade(int decorCaptionShade) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setResizingCaptionDrawable(Drawable drawable) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onMultiWindowModeChanged() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clearContentView() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void alwaysReadCloseOnTouchAttr() {
            throw new UnsupportedOperationException();
        }
    }
}
