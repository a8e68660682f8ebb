/*
 * Records a module's action names, each with a call mode, and serialises them to the JSON that
 * module registration uses. Keys are action names, so adding a name twice keeps one entry, and
 * removeMethods deletes by name, ignoring names not present.
 */
package org.brivirel.render.jsruntime.module;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleMetadata {

    private static final String NAME_KEY = "name";
    private static final String METHODS_KEY = "methods";

    private String name;
    private Map<String, Action> actions;

    public ModuleMetadata(String name) {
        this.name = name;
        this.actions = new HashMap<>();
    }

    /**
     * Every action added here gets SYNC, so its serialised mode is 0.
     */
    public void addAction(String action) {
        actions.put(action, new Action(action, Module.Mode.SYNC));
    }

    void removeMethods(List<String> methods) {
        for (String method : methods) {
            actions.remove(method);
        }
    }

    /**
     * The name argument, not the constructor's, is written, letting the caller use its prefixed
     * key; output is {"name":..., "methods":[{"name":..., "mode":...}]} with actions in HashMap
     * order.
     */
    public JSONObject toJSON(String name) {
        try {
            JSONObject json = new JSONObject();
            json.put(NAME_KEY, name);
            JSONArray actionsJSON = new JSONArray();
            for (Action action : actions.values()) {
                actionsJSON.put(action.toJSON2());
            }
            json.put(METHODS_KEY, actionsJSON);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static class Action {
        private static final String NAME_KEY = "name";
        private static final String MODE_KEY = "mode";

        String name;
        Module.Mode mode;

        Action(String name, Module.Mode mode) {
            this.name = name;
            this.mode = mode;
        }

        JSONObject toJSON2() {
            try {
                JSONObject json = new JSONObject();
                json.put(NAME_KEY, name);
                // The mode is sent as its enum ordinal: SYNC 0, ASYNC 1, CALLBACK 2, so reordering
                // Mode changes the values sent.
                json.put(MODE_KEY, mode.ordinal());
                return json;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
