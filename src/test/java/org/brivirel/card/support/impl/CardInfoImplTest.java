package org.brivirel.card.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.brivirel.cache.CacheStorage;
import org.brivirel.cache.CardCache;
import org.brivirel.runtime.Runtime;
import org.brivirel.vcard.runtime.RuntimeApplicationDelegate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card's details as a host asks for them by its card url, read from the installed card's manifest. */
@RunWith(RobolectricTestRunner.class)
public class CardInfoImplTest {

    @Test
    public void cardUrlIsReadThroughItsVirtualPackageFromTheManifest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Runtime.getInstance().onCreate(context);
        RuntimeApplicationDelegate.getInstance().setContext(context);
        // The cache storage keeps the first context it is given; an earlier test's would read another dir.
        Field storage = CacheStorage.class.getDeclaredField("sInstance");
        storage.setAccessible(true);
        storage.set(null, null);
        File dir = new File(CardCache.getResourceRootDir(context), "com.weather_vivo_card_7/today");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "manifest.json"))) {
            out.write(("{\"package\":\"com.weather\",\"name\":\"Weather\",\"router\":{\"widgets\":{"
                    + "\"today\":{\"name\":\"Today\",\"description\":\"Rain at noon\","
                    + "\"minPlatformVersion\":1040,\"permissions\":[\"location\"]}}}}")
                    .getBytes(StandardCharsets.UTF_8));
        }

        CardInfoImpl info = CardInfoImpl.fromPackage("hap://card/com.weather/today?hostId=7");
        assertEquals("Today", info.getTitle());
        assertEquals("Rain at noon", info.getDescription());
        assertEquals(1040, info.getMinPlatformVersion());
        assertEquals(1, info.getPermissionDescriptions().size());

        // No host id, another host's card, a path with no card declared: no details.
        assertNull(CardInfoImpl.fromPackage("hap://card/com.weather/today"));
        assertNull(CardInfoImpl.fromPackage("hap://card/com.weather/today?hostId=8"));
        assertNull(CardInfoImpl.fromPackage("hap://card/com.weather/tomorrow?hostId=7"));
    }
}
