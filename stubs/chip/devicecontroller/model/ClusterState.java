// Stand-in for chip.devicecontroller.model.ClusterState of the Matter (CHIP) Android controller SDK,
// which no registry serves: the attributes read from one cluster, by attribute id.
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

public final class ClusterState {
  private final Map<Long, AttributeState> attributes = new HashMap<>();

  public Map<Long, AttributeState> getAttributeStates() {
    return attributes;
  }

  public AttributeState getAttributeState(long attributeId) {
    return attributes.get(attributeId);
  }
}
