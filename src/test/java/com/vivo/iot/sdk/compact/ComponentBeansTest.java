package com.vivo.iot.sdk.compact;

import static org.junit.Assert.assertEquals;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A plugin APK's parsed components: its activities and its receivers both stay in the output bundle. */
@RunWith(RobolectricTestRunner.class)
public class ComponentBeansTest {

    /** A parsed component as the framework parser holds it: its info and its intent filters. */
    static class Component {
        ActivityInfo info = new ActivityInfo();
        ArrayList<IntentFilter> intents = new ArrayList<>();

        Component(String name) {
            info.name = name;
        }
    }

    private static List<Component> one(String name) {
        return new ArrayList<>(Collections.singletonList(new Component(name)));
    }

    private static String name(Parcelable[] infos) {
        return ((ActivityInfo) infos[0]).name;
    }

    @Test
    public void activitiesAndReceiversParsedIntoOneBundleAreBothKept() {
        Bundle bundle = new Bundle();
        ComponentBeans.generateActivities(one("p.MainActivity"), bundle);
        ComponentBeans.generateReceivers(one("p.BootReceiver"), bundle, "p");
        assertEquals("p.MainActivity", name(bundle.getParcelableArray(ComponentBeans.KEY_ACTIVITIES)));
        assertEquals("p.BootReceiver", name(bundle.getParcelableArray("receivers")));

        Bundle output = new Bundle();
        ComponentParser.parseActivities(one("p.MainActivity"), output);
        ComponentParser.parseReceivers(one("p.BootReceiver"), output);
        assertEquals("p.MainActivity", name(output.getParcelableArray(ComponentParser.KEY_ACTIVITIES)));
        assertEquals("p.BootReceiver", name(output.getParcelableArray("receivers")));
    }
}
