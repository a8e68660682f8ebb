/*
 * Wraps Java reflection in a chainable object. on or with picks a class and its shared cache
 * entry, and constructor, field or method selects one member. newInstance, get, set, call or
 * callByCaller then use that member on the instance stored by bind or one passed in. Lookups try
 * the static per-class Cache, then public members including inherited ones, then declared members
 * up the superclass chain; found fields and methods are made accessible and cached. A failed
 * lookup caches a sentinel, so repeating it fails at once from the cache. QuietReflector runs the
 * same steps but records the exception and returns null or itself instead of throwing.
 */
package com.vivo.ic.multiwebview.util;

import android.text.TextUtils;

import com.vivo.v5.webkit.DebugFlags;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;

public class Reflector {
    /**
     * Sentinels marking a cached miss: ordinary members of Field itself, compared with equals,
     * which a lookup on an unrelated class cannot return. If any cannot be found, all three stay
     * null. The cache refuses null values, so misses are then simply not remembered.
     */
    private static Field EMPTY_FIELD;
    private static Method EMPTY_METHOD;
    private static Constructor EMPTY_CONSTRUCTOR = null;
    /**
     * One cache shared by every Reflector and QuietReflector, keyed by class.
     */
    private static final Cache CACHE = new Cache();

    protected Constructor mConstructor;
    protected Field mField;
    protected Method mMethod;
    /**
     * Instance used by get(), set(value) and call when no instance is passed. Null is allowed for
     * static members.
     */
    protected Object mCaller;
    protected Class<?> mType;
    protected Cache.Clazz mCachedInfo;

    static {
        EMPTY_FIELD = null;
        EMPTY_METHOD = null;
        try {
            EMPTY_CONSTRUCTOR = Field.class.getDeclaredConstructor(new Class[0]);
            EMPTY_FIELD = Field.class.getDeclaredField("accessFlags");
            EMPTY_METHOD = Field.class.getDeclaredMethod("getName", new Class[0]);
        } catch (Exception e) {
            EMPTY_CONSTRUCTOR = null;
            EMPTY_METHOD = null;
            EMPTY_FIELD = null;
        }
    }

    protected Reflector() {
    }

    public static Reflector on(String typeName) throws ReflectException {
        return on(typeName, true);
    }

    /**
     * The boolean is passed to Class.forName as its initialize flag, so true runs static
     * initializers. The shorter forms use this class's own loader.
     */
    public static Reflector on(String typeName, boolean autoFix) throws ReflectException {
        return on(typeName, autoFix, Reflector.class.getClassLoader());
    }

    public static Reflector on(String typeName, boolean autoFix, ClassLoader loader) throws ReflectException {
        try {
            return on(Class.forName(typeName, autoFix, loader));
        } catch (ClassNotFoundException e) {
            throw new ReflectException("reflector", e);
        }
    }

    /**
     * Each call returns a new object with no caller or selected member, but every object for the
     * same class shares one cache entry.
     */
    public static Reflector on(Class clazz) {
        Reflector ref = new Reflector();
        ref.mType = clazz;
        ref.mCachedInfo = CACHE.getCache(clazz);
        return ref;
    }

    /**
     * instance must not be null, since its runtime class is read first.
     */
    public static Reflector with(Object instance) {
        return on(instance.getClass()).bind(instance);
    }

    public Reflector bind(Object instance) {
        this.mCaller = instance;
        return this;
    }

    public Reflector unbind() {
        this.mCaller = null;
        return this;
    }

    /**
     * Only public constructors are found, via getConstructor, and unlike fields and methods the
     * result is not made accessible. On a miss, the finally block stores the sentinel as both the
     * selection and the cache entry. That way this call and every later call with the same
     * parameter types throw ReflectException.
     */
    public Reflector constructor(Class... types) throws ReflectException {
        try {
            this.mConstructor = this.mCachedInfo.getConstructor(types);
            if (this.mConstructor == null) {
                this.mConstructor = this.mType.getConstructor(types);
                this.mCachedInfo.setConstructor(this.mConstructor, types);
            } else if (this.mConstructor.equals(EMPTY_CONSTRUCTOR)) {
                throw new NoSuchMethodException("constructor");
            }
        } catch (NoSuchMethodException e) {
            throw new ReflectException("reflector", e);
        } finally {
            if (this.mConstructor == null) {
                this.mConstructor = EMPTY_CONSTRUCTOR;
                this.mCachedInfo.setConstructor(this.mConstructor, types);
            }
        }
        return this;
    }

