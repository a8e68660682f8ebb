package com.hzy.tvmao.utils.preconditions;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/**
 * Reflection type helpers of TypeReference, done by Gson's own type utilities.
 */
public final class Types {
    private Types() {
    }

    public static Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> getRawType(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static boolean typesEqual(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String typeToString(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
