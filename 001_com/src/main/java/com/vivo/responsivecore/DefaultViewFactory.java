/*
 * Creates views for a LayoutInflater when no other factory did. It first asks an optional delegate
 * Factory2, then builds the view itself through LayoutInflater.createView. A null result from
 * every step is passed back to the caller.
 */
package com.vivo.responsivecore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 默认view的创建工厂类
 */
public class DefaultViewFactory implements LayoutInflater.Factory2 {
    public LayoutInflater.Factory2 delegate;

    /**
     * Turns any exception from createView, such as a class that is not found under the given
     * prefix, into a null return so the caller can try the next prefix.
     */
    public View tryCreateView(LayoutInflater inflater, String name, String prefix,
        AttributeSet attrs) {
        try {
            return inflater.createView(name, prefix, attrs);
        } catch (Exception exception) {
            return null;
        }
    }

    public void setDelegate(LayoutInflater.Factory2 factory2) {
        delegate = factory2;
    }

    @Override
    public View onCreateView(View parent, String name, Context context,
        AttributeSet attrs) {
        View view = null;

        if (delegate != null) {
            if (parent != null) {
                view = delegate.onCreateView(parent, name, context, attrs);
            }
            if (view == null) {
                view = delegate.onCreateView(name, context, attrs);
            }
        }

        if (view != null) {
            return view;
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        // A bare tag name is tried with each platform package in turn, first match wins:
        // "TextView" fails as android.view.TextView and then succeeds as android.widget.TextView.
        // A dotted name is taken as a full class name, so no prefix is added.
        if (-1 == name.indexOf('.')) {
            view = tryCreateView(inflater, name, "android.view.", attrs);
            if (view == null) {
                view = tryCreateView(inflater, name, "android.widget.", attrs);
            }
            if (view == null) {
                view = tryCreateView(inflater, name, "android.webkit.", attrs);
            }
        } else {
            view = tryCreateView(inflater, name, null, attrs);
        }

        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
