/*
 * Supplies ResourceRequest instances, each bound to this factory and the settings it holds.
 */
package com.vivo.aisdk.resource;

import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.base.request.RequestBuilder;

public final class ResourceRequestFactory extends RequestBuilder {
    @Override
    protected final BaseRequest2 create() {
        return new ResourceRequest(this);
    }
}
