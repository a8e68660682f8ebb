/*
 * Turns render calls arriving as a method name plus a fastjson argument array into
 * VDomChangeAction objects, and component method calls into ComponentAction objects.
 * objToChangeActions picks an action code and argument layout per method, using fillAction to copy
 * attributes, styles, ref, type, events and, recursively, children from an element object, and
 * fillTitles for title bar updates. Numeric ids arrive as strings or numbers and are parsed with
 * Integer.valueOf, so a non-numeric id throws NumberFormatException.
 */
package org.brivirel.render.jsruntime.multiprocess;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.brivirel.render.ComponentAction;
import org.brivirel.render.VDomChangeAction;

public class V8ObjConverterProxy {

    public static VDomChangeAction objToChangeActions(int pageId, String method, JSONArray jsonArray) {
        // A null or empty method gives null rather than an action; a non-empty unknown method
        // throws IllegalArgumentException instead.
        if (TextUtils.isEmpty(method)) {
            return null;
        }
        VDomChangeAction changeAction = new VDomChangeAction();
        changeAction.pageId = pageId;

        switch (method) {
            // Argument 0 is the body element object; its ref, if present, becomes vId.
            case "createBody":
                changeAction.action = 9;
                JSONObject createBody = jsonArray.getJSONObject(0);
                fillAction(createBody, changeAction);
                break;
            case "addElement":
                // Arguments: parent ref at 0, element object at 1, insertion index at 2.
                changeAction.action = 1;
                Integer refId = Integer.valueOf(jsonArray.getString(0));
                changeAction.parentVId = refId;
                JSONObject addElement = jsonArray.getJSONObject(1);
                fillAction(addElement, changeAction);

                int index = jsonArray.getIntValue(2);
                changeAction.index = index;
                break;
            case "removeElement":
                changeAction.action = 2;
                changeAction.vId = Integer.valueOf(jsonArray.getString(0));
                break;
            case "moveElement":
                // get(0).toString() accepts the ids as JSON numbers or strings, e.g. 5 or "5" both
                // give 5.
                changeAction.action = 3;
                changeAction.vId = Integer.valueOf(jsonArray.get(0).toString());
                changeAction.parentVId = Integer.valueOf(jsonArray.get(1).toString());
                changeAction.index = jsonArray.getIntValue(2);
                break;
            case "updateStyle":
                changeAction.action = 4;
                changeAction.vId = Integer.valueOf(jsonArray.get(0).toString());
                JSONObject v8StyleObject = jsonArray.getJSONObject(1);
                fillAction(v8StyleObject, changeAction);
                break;
            case "updateAttrs":
                changeAction.action = 5;
                changeAction.vId = Integer.valueOf(jsonArray.getString(0));
                JSONObject v8AttrObject = jsonArray.getJSONObject(1);
                fillAction(v8AttrObject, changeAction);
                break;
            case "addEvent":
                // Argument 1 is a single event name, appended to events; removeEvent below uses
                // the same layout.
                changeAction.action = 6;
                changeAction.vId = Integer.valueOf(jsonArray.getString(0));
                String addEventName = jsonArray.getString(1);
                changeAction.events.add(addEventName);
                break;
            case "removeEvent":
                changeAction.action = 7;
                changeAction.vId = Integer.valueOf(jsonArray.getString(0));
                String removeEventName = jsonArray.getString(1);
                changeAction.events.add(removeEventName);
                break;
            // Finish markers carry only the page id and action code.
            case "createFinish":
                changeAction.action = 11;
                break;
            case "updateFinish":
                changeAction.action = 10;
                break;
            case "updateTitleBar":
                changeAction.action = 12;
                JSONObject body = jsonArray.getJSONObject(0);

                fillTitles(body, changeAction);
                break;
            default:
                throw new IllegalArgumentException("Unsupported method:" + method);
        }
        return changeAction;
    }

