/*
 * Captures a full generic type at runtime by being subclassed anonymously, as in new
 * TypeReference<List<Foo>>() {}, whose superclass type argument holds List<Foo>. The type is
 * canonicalized once, its raw class and hash are cached in final fields, and both JSON proxies
 * read it through getType.
 */
package com.hzy.tvmao.utils.json;

import com.hzy.tvmao.utils.preconditions.Preconditions;
import com.hzy.tvmao.utils.preconditions.Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeReference<T> {
    final Type type;
    final Class<? super T> rawType;
    final int hashCode;

    /**
     * Must run through a subclass that names a concrete type argument.
     */
    protected TypeReference() {
        this.type = getSuperclassTypeParameter(this.getClass());
        this.rawType = (Class<? super T>) Types.getRawType(this.type);
        this.hashCode = this.type.hashCode();
    }

    TypeReference(Type type) {
        this.type = Types.canonicalize(Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>) Types.getRawType(this.type);
        this.hashCode = this.type.hashCode();
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass declared without a type argument has a plain Class as its superclass and is
        // rejected here.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            return Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }

    public final Type getType() {
        return this.type;
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final int hashCode() {
        return this.hashCode;
    }

    public final boolean equals(Object o) {
        return o instanceof TypeReference && Types.typesEqual(this.type, ((TypeReference<?>) o).type);
    }

    public final String toString() {
        return Types.typeToString(this.type);
    }
}
