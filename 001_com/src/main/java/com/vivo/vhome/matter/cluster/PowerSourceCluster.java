/*
 * Caches battery and power status attributes of a Matter Power Source cluster from a map of
 * attribute states that were already read. Ids 0, 12, 14, 15, 26 and 28 are converted into Integer
 * or Boolean fields by helpers inherited from MatterBaseCluster, and toString renders all six
 * fields on one line.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.model.AttributeState;

import java.util.Iterator;
import java.util.Map;

/**
 * All fields start as null, and toString prints null for any attribute that has never been
 * supplied.
 */
public class PowerSourceCluster extends MatterBaseCluster{
    /*
     * Power Source Cluster
     * 电源集群
     * */

    //attributes
    public Integer Status;// 电源状态（AttributeID：0x0000）
    public Integer BatPercentRemaining;// 当前电池电量（AttributeID：0x000C）
    public Integer BatChargeLevel;// 当前电池充电情况（AttributeID：0x000E）
    public Boolean BatReplacementNeeded;// 是否需要更换电池（AttributeID：0x000F）
    public Integer BatChargeState;// 当前电池充电状态（AttributeID：0x001A）
    public Boolean BatFunctionalWhileCharging; //充电时是否可用（AttributeID：0x001C）

    @Override
    public void initClusterData(Map<Long, AttributeState> state) {
        // Copies only the six ids handled below and skips any other id. Fields missing from this
        // map keep the values from an earlier call, so repeated calls can merge partial reports.
        Iterator<Map.Entry<Long, AttributeState>> it = state.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<Long, AttributeState> entry = it.next();
            int attributeId = keyToInt(entry.getKey());
            AttributeState attributeState = entry.getValue();
            switch (attributeId) {
                case 0: //status
                    this.Status = objectToInt(attributeState.getValue());
                    break;
                case 12://batPercentRemaining
                    this.BatPercentRemaining = objectToInt(attributeState.getValue());
                    break;
                case 14://batChargeLevel
                    this.BatChargeLevel = objectToInt(attributeState.getValue());
                    break;
                case 15://batReplacementNeeded
                    // Ids 15 and 28 go through objectToBoolean, and the other four go through
                    // objectToInt.
                    this.BatReplacementNeeded = objectToBoolean(attributeState.getValue());
                    break;
                case 26://batChargeState
                    this.BatChargeState = objectToInt(attributeState.getValue());
                    break;
                case 28://bat functional while charging
                    this.BatFunctionalWhileCharging = objectToBoolean(attributeState.getValue());
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return "{" +
                "Status=" + Status +
                ", BatPercentRemaining=" + BatPercentRemaining +
                ", BatChargeLevel=" + BatChargeLevel +
                ", BatReplacementNeeded=" + BatReplacementNeeded +
                ", BatChargeState=" + BatChargeState +
                ", BatFunctionalWhileCharging=" + BatFunctionalWhileCharging +
                '}';
    }
}
