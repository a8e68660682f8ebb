/*
 * Pairs a content provider's ProviderInfo with a list of intent filters; both fields are
 * package-private and are also reached through public getters and setters.
 */
package com.vivo.iot.sdk.compact;

import android.content.IntentFilter;
import android.content.pm.ProviderInfo;

import java.util.List;

public class ProviderBean {
    ProviderInfo info;
    List<IntentFilter> intents;

    public ProviderInfo getInfo() {
        return info;
    }

    public void setInfo(ProviderInfo info) {
        this.info = info;
    }

    public List<IntentFilter> getIntents() {
        return intents;
    }

    public void setIntents(List<IntentFilter> intents) {
        this.intents = intents;
    }
}
