/*
 * Holds a single process-wide registry created through Builder. It exposes a bundle for binders
 * and a map of service instances keyed by name. At construction the "account" entry is filled from
 * the extend tool; Call.createPluginInstance reads it. getInstance returns null until build has
 * run.
 */
package com.vivo.iot.sdk.holders.app;

import android.os.Bundle;

import com.vivo.iot.sdk.core.iotfaces.IPluginExtendTool;

import java.util.HashMap;
import java.util.Map;

public class ServiceCenter {
    private static volatile ServiceCenter sIntance;
    private final Bundle mServiceBinders = new Bundle();
    private final Map<String, Object> mServiceInstances = new HashMap<>();

    /**
     * The extend tool must be set on the Builder before build, since it is dereferenced here.
     */
    private ServiceCenter(IPluginExtendTool iotTaskTool) {
        mServiceInstances.put("account", iotTaskTool.getIotAccount());
    }

    public static ServiceCenter getInstance() {
        return sIntance;
    }

    public Bundle getServiceBinders() {
        return mServiceBinders;
    }

    public Map<String, Object> getServiceInstances() {
        return mServiceInstances;
    }

    public static class Builder {
        private IPluginExtendTool extendTool;

        public void setExtendTool(IPluginExtendTool extendTool) {
            this.extendTool = extendTool;
        }

        /**
         * Once an instance exists, later builds return it and ignore any new extend tool.
         */
        public ServiceCenter build() {
            if (sIntance != null) {
                return sIntance;
            }

            sIntance = new ServiceCenter(extendTool);
            return sIntance;
        }
    }
}
