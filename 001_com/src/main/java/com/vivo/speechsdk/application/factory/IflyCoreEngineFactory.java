/*
 * Supplies service engines by reflection and keeps at most one live engine per requested service.
 * get looks up a static map by the service class's simple name and returns the cached engine
 * unless it reports isDestroy. Otherwise it drops that entry, loads the matching engine class and
 * caches the new instance. Only AsrService and SynthesizeService map to an engine; any other
 * class, a null class or a failed load yields null.
 */
package com.vivo.speechsdk.application.factory;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.portinglayer.service.ServiceEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 科大讯飞引擎工厂类
 *
 */
public class IflyCoreEngineFactory extends ServiceEngine.Factory {

    private static final String TAG = "IflyCoreEngineFactory";
    private static final String ENGINE_IFLY_ASR = "com.vivo.speechsdk.core.iflyspeech.recognize.IflyRecognizeEngine";
    private static final String ENGINE_IFLY_SYNTHESISE = "com.vivo.speechsdk.core.iflyspeech.synthesize.IflySynthesizeEngine";

    private static final Map<String, ServiceEngine> serviceEngineCache = new ConcurrentHashMap<>();

    private IflyCoreEngineFactory(){

    }
    private static class Holder{
        private static final IflyCoreEngineFactory INSTANCE = new IflyCoreEngineFactory();
    }

    /**
     * 这里传入的serviceClass只能是AsrService和SynthesizeService
     * @param serviceClass
     * @return
     */
    @Override
    public ServiceEngine get(Class serviceClass) {

        ServiceEngine serviceInstance = null;
        if (serviceClass != null) {
            // Locking the whole lookup-and-create step stops two threads from each building and
            // caching a separate engine for the same name; the map's own thread safety covers only
            // single calls.
            synchronized (serviceEngineCache) {
                String className = serviceClass.getSimpleName();
                serviceInstance = serviceEngineCache.get(className);
                if (serviceInstance != null) {
                    if (!serviceInstance.isDestroy()) {
                        return serviceInstance;
                    }

                    LogUtil.i(TAG, "serviceInstance，remove object");
                    serviceEngineCache.remove(className);
                    serviceInstance = null;
                }

                try {
                    if ("AsrService".equals(className)) {
                        serviceInstance = (ServiceEngine) Class.forName(ENGINE_IFLY_ASR).newInstance();
                        serviceEngineCache.put("AsrService", serviceInstance);
                    } else if ("SynthesizeService".equals(className)) {
                        serviceInstance = (ServiceEngine) Class.forName(ENGINE_IFLY_SYNTHESISE).newInstance();
                        serviceEngineCache.put("SynthesizeService", serviceInstance);
                    }

                } catch (Exception e) {
                    LogUtil.i(TAG, "create engine for " + className + " failed: " + e);
                    // engine class unavailable: fall through and return what was created, if anything
                }
            }
        }

        return serviceInstance;
    }


    /**
     * The nested Holder is initialized on the first call here, so the instance is created lazily
     * and once, under the JVM's class-initialization lock.
     */
    public static IflyCoreEngineFactory getInstance() {
        return Holder.INSTANCE;
    }
}
