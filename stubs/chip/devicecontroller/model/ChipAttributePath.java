// Stand-in for chip.devicecontroller.model.ChipAttributePath of the Matter (CHIP) Android controller
// SDK, which no registry serves: the endpoint/cluster/attribute path of an attribute.
package chip.devicecontroller.model;

public final class ChipAttributePath {
  private final ChipPathId endpointId;
  private final ChipPathId clusterId;
  private final ChipPathId attributeId;

  private ChipAttributePath(ChipPathId endpointId, ChipPathId clusterId, ChipPathId attributeId) {
    this.endpointId = endpointId;
    this.clusterId = clusterId;
    this.attributeId = attributeId;
  }

  public static ChipAttributePath newInstance(ChipPathId endpointId, ChipPathId clusterId, ChipPathId attributeId) {
    return new ChipAttributePath(endpointId, clusterId, attributeId);
  }

  public static ChipAttributePath newInstance(long endpointId, long clusterId, long attributeId) {
    return newInstance(ChipPathId.forId(endpointId), ChipPathId.forId(clusterId), ChipPathId.forId(attributeId));
  }

  public ChipPathId getEndpointId() {
    return endpointId;
  }

  public ChipPathId getClusterId() {
    return clusterId;
  }

  public ChipPathId getAttributeId() {
    return attributeId;
  }

  @Override
  public String toString() {
    return endpointId + "/" + clusterId + "/" + attributeId;
  }
}
