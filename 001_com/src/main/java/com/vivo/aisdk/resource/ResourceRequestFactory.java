package com.vivo.aisdk.resource;

import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.base.request.BaseRequestBuilder;

public final class ResourceRequestFactory extends BaseRequestBuilder {
    @Override
    protected final BaseRequest2 create() {
        // Each call returns a new ResourceRequest configured from this factory.
        return new ResourceRequest(this);
    }
}
