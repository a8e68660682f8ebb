/*
 * Collects a dialog's texts and click listeners keyed by view id, plus layout options and a
 * cancelled flag. Each map is created on its first insert, so getTexts and getClickListeners
 * return null until the matching setter has run. setText and setClickListener return this so that
 * calls can chain. toString joins both maps through MapUtils.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.view.View;

import com.vivo.upgradelibrary.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;

public final class DialogBuilder {

    private Map textMap = null;

    private Map clickListeners = null;

    /**
     * A single static ThreadLocal, created on the first getThreadLocal call and shared by every
     * builder.
     */
    private static ThreadLocal threadLocal;

    private boolean cancelled = false;

    private boolean cancelable = true;

	private int gravity = -1;

	private boolean fullScreen = false;

	private int iconResId = -1;

    public static ThreadLocal getThreadLocal() {
        if (threadLocal == null) {
            threadLocal = new ThreadLocal();
        }

        return threadLocal;
    }

    /**
     * A repeated id replaces the earlier text, because the id is the HashMap key.
     */
    public final DialogBuilder setText(final int id, final String text) {
        if (this.textMap == null) {
            this.textMap = new HashMap();
        }

        this.textMap.put(id, text);
        return this;
    }

    public final DialogBuilder setClickListener(final int id, final View.OnClickListener listener) {
        if (this.clickListeners == null) {
            this.clickListeners = new HashMap();
        }

        this.clickListeners.put(id, listener);
        return this;
    }

    public final Map getTexts() {
        return this.textMap;
    }

    public final Map getClickListeners() {
        return this.clickListeners;
    }

	public final void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public final void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public final void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

    /**
     * Only sets the flag; callers read it back through isCancelled.
     */
    public final void cancel() {
        this.cancelled = true;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final boolean isCancelable() {
        return this.cancelable;
    }

    @Override
    public final String toString() {
        return MapUtils.mapToString(this.textMap) + MapUtils.mapToString(this.clickListeners);
    }
}
