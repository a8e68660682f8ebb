/*
 * Contract for one cluster type: toProperty describes the properties a cluster offers, and
 * toPropertyStates reads its current values as keyed states.
 */
package com.vivo.vhome.matter.model.mapping;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.model.server.ModelProp;

import java.util.List;

public interface IClusterTransform {

    List<ModelProp> toProperty(MatterBaseCluster cluster);

    List<PropertyState> toPropertyStates(MatterBaseCluster cluster);
}
