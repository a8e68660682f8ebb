/*
 * Exposes the card runtime to a host: one-time initialisation, card creation, package install and
 * uninstall, service binding and teardown. `init` runs once per instance and sets up resources,
 * the runtime delegate, optionally the out-of-process V8 proxy, a `Handler` and themes.
 * `createCard` checks that the runtime context and the Yoga classes are present, adds host id and
 * version to the URL parameters, and builds a `CardImpl` on an `Activity`. When no `Activity` is
 * held, it makes a `MockActivity` on the UI executor. Binding, unbinding and destruction take
 * either the V8-proxy path or the `HostCallbackManager` path depending on `mUseProxyV8`.
 * `setHostAppId`, `setHostVersion` and `useProxyV8` feed values that later calls read, so they
 * must be set before those calls.
 */
package org.brivirel.card.support.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.soloader.DirectorySoSource;
import com.facebook.soloader.SoLoader;
import com.vivo.card.hybridcard.CardServiceManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.card.api.CardService;
import org.brivirel.card.api.Inset;
import org.brivirel.card.api.InstallListener;
import org.brivirel.card.api.StatisticsListener;
import org.brivirel.card.api.VirtualCardListener;
import org.brivirel.card.api.debug.CardDebugService;
import org.brivirel.card.sdk.utils.CardUtils;
import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.card.support.CardInstaller;
import org.brivirel.card.support.MockActivity;
import org.brivirel.card.support.impl.debug.CardDebugControllerImpl;
import org.brivirel.card.support.impl.debug.CardDebugServiceImpl;
import org.brivirel.vcard.bridge.HostCallbackManager;
import org.brivirel.vcard.bridge.KeyguardUtil;
import org.brivirel.vcard.card.sdk.utils.CardThemeUtils;
import org.brivirel.vcard.common.executors.Executors;
import org.brivirel.vcard.render.jsruntime.JsThreadFactory;
import org.brivirel.vcard.render.jsruntime.multiprocess.ProxyServiceFactory;
import org.brivirel.vcard.runtime.CardConfig;
import org.brivirel.vcard.runtime.HapEngine;
import org.brivirel.vcard.runtime.ResourceConfig;
import org.brivirel.vcard.runtime.RuntimeApplicationDelegate;
import org.brivirel.vcard.statistics.CardStatisticsManager;
import org.brivirel.vcard.statistics.RuntimeStatisticsManager;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;
import org.vplugin.sdk.utils.PluginUtils;

public class CardServiceImpl implements CardService {
    private static final String TAG = "CardServiceImpl";
    /**
     * Volatile because `postCreateActivity` reads it on the caller's thread while the UI task may
     * write it.
     */
    private volatile Activity mActivity;
    private String mHostId;
    /**
     * Stays -1 until `setHostVersion` is called. That value is what install and the URL
     * `hostVersion` parameter receive.
     */
    private int mHostVersion = -1;
    private Context mContext;
    private Handler mHandler;
    /**
     * Read by `init` and by every later call, so changing it after `init` makes the two disagree
     * about whether the proxy was started.
     */
    private boolean mUseProxyV8 = true;
    private static final String DEBUG_PARAMS = "__DEBUG_PARAMS__";

    //key为hostId ，value为对应hostId所对应的service syc状态
    private Map<String, Boolean> mBindStatus = new ConcurrentHashMap<>();

    @Override
    public void init(Context context, String virtualPackageName) {

        try {
            // `mContext` is assigned only at the end of the `try`, so an exception anywhere leaves
            // it null and the next `init` retries every step.
            if (mContext != null) {
                LogUtils.i(TAG, "allready initialized,ignore.");
                return;
            }

            LogUtils.i(TAG, "card service init");
            ResourceConfig.getInstance().init(context, virtualPackageName);

            RuntimeApplicationDelegate.getInstance().setPlatform(virtualPackageName);
            RuntimeApplicationDelegate.getInstance().onCreate(context);

            //通过多进程去加载v8引擎
            if (mUseProxyV8) {
                JsThreadFactory.getInstance().setIsCard(true);
                ProxyServiceFactory.getInstance().init(context);
            }
            // Bound to the looper of the thread calling `init`. `postCreateCard` later posts card
            // construction to it.
            mHandler = new Handler();
            CardThemeUtils.initTheme(context);

            mContext = context;

        } catch (Exception e) {
            LogUtils.e(TAG, "init Exception", e);
        }
    }

