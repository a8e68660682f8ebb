/*
 * Callback2 that forwards success and error to an optional delegate and drops them when there is
 * none. It also carries a timeout, a tag, a cancelled flag and positional arguments for whatever
 * code runs the call.
 */
package com.vivo.aisdk.base.request;

import com.vivo.aisdk.base.Callback2;

public final class CallbackWrapper implements Callback2 {
    protected Callback2 delegate;
    protected Object[] args;
    protected long timeout;
    protected boolean cancelled;
    protected int code = -1;
    protected String tag;

    public CallbackWrapper(Callback2<?> delegate, long timeout, Object... args) {
        this.args = args;
        this.delegate = delegate;
        this.timeout = timeout;
    }

    public final void markCancelled() {
        this.cancelled = true;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final Object[] getArgs() {
        return this.args;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public final void onSuccess(Object message) {
        if (delegate == null) {
            return;
        }
        delegate.onSuccess(message);
    }

    @Override
    public final void onError(int resultCode) {
        if (delegate == null) {
            return;
        }
        delegate.onError(resultCode);
    }

    /**
     * Returns the argument at idx only when it exists, is non-null and is an instance of type. For
     * example, args {"a", 5} with getArg(1, String.class) gives null, because an Integer is not a
     * String.
     */
    public final <T> T getArg(int idx, Class<T> type) {
        if (args != null && args.length > idx && args[idx] != null) {
            Object obj = args[idx];
            if (type.isAssignableFrom(obj.getClass())) {
                return (T) obj;
            }
        }
        return null;
    }
}
