// Stand-in for chip.devicecontroller.model.NodeState of the Matter (CHIP) Android controller SDK,
// which no registry serves: what a read or subscription reports from a node, by endpoint id.
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

public final class NodeState {
  private final Map<Integer, EndpointState> endpoints = new HashMap<>();

  public Map<Integer, EndpointState> getEndpointStates() {
    return endpoints;
  }

  public EndpointState getEndpointState(int endpointId) {
    return endpoints.get(endpointId);
  }

  /** Records an attribute the device reported, as the SDK does while decoding a report. */
  public void setAttribute(int endpointId, long clusterId, long attributeId, AttributeState state) {
    EndpointState endpoint = endpoints.get(endpointId);
    if (endpoint == null) {
      endpoint = new EndpointState();
      endpoints.put(endpointId, endpoint);
    }
    ClusterState cluster = endpoint.getClusterStates().get(clusterId);
    if (cluster == null) {
      cluster = new ClusterState();
      endpoint.getClusterStates().put(clusterId, cluster);
    }
    cluster.getAttributeStates().put(attributeId, state);
  }
}