    public <T> T newInstance(Object... args) throws ReflectException {
        try {
            return (T) this.mConstructor.newInstance(args);
        } catch (IllegalAccessException e) {
            throw new ReflectException("reflector", e);
        } catch (InstantiationException e2) {
            throw new ReflectException("reflector", e2);
        } catch (InvocationTargetException e3) {
            throw new ReflectException("reflector", e3);
        }
    }

    /**
     * A cached hit is used directly and a cached sentinel throws at once. Otherwise findField
     * searches, and the result is made accessible and cached. When findField throws, mField is
     * still null when the finally block runs, so the sentinel is cached for this name and the
     * exception still propagates as ReflectException.
     */
    public Reflector field(String name) throws ReflectException {
        try {
            this.mField = this.mCachedInfo.getField(name);
            if (this.mField == null) {
                this.mField = findField(name);
                this.mField.setAccessible(true);
                this.mCachedInfo.setField(name, this.mField);
            } else if (this.mField.equals(EMPTY_FIELD)) {
                throw new NoSuchFieldException(name);
            }
        } catch (NoSuchFieldException e) {
            throw new ReflectException("reflector", e);
        } finally {
            if (this.mField == null) {
                this.mField = EMPTY_FIELD;
                this.mCachedInfo.setField(name, this.mField);
            }
        }
        return this;
    }

    /**
     * Tries public fields first, which covers inherited ones, then the declared fields of each
     * class from mType up to Object. For a private field x declared in the parent of mType,
     * getField fails, the first loop turn fails on mType, and the second returns it. If nothing
     * matches, the exception from the first getField is rethrown.
     */
    private Field findField(String name) throws NoSuchFieldException {
        try {
            return this.mType.getField(name);
        } catch (NoSuchFieldException e) {
            Class type = this.mType;
            while (type != null) {
                try {
                    return type.getDeclaredField(name);
                } catch (NoSuchFieldException e2) {
                    if (type == Object.class) {
                        throw e;
                    }
                    type = type.getSuperclass();
                }
            }
            throw e;
        }
    }

    /**
     * Same pattern as field, but the cache key joins the name with the hash code of each parameter
     * type, so overloads are cached apart.
     */
    public Reflector method(String name, Class... params) throws ReflectException {
        try {
            this.mMethod = this.mCachedInfo.getMethod(name, params);
            if (this.mMethod == null) {
                this.mMethod = findMethod(name, params);
                this.mMethod.setAccessible(true);
                this.mCachedInfo.setMethod(name, this.mMethod, params);
            } else if (this.mMethod.equals(EMPTY_METHOD)) {
                throw new NoSuchMethodException(name);
            }
        } catch (NoSuchMethodException e) {
            throw new ReflectException("reflector", e);
        } finally {
            if (this.mMethod == null) {
                this.mMethod = EMPTY_METHOD;
                this.mCachedInfo.setMethod(name, this.mMethod, params);
            }
        }
        return this;
    }

    /**
     * Same search order as findField: public methods including inherited ones, then declared
     * methods class by class up to Object. If all fail, the first exception is rethrown.
     */
    private Method findMethod(String name, Class... params) throws NoSuchMethodException {
        try {
            return this.mType.getMethod(name, params);
        } catch (NoSuchMethodException e) {
            Class type = this.mType;
            while (type != null) {
                try {
                    return type.getDeclaredMethod(name, params);
                } catch (NoSuchMethodException e2) {
                    if (type == Object.class) {
                        throw e;
                    }
                    type = type.getSuperclass();
                }
            }
            throw e;
        }
    }

    /**
     * A null instance passes here because static members need none. A non-null one must be an
     * instance of mType.
     */
    protected void check(Object instance) throws ReflectException {
        if (instance != null && !this.mType.isInstance(instance)) {
            throw new ReflectException("reflector [" + instance + "] not instance of [" + this.mType + "]");
        }
    }

