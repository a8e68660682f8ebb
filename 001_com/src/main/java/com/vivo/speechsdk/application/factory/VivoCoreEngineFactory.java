/*
 * Supplies speech service engines by reflection and caches one live instance per key in a static
 * map. get keys by the simple name of the requested service class and handles AsrService,
 * SynthesizeService and NluService. getTtsEngine keys by a type string and handles only
 * TYPE_ENGINE_TTS_ONLINE. Both return a cached engine unless it reports isDestroy; in that case
 * they remove it and build a new one. Unknown keys, null or empty input and failed loads give
 * null.
 */
package com.vivo.speechsdk.application.factory;

import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.portinglayer.service.ServiceEngine;
import com.vivo.speechsdk.core.portinglayer.service.TtsServiceEngineImpl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * VIVO语音引擎工厂类
 *
 */
public class VivoCoreEngineFactory extends ServiceEngine.Factory {

    private static final String TAG = "VivoCoreEngineFactory";
    /**
     * VIVO语音识别引擎
     */
    private static final String ENGINE_VIVO_ASR_ONLINE = "com.vivo.speechsdk.core.vivospeech.asr.VivoRecognizeEngine";
    /**
     * VIVO语义理解引擎
     */
    private static final String ENGINE_VIVO_NLU = "com.vivo.speechsdk.core.vivospeech.nlu.VivoNluEngine";
    /**
     * VIVO语音合成引擎
     */
    private static final String ENGINE_VIVO_SYNTHESISE = "com.vivo.speechsdk.core.vivospeech.synthesise.VivoSynthesiseEngine";
    /**
     * 在线的tts 引擎
     */
    private static final String ENGINE_VIVO_TTS_ONLINE = "com.vivo.speechsdk.core.vivospeech.tts.VivoTtsEngine";

    /**
     * 在线tts 引擎类型
     */
    public static final String TYPE_ENGINE_TTS_ONLINE = "type_engine_tts_online";
    /**
     * @Retention(RetentionPolicy.SOURCE)注释代表该注解只在源码被编译器编译的时候起作用，编译完之后，注解会被丢弃。
     * @Target({ElementType.PARAMETER, ElementType.FIELD})注释定义注解可以作用在“参数、类字段”上
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EngineType {
    }

    /**
     * One map serves both get and getTtsEngine: get stores under AsrService, SynthesizeService or
     * NluService, and getTtsEngine stores under the value of TYPE_ENGINE_TTS_ONLINE.
     */
    private static final Map<String, ServiceEngine> serviceEngineCache = new ConcurrentHashMap<>();

    private VivoCoreEngineFactory() {

    }

    /**
     * The JVM initializes this on the first getInstance call, so the instance is created lazily
     * and once without explicit locking.
     */
    private static class Holder {
        private static final VivoCoreEngineFactory INSTANCE = new VivoCoreEngineFactory();
    }


    @Override
    public ServiceEngine get(Class serviceClass) {
        LogUtil.d(TAG, "get ServiceEngine");
        ServiceEngine serviceInstance = null;
        if (serviceClass != null) {
            // The lock spans lookup, removal and creation, so concurrent callers for the same
            // service end up with one cached engine instead of each building one.
            synchronized (serviceEngineCache) {
                String className = serviceClass.getSimpleName();
                serviceInstance = serviceEngineCache.get(className);
                if (serviceInstance != null) {
                    // A destroyed engine is not reused: it is removed, and the code falls through
                    // to build a replacement under the same key.
                    if (!serviceInstance.isDestroy()) {
                        return serviceInstance;
                    }
                    LogUtil.i(TAG, "engine has destroyed , remove it");
                    serviceEngineCache.remove(className);
                    serviceInstance = null;
                }

                // Class.forName plus newInstance needs an accessible no-argument constructor on
                // the engine class, and the cast fails unless that class is a ServiceEngine.
                try {
                    if ("AsrService".equals(className)) {
                        serviceInstance = (ServiceEngine) Class.forName(ENGINE_VIVO_ASR_ONLINE).newInstance();
                        serviceEngineCache.put("AsrService", serviceInstance);
                    } else if ("SynthesizeService".equals(className)) {
                        serviceInstance = (ServiceEngine) Class.forName(ENGINE_VIVO_SYNTHESISE).newInstance();
                        serviceEngineCache.put("SynthesizeService", serviceInstance);
                    } else if ("NluService".equals(className)) {
                        serviceInstance = (ServiceEngine) Class.forName(ENGINE_VIVO_NLU).newInstance();
                        serviceEngineCache.put("NluService", serviceInstance);
                    } else {
                        LogUtil.i(TAG, "can not find engine class");
                    }

                } catch (Exception e) {
                    LogUtil.i(TAG, "make engine class error e = " + e.toString());
                }
            }
        }

        return serviceInstance;
    }

    /**
     * 这里只能获取在线的TTS 引擎
     * @param type  {@link #TYPE_ENGINE_TTS_ONLINE}
     * @return {@link TtsServiceEngineImpl}
     */
    public TtsServiceEngineImpl getTtsEngine(@EngineType String type) {
        LogUtil.d(TAG, "getTtsEngine");
        ServiceEngine serviceInstance = null;
        // A null or empty type skips the lookup and returns null.
        if (!TextUtils.isEmpty(type)) {
           synchronized (serviceEngineCache){
               // Same reuse rule as get: a live cached engine is returned, and a destroyed one is
               // removed and rebuilt.
               serviceInstance = serviceEngineCache.get(type);
               if(serviceInstance != null){
                   if(!serviceInstance.isDestroy()){
                       return (TtsServiceEngineImpl) serviceInstance;
                   } else {
                       LogUtil.i(TAG, "engine has destroyed , remove it");
                       serviceEngineCache.remove(type);
                       serviceInstance = null;
                   }
               }
               try{
                   if(TYPE_ENGINE_TTS_ONLINE.equals(type)){
                       serviceInstance = (ServiceEngine) Class.forName(ENGINE_VIVO_TTS_ONLINE).newInstance();
                       serviceEngineCache.put(TYPE_ENGINE_TTS_ONLINE,serviceInstance);
                   } else {
                       LogUtil.i(TAG, "can not find engine class");
                   }
               }catch (Exception e){
                   LogUtil.i(TAG, "make engine class error e = " + e.toString());
               }

           }
        }
        // Casting null is allowed, so an unknown type or a failed load returns null rather than
        // throwing.
        return (TtsServiceEngineImpl)serviceInstance;

    }

    public static VivoCoreEngineFactory getInstance() {
        return Holder.INSTANCE;
    }
}
