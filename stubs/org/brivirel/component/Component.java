package org.brivirel.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.yoga.YogaNode;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;

/**
 * Stand-in for the quick-app engine's Component (the engine is not in the tree and no registry
 * serves it): a widget of a page, holding its host view, made on first use by createViewImpl, and
 * its layout node; only the members that this program calls. The engine's page, style sheet and
 * layout are not here: a component has no page id (-1), no size set by style and no yoga parent.
 */
public abstract class Component<T extends View> {
    protected final HapEngine mHapEngine;
    protected final Context mContext;
    protected final Container mParent;
    protected final int mRef;
    protected final RenderEventCallback mCallback;
    protected T mHost;
    protected YogaNode mNode;
    protected final Map<String, Object> mAttrsDomData = new HashMap<>();
    private BackgroundComposer mBackgroundComposer;

    public Component(HapEngine hapEngine, Context context, Container parent, int ref,
            RenderEventCallback callback, Map<String, Object> savedState) {
        mHapEngine = hapEngine;
        mContext = context;
        mParent = parent;
        mRef = ref;
        mCallback = callback;
    }

    protected abstract T createViewImpl();

    public T getHostView() {
        if (mHost == null) {
            mHost = createViewImpl();
            if (mBackgroundComposer != null && mBackgroundComposer.mColor != null) {
                mHost.setBackgroundColor(mBackgroundComposer.mColor);
            }
        }
        return mHost;
    }

    public Container getParent() {
        return mParent;
    }

    /** The topmost container above this component (the page's root). */
    public Container getRootComponent() {
        Container root = mParent;
        while (root != null && root.getParent() != null) {
            root = root.getParent();
        }
        return root;
    }

    /** A source as the page gives it; the app's own files would be resolved by the engine, which is not here. */
    protected Uri tryParseUri(String source) {
        return TextUtils.isEmpty(source) ? null : Uri.parse(source);
    }

    public int getPageId() {
        return -1;
    }

    protected int getMinPlatformVersion() {
        return 0;
    }

    public boolean isWidthDefined() {
        return false;
    }

    public boolean isHeightDefined() {
        return false;
    }

    public boolean isParentYogaLayout() {
        return false;
    }

    public YogaNode getYogaNode() {
        return mNode;
    }

    protected BackgroundComposer getOrCreateBackgroundComposer() {
        if (mBackgroundComposer == null) {
            mBackgroundComposer = new BackgroundComposer();
        }
        return mBackgroundComposer;
    }

    /** Returns whether the event was taken; a plain component takes none. */
    protected boolean addEvent(String event) {
        return false;
    }

    protected boolean removeEvent(String event) {
        return false;
    }

    /** A script called one of the methods the widget's annotation names. */
    public void invokeMethod(String methodName, Map<String, Object> args) {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void destroy() {
    }

    /** The background of the host view; a color set before the view exists is applied when it is made. */
    public static class BackgroundComposer {
        private Integer mColor;

        public void setBackgroundColor(int color) {
            mColor = color;
        }
    }

    /** Returns whether the attribute was taken; a plain component takes none. */
    protected boolean setAttribute(String key, Object attribute) {
        return false;
    }
}
