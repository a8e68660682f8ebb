/*
 * Fetches device identifiers from the MdidSdkHelper library asynchronously and lets the
 * synchronous getters wait for them. init starts the library with an IdentifierCallbackImpl. When
 * OnSupport fires, the callback stores the IdSupplier and releases a one-shot latch. Each getter
 * waits on that latch for up to three seconds unless mReady is already set, then reads from the
 * supplier, falling back to an empty string or false.
 */
package com.vivo.analytics.identifier;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.LogUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 隐私接口实现类
 */
public final class ExIdentifierImpl implements IdentifierApi {

    private static final String TAG = "ExIdentifier";

    /**
     * One-shot latch that only the callback counts down, so it is released at most once per
     * instance.
     */
    private CountDownLatch mLatch;
    private volatile boolean mReady;

    private IdSupplier mSupplier;

    private static final int TIMEOUT_SECONDS = 3;

    public ExIdentifierImpl() {
        mLatch = new CountDownLatch(1);
    }

    @Override
    public void init(Context context) {
        // Stays -1 if InitSdk throws. That lands in the no-wait branch below, so the getters
        // return at once with empty values.
        int minSdkCode = -1;
        try {
            LogUtil.i(TAG, "init mas sdk");
            IIdentifierListener callback = new IdentifierCallbackImpl();
            minSdkCode = MdidSdkHelper.InitSdk(context, true, callback);
        } catch (Throwable e) {
            LogUtil.i(TAG, e.toString());
        }
        LogUtil.i(TAG, "init mas code: " + minSdkCode);
        // 其他返回码不会回调，无需等待
        if (minSdkCode != 0
                && minSdkCode != 1008614) {
            mReady = true;
        }
    }

    @Override
    public String getOAID() {
        // If the callback never arrives and the return code was 0 or 1008614, mReady stays false
        // and every call waits the full three seconds before returning an empty string.
        if (!mReady) {
            awaitReady();
        }
        return mSupplier != null ? mSupplier.getOAID() : "";
    }

    @Override
    public String getVAID() {
        if (!mReady) {
            awaitReady();
        }
        return mSupplier != null ? mSupplier.getVAID() : "";
    }

    @Override
    public String getAAID() {
        if (!mReady) {
            awaitReady();
        }
        return mSupplier != null ? mSupplier.getAAID() : "";
    }

    @Override
    public String getUDID() {
        if (!mReady) {
            awaitReady();
        }
        return mSupplier != null ? mSupplier.getUDID() : "";
    }

    @Override
    public boolean isSupported() {
        if (!mReady) {
            awaitReady();
        }
        return mSupplier != null && mSupplier.isSupported();
    }

    /* 等待初始化完成 */
    private void awaitReady() {
        LogUtil.i(TAG, "checkIsReady");
        try {
            // 同步等待回调，超时时间3s
            mLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    @NoPorGuard
    class IdentifierCallbackImpl implements IIdentifierListener {

        @Override
        public void OnSupport(boolean supported, IdSupplier idSupplier) {
            // The supplier is stored before the latch is released, so a getter woken by countDown
            // sees it. mReady then lets later calls skip the wait.
            mSupplier = idSupplier;
            mLatch.countDown();
            mReady = true;
        }
    }
}
