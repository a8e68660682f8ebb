// Stand-in for chip.devicecontroller.ChipStructs of the Matter (CHIP) Android controller SDK, which no
// registry serves: the cluster structures this app builds or reads, with the fields it uses.
package chip.devicecontroller;

public class ChipStructs {
  public static class AccessControlClusterAccessControlEntryStruct {
  }

  public static class AccessControlClusterAccessControlExtensionStruct {
    public byte[] data;
    public Integer fabricIndex;

    public AccessControlClusterAccessControlExtensionStruct(byte[] data, Integer fabricIndex) {
      this.data = data;
      this.fabricIndex = fabricIndex;
    }
  }

  public static class BindingClusterTargetStruct {
  }

  public static class DescriptorClusterDeviceTypeStruct {
    public Long deviceType;
    public Integer revision;

    public DescriptorClusterDeviceTypeStruct(Long deviceType, Integer revision) {
      this.deviceType = deviceType;
      this.revision = revision;
    }
  }

  public static class FixedLabelClusterLabelStruct {
    public String label;
    public String value;

    public FixedLabelClusterLabelStruct(String label, String value) {
      this.label = label;
      this.value = value;
    }
  }

  public static class GeneralDiagnosticsClusterNetworkInterface {
  }

  public static class GroupKeyManagementClusterGroupInfoMapStruct {
  }

  public static class GroupKeyManagementClusterGroupKeyMapStruct {
    public Integer groupId;
    public Integer groupKeySetID;
    public Integer fabricIndex;

    public GroupKeyManagementClusterGroupKeyMapStruct(Integer groupId, Integer groupKeySetID, Integer fabricIndex) {
      this.groupId = groupId;
      this.groupKeySetID = groupKeySetID;
      this.fabricIndex = fabricIndex;
    }
  }

  public static class GroupKeyManagementClusterGroupKeySetStruct {
    public Integer groupKeySetID;
    public Integer groupKeySecurityPolicy;
    public byte[] epochKey0;
    public Long epochStartTime0;
    public byte[] epochKey1;
    public Long epochStartTime1;
    public byte[] epochKey2;
    public Long epochStartTime2;

    public GroupKeyManagementClusterGroupKeySetStruct(Integer groupKeySetID, Integer groupKeySecurityPolicy, byte[] epochKey0, Long epochStartTime0, byte[] epochKey1, Long epochStartTime1, byte[] epochKey2, Long epochStartTime2) {
      this.groupKeySetID = groupKeySetID;
      this.groupKeySecurityPolicy = groupKeySecurityPolicy;
      this.epochKey0 = epochKey0;
      this.epochStartTime0 = epochStartTime0;
      this.epochKey1 = epochKey1;
      this.epochStartTime1 = epochStartTime1;
      this.epochKey2 = epochKey2;
      this.epochStartTime2 = epochStartTime2;
    }
  }

  public static class NetworkCommissioningClusterNetworkInfoStruct {
    public byte[] networkID;
    public Boolean connected;

    public NetworkCommissioningClusterNetworkInfoStruct(byte[] networkID, Boolean connected) {
      this.networkID = networkID;
      this.connected = connected;
    }
  }

  public static class NetworkCommissioningClusterThreadInterfaceScanResultStruct {
  }

  public static class NetworkCommissioningClusterWiFiInterfaceScanResultStruct {
  }

  public static class OperationalCredentialsClusterFabricDescriptorStruct {
    public byte[] rootPublicKey;
    public Integer vendorID;
    public Long fabricID;
    public Long nodeID;
    public String label;
    public Integer fabricIndex;

    public OperationalCredentialsClusterFabricDescriptorStruct(byte[] rootPublicKey, Integer vendorID, Long fabricID, Long nodeID, String label, Integer fabricIndex) {
      this.rootPublicKey = rootPublicKey;
      this.vendorID = vendorID;
      this.fabricID = fabricID;
      this.nodeID = nodeID;
      this.label = label;
      this.fabricIndex = fabricIndex;
    }
  }

  public static class OperationalCredentialsClusterNOCStruct {
  }

  public static class UserLabelClusterLabelStruct {
    public String label;
    public String value;

    public UserLabelClusterLabelStruct(String label, String value) {
      this.label = label;
      this.value = value;
    }
  }

}
