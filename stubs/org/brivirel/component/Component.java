package org.brivirel.component;

import android.content.Context;
import android.view.View;

import com.facebook.yoga.YogaNode;

import java.util.Map;

import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;

/**
 * Stand-in for the quick-app engine's Component (the engine is not in the tree and no registry
 * serves it): a widget of a page, holding its host view, made on first use by createViewImpl, and
 * its layout node; only the members that this program calls.
 */
public abstract class Component<T extends View> {
    protected final HapEngine mHapEngine;
    protected final Context mContext;
    protected final Container mParent;
    protected final int mRef;
    protected final RenderEventCallback mCallback;
    protected T mHost;
    protected YogaNode mNode;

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
        }
        return mHost;
    }

    /** Returns whether the attribute was taken; a plain component takes none. */
    protected boolean setAttribute(String key, Object attribute) {
        return false;
    }
}
