/*
 * Builder whose doBuildRequest passes itself to the OnlineCommonRequest constructor, which hands
 * it to ApiRequest.
 */
package com.vivo.aisdk.request;

import com.vivo.aisdk.base.request.ApiRequestBuilder;

public class OnlineCommonRequestBuilder extends ApiRequestBuilder<OnlineCommonRequestBuilder, OnlineCommonRequest> {

    @Override
    protected OnlineCommonRequest doBuildRequest() {
        return new OnlineCommonRequest(this);
    }
}
