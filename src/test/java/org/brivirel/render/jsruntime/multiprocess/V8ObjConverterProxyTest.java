package org.brivirel.render.jsruntime.multiprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONArray;

import java.util.Arrays;

import org.brivirel.render.ComponentAction;
import org.brivirel.render.VDomChangeAction;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The decoding of the JS side's view-tree changes and component calls. */
@RunWith(RobolectricTestRunner.class)
public class V8ObjConverterProxyTest {

    @Test
    public void createBodyDecodesAttributesStylesByStateEventsAndChildren() {
        JSONArray args = JSONArray.parseArray("[{\"ref\":\"1\",\"type\":\"div\","
                + "\"attr\":{\"id\":\"root\"},"
                + "\"style\":{\"color\":\"#fff\",\"color:active\":\"#000\"},"
                + "\"event\":[\"click\"],"
                + "\"children\":[{\"ref\":\"2\",\"type\":\"text\"}]}]");
        VDomChangeAction action = V8ObjConverterProxy.objToChangeActions(7, "createBody", args);

        assertEquals(9, action.action);
        assertEquals(7, action.pageId);
        assertEquals(1, action.vId);
        assertEquals("div", action.tagName);
        assertEquals("root", action.attributes.get("id"));
        assertEquals("#fff", action.styles.get("color").get("normal"));
        assertEquals("#000", action.styles.get("color").get("active"));
        assertEquals(Arrays.asList("click"), action.events);
        assertEquals(1, action.children.size());
        assertEquals(2, action.children.get(0).vId);
        assertEquals("text", action.children.get(0).tagName);
    }

    @Test
    public void elementChangesReadIdsAndIndexAndOtherMethodsAreRefused() {
        VDomChangeAction add = V8ObjConverterProxy.objToChangeActions(1, "addElement",
                JSONArray.parseArray("[\"3\",{\"ref\":\"5\",\"type\":\"image\"},2]"));
        assertEquals(1, add.action);
        assertEquals(3, add.parentVId);
        assertEquals(5, add.vId);
        assertEquals(2, add.index);

        VDomChangeAction move = V8ObjConverterProxy.objToChangeActions(1, "moveElement",
                JSONArray.parseArray("[5,3,0]"));
        assertEquals(3, move.action);
        assertEquals(5, move.vId);
        assertEquals(3, move.parentVId);

        assertNull(V8ObjConverterProxy.objToChangeActions(1, "", new JSONArray()));
        try {
            V8ObjConverterProxy.objToChangeActions(1, "dropTable", new JSONArray());
            fail();
        } catch (IllegalArgumentException expected) {
            // an unknown method is refused
        }

        ComponentAction call = V8ObjConverterProxy.objToComponentAction("video", "4", "play",
                JSONArray.parseArray("[{\"position\":10}]"));
        assertEquals(4, call.ref);
        assertEquals("play", call.method);
        assertEquals(10, call.args.get("position"));
    }
}
