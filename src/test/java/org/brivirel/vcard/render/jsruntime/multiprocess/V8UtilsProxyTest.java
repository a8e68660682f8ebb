package org.brivirel.vcard.render.jsruntime.multiprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The converter that carries a card's event params and attributes across to the V8 service process. */
@RunWith(RobolectricTestRunner.class)
public class V8UtilsProxyTest {

    @Test
    public void mapCrossesAsJsonAndBack() {
        Map<String, Object> params = new HashMap<>();
        params.put("x", 3);
        params.put("name", "tap");
        Map<?, ?> back = V8UtilsProxy.jsonArrayToMap(V8UtilsProxy.mapToJsonArray(params));
        assertEquals(3, back.get("x"));
        assertEquals("tap", back.get("name"));
    }

    @Test
    public void emptyOrForeignInputGivesNoMap() {
        assertEquals("", V8UtilsProxy.mapToJsonArray(null));
        assertEquals("", V8UtilsProxy.mapToJsonArray(Collections.emptyMap()));
        assertNull(V8UtilsProxy.jsonArrayToMap(""));
        assertNull(V8UtilsProxy.jsonArrayToMap("{\"other\":{\"a\":1}}"));
        assertNull(V8UtilsProxy.jsonArrayToMap("{\"keyMap\":[1,2]}"));
    }
}
