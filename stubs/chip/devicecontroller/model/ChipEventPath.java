// Stand-in for chip.devicecontroller.model.ChipEventPath of the Matter (CHIP) Android controller SDK,
// which no registry serves: the endpoint/cluster/event path of an event.
package chip.devicecontroller.model;

public final class ChipEventPath {
  private final ChipPathId endpointId;
  private final ChipPathId clusterId;
  private final ChipPathId eventId;

  private ChipEventPath(ChipPathId endpointId, ChipPathId clusterId, ChipPathId eventId) {
    this.endpointId = endpointId;
    this.clusterId = clusterId;
    this.eventId = eventId;
  }

  public static ChipEventPath newInstance(ChipPathId endpointId, ChipPathId clusterId, ChipPathId eventId) {
    return new ChipEventPath(endpointId, clusterId, eventId);
  }

  public ChipPathId getEndpointId() {
    return endpointId;
  }

  public ChipPathId getClusterId() {
    return clusterId;
  }

  public ChipPathId getEventId() {
    return eventId;
  }

  @Override
  public String toString() {
    return endpointId + "/" + clusterId + "/" + eventId;
  }
}
