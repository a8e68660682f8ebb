package org.brivirel.render.jsruntime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.brivirel.bridge.FeatureBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The script that registers the app's features with a card's V8 runtime. */
@RunWith(RobolectricTestRunner.class)
public class CardJsThreadTest {

    @Test
    public void featuresScriptCarriesEveryFeatureAsOneQuotedJsonArray() {
        CardJsThread thread = new CardJsThread(RuntimeEnvironment.getApplication(), null);
        String script = thread.getFeaturesJSON();
        String head = "registerModules('";
        String tail = "', 'feature');";
        assertTrue(script, script.startsWith(head) && script.endsWith(tail));
        String json = script.substring(head.length(), script.length() - tail.length());
        JSONArray features = JSON.parseArray(json.replace("\\'", "'").replace("\\\\", "\\"));
        assertEquals(FeatureBridge.getFeatureMap().size(), features.size());
        assertTrue(features.getJSONObject(0).containsKey("methods"));
        assertSame(script, thread.getFeaturesJSON());
        thread.quit();
    }
}
