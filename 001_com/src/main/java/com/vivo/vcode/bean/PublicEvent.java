package com.vivo.vcode.bean;

import java.util.Map;

/**
 * An event of the SDK's own (launch, exit, page exposure) sent under an app id. The params map is
 * kept, not copied, so entries its sender adds afterwards go with it.
 */
public class PublicEvent {
    private final String mAppId;
    private final String mEventId;
    private final Map<String, String> mParams;

    public PublicEvent(String appId, String eventId, Map<String, String> params) {
        mAppId = appId;
        mEventId = eventId;
        mParams = params;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getEventId() {
        return mEventId;
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
