package com.vivo.healthservice.kit.utils;

import com.vivo.healthservice.kit.bean.data.DataType;
import com.vivo.healthservice.kit.bean.data.HealthDataTypes;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the kit's data types by name: every public static DataType of {@link DataType} and
 * {@link HealthDataTypes}.
 */
public final class DataTypeUtils {
    private static volatile DataTypeUtils sDatabase;

    private final Map<String, DataType> mTypes = new HashMap<>();

    private DataTypeUtils() {
        for (Class<?> holder : new Class<?>[]{DataType.class, HealthDataTypes.class}) {
            for (Field field : holder.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == DataType.class) {
                    try {
                        DataType type = (DataType) field.get(null);
                        if (type != null && type.getName() != null) {
                            mTypes.put(type.getName(), type);
                        }
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
        }
    }

    public static DataTypeUtils getDatabase() {
        if (sDatabase == null) {
            synchronized (DataTypeUtils.class) {
                if (sDatabase == null) {
                    sDatabase = new DataTypeUtils();
                }
            }
        }
        return sDatabase;
    }

    public DataType getDataType(String name) {
        return name == null ? null : mTypes.get(name);
    }
}
