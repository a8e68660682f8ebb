/*
 * Keeps one process-wide SharedState with a Bundle of extras and an attribute map seeded with the
 * listener's account. The instance is created only through SharedStateBuilder.build, so
 * getInstance returns null until build has run. Later builds return the first instance and ignore
 * their source.
 */
package com.vivo.iot.sdk.holders.app;

import android.os.Bundle;

import com.vivo.iot.sdk.core.iotfaces.IotListener;

import java.util.HashMap;
import java.util.Map;

public class SharedState {

    private static volatile SharedState instance;

    private final Bundle extras;

    private final Map<String, Object> attributes;


    /**
     * setSource must be called before the first build, because this constructor reads getAccount
     * from the listener.
     */
    private SharedState(IotListener iotListener) {
        extras = new Bundle();
        attributes = new HashMap<>();
        attributes.put("account", iotListener.getAccount());
    }

    public static SharedState getInstance() {
        return instance;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public static class SharedStateBuilder {

        private IotListener source;

        public void setSource(IotListener source) {
            this.source = source;
        }

        public SharedState build() {
            if (instance != null) {
                return instance;
            }
            instance = new SharedState(source);

            return instance;
        }
    }

}