    /**
     * A null member means nothing was selected, or a failed lookup fell back to a null sentinel. A
     * non-static member with no instance is refused before reflection is tried.
     */
    protected void check(Object instance, Member accessibleObject) throws ReflectException {
        if (accessibleObject == null) {
            throw new ReflectException("reflector Member is null");
        }
        if (instance == null && !Modifier.isStatic(accessibleObject.getModifiers())) {
            throw new ReflectException("reflector [" + accessibleObject.getName() + "] need a caller");
        }
        check(instance);
    }

    /**
     * Uses the instance stored by bind; get(Object) reads from an explicit instance instead.
     */
    public <T> T get() throws ReflectException {
        return (T) get(this.mCaller);
    }

    public <T> T get(Object instance) throws ReflectException {
        check(instance, this.mField);
        try {
            return (T) this.mField.get(instance);
        } catch (IllegalAccessException e) {
            throw new ReflectException("reflector", e);
        }
    }

    public Reflector set(Object value) throws ReflectException {
        return set(this.mCaller, value);
    }

    /**
     * For primitive fields, Field.set unwraps the value, so a wrapper of the wrong type fails with
     * IllegalArgumentException, which is not wrapped here.
     */
    public Reflector set(Object instance, Object value) throws ReflectException {
        check(instance, this.mField);
        try {
            this.mField.set(instance, value);
            return this;
        } catch (IllegalAccessException e) {
            throw new ReflectException("reflector", e);
        }
    }

    public <T> T call(Object... params) throws ReflectException {
        return (T) callByCaller(this.mCaller, params);
    }

    /**
     * Exceptions thrown by the target method arrive as InvocationTargetException and are wrapped
     * once more, so the original is the cause of the cause.
     */
    public <T> T callByCaller(Object instance, Object... params) throws ReflectException {
        check(instance, this.mMethod);
        try {
            return (T) this.mMethod.invoke(instance, params);
        } catch (IllegalAccessException e) {
            throw new ReflectException("reflector", e);
        } catch (InvocationTargetException e2) {
            throw new ReflectException("reflector", e2);
        }
    }

    /**
     * Copies the current type, cache entry, caller and selected members into a new object. A later
     * bind, field or method call on either one leaves the other's selection as it was.
     */
    public Reflector snap() {
        Reflector clone = new Reflector();
        clone.mCachedInfo = this.mCachedInfo;
        clone.mCaller = this.mCaller;
        clone.mConstructor = this.mConstructor;
        clone.mField = this.mField;
        clone.mMethod = this.mMethod;
        clone.mType = this.mType;
        return clone;
    }

    public static class ReflectException extends Exception {
        public ReflectException(String message) {
            super(message);
        }

        public ReflectException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }

    /**
     * Every override first clears the recorded exception, so getIgnored reports only the latest
     * operation. Right after that clear, ignored() is true only when the type is unknown; each
     * operation then does nothing and returns null or itself.
     */
    public static class QuietReflector extends Reflector {
        /**
         * Exception from the most recent operation, or the class-loading failure recorded at
         * creation. It is null after a success.
         */
        Exception mException;

        protected QuietReflector() {
            super();
            this.mException = null;
        }

        public static QuietReflector on(String typeName) {
            return on(typeName, true);
        }

        public static QuietReflector on(String typeName, boolean autoFix) {
            return on(typeName, autoFix, Reflector.class.getClassLoader());
        }

        /**
         * A null loader or type name becomes a ClassNotFoundException. In both failure paths type
         * is still null, so the result has no type and ignoredAlways is true.
         */
        public static QuietReflector on(String typeName, boolean autoFix, ClassLoader loader) {
            Class type = null;
            try {
                if (loader != null && typeName != null) {
                    type = Class.forName(typeName, autoFix, loader);
                    return on(type);
                }
                throw new ClassNotFoundException(typeName + " classloader is null");
            } catch (ClassNotFoundException e) {
                return on(type, e);
            }
        }

