/*
 * Keeps a set of preconfigured Gson instances, each built once during static initialization and
 * returned through a getter. Callers choose a serialization rule set by choosing the getter. The
 * variants differ in null handling, in how a String-keyed map is deserialized, and in which fields
 * are kept or renamed by exclusion and naming strategies. getGson and getSimpleGson return the
 * same default instance. Gson objects are immutable once created, so these shared instances can be
 * used from several threads.
 */
package com.vivo.vhome.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GsonProvider {
    /**
     * Writes fields whose value is null as explicit JSON nulls instead of leaving them out.
     */
    private static Gson serializeNullsGson = new GsonBuilder().serializeNulls().create();

    /**
     * The deserializer is registered only for the exact type Map<String,Object>. Other map types
     * keep Gson's default handling.
     */
    private static Gson mapGson = new GsonBuilder().registerTypeAdapter(new TypeToken<Map<String,Object>>(){}.getType(),
            new JsonDeserializer<Object>() {
                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    return deserializeMap(json,typeOfT,context);
                }
                // Copies each top-level member into a TreeMap, so keys come back sorted. Values
                // stay raw JsonElement objects and are not converted to strings or numbers. Input
                // that is not a JSON object makes getAsJsonObject throw IllegalStateException.
                public Map<String,Object> deserializeMap(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    Map<String, Object> map = new TreeMap<>();
                    JsonObject jsonObject = json.getAsJsonObject();
                    Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                    for (Map.Entry<String, JsonElement> entry : entrySet) {
                        map.put(entry.getKey(), entry.getValue());
                    }
                    return map;
                }
            }).create();
    //只保留bindStatus、data、code、msg、manufacturerId字段
    private static Gson bindStatusGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes attributes) {
            // The test looks at the field name only, on every class in the object graph. A nested
            // object under data therefore keeps only its fields that also carry one of these five
            // names.
            return !("bindStatus".equals(attributes.getName()) || "data".equals(attributes.getName())
                    || "code".equals(attributes.getName()) || "msg".equals(attributes.getName())
                    || "manufacturerId".equals(attributes.getName()));
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    /**
     * Maps mConfirmStatus to confirmStatus and mDeviceUid to deviceId in the JSON, and leaves
     * other names unchanged. The exclusion strategy below drops every other field, so the output
     * has at most these two keys.
     */
    private static Gson confirmStatusGson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            if (field.getName().equals("mConfirmStatus")) {
                return "confirmStatus";
            }
            if (field.getName().equals("mDeviceUid")) {
                return "deviceId";
            }
            return field.getName();
        }
    }).setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes attributes) {
            // Matching uses the Java field names, not the translated JSON names. It applies to
            // nested classes as well.
            return !("mConfirmStatus".equals(attributes.getName()) || "mDeviceUid".equals(attributes.getName()));
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    //排除id、activityType、devPermission、dataName、packageName、rwType字段
    private static Gson identifierGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes attributes) {
            // The opposite of bindStatusGson: every field is kept except these six names. The
            // names are matched on any class reached during serialization.
            return "id".equals(attributes.getName()) || "activityType".equals(attributes.getName())
                    || "devPermission".equals(attributes.getName()) || "dataName".equals(attributes.getName())
                    || "packageName".equals(attributes.getName()) || "rwType".equals(attributes.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static final Gson getSerializeNullsGson() {
        return serializeNullsGson;
    }

    public static final Gson getMapGson() {
        return mapGson;
    }

    public static final Gson getBindStatusGson() {
        return bindStatusGson;
    }

    public static final Gson getConfirmStatusGson() {
        return confirmStatusGson;
    }

    public static final Gson getIdentifierGson() {
        return identifierGson;
    }

    // 默认配置的Gson，供不需要特殊序列化规则的调用方使用
    private static Gson gson = new Gson();

    /**
     * A plain new Gson(): null fields are omitted and Java field names are used as they are.
     */
    public static Gson getGson() {
        return gson;
    }

    /**
     * Returns the very same instance as getGson, so the two are interchangeable.
     */
    public static Gson getSimpleGson() {
        return gson;
    }
}
