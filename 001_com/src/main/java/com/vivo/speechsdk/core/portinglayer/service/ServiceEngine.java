/*
 * Common engine lifecycle: init with a Bundle and a listener, destroy, and state queries, plus an
 * abstract Factory that returns an engine for a given class.
 */
package com.vivo.speechsdk.core.portinglayer.service;

import android.os.Bundle;

/**
 * Engine 接口，规范基本生命周期
 *
 */
public interface ServiceEngine {

    /**
     * Returns a ServiceEngine, so a call can be chained onto init.
     */
    ServiceEngine init(Bundle bundle, IInitializeListener initConfigCallback);

    void destroyEngine();

    boolean isInit();

    boolean isDestroy();

    /**
     * 创建ServiceEngine
     */
     abstract class Factory {

        /**
         * 创建指定类型的ServiceEngine
         *
         * @param classz 引擎类型
         * @return ServiceEngine
         */
        public abstract ServiceEngine get(Class classz);
    }

}
