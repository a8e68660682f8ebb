/*
 * Extends the platform SearchIndexableResource with a public ResultPayload field, which can be
 * turned into bytes by ResultPayloadUtils.
 */
package com.vivo.agentsdk.search;

import android.content.Context;
import android.provider.SearchIndexableResource;

/**
 * SearchIndexableResource和ResultPayload辅助类
 */
public class VivoSearchIndexableResource extends SearchIndexableResource {

    /**
     * 辅助数据
     */
    public ResultPayload resultPayload;

    public VivoSearchIndexableResource(Context context) {
        super(context);
    }


}
