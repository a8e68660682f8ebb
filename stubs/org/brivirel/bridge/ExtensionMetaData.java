package org.brivirel.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's extension metadata (the engine is not part of this tree):
 * the name of a feature or module, the class that implements it and the actions it declares.
 * Slots an entry leaves null take the defaults of an action declaration.
 */
public class ExtensionMetaData {

    private final String mName;
    private final String mModule;
    private final Map<String, Method> mMethods = new LinkedHashMap<>();

    public ExtensionMetaData(String name, String module) {
        mName = name;
        mModule = module;
    }

    public void addMethod(String name, boolean instanceMethod, Extension.Mode mode,
            Extension.Type type, Extension.Access access, Extension.Normalize normalize,
            Extension.Multiple multiple, String alias, String[] permissions, String[] subAttrs) {
        mMethods.put(name, new Method(name, instanceMethod, mode,
                type == null ? Extension.Type.FUNCTION : type,
                access == null ? Extension.Access.NONE : access,
                normalize == null ? Extension.Normalize.JSON : normalize,
                multiple == null ? Extension.Multiple.SINGLE : multiple,
                alias, permissions, subAttrs));
    }

    /**
     * Throws IllegalStateException when the extension has no name or class, or an action has no
     * name or mode, or an attribute or event lacks the name JS knows it by, or an attribute can be
     * neither read nor written.
     */
    public void validate() {
        if (isEmpty(mName) || isEmpty(mModule)) {
            throw new IllegalStateException("extension name and module must be set: " + mName);
        }
        for (Method method : mMethods.values()) {
            if (isEmpty(method.name) || method.mode == null) {
                throw new IllegalStateException(mName + ": action without name or mode: " + method.name);
            }
            if (method.type != Extension.Type.FUNCTION && isEmpty(method.alias)) {
                throw new IllegalStateException(mName + "." + method.name + ": " + method.type + " without a name");
            }
            if (method.type == Extension.Type.ATTRIBUTE && method.access == Extension.Access.NONE) {
                throw new IllegalStateException(mName + "." + method.name + ": attribute without access");
            }
        }
    }

    /** The extension's name and actions, as the JS side's module registration reads them. */
    public org.json.JSONObject toJSON() throws org.json.JSONException {
        org.json.JSONObject json = new org.json.JSONObject();
        json.put("name", mName);
        org.json.JSONArray methods = new org.json.JSONArray();
        for (Method method : mMethods.values()) {
            org.json.JSONObject item = new org.json.JSONObject();
            item.put("name", method.name);
            item.put("instanceMethod", method.instanceMethod);
            item.put("mode", method.mode.ordinal());
            item.put("type", method.type.ordinal());
            item.put("access", method.access.ordinal());
            item.put("normalize", method.normalize.ordinal());
            item.put("multiple", method.multiple.ordinal());
            if (method.alias != null) {
                item.put("alias", method.alias);
            }
            methods.put(item);
        }
        json.put("methods", methods);
        return json;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static final class Method {
        final String name;
        final boolean instanceMethod;
        final Extension.Mode mode;
        final Extension.Type type;
        final Extension.Access access;
        final Extension.Normalize normalize;
        final Extension.Multiple multiple;
        final String alias;
        final String[] permissions;
        final String[] subAttrs;

        Method(String name, boolean instanceMethod, Extension.Mode mode, Extension.Type type,
                Extension.Access access, Extension.Normalize normalize, Extension.Multiple multiple,
                String alias, String[] permissions, String[] subAttrs) {
            this.name = name;
            this.instanceMethod = instanceMethod;
            this.mode = mode;
            this.type = type;
            this.access = access;
            this.normalize = normalize;
            this.multiple = multiple;
            this.alias = alias;
            this.permissions = permissions;
            this.subAttrs = subAttrs;
        }
    }
}