        public static QuietReflector on(Class clazz) {
            return on(clazz, null);
        }

        /**
         * For a null class the cache hands back a fresh entry that is not stored.
         */
        protected static QuietReflector on(Class clazz, Exception e) {
            QuietReflector ref = new QuietReflector();
            ref.mType = clazz;
            ref.mException = e;
            ref.mCachedInfo = Reflector.CACHE.getCache(clazz);
            return ref;
        }

        public static QuietReflector with(Object instance) {
            if (instance == null) {
                // A null instance gives a typeless reflector carrying a NullPointerException
                // instead of throwing.
                return on(null, new NullPointerException("obj class is null"));
            }
            return on(instance.getClass()).bind(instance);
        }

        public Exception getIgnored() {
            return this.mException;
        }

        public boolean ignored() {
            return ignoredAlways() || this.mException != null;
        }

        QuietReflector clearIgnore() {
            this.mException = null;
            return this;
        }

        /**
         * True when class lookup failed or a null instance was given.
         */
        public boolean ignoredAlways() {
            return this.mType == null;
        }

        @Override
        public QuietReflector bind(Object instance) {
            super.bind(instance);
            return this;
        }

        @Override
        public QuietReflector unbind() {
            super.unbind();
            return this;
        }

        @Override
        public QuietReflector constructor(Class... types) {
            clearIgnore();
            try {
                if (!ignored()) {
                    super.constructor(types);
                }
            } catch (Exception e) {
                this.mException = e;
                // Stack traces are printed only when DebugFlags.isDebug() is true. Otherwise the
                // failure is kept only in mException.
                if (DebugFlags.isDebug()) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * Returns null both on failure and when the type is unknown. getIgnored gives the cause,
         * but it is null in the typeless case because clearIgnore ran first.
         */
        @Override
        public <T> T newInstance(Object... args) {
            clearIgnore();
            try {
                if (!ignored()) {
                    return (T) super.newInstance(args);
                }
                return null;
            } catch (Exception e) {
                this.mException = e;
                if (DebugFlags.isDebug()) {
                    e.printStackTrace();
                    return null;
                }
                return null;
            }
        }

        @Override
        public QuietReflector field(String name) {
            clearIgnore();
            try {
                if (!ignored()) {
                    super.field(name);
                }
            } catch (Exception e) {
                this.mException = e;
                if (DebugFlags.isDebug()) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        @Override
        public QuietReflector method(String name, Class... params) {
            clearIgnore();
            try {
                if (!ignored()) {
                    super.method(name, params);
                }
            } catch (Exception e) {
                this.mException = e;
                if (DebugFlags.isDebug()) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        @Override
        public <T> T get() {
            // A field may hold null, so getIgnored is the only way to tell a failed read from a
            // stored null.
            clearIgnore();
            try {
                if (!ignored()) {
                    return (T) super.get();
                }
                return null;
            } catch (Exception e) {
                this.mException = e;
                if (DebugFlags.isDebug()) {
                    e.printStackTrace();
                    return null;
                }
                return null;
            }
        }

        @Override
        public <T> T get(Object instance) {
            clearIgnore();
            try {
                if (!ignored()) {
                    return (T) super.get(instance);
                }
                return null;
            } catch (Exception e) {
                this.mException = e;
                if (DebugFlags.isDebug()) {
                    e.printStackTrace();
                    return null;
                }
                return null;
            }
        }

        @Override
        public QuietReflector set(Object value) {
            clearIgnore();
            try {
                if (!ignored()) {
                    super.set(value);
                }
            } catch (Exception e) {
                this.mException = e;
                if (DebugFlags.isDebug()) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        @Override
        public QuietReflector set(Object instance, Object value) {
            clearIgnore();
            try {
                if (!ignored()) {
                    super.set(instance, value);
                }
            } catch (Exception e) {
                this.mException = e;
                if (DebugFlags.isDebug()) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        @Override
        public <T> T call(Object... params) {
            // A void method, or one returning null, also gives null here; getIgnored separates
            // that from a failure.
            clearIgnore();
            try {
                if (!ignored()) {
                    return (T) super.call(params);
                }
                return null;
            } catch (Exception e) {
                this.mException = e;
                if (DebugFlags.isDebug()) {
                    e.printStackTrace();
                    return null;
                }
                return null;
            }
        }

        @Override
        public <T> T callByCaller(Object instance, Object... params) {
            clearIgnore();
            try {
                if (!ignored()) {
                    return (T) super.callByCaller(instance, params);
                }
                return null;
            } catch (Exception e) {
                this.mException = e;
                if (DebugFlags.isDebug()) {
                    e.printStackTrace();
                    return null;
                }
                return null;
            }
        }

        @Override
        public QuietReflector snap() {
            // The copy starts with no recorded exception.
            QuietReflector clone = new QuietReflector();
            clone.mCachedInfo = this.mCachedInfo;
            clone.mCaller = this.mCaller;
            clone.mConstructor = this.mConstructor;
            clone.mField = this.mField;
            clone.mMethod = this.mMethod;
            clone.mType = this.mType;
            return clone;
        }
    }

    /**
     * Maps each class to its Clazz entry; entries are never removed.
     */
    private static class Cache {
        private ConcurrentHashMap<Class, Clazz> mCaches;

        private Cache() {
            this.mCaches = new ConcurrentHashMap<>();
        }

        /**
         * Returns the stored entry, or creates and stores one. A null class gets a new unstored
         * entry each time.
         */
        public Clazz getCache(Class clazz) {
            if (clazz == null) {
                return new Clazz(clazz);
            }
            Clazz cache = this.mCaches.get(clazz);
            if (cache == null) {
                cache = new Clazz(clazz);
                this.mCaches.put(clazz, cache);
            }
            return cache;
        }

        /**
         * Holds the constructors, fields and methods already looked up for one class. The method
         * and constructor maps are keyed by the strings from key, and fields by the bare name.
         */
        private static class Clazz {
            private ConcurrentHashMap<String, Constructor> mConstructors;
            private ConcurrentHashMap<String, Field> mFields;
            private ConcurrentHashMap<String, Method> mMethods;
            private Class mType;

            public Clazz(Class type) {
                this.mType = type;
                this.mFields = new ConcurrentHashMap<>();
                this.mMethods = new ConcurrentHashMap<>();
                this.mConstructors = new ConcurrentHashMap<>();
            }

            public Class getType() {
                return this.mType;
            }

            public Field getField(String name) {
                if (TextUtils.isEmpty(name)) {
                    return null;
                }
                return this.mFields.get(name);
            }

            /**
             * Null members are ignored, which keeps ConcurrentHashMap from throwing and means null
             * sentinels leave no record.
             */
            public void setField(String name, Field filed) {
                if (!TextUtils.isEmpty(name) && filed != null) {
                    this.mFields.put(name, filed);
                }
            }

            public Method getMethod(String name, Class... params) {
                String key = key(name, params);
                if (TextUtils.isEmpty(key)) {
                    return null;
                }
                return this.mMethods.get(key);
            }

            public void setMethod(String name, Method method, Class... params) {
                String key = key(name, params);
                if (!TextUtils.isEmpty(key) && method != null) {
                    this.mMethods.put(key, method);
                }
            }

            public Constructor getConstructor(Class... params) {
                String key = key("constructor", params);
                if (TextUtils.isEmpty(key)) {
                    return null;
                }
                return this.mConstructors.get(key);
            }

            public void setConstructor(Constructor constructor, Class... params) {
                String key = key("constructor", params);
                if (!TextUtils.isEmpty(key) && constructor != null) {
                    this.mConstructors.put(key, constructor);
                }
            }

            /**
             * Builds the name followed by the decimal hash code of each parameter type, with no
             * separator. So method("run") and a null params array share the key run, and
             * constructor keys start with the word constructor. An empty name gives null, which
             * callers treat as a miss and never store.
             */
            private String key(String name, Class... params) {
                if (TextUtils.isEmpty(name)) {
                    return null;
                }
                StringBuilder sb = new StringBuilder(name);
                if (params != null) {
                    for (Class param : params) {
                        sb.append(param.hashCode());
                    }
                }
                return sb.toString();
            }
        }
    }
}