    @Override
    public void createCard(
            String cardData,
            String urlParam,
            String theme,
            VirtualCardListener listener) {
        // Both failure paths below call `listener.onFailed(3)`, so the listener must not be null.
        // They also record code 3 in statistics.
        if (mContext == null || CardUtils.getHybridContext(mContext.getApplicationContext()) == null) {
            LogUtils.e(TAG, "createCard err : Context is null === " + mContext);
            listener.onFailed(3);
            RuntimeStatisticsManager.getDefault().recordCardCreateFinish(mHostId, cardData, 3);
            return;
        }
        try {
            // Loading the Yoga layout class up front turns a missing class or native library into
            // a reported failure instead of a crash during rendering.
            Class.forName("com.facebook.yoga.YogaNode");
        } catch (Throwable e) {
            LogUtils.e(TAG, "load yoga.so err :", e);
            listener.onFailed(3);
            RuntimeStatisticsManager.getDefault().recordCardCreateFinish(mHostId, cardData, 3);
            return;
        }

        // For example, with host `h`, version 3 and empty parameters, this gives
        // `/?hostId=h&hostVersion=3`.
        String url = appendHostInfo(cardData, urlParam);
        postCreateActivity(mContext, cardData, url, theme, listener);
    }

    @Override
    public void install(String pkg, int flags, String path, InstallListener listener) {
        // Rewrites `platform:inner` package ids into the host's virtual package before installing,
        // so installs are scoped to `mHostId`.
        String virtualPkg = transToVirtualFullpkg(pkg);
        CardInstaller.getInstance().install(virtualPkg, flags, mHostVersion, path, listener);
    }

    @Override
    //在桌面卡片runtime的进程环境中获取对应的调试服务接口
    public CardDebugService getCardDebugService() {
        return new CardDebugServiceImpl(RuntimeApplicationDelegate.getInstance().getContext());
    }

    @Override
    public boolean bindService() {
        if (mUseProxyV8) {
            ProxyServiceFactory.getInstance().bindV8Service(mHostId);
            LogUtils.i(TAG, "bindService");

            if (mBindStatus.get(mHostId) != null && mBindStatus.get(mHostId)) {
                LogUtils.e(TAG, "bindService illegal");
                RuntimeStatisticsManager.getDefault().recordBindError(mHostId);
            }
            mBindStatus.put(mHostId, true);

        } else {
            LogUtils.i(TAG, "bind ,attach cards.");
            HostCallbackManager.getInstance().attachCards(mHostId);
        }
        // When the config asks for pre-binding, both the installer's remote service and the
        // service manager connect now rather than on first use.
        boolean predictPreBind = CardConfig.getInstance().isPreBindInstallService(mHostId);
        LogUtils.d(TAG, "prebind service for hostId = " + mHostId + ", isPreBind = "
                + predictPreBind);
        if (predictPreBind) {
            CardInstaller.getInstance().bindRemoteService();
            CardServiceManager.getInstance(mContext).connect();
        }
        return true;
    }

    @Override
    public boolean unbindService() {
        // Marked unbound first, so a following `bindService` is not counted as an illegal double
        // bind.
        mBindStatus.put(mHostId, false);
        if (mUseProxyV8) {
            ProxyServiceFactory.getInstance().unbindV8Service(mHostId, false, false);
            LogUtils.i(TAG, "unbindService");
        } else {
            LogUtils.i(TAG, "unbind ,detach cards.");
            HostCallbackManager.getInstance().detachCards(mHostId);
        }
        // Unbind only schedules the remote services to disconnect later, whereas `destroy` and
        // `destroyForUpdate` call `unbind` on the service manager directly.
        CardInstaller.getInstance().unbindRemoteServiceDelay();
        CardServiceManager.getInstance(mContext).scheduleUnbind();
        return true;
    }

