// Stand-in for chip.devicecontroller.ChipIdLookup of the Matter (CHIP) Android controller SDK, which
// no registry serves: names of the Matter spec's cluster and attribute ids, for the clusters this
// app reads; an unknown id gives "".
package chip.devicecontroller;

import java.util.HashMap;
import java.util.Map;

public final class ChipIdLookup {
  private static final long DESCRIPTOR = 29L;
  private static final Map<Long, String> CLUSTERS = new HashMap<>();
  private static final Map<Long, String> GLOBAL_ATTRIBUTES = new HashMap<>();
  private static final Map<Long, String> DESCRIPTOR_ATTRIBUTES = new HashMap<>();

  static {
    long[] ids = {3L, 4L, 6L, 8L, 29L, 40L, 47L, 49L, 51L, 54L, 57L, 60L, 62L, 63L, 69L, 258L, 512L,
        768L, 1024L, 1026L, 1027L, 1028L, 1029L, 1030L};
    String[] names = {"Identify", "Groups", "OnOff", "LevelControl", "Descriptor", "BasicInformation",
        "PowerSource", "NetworkCommissioning", "GeneralDiagnostics", "WiFiNetworkDiagnostics",
        "BridgedDeviceBasicInformation", "AdministratorCommissioning", "OperationalCredentials",
        "GroupKeyManagement", "BooleanState", "WindowCovering", "PumpConfigurationAndControl",
        "ColorControl", "IlluminanceMeasurement", "TemperatureMeasurement", "PressureMeasurement",
        "FlowMeasurement", "RelativeHumidityMeasurement", "OccupancySensing"};
    for (int i = 0; i < ids.length; i++) {
      CLUSTERS.put(ids[i], names[i]);
    }
    GLOBAL_ATTRIBUTES.put(65528L, "GeneratedCommandList");
    GLOBAL_ATTRIBUTES.put(65529L, "AcceptedCommandList");
    GLOBAL_ATTRIBUTES.put(65530L, "EventList");
    GLOBAL_ATTRIBUTES.put(65531L, "AttributeList");
    GLOBAL_ATTRIBUTES.put(65532L, "FeatureMap");
    GLOBAL_ATTRIBUTES.put(65533L, "ClusterRevision");
    DESCRIPTOR_ATTRIBUTES.put(0L, "DeviceTypeList");
    DESCRIPTOR_ATTRIBUTES.put(1L, "ServerList");
    DESCRIPTOR_ATTRIBUTES.put(2L, "ClientList");
    DESCRIPTOR_ATTRIBUTES.put(3L, "PartsList");
  }

  private ChipIdLookup() {}

  public static String clusterIdToName(long clusterId) {
    String name = CLUSTERS.get(clusterId);
    return name == null ? "" : name;
  }

  public static String attributeIdToName(long clusterId, long attributeId) {
    String name = GLOBAL_ATTRIBUTES.get(attributeId);
    if (name == null && clusterId == DESCRIPTOR) {
      name = DESCRIPTOR_ATTRIBUTES.get(attributeId);
    }
    return name == null ? "" : name;
  }
}
