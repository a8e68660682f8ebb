/*
 * Caches the occupancy-sensing attribute values of one endpoint and wraps the ChipClusters
 * occupancy-sensing reads and subscriptions for that endpoint. initClusterData fills the three
 * cached fields from a map of attribute ID to AttributeState, and the getters and getOccupancyText
 * read that cache. Every read and subscribe method builds a fresh ChipClusters cluster object from
 * the given device pointer and the inherited endpointId. Each then hands the value or exception to
 * the caller's AttributeCallback without writing any cached field, so the cache changes only
 * through initClusterData or setOccupancy.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.Map;
import java.util.Set;

/**
 * Until initClusterData sees the matching attribute IDs, Occupancy stays at -1 and the sensor type
 * and bitmap stay null.
 */
public class OccupancySensingCluster extends MatterBaseCluster {
    /**
     * 占用状态
     */
    private int Occupancy = -1;

    /**
     * 占用检测器类型
     */
    private String OccupancySensorType;

    /**
     * 占用检测器类型域
     */
    private String OccupancySensorTypeBitmap;


    /**
     * Fields whose IDs are absent from the map keep their previous values, so an empty map leaves
     * the cache unchanged.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> resultMap){
        Set<Long> keys = resultMap.keySet();
        for (Long key : keys) {
            // Each key is narrowed to an int attribute ID before matching; IDs other than 0, 1 and
            // 2 fall through the switch and are ignored.
            int attrId = keyToInt(key);
            AttributeState attributeState = resultMap.get(key);
            switch (attrId){
                case 0://Occupancy
                    Occupancy = objectToInt(attributeState.getValue());
                    break;
                case 1://OccupancySensorType
                    // The type and bitmap are cached as text via String.valueOf, so a null
                    // attribute value is stored as the string "null" rather than as null.
                    OccupancySensorType = String.valueOf(attributeState.getValue());
                    break;
                case 2://OccupancySensorTypeBitmap
                    OccupancySensorTypeBitmap = String.valueOf(attributeState.getValue());
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return "OccupancySensingCluster{" +
                "Occupancy=" + Occupancy +
                ", OccupancySensorType=" + OccupancySensorType +
                ", OccupancySensorTypeBitmap=" + OccupancySensorTypeBitmap +
                '}';
    }

    public int getOccupancy() {
        return Occupancy;
    }

    public void setOccupancy(int occupancy) {
        Occupancy = occupancy;
    }

    /**
     * Only the exact value 0 yields the unoccupied label; any other value, including the initial
     * -1 before data arrives, yields the occupied label.
     */
    public String getOccupancyText() {
        if(Occupancy == 0){
            return "未占用";
        }
        return "占用";
    }


    public String getOccupancySensorType() {
        return OccupancySensorType;
    }


    public String getOccupancySensorTypeBitmap() {
        return OccupancySensorTypeBitmap;
    }


    /**
     * The subscribed value goes only to the caller's callback; getOccupancy will not reflect it
     * unless the caller also calls setOccupancy.
     */
    public void subscribeOccupancy(long devicePtr, AttributeCallback<Integer> callback){
        ChipClusters.OccupancySensingCluster cluster = new ChipClusters.OccupancySensingCluster(devicePtr, endpointId);
        cluster.subscribeOccupancyAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, 1, 1);
    }





    /**
     * A one-shot read whose result is passed through unchanged; the cached Occupancy field is not
     * updated.
     */
    public void readOccupancy(long devicePtr,AttributeCallback<Integer> callback){

        ChipClusters.OccupancySensingCluster cluster = new ChipClusters.OccupancySensingCluster(devicePtr, endpointId);
        cluster.readOccupancyAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });

    }
    /**
     * The subscription result is forwarded as an int; OccupancySensorType is cached as a String,
     * so callers must convert if they store it.
     */
    public void subscribeOccupancySensorType(long devicePtr, AttributeCallback<Integer> callback){
        ChipClusters.OccupancySensingCluster cluster = new ChipClusters.OccupancySensingCluster(devicePtr, endpointId);
        cluster.subscribeOccupancySensorTypeAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, 1, 1);
    }



    public void readOccupancySensorType(long devicePtr,AttributeCallback<Integer> callback){

        ChipClusters.OccupancySensingCluster cluster = new ChipClusters.OccupancySensingCluster(devicePtr, endpointId);
        cluster.readOccupancySensorTypeAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });

    }
    /**
     * Like the other subscribe methods, this builds a new ChipClusters cluster object per call
     * from devicePtr and endpointId.
     */
    public void subscribeOccupancySensorTypeBitmap(long devicePtr, AttributeCallback<Integer> callback){
        ChipClusters.OccupancySensingCluster cluster = new ChipClusters.OccupancySensingCluster(devicePtr, endpointId);
        cluster.subscribeOccupancySensorTypeBitmapAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, 1, 1);
    }



    public void readOccupancySensorTypeBitmap(long devicePtr,AttributeCallback<Integer> callback){

        ChipClusters.OccupancySensingCluster cluster = new ChipClusters.OccupancySensingCluster(devicePtr, endpointId);
        cluster.readOccupancySensorTypeBitmapAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });

    }
}