    @Override
    public boolean destroy() {
        if (mUseProxyV8) {
            // Same call as in `unbindService` but with the second flag true. `destroyForUpdate`
            // also sets the third.
            ProxyServiceFactory.getInstance().unbindV8Service(mHostId, true, false);
            LogUtils.i(TAG, "destroy");
        } else {
            LogUtils.i(TAG, "destroy ,destory cards.");
            HostCallbackManager.getInstance().cardsDestroy(mHostId);
        }
        // Cleared so the next `createCard` has no `Activity` and builds a new `MockActivity`.
        mActivity = null;
        CardInstaller.getInstance().unbindRemoteServiceDelay();
        CardServiceManager.getInstance(mContext).unbind();
        return true;
    }

    /**
     * 为更新断开服务，并把新的so库路径追加到已有的ClassLoader。
     **/
    @Override
    public void destroyForUpdate() {
        if (mUseProxyV8) {
            //断开V8服务的绑定
            LogUtils.i(TAG, "destroyForUpdate: ProxyServiceFactory do destroy, mHostId is: " + mHostId);
            ProxyServiceFactory.getInstance().unbindV8Service(mHostId, true, true);
        } else {
            LogUtils.i(TAG, "destroyForUpdate: destory cards.");
            HostCallbackManager.getInstance().cardsDestroy(mHostId);
        }
        mActivity = null;
        CardInstaller.getInstance().unbindRemoteServiceDelay();
        CardServiceManager.getInstance(mContext).unbind();

        //追加新的so库路径
        try {
            String platform = PluginUtils.getPlatformPkg();
            // Reads the native library directory of the installed platform package.
            String soPath = mContext.getPackageManager().getApplicationInfo(platform, 0).nativeLibraryDir;
            LogUtils.i(TAG, "append so for update.Add new so path to old classLoader,so path: "
                    + soPath + " classLoader:" + CardServiceImpl.class.getClassLoader());
            // Prepending puts the new directory ahead of existing `SoLoader` sources for later
            // library loads. A failure here is only logged, and the unbinding above has already
            // happened.
            SoLoader.prependSoSource(new DirectorySoSource(new File(soPath), 0));
        } catch (Exception e) {
            LogUtils.e(TAG, "append so e : ", e);
        }

    }

    @Override
    public void setTheme(String themeUri) {
        CardThemeUtils.setTheme(mContext, themeUri);
    }

    @Override
    public void setHostAppId(String hostId) {
        mHostId = hostId;
    }

    @Override
    public void setHostVersion(int versionCode) {
        mHostVersion = versionCode;
    }

    private void postCreateActivity(Context context, String cardData, String uri, String theme, VirtualCardListener listener) {
        final Context applicationContext = context.getApplicationContext();
        // Read once into a local so the null check and the use see the same value.
        Activity activity = mActivity;
        if (activity != null) {
            // The `CardImpl` is not kept. It registers itself through `HostCallbackManager` and
            // reaches the host only through the listener.
            new CardImpl(activity, cardData, uri, theme, mUseProxyV8, listener, mHostId);
            RuntimeStatisticsManager.getDefault().recordCardCreate(mHostId, mHostVersion, cardData);
        } else {
            Executors.ui().execute(() -> {
                Activity uiActivity = mActivity;
                // Checked again inside the task because an earlier queued task may already have
                // created the `MockActivity`.
                if (uiActivity == null) {
                    LogUtils.i(TAG, "create MockActivity");
                    uiActivity = new MockActivity(applicationContext);
                    mActivity = uiActivity;
                }
                // Adds a second hop: the executor task posts construction to `mHandler`, the
                // looper captured in `init`.
                postCreateCard(uiActivity, cardData, uri, theme, listener);
            });
        }
    }

