package com.vivo.vcodeimpl.job;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the data-report SDK's scheduled job (its run-time dex, not in the tree): a callback
 * with its constraints and an id.
 */
public class Job {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    public interface Callback {
        void onRun(Job job);
    }

    public enum CallbackPolicy {
        BuiltInAsyncThread
    }

    private final int mId = sNextId.getAndIncrement();
    private final Callback mCallback;

    private Job(Callback callback) {
        mCallback = callback;
    }

    public int getId() {
        return mId;
    }

    public static class Builder {
        private final Callback mCallback;

        public Builder(Callback callback) {
            mCallback = callback;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public Builder setNetworkType(int networkType) {
            return this;
        }

        public Builder setRequiresBatteryNotLow(boolean required) {
            return this;
        }

        public Builder setRequiresCharging(boolean required) {
            return this;
        }

        public Builder setCallbackPolicy(CallbackPolicy policy) {
            return this;
        }

        public Builder setDuration(int fromHour, int toHour, boolean daily) {
            return this;
        }

        public Job build() {
            return new Job(mCallback);
        }
    }
}
