/*
 * Static registry that routes native layer-data requests to MapLayerDataInterface objects
 * registered under long keys.
 */
package com.baidu.mapcomplatform.comjni.map.basemap;

import android.os.Bundle;
import android.util.LongSparseArray;

public class BaseMapCallback{

    private static LongSparseArray<MapLayerDataInterface> layerDataInterfaces = new LongSparseArray<MapLayerDataInterface>();

    public synchronized static void addLayerDataInterface(long key, MapLayerDataInterface layerDataInterface) {
        layerDataInterfaces.put(key, layerDataInterface);
    }
    
    public synchronized static void removeLayerDataInterface(long key) {
        layerDataInterfaces.remove(key);
    }
    
    /**
     * Scans entries in ascending key order and hands the request to the first one that reports
     * owning the layer, returning 0 when none does. Every method locks the class, so registration
     * and lookup never overlap.
     */
    public synchronized static  int ReqLayerData(Bundle args,long layerid,int reqId, Bundle dataBundle){
        for(int i = 0; i < layerDataInterfaces.size(); i++) {
            MapLayerDataInterface dataInterface = layerDataInterfaces.valueAt(i);
            if (dataInterface != null && dataInterface.hasLayer(layerid))
                return dataInterface.mapLayerDataReq(args, layerid, reqId, dataBundle);
        }
        return 0;
    }
}
