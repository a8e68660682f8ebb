/*
 * A process-wide singleton, created on first use of its holder class, that starts the card
 * runtime. onCreate stores the context, wakes any thread blocked in getContext, registers three
 * default providers with CardProviderManager, and then runs load unless lazy loading was
 * requested. load is synchronized and checks mLoaded, so its user-agent preload, Fresco setup,
 * SoLoader setup and memory callback complete once; ensureLoad starts it later when lazy.
 * getContext waits up to one second for onCreate before failing.
 */
package org.brivirel.vcard.runtime;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.soloader.DirectorySoSource;
import com.facebook.soloader.SoLoader;

import java.io.File;

import org.brivirel.vcard.bridge.DefaultApplicationProvider;
import org.brivirel.vcard.common.net.UserAgentHelper;
import org.brivirel.vcard.common.utils.FrescoUtils;
import org.brivirel.vcard.pm.DefaultNativePackageProviderImpl;
import org.brivirel.vcard.system.DefaultSysOpProviderImpl;

public class RuntimeApplicationDelegate {
    private static final String TAG = "ApplicationDelegate";

    private Context mContext;
    private String mPlatform;
    /**
     * When true, onCreate skips load, and ensureLoad must be called later.
     */
    private boolean mLazyLoad = false;
    private boolean mLoaded = false;

    public static RuntimeApplicationDelegate getInstance() {
        return ApplicationDelegateHolder.INSTANCE;
    }

    protected RuntimeApplicationDelegate() {
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void onCreate(Context context) {
        mContext = context;

        // Threads that called getContext before the context was set wait on this same monitor, so
        // they resume now instead of timing out.
        synchronized (this) {
            notifyAll();
        }
        CardProviderManager.getDefault().addProvider("sysop",
                new DefaultSysOpProviderImpl());
        CardProviderManager.getDefault().addProvider("nativePackageProvider",
                new DefaultNativePackageProviderImpl());
        CardProviderManager.getDefault().addProvider("ApplicationProvider",
                new DefaultApplicationProvider());

        if (!mLazyLoad) {
            load();
        }
    }

    private synchronized void load() {
        if (mLoaded) {
            return;
        }
        // preload user agent
        UserAgentHelper.preLoad();
        // fresco
        FrescoUtils.initializeAsync(mContext);
        // so loader
        SoLoader.init(mContext, false);
        // Puts the native library directory first in SoLoader's search order; a missing platform
        // package or any other failure is rethrown unchecked.
        try {
            SoLoader.prependSoSource(
                    new DirectorySoSource(new File(getApplicationInfo().nativeLibraryDir), 0));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // memory
        mContext.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {

            }

            // Any trim level clears Fresco's memory; the other two callbacks do nothing.
            @Override
            public void onTrimMemory(int level) {
                FrescoUtils.trimOnLowMemory();
            }
        });
        // Set only after every step succeeded, so an exception leaves the delegate unloaded and a
        // later call repeats the whole sequence.
        mLoaded = true;
    }

    private ApplicationInfo getApplicationInfo() {
        Context context = getContext();
        ApplicationInfo applicationInfo;
        try {
            // A null or empty mPlatform gives this app's own info. Otherwise the named package is
            // looked up, so setPlatform("some.host") makes load use that package's
            // nativeLibraryDir.
            applicationInfo = TextUtils.isEmpty(mPlatform) ? context.getApplicationInfo() :
                    context.getPackageManager().getApplicationInfo(mPlatform, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Not found the platform for RuntimeApplicationDelegate!");
        }
        return applicationInfo;
    }

    public String getVendor() {
        return Build.MANUFACTURER.toLowerCase();
    }

    public Context getContext() {
        // There is a single timed wait and no loop, so a wake-up that still finds mContext null
        // throws at once.
        if (mContext == null) {
            Log.w(TAG, "mContext is null. wait 1s");
            synchronized (this) {
                try {
                    wait(1000);
                } catch (InterruptedException e) {
                    Log.w(TAG, "interrupted while waiting", e);
                }
            }
            if (mContext == null) {
                throw new RuntimeException(
                        "onCreate(context) must be called in your Application class!");
            }
        }

        return mContext;
    }

    public void setLazyLoad(boolean lazyLoad) {
        mLazyLoad = lazyLoad;
    }

    /**
     * Clears the lazy flag and runs load() unless it has already run.
     */
    public void ensureLoad() {
        mLazyLoad = false;
        load();
    }

    private static class ApplicationDelegateHolder {
        private static final RuntimeApplicationDelegate INSTANCE =
                new RuntimeApplicationDelegate();
    }

}
