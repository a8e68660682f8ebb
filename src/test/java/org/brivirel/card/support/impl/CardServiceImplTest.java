package org.brivirel.card.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardService;
import org.brivirel.card.api.VirtualCardListener;
import org.brivirel.card.sdk.utils.CardConfig;
import org.brivirel.card.sdk.utils.CardServiceLoader;
import org.brivirel.card.sdk.utils.CardUtils;
import org.brivirel.card.support.CardView;
import org.brivirel.vcard.cache.CacheStorage;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15: the minus-one-screen host has the card engine's service build a card's view. */
@RunWith(RobolectricTestRunner.class)
public class CardServiceImplTest {
    private static final String HOST = "hiboard";
    private final List<Object> mResults = new ArrayList<>();
    private final List<Card> mCards = new ArrayList<>();
    private Application mApp;
    private CardService mService;

    private final VirtualCardListener mListener = new VirtualCardListener() {
        @Override
        public void onCreated(Card card) {
            mCards.add(card);
            mResults.add(card);
        }

        @Override
        public boolean onUpdate() {
            return false;
        }

        @Override
        public void onFailed(int errorCode) {
            mResults.add(errorCode);
        }

        @Override
        public void onReloadStart() {
        }

        @Override
        public void onReloadEnd() {
        }
    };

    @Before
    public void start() {
        mApp = RuntimeEnvironment.getApplication();
        // The engine is loaded from the platform package, as the card SDK does it.
        PackageInfo platform = new PackageInfo();
        platform.packageName = CardConfig.getPlatform();
        platform.applicationInfo = new ApplicationInfo();
        platform.applicationInfo.packageName = platform.packageName;
        // It comes with the system, as on a phone.
        platform.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        // SoLoader looks for native libraries where a device keeps them.
        platform.applicationInfo.nativeLibraryDir = mApp.getCacheDir().getPath();
        mApp.getApplicationInfo().nativeLibraryDir = mApp.getCacheDir().getPath();
        shadowOf(mApp.getPackageManager()).installPackage(platform);
        CardServiceLoader.clearsService();
        mService = CardServiceLoader.load(mApp);
        mService.setHostAppId(HOST);
        mService.setHostVersion(5);
        mService.init(mApp, CardConfig.getPlatform());
        mService.useProxyV8(false);
    }

    @After
    public void destroyCards() {
        // The engine's singletons outlive the test: the cards made here are taken down.
        for (Card card : mCards) {
            card.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void install(String app, String path, String manifest) throws Exception {
        String fullPkg = VivoPackageUtils.createFullPackage(HOST, app, path);
        File file = CacheStorage.getInstance(mApp).getCache(fullPkg).getManifestFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(manifest.getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object create(String cardData, String params) {
        mResults.clear();
        mService.createCard(cardData, params, "", mListener);
        shadowOf(Looper.getMainLooper()).idle();
        return mResults.isEmpty() ? null : mResults.get(0);
    }

    @Test
    public void installedCardIsCreatedWithTheHostInItsUrl() throws Exception {
        install("com.vivo.vhome.card", "/Card", "{\"package\":\"com.vivo.vhome.card\",\"name\":\"Home\",\"versionCode\":3}");

        Object result = create("{\"rpkName\":\"com.vivo.vhome.card\",\"rpkCardPath\":\"/Card\",\"versionCode\":3}", "");

        assertTrue(String.valueOf(result), result instanceof CardImpl);
        CardView view = ((CardImpl) result).getView();
        assertEquals("hap://card/com.vivo.vhome.card/Card/?hostId=hiboard&hostVersion=5", view.getLastUrl());
        assertEquals("Home", view.getCardInfo().getTitle());
        assertEquals("Card", view.getCurrentPage().getName());
    }

    @Test
    public void badCardsAreReportedWithTheirCodes() throws Exception {
        // A card needing a newer platform than 1090 is refused.
        install("com.vivo.later", "/Card", "{\"package\":\"com.vivo.later\",\"versionCode\":1,\"minPlatformVersion\":1100}");
        assertEquals(116, create("{\"rpkName\":\"com.vivo.later\",\"rpkCardPath\":\"/Card\",\"versionCode\":1}", ""));
        // A debug path without its query cannot be cut: the card fails at once.
        assertEquals(6, create("{\"rpkName\":\"com.vivo.debug\",\"rpkCardPath\":\"/Card__DEBUG_PARAMS__\"}", ""));
        // Without a card path nothing is loaded, and the card times out after 10 seconds.
        assertEquals(null, create("{\"rpkName\":\"com.vivo.nopath\"}", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(4, mResults.get(0));
    }

    @Test
    public void platformNotFromTheSystemIsNotLoaded() {
        // A package under the platform's name that did not come with the system: its code is not loaded.
        PackageInfo platform = new PackageInfo();
        platform.packageName = CardConfig.getPlatform();
        platform.applicationInfo = new ApplicationInfo();
        platform.applicationInfo.packageName = platform.packageName;
        shadowOf(mApp.getPackageManager()).installPackage(platform);
        CardUtils.clearClassLoader();
        CardServiceLoader.clearsService();
        try {
            assertNull(CardServiceLoader.load(mApp));
        } finally {
            CardUtils.clearClassLoader();
        }
    }
}