    private void postCreateCard(final Activity activity, final String cardData, final String cardUri, final String theme,
                                final VirtualCardListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new CardImpl(activity, cardData, cardUri, theme, mUseProxyV8, listener, mHostId);
                RuntimeStatisticsManager.getDefault().recordCardCreate(mHostId, mHostVersion, cardData);
            }
        });
    }

    @Override
    public CardDebugControllerImpl getCardDebugController() {
        return new CardDebugControllerImpl(RuntimeApplicationDelegate.getInstance().getContext());
    }

    /**
     * cardData含DEBUG_PARAMS（调试模式）时，直接在cardViewParams后追加host信息，
     * 否则走正常流程
     */
    private String appendHostInfo(String cardData, String cardViewParams) {
        StringBuilder sb = new StringBuilder();
        // Empty card data yields an empty string, so `CardImpl` appends nothing and `load` fails
        // its JSON parse.
        if (!TextUtils.isEmpty(cardData)) {
            if (cardData.contains(DEBUG_PARAMS)) {
                // Debug card data keeps the caller's parameters as they are, for example `/?a=1`
                // becomes `/?a=1&hostId=h&hostVersion=3`.
                sb.append(cardViewParams).append("&hostId=").append(mHostId).append("&hostVersion=")
                        .append(mHostVersion);
            } else {
                if (!TextUtils.isEmpty(cardViewParams)) {
                    sb.append(cardViewParams).append("&hostId=").append(mHostId).append("&hostVersion=")
                            .append(mHostVersion);
                } else {
                    //如果params参数为空，保证最终url 是"/?params"结构
                    sb.append("/?hostId=").append(mHostId).append("&hostVersion=")
                            .append(mHostVersion);
                }
            }
        }
        return sb.toString();
    }

    private String transToVirtualFullpkg(String fullPkg) {
        if (!TextUtils.isEmpty(fullPkg)) {
            if (VivoPackageUtils.isCardPackage(fullPkg)) {
                return fullPkg;
            }
            // Needs a colon that is neither first nor last. For `plat:inner`, only `plat` is made
            // virtual for `mHostId`, then rejoined with `inner`. Input that is already a card
            // package, or lacks a valid colon, is returned unchanged.
            boolean isParamsCorrect = fullPkg.contains(":") && !fullPkg.endsWith(":") && !fullPkg.startsWith(":");
            if (isParamsCorrect) {
                String platformAppId = fullPkg.split(":")[0];
                String innerAppId = fullPkg.split(":")[1];
                String platformAppIdVirtual = VivoPackageUtils.createVirtualPackage(platformAppId, mHostId);
                return VivoPackageUtils.createFullPackage(platformAppIdVirtual, innerAppId);
            }
        } else {
            LogUtils.i(TAG, "Trans to virtual fullpackage failed,the pkg is empty");
        }
        return fullPkg;
    }

    @Override
    public void setKeyguardListener(Object listener) {
        KeyguardUtil.getInstance().setEngineStatusListener(listener, mHostId);
    }

    @Override
    public void notifyKeyguardResult(int result) {
        KeyguardUtil.getInstance().notifyKeyguardResult(result);
    }

    @Override
    public Inset createInset(Activity activity) {
        return new InsetImpl(activity, HapEngine.Mode.INSET);
    }

    @Override
    public Inset createInset(Activity activity, String entryUrl) {
        return new InsetImpl(activity, entryUrl, HapEngine.Mode.INSET);
    }

    @Override
    public void uninstall(String pkg , String versionName) {
        // Builds the full package from host id, package and version directly, without the virtual
        // rewrite that `install` applies.
        String result = VivoPackageUtils.createFullPackage(mHostId , pkg , versionName);
        CardInstaller.getInstance().unInstallCard(result);
    }

    @Override
    public void useProxyV8(boolean useProxyV8) {
        // Must be called before `init` to decide whether the V8 proxy is initialised.
        mUseProxyV8 = useProxyV8;
        LogUtils.i(TAG, "set use proxy v8Service =" + useProxyV8);
    }

    @Override
    public void setStatisticsListener(StatisticsListener listener) {
        CardStatisticsManager.setListener(listener);
    }
}
