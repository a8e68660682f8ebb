/*
 * Supplies layer data: it reports which layer IDs it serves and fills a bundle for a given
 * request.
 */
package com.baidu.mapcomplatform.comjni.map.basemap;

import android.os.Bundle;

public interface MapLayerDataInterface {

    public boolean hasLayer(long layerid);
    
    public int mapLayerDataReq(Bundle args,long layerid,int reqId, Bundle dataBundle);

}