    /**
     * Copies each known key only if present, so fields absent from the object keep whatever
     * changeAction already held.
     */
    private static void fillAction(JSONObject json, VDomChangeAction changeAction) {
        //attrs
        if (json.containsKey("attr")) {
            JSONObject v8AttrObject2 = json.getJSONObject("attr");
            Iterator<String> it = v8AttrObject2.keySet().iterator();
            while (it.hasNext()) {
                String name = it.next();
                Object value = v8AttrObject2.get(name);
                changeAction.attributes.put(name, value);
            }
        }

        //style
        if (json.containsKey("style")) {
            JSONObject styleObj = json.getJSONObject("style");
            Iterator<String> it = styleObj.keySet().iterator();
            while (it.hasNext()) {
                String name = it.next();
                Object value = styleObj.get(name);
                // A key such as "color:active" splits at its first colon into style "color" and
                // state "active", so "a:b:c" gives style "a" and state "b:c"; keys without a colon
                // are stored under the state "normal". States of one style merge into one map
                // across keys.
                if (name.contains(":")) {
                    int idx = name.indexOf(':');
                    String stateKey = name.substring(idx + 1);
                    String styleKey = name.substring(0, idx);
                    Map<String, Object> styleMap = changeAction.styles.get(styleKey);
                    if (styleMap == null) {
                        styleMap = new HashMap();
                    }
                    styleMap.put(stateKey, value);
                    changeAction.styles.put(styleKey, styleMap);
                } else {
                    Map<String, Object> styleMap = changeAction.styles.get(name);
                    if (styleMap == null) {
                        styleMap = new HashMap();
                    }
                    styleMap.put("normal", value);
                    changeAction.styles.put(name, styleMap);
                }
            }
        }

        //ref
        if (json.containsKey("ref")) {
            String ref = json.getString("ref");
            // When the object has a ref, it overrides any vId set earlier, as in updateStyle and
            // updateAttrs; for createBody and addElement it is the element's own id.
            changeAction.vId = Integer.valueOf(ref);
        }

        //type
        if (json.containsKey("type")) {
            // The type value becomes the element's tag name.
            String type = json.getString("type");
            changeAction.tagName = type;
        }

        //event
        if (json.containsKey("event")) {
            JSONArray eventArray = json.getJSONArray("event");
            int length = eventArray.size();
            for (int i = 0; i < length; ++i) {
                changeAction.events.add(eventArray.getString(i));
            }
        }

        // Each child object becomes its own VDomChangeAction, filled recursively and kept in
        // order; pageId and action are not set on children here.
        if (json.containsKey("children")) {
            JSONArray v8ArrayChildren = json.getJSONArray("children");
            int length = v8ArrayChildren.size();
            for (int i = 0; i < length; ++i) {
                JSONObject v8Obj = v8ArrayChildren.getJSONObject(i);
                VDomChangeAction childAction = new VDomChangeAction();
                fillAction(v8Obj, childAction);
                changeAction.children.add(childAction);
            }
        }
    }

    /**
     * Copies every title bar key and value as-is into titles.
     */
    private static void fillTitles(JSONObject titlesObj, VDomChangeAction changeAction) {
        Iterator<String> iterator = titlesObj.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = titlesObj.get(key);
            changeAction.titles.put(key, value);
        }
    }

    /**
     * Only the first element of v8Array is read, as a key-value object; when the array is null or
     * empty, args is left untouched.
     */
    public static ComponentAction objToComponentAction(
            String component, String ref, String method, JSONArray v8Array) {
        ComponentAction action = new ComponentAction();
        action.component = component;
        // ref must be a numeric string; null or non-numeric text throws NumberFormatException.
        action.ref = Integer.valueOf(ref);
        action.method = method;
        if (v8Array != null && v8Array.size() > 0) {
            JSONObject v8Object = v8Array.getJSONObject(0);
            Map<String, Object> argsMap = new HashMap<>();

            Iterator<String> iterator = v8Object.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                argsMap.put(key, v8Object.get(key));
                action.args = argsMap;
            }
        }
        return action;
    }
}
