// Stand-in for chip.devicecontroller.model.EndpointState of the Matter (CHIP) Android controller
// SDK, which no registry serves: the clusters read from one endpoint, by cluster id.
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

public final class EndpointState {
  private final Map<Long, ClusterState> clusters = new HashMap<>();

  public Map<Long, ClusterState> getClusterStates() {
    return clusters;
  }

  public ClusterState getClusterState(long clusterId) {
    return clusters.get(clusterId);
  }
}
