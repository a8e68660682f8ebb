/*
 * Turns a short response name and an action into a reflective call. getResponseHolder builds the
 * class name, finds its (Context, RemoteRequest, HybridClient) constructor and the public method
 * tagged with ResponseMethod, and records that method's ResponseParam annotations as ParamHolder
 * entries in declaration order. exec later reads each recorded parameter from the RemoteRequest by
 * name and type, builds a receiver through the stored constructor and invokes the method with the
 * collected values. A reused request keeps one receiver across calls and refreshes it with
 * updateRequest; any other request gets a fresh receiver. exec returns 0 on success, -501 for a
 * missing required parameter and -500 for any reflective or invocation failure.
 */
package com.vivo.hybrid.main.remote;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;
import com.vivo.hybrid.main.remote.response.Response;
import com.vivo.hybrid.vlog.LogUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResponseHolder {
    private static final String TAG = "ResponseHolder";
    private static final String PACKAGE_RESPONSE_CLASS = "com.vivo.hybrid.main.remote.response.";
    private static final String SUFIX_RESPONSE_CLASS = "Response";

    /**
     * Resolved once in getResponseHolder and used for every receiver this holder creates.
     */
    private Constructor mConstructor;
    private Method mResponseMethod;
    /**
     * Used only on the reused path; it stays null until the first reused exec creates it, and the
     * same instance then serves every later reused request.
     */
    private Response mReceiver;
    /**
     * Descriptors in the order the target method declares its parameters, which is also the order
     * exec passes values to invoke.
     */
    private List<ParamHolder> mParams;

    /**
     * Private, so instances come only from getResponseHolder, which sets every field except
     * mReceiver.
     */
    private ResponseHolder() {
    }

    /**
     * One ResponseParam annotation copied out: the request key, a ResponseParamType code and
     * whether a null value rejects the call.
     */
    public static class ParamHolder {
        public String name;
        public int type;
        public boolean notnull = false;
    }

    /**
     * Collects arguments, then invokes the target method. For a method declaring packageName as a
     * string and type as an int, the array holds request.getString("packageName") followed by
     * request.getInt("type").
     */
    public int exec(Context context, RemoteRequest request, HybridClient hybridClient) {
        List<Object> params = new ArrayList<>();
        if (mParams != null && mParams.size() > 0) {
            int paramCount = mParams.size();
            for (int i = 0; i < paramCount; i++) {
                ParamHolder param = mParams.get(i);

                String paramName = param.name;
                int paramType = param.type;
                boolean paramNotNull = param.notnull;
                Object paramValue = null;

                // Codes not listed here fall to default and are read with getString, the same as
                // TYPE_STRING.
                switch (paramType) {
                    case ResponseParamType.TYPE_INT:
                        paramValue = request.getInt(paramName);
                        break;
                    case ResponseParamType.TYPE_BOOLEAN:
                        paramValue = request.getBoolean(paramName);
                        break;
                    case ResponseParamType.TYPE_DOUBLE:
                        paramValue = request.getDouble(paramName);
                        break;
                    case ResponseParamType.TYPE_LONG:
                        paramValue = request.getLong(paramName);
                        break;
                    case ResponseParamType.TYPE_STRING_ARRAY:
                        paramValue = request.getStringArray(paramName);
                        break;
                    case ResponseParamType.TYPE_HYBRID_MESSAGE:
                        paramValue = request.getHybridMessage(paramName);
                        break;
                    case ResponseParamType.TYPE_STRING:
                    default:
                        paramValue = request.getString(paramName);
                        break;
                }

                // The value is added before the check, but a null required value returns -501 at
                // once, so the method is never invoked and later parameters are not read.
                params.add(paramValue);
                if (paramNotNull && paramValue == null) {
                    return -501;
                }
            }
        }

        try {
            if (request.getReused()) {
                // A reused request keeps one receiver, which is updated with the new request and client.
                if (mReceiver == null) {
                    // First reused call builds the receiver; later calls pass the new context,
                    // request and client to updateRequest instead of constructing again.
                    mReceiver = (Response) mConstructor.newInstance(context, request, hybridClient);
                } else {
                    mReceiver.updateRequest(context, request, hybridClient);
                }
                // Values are passed by position. If their count or types do not match the method
                // signature, invoke throws and exec ends in -500.
                mResponseMethod.invoke(mReceiver, params.toArray());
            } else {
                Object receiver = mConstructor.newInstance(context, request, hybridClient);
                mResponseMethod.invoke(receiver, params.toArray());
            }
            return 0;
        } catch (Exception e) {
            LogUtils.e(TAG, "exec exception: ", e);
        }
        return -500;
    }

    /**
     * Upper-cases the first character, then adds the package prefix and the Response suffix, so
     * "cacheApp" resolves to com.vivo.hybrid.main.remote.response.CacheAppResponse. An empty name
     * makes substring(0, 1) throw. A missing class or constructor propagates as an exception to
     * the caller.
     */
    static ResponseHolder getResponseHolder(String responseClazz, String methodName) throws Exception {
        final String prefix = responseClazz.substring(0, 1);
        final int length = responseClazz.length();
        // For a one-character name the suffix is null and only the upper-cased letter is used: "x"
        // gives XResponse.
        final String suffix = length > 1 ? responseClazz.substring(1, length) : null;

        String realClassName = PACKAGE_RESPONSE_CLASS + prefix.toUpperCase(Locale.ROOT);
        if (!TextUtils.isEmpty(suffix)) {
            realClassName += suffix;
        }
        realClassName += SUFIX_RESPONSE_CLASS;
        Class<?> clazz = Class.forName(realClassName);

        Constructor constructor =
                clazz.getConstructor(new Class[]{Context.class, RemoteRequest.class, HybridClient.class});

        Method method = null;
        // getMethods lists public methods, inherited ones included. With an empty methodName the
        // first tagged method found is taken; otherwise the first tagged method whose action
        // equals methodName is taken.
        Method[] methods = clazz.getMethods();
        if (methods != null) {
            Annotation annotation;
            for (Method methodTmp : methods) {
                annotation = methodTmp.getAnnotation(ResponseMethod.class);
                if (annotation != null) {
                    if (TextUtils.isEmpty(methodName)) {
                        method = methodTmp;
                        break;
                    } else {
                        ResponseMethod responseMethod = (ResponseMethod) annotation;
                        if (responseMethod.action().equals(methodName)) {
                            method = methodTmp;
                            break;
                        }
                    }
                }
            }
        }
        if (method == null) {
            throw new Exception("Failed to find target method.");
        }
        List<ParamHolder> params = new ArrayList<>();
        // Holds one array per parameter. A parameter with no ResponseParam, or with an empty name,
        // adds no entry, so the list can be shorter than the method's parameter count.
        Annotation[][] methodAnnotations = method.getParameterAnnotations();
        for (Annotation[] methodAnnotation : methodAnnotations) {
            for (Annotation paramAnnotation : methodAnnotation) {
                if (paramAnnotation instanceof ResponseParam) {
                    ResponseParam responseParam = (ResponseParam) paramAnnotation;
                    String paramName = responseParam.name();
                    int paramType = responseParam.type();
                    boolean paramNotNull = responseParam.notnull();
                    if (!TextUtils.isEmpty(paramName)) {
                        ParamHolder param = new ParamHolder();
                        param.name = paramName;
                        param.type = paramType;
                        param.notnull = paramNotNull;
                        params.add(param);
                    }
                }
            }
        }
        ResponseHolder responseHolder = new ResponseHolder();
        responseHolder.mConstructor = constructor;
        responseHolder.mResponseMethod = method;
        responseHolder.mParams = params;

        return responseHolder;
    }
}
