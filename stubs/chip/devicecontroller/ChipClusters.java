// Stand-in for chip.devicecontroller.ChipClusters of the Matter (CHIP) Android controller SDK, which no
// registry serves: the cluster clients with the reads, writes, subscriptions and commands this app
// calls. A stand-in device answers them: it keeps each endpoint's attributes in memory (a written or
// commanded value is reported back by the next read or subscription; one never set reads as the
// type's zero), and every command succeeds.
package chip.devicecontroller;

import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipPathId;
import chip.devicecontroller.model.NodeState;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ChipClusters {

  public interface DefaultClusterCallback {
    void onSuccess();
    void onError(Exception error);
  }

  public interface BooleanAttributeCallback {
    void onSuccess(boolean value);
    void onError(Exception error);
    default void onSubscriptionEstablished(long subscriptionId) {}
  }

  public interface IntegerAttributeCallback {
    void onSuccess(int value);
    void onError(Exception error);
    default void onSubscriptionEstablished(long subscriptionId) {}
  }

  public interface LongAttributeCallback {
    void onSuccess(long value);
    void onError(Exception error);
    default void onSubscriptionEstablished(long subscriptionId) {}
  }

  public interface CharStringAttributeCallback {
    void onSuccess(String value);
    void onError(Exception error);
    default void onSubscriptionEstablished(long subscriptionId) {}
  }

  /** The value of an attribute, as a read or subscription reports it. */
  public interface AttributeCallback<T> {
    void onSuccess(T value);
    void onError(Exception error);
    default void onSubscriptionEstablished(long subscriptionId) {}
  }

  /** The stand-in device's attribute values, by device, endpoint, cluster and attribute name. */
  static final Map<String, Object> ATTRIBUTES = new HashMap<>();

  public abstract static class BaseChipCluster {
    protected final long devicePtr;
    protected final int endpointId;
    private final String clusterName;

    BaseChipCluster(long devicePtr, int endpointId, String clusterName) {
      this.devicePtr = devicePtr;
      this.endpointId = endpointId;
      this.clusterName = clusterName;
    }

    private String key(String attribute) {
      return devicePtr + "/" + endpointId + "/" + clusterName + "/" + attribute;
    }

    protected void put(String attribute, Object value) {
      synchronized (ATTRIBUTES) {
        ATTRIBUTES.put(key(attribute), value);
      }
    }

    @SuppressWarnings("unchecked")
    protected <T> T get(String attribute, T zero) {
      synchronized (ATTRIBUTES) {
        Object value = ATTRIBUTES.get(key(attribute));
        return value != null ? (T) value : zero;
      }
    }

    protected int getInt(String attribute) {
      return ((Number) get(attribute, 0)).intValue();
    }

    protected long getLong(String attribute) {
      return ((Number) get(attribute, 0L)).longValue();
    }

    protected boolean getBoolean(String attribute) {
      return get(attribute, false);
    }

    protected String getString(String attribute) {
      return get(attribute, "");
    }

    protected <T> List<T> getList(String attribute) {
      return get(attribute, new ArrayList<T>());
    }

    protected byte[] getBytes(String attribute) {
      return get(attribute, new byte[0]);
    }
  }

  /**
   * Puts into nodeState each value that the stand-in device holds for devicePtr on the path (a
   * wildcard endpoint, cluster or attribute matches all), for the attributes ClusterIDMapping names.
   */
  static void reportAttributes(long devicePtr, ChipAttributePath path, NodeState nodeState) {
    synchronized (ATTRIBUTES) {
      for (Map.Entry<String, Object> entry : ATTRIBUTES.entrySet()) {
        String[] key = entry.getKey().split("/");
        if (Long.parseLong(key[0]) != devicePtr || !key[2].endsWith("Cluster")) {
          continue;
        }
        int endpointId = Integer.parseInt(key[1]);
        try {
          Class<?> cluster = Class.forName(ClusterIDMapping.class.getName() + "$"
              + key[2].substring(0, key[2].length() - "Cluster".length()));
          long clusterId = cluster.getField("ID").getLong(null);
          Class<?> attributes = Class.forName(cluster.getName() + "$Attribute");
          Object attribute = attributes.getField(key[3]).get(null);
          long attributeId = (long) attributes.getMethod("getID").invoke(attribute);
          if (matches(path.getEndpointId(), endpointId) && matches(path.getClusterId(), clusterId)
              && matches(path.getAttributeId(), attributeId)) {
            org.json.JSONObject json = new org.json.JSONObject();
            String type = tlvType(entry.getValue());
            json.put(attributeId + ":" + type, tlvJson(entry.getValue()));
            nodeState.setAttribute(endpointId, clusterId, attributeId, new AttributeState(entry.getValue(), json));
          }
        } catch (ReflectiveOperationException | org.json.JSONException e) {
          // An attribute that ClusterIDMapping does not name is not reported.
        }
      }
    }
  }

  /** The type in the SDK's JSON form of a value ("UINT", "BOOL", "ARRAY-STRUCT", ...). */
  private static String tlvType(Object value) {
    if (value instanceof Boolean) {
      return "BOOL";
    } else if (value instanceof Float) {
      return "FLOAT";
    } else if (value instanceof Double) {
      return "DOUBLE";
    } else if (value instanceof Number) {
      return ((Number) value).longValue() < 0 ? "INT" : "UINT";
    } else if (value instanceof String) {
      return "STRING";
    } else if (value instanceof byte[]) {
      return "BYTES";
    } else if (value instanceof List) {
      return "ARRAY-" + (((List<?>) value).isEmpty() ? "?" : tlvType(((List<?>) value).get(0)));
    }
    return "STRUCT";
  }

  /** A value in the SDK's JSON form: a struct's fields keyed "tag:TYPE", tags in field order. */
  private static Object tlvJson(Object value) throws org.json.JSONException {
    if (value instanceof byte[]) {
      return java.util.Base64.getEncoder().encodeToString((byte[]) value);
    } else if (value instanceof List) {
      org.json.JSONArray array = new org.json.JSONArray();
      for (Object item : (List<?>) value) {
        array.put(tlvJson(item));
      }
      return array;
    } else if (tlvType(value).equals("STRUCT")) {
      org.json.JSONObject struct = new org.json.JSONObject();
      java.lang.reflect.Field[] fields = value.getClass().getFields();
      for (int tag = 0; tag < fields.length; tag++) {
        try {
          Object field = fields[tag].get(value);
          if (field != null) {
            struct.put(tag + ":" + tlvType(field), tlvJson(field));
          }
        } catch (IllegalAccessException e) {
          // Public fields only.
        }
      }
      return struct;
    }
    return value;
  }

  private static boolean matches(ChipPathId pathId, long id) {
    return pathId.getType() == ChipPathId.IdType.WILDCARD || pathId.getId() == id;
  }

  public static class AccessControlCluster extends BaseChipCluster {
    public AccessControlCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "AccessControlCluster");
    }

    public interface AclAttributeCallback extends AttributeCallback<List<ChipStructs.AccessControlClusterAccessControlEntryStruct>> {}

    public interface ExtensionAttributeCallback extends AttributeCallback<List<ChipStructs.AccessControlClusterAccessControlExtensionStruct>> {}

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAccessControlEntriesPerFabricAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("AccessControlEntriesPerFabric"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readAclAttribute(AclAttributeCallback callback) {
      callback.onSuccess(getList("Acl"));
    }

    public void readExtensionAttribute(ExtensionAttributeCallback callback) {
      callback.onSuccess(getList("Extension"));
    }

    public void readSubjectsPerAccessControlEntryAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("SubjectsPerAccessControlEntry"));
    }

    public void readTargetsPerAccessControlEntryAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("TargetsPerAccessControlEntry"));
    }

    public void writeAclAttribute(DefaultClusterCallback callback, ArrayList<ChipStructs.AccessControlClusterAccessControlEntryStruct> value1, Integer value2) {
      put("Acl", value1);
      callback.onSuccess();
    }

    public void writeExtensionAttribute(DefaultClusterCallback callback, ArrayList<ChipStructs.AccessControlClusterAccessControlExtensionStruct> value1, Integer value2) {
      put("Extension", value1);
      callback.onSuccess();
    }

  }

  public static class AdministratorCommissioningCluster extends BaseChipCluster {
    public AdministratorCommissioningCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "AdministratorCommissioningCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AdminFabricIndexAttributeCallback extends AttributeCallback<Integer> {}

    public interface AdminVendorIdAttributeCallback extends AttributeCallback<Integer> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAdminFabricIndexAttribute(AdminFabricIndexAttributeCallback callback) {
      callback.onSuccess(getInt("AdminFabricIndex"));
    }

    public void readAdminVendorIdAttribute(AdminVendorIdAttributeCallback callback) {
      callback.onSuccess(getInt("AdminVendorId"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readWindowStatusAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("WindowStatus"));
    }

    public void revokeCommissioning(DefaultClusterCallback callback, Integer value1) {
      put("WindowStatus", 0);
      callback.onSuccess();
    }

  }

  public static class BasicInformationCluster extends BaseChipCluster {
    public BasicInformationCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "BasicInformationCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readDataModelRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("DataModelRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readHardwareVersionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("HardwareVersion"));
    }

    public void readHardwareVersionStringAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("HardwareVersionString"));
    }

    public void readLocalConfigDisabledAttribute(BooleanAttributeCallback callback) {
      callback.onSuccess(getBoolean("LocalConfigDisabled"));
    }

    public void readLocationAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("Location"));
    }

    public void readManufacturingDateAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("ManufacturingDate"));
    }

    public void readNodeLabelAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("NodeLabel"));
    }

    public void readPartNumberAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("PartNumber"));
    }

    public void readProductIDAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ProductID"));
    }

    public void readProductLabelAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("ProductLabel"));
    }

    public void readProductNameAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("ProductName"));
    }

    public void readProductURLAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("ProductURL"));
    }

    public void readReachableAttribute(BooleanAttributeCallback callback) {
      callback.onSuccess(getBoolean("Reachable"));
    }

    public void readSerialNumberAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("SerialNumber"));
    }

    public void readSoftwareVersionAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("SoftwareVersion"));
    }

    public void readSoftwareVersionStringAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("SoftwareVersionString"));
    }

    public void readUniqueIDAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("UniqueID"));
    }

    public void readVendorIDAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("VendorID"));
    }

    public void readVendorNameAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("VendorName"));
    }

    public void writeLocalConfigDisabledAttribute(DefaultClusterCallback callback, Boolean value1) {
      put("LocalConfigDisabled", value1);
      callback.onSuccess();
    }

    public void writeLocationAttribute(DefaultClusterCallback callback, String value1) {
      put("Location", value1);
      callback.onSuccess();
    }

    public void writeNodeLabelAttribute(DefaultClusterCallback callback, String value1) {
      put("NodeLabel", value1);
      callback.onSuccess();
    }

  }

  public static class BindingCluster extends BaseChipCluster {
    public BindingCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "BindingCluster");
    }

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface BindingAttributeCallback extends AttributeCallback<List<ChipStructs.BindingClusterTargetStruct>> {}

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readBindingAttribute(BindingAttributeCallback callback) {
      callback.onSuccess(getList("Binding"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

  }

  public static class BooleanStateCluster extends BaseChipCluster {
    public BooleanStateCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "BooleanStateCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readStateValueAttribute(BooleanAttributeCallback callback) {
      callback.onSuccess(getBoolean("StateValue"));
    }

  }

  public static class ColorControlCluster extends BaseChipCluster {
    public ColorControlCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "ColorControlCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface ColorPointBIntensityAttributeCallback extends AttributeCallback<Integer> {}

    public interface ColorPointGIntensityAttributeCallback extends AttributeCallback<Integer> {}

    public interface ColorPointRIntensityAttributeCallback extends AttributeCallback<Integer> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface NumberOfPrimariesAttributeCallback extends AttributeCallback<Integer> {}

    public interface Primary1IntensityAttributeCallback extends AttributeCallback<Integer> {}

    public interface Primary2IntensityAttributeCallback extends AttributeCallback<Integer> {}

    public interface Primary3IntensityAttributeCallback extends AttributeCallback<Integer> {}

    public interface Primary4IntensityAttributeCallback extends AttributeCallback<Integer> {}

    public interface Primary5IntensityAttributeCallback extends AttributeCallback<Integer> {}

    public interface Primary6IntensityAttributeCallback extends AttributeCallback<Integer> {}

    public interface StartUpColorTemperatureMiredsAttributeCallback extends AttributeCallback<Integer> {}

    public void colorLoopSet(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5, Integer value6, Integer value7) {
      callback.onSuccess();
    }

    public void enhancedMoveHue(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4) {
      callback.onSuccess();
    }

    public void enhancedMoveToHue(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5) {
      put("EnhancedCurrentHue", value1);
      callback.onSuccess();
    }

    public void enhancedMoveToHueAndSaturation(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5) {
      put("EnhancedCurrentHue", value1);
      put("CurrentSaturation", value2);
      callback.onSuccess();
    }

    public void enhancedStepHue(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5) {
      callback.onSuccess();
    }

    public void moveColor(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4) {
      callback.onSuccess();
    }

    public void moveColorTemperature(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5, Integer value6) {
      callback.onSuccess();
    }

    public void moveHue(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4) {
      callback.onSuccess();
    }

    public void moveSaturation(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4) {
      callback.onSuccess();
    }

    public void moveToColor(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5) {
      put("CurrentX", value1);
      put("CurrentY", value2);
      callback.onSuccess();
    }

    public void moveToColorTemperature(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4) {
      put("ColorTemperatureMireds", value1);
      callback.onSuccess();
    }

    public void moveToHue(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5) {
      put("CurrentHue", value1);
      callback.onSuccess();
    }

    public void moveToHueAndSaturation(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5) {
      put("CurrentHue", value1);
      put("CurrentSaturation", value2);
      callback.onSuccess();
    }

    public void moveToSaturation(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4) {
      put("CurrentSaturation", value1);
      callback.onSuccess();
    }

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readColorCapabilitiesAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorCapabilities"));
    }

    public void readColorLoopActiveAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorLoopActive"));
    }

    public void readColorLoopDirectionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorLoopDirection"));
    }

    public void readColorLoopStartEnhancedHueAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorLoopStartEnhancedHue"));
    }

    public void readColorLoopStoredEnhancedHueAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorLoopStoredEnhancedHue"));
    }

    public void readColorLoopTimeAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorLoopTime"));
    }

    public void readColorModeAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorMode"));
    }

    public void readColorPointBIntensityAttribute(ColorPointBIntensityAttributeCallback callback) {
      callback.onSuccess(getInt("ColorPointBIntensity"));
    }

    public void readColorPointBXAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorPointBX"));
    }

    public void readColorPointBYAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorPointBY"));
    }

    public void readColorPointGIntensityAttribute(ColorPointGIntensityAttributeCallback callback) {
      callback.onSuccess(getInt("ColorPointGIntensity"));
    }

    public void readColorPointGXAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorPointGX"));
    }

    public void readColorPointGYAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorPointGY"));
    }

    public void readColorPointRIntensityAttribute(ColorPointRIntensityAttributeCallback callback) {
      callback.onSuccess(getInt("ColorPointRIntensity"));
    }

    public void readColorPointRXAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorPointRX"));
    }

    public void readColorPointRYAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorPointRY"));
    }

    public void readColorTempPhysicalMaxMiredsAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorTempPhysicalMaxMireds"));
    }

    public void readColorTempPhysicalMinMiredsAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorTempPhysicalMinMireds"));
    }

    public void readColorTemperatureMiredsAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ColorTemperatureMireds"));
    }

    public void readCompensationTextAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("CompensationText"));
    }

    public void readCoupleColorTempToLevelMinMiredsAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("CoupleColorTempToLevelMinMireds"));
    }

    public void readCurrentHueAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("CurrentHue"));
    }

    public void readCurrentSaturationAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("CurrentSaturation"));
    }

    public void readCurrentXAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("CurrentX"));
    }

    public void readCurrentYAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("CurrentY"));
    }

    public void readDriftCompensationAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("DriftCompensation"));
    }

    public void readEnhancedColorModeAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("EnhancedColorMode"));
    }

    public void readEnhancedCurrentHueAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("EnhancedCurrentHue"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readNumberOfPrimariesAttribute(NumberOfPrimariesAttributeCallback callback) {
      callback.onSuccess(getInt("NumberOfPrimaries"));
    }

    public void readOptionsAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Options"));
    }

    public void readPrimary1IntensityAttribute(Primary1IntensityAttributeCallback callback) {
      callback.onSuccess(getInt("Primary1Intensity"));
    }

    public void readPrimary1XAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Primary1X"));
    }

    public void readPrimary1YAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Primary1Y"));
    }

    public void readPrimary2IntensityAttribute(Primary2IntensityAttributeCallback callback) {
      callback.onSuccess(getInt("Primary2Intensity"));
    }

    public void readPrimary2XAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Primary2X"));
    }

    public void readPrimary2YAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Primary2Y"));
    }

    public void readPrimary3IntensityAttribute(Primary3IntensityAttributeCallback callback) {
      callback.onSuccess(getInt("Primary3Intensity"));
    }

    public void readPrimary3XAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Primary3X"));
    }

    public void readPrimary3YAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Primary3Y"));
    }

    public void readPrimary4IntensityAttribute(Primary4IntensityAttributeCallback callback) {
      callback.onSuccess(getInt("Primary4Intensity"));
    }

    public void readPrimary4XAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Primary4X"));
    }

    public void readPrimary4YAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Primary4Y"));
    }

    public void readPrimary5IntensityAttribute(Primary5IntensityAttributeCallback callback) {
      callback.onSuccess(getInt("Primary5Intensity"));
    }

    public void readPrimary5XAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Primary5X"));
    }

    public void readPrimary5YAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Primary5Y"));
    }

    public void readPrimary6IntensityAttribute(Primary6IntensityAttributeCallback callback) {
      callback.onSuccess(getInt("Primary6Intensity"));
    }

    public void readPrimary6XAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Primary6X"));
    }

    public void readPrimary6YAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Primary6Y"));
    }

    public void readRemainingTimeAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("RemainingTime"));
    }

    public void readStartUpColorTemperatureMiredsAttribute(StartUpColorTemperatureMiredsAttributeCallback callback) {
      callback.onSuccess(getInt("StartUpColorTemperatureMireds"));
    }

    public void readWhitePointXAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("WhitePointX"));
    }

    public void readWhitePointYAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("WhitePointY"));
    }

    public void stepColor(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5) {
      callback.onSuccess();
    }

    public void stepColorTemperature(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5, Integer value6, Integer value7) {
      callback.onSuccess();
    }

    public void stepHue(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5) {
      callback.onSuccess();
    }

    public void stepSaturation(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5) {
      callback.onSuccess();
    }

    public void stopMoveStep(DefaultClusterCallback callback, Integer value1, Integer value2) {
      callback.onSuccess();
    }

    public void writeColorPointBIntensityAttribute(DefaultClusterCallback callback, Integer value1) {
      put("ColorPointBIntensity", value1);
      callback.onSuccess();
    }

    public void writeColorPointBXAttribute(DefaultClusterCallback callback, Integer value1) {
      put("ColorPointBX", value1);
      callback.onSuccess();
    }

    public void writeColorPointBYAttribute(DefaultClusterCallback callback, Integer value1) {
      put("ColorPointBY", value1);
      callback.onSuccess();
    }

    public void writeColorPointGIntensityAttribute(DefaultClusterCallback callback, Integer value1) {
      put("ColorPointGIntensity", value1);
      callback.onSuccess();
    }

    public void writeColorPointGXAttribute(DefaultClusterCallback callback, Integer value1) {
      put("ColorPointGX", value1);
      callback.onSuccess();
    }

    public void writeColorPointGYAttribute(DefaultClusterCallback callback, Integer value1) {
      put("ColorPointGY", value1);
      callback.onSuccess();
    }

    public void writeColorPointRIntensityAttribute(DefaultClusterCallback callback, Integer value1) {
      put("ColorPointRIntensity", value1);
      callback.onSuccess();
    }

    public void writeColorPointRXAttribute(DefaultClusterCallback callback, Integer value1) {
      put("ColorPointRX", value1);
      callback.onSuccess();
    }

    public void writeColorPointRYAttribute(DefaultClusterCallback callback, Integer value1) {
      put("ColorPointRY", value1);
      callback.onSuccess();
    }

    public void writeOptionsAttribute(DefaultClusterCallback callback, Integer value1) {
      put("Options", value1);
      callback.onSuccess();
    }

    public void writeStartUpColorTemperatureMiredsAttribute(DefaultClusterCallback callback, Integer value1) {
      put("StartUpColorTemperatureMireds", value1);
      callback.onSuccess();
    }

    public void writeWhitePointXAttribute(DefaultClusterCallback callback, Integer value1) {
      put("WhitePointX", value1);
      callback.onSuccess();
    }

    public void writeWhitePointYAttribute(DefaultClusterCallback callback, Integer value1) {
      put("WhitePointY", value1);
      callback.onSuccess();
    }

  }

  public static class DescriptorCluster extends BaseChipCluster {
    public DescriptorCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "DescriptorCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface ClientListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface DeviceTypeListAttributeCallback extends AttributeCallback<List<ChipStructs.DescriptorClusterDeviceTypeStruct>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface PartsListAttributeCallback extends AttributeCallback<List<Integer>> {}

    public interface ServerListAttributeCallback extends AttributeCallback<List<Long>> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClientListAttribute(ClientListAttributeCallback callback) {
      callback.onSuccess(getList("ClientList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readDeviceTypeListAttribute(DeviceTypeListAttributeCallback callback) {
      callback.onSuccess(getList("DeviceTypeList"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readPartsListAttribute(PartsListAttributeCallback callback) {
      callback.onSuccess(getList("PartsList"));
    }

    public void readServerListAttribute(ServerListAttributeCallback callback) {
      callback.onSuccess(getList("ServerList"));
    }

  }

  public static class FixedLabelCluster extends BaseChipCluster {
    public FixedLabelCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "FixedLabelCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface LabelListAttributeCallback extends AttributeCallback<List<ChipStructs.FixedLabelClusterLabelStruct>> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readLabelListAttribute(LabelListAttributeCallback callback) {
      callback.onSuccess(getList("LabelList"));
    }

  }

  public static class FlowMeasurementCluster extends BaseChipCluster {
    public FlowMeasurementCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "FlowMeasurementCluster");
    }

    public interface MaxMeasuredValueAttributeCallback extends AttributeCallback<Integer> {}

    public interface MeasuredValueAttributeCallback extends AttributeCallback<Integer> {}

    public interface MinMeasuredValueAttributeCallback extends AttributeCallback<Integer> {}

    public void readMaxMeasuredValueAttribute(MaxMeasuredValueAttributeCallback callback) {
      callback.onSuccess(getInt("MaxMeasuredValue"));
    }

    public void readMeasuredValueAttribute(MeasuredValueAttributeCallback callback) {
      callback.onSuccess(getInt("MeasuredValue"));
    }

    public void readMinMeasuredValueAttribute(MinMeasuredValueAttributeCallback callback) {
      callback.onSuccess(getInt("MinMeasuredValue"));
    }

    public void readToleranceAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Tolerance"));
    }

    public void subscribeMaxMeasuredValueAttribute(MaxMeasuredValueAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MaxMeasuredValue"));
    }

    public void subscribeMeasuredValueAttribute(MeasuredValueAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MeasuredValue"));
    }

    public void subscribeMinMeasuredValueAttribute(MinMeasuredValueAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MinMeasuredValue"));
    }

    public void subscribeToleranceAttribute(IntegerAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("Tolerance"));
    }

  }

  public static class GeneralCommissioningCluster extends BaseChipCluster {
    public GeneralCommissioningCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "GeneralCommissioningCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface ArmFailSafeResponseCallback {
    void onSuccess(Integer value, String value1);
    void onError(Exception error);
    }

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public void armFailSafe(ArmFailSafeResponseCallback callback, Integer value1, Long value2) {
      callback.onSuccess(0, "");
    }

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readBreadcrumbAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("Breadcrumb"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readLocationCapabilityAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("LocationCapability"));
    }

    public void readRegulatoryConfigAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("RegulatoryConfig"));
    }

    public void readSupportsConcurrentConnectionAttribute(BooleanAttributeCallback callback) {
      callback.onSuccess(getBoolean("SupportsConcurrentConnection"));
    }

  }

  public static class GeneralDiagnosticsCluster extends BaseChipCluster {
    public GeneralDiagnosticsCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "GeneralDiagnosticsCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface ActiveHardwareFaultsAttributeCallback extends AttributeCallback<List<Integer>> {}

    public interface ActiveNetworkFaultsAttributeCallback extends AttributeCallback<List<Integer>> {}

    public interface ActiveRadioFaultsAttributeCallback extends AttributeCallback<List<Integer>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface NetworkInterfacesAttributeCallback extends AttributeCallback<List<ChipStructs.GeneralDiagnosticsClusterNetworkInterface>> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readActiveHardwareFaultsAttribute(ActiveHardwareFaultsAttributeCallback callback) {
      callback.onSuccess(getList("ActiveHardwareFaults"));
    }

    public void readActiveNetworkFaultsAttribute(ActiveNetworkFaultsAttributeCallback callback) {
      callback.onSuccess(getList("ActiveNetworkFaults"));
    }

    public void readActiveRadioFaultsAttribute(ActiveRadioFaultsAttributeCallback callback) {
      callback.onSuccess(getList("ActiveRadioFaults"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readNetworkInterfacesAttribute(NetworkInterfacesAttributeCallback callback) {
      callback.onSuccess(getList("NetworkInterfaces"));
    }

    public void readRebootCountAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("RebootCount"));
    }

    public void readTestEventTriggersEnabledAttribute(BooleanAttributeCallback callback) {
      callback.onSuccess(getBoolean("TestEventTriggersEnabled"));
    }

    public void readTotalOperationalHoursAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("TotalOperationalHours"));
    }

    public void readUpTimeAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("UpTime"));
    }

  }

  public static class GroupKeyManagementCluster extends BaseChipCluster {
    public GroupKeyManagementCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "GroupKeyManagementCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GroupKeyMapAttributeCallback extends AttributeCallback<List<ChipStructs.GroupKeyManagementClusterGroupKeyMapStruct>> {}

    public interface GroupTableAttributeCallback extends AttributeCallback<List<ChipStructs.GroupKeyManagementClusterGroupInfoMapStruct>> {}

    public interface KeySetReadAllIndicesResponseCallback {
    void onSuccess(ArrayList<Integer> value);
    void onError(Exception error);
    }

    public interface KeySetReadResponseCallback {
    void onSuccess(ChipStructs.GroupKeyManagementClusterGroupKeySetStruct value);
    void onError(Exception error);
    }

    public void keySetRead(KeySetReadResponseCallback callback, Integer value1) {
      callback.onSuccess(get("KeySet", (ChipStructs.GroupKeyManagementClusterGroupKeySetStruct) null));
    }

    public void keySetReadAllIndices(KeySetReadAllIndicesResponseCallback callback, Integer value1) {
      callback.onSuccess(new ArrayList<>());
    }

    public void keySetRemove(DefaultClusterCallback callback, Integer value1) {
      callback.onSuccess();
    }

    public void keySetWrite(DefaultClusterCallback callback, ChipStructs.GroupKeyManagementClusterGroupKeySetStruct value1) {
      put("KeySet", value1);
      callback.onSuccess();
    }

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readGroupKeyMapAttribute(GroupKeyMapAttributeCallback callback) {
      callback.onSuccess(getList("GroupKeyMap"));
    }

    public void readGroupTableAttribute(GroupTableAttributeCallback callback) {
      callback.onSuccess(getList("GroupTable"));
    }

    public void readMaxGroupKeysPerFabricAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("MaxGroupKeysPerFabric"));
    }

    public void readMaxGroupsPerFabricAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("MaxGroupsPerFabric"));
    }

    public void writeGroupKeyMapAttribute(DefaultClusterCallback callback, ArrayList<ChipStructs.GroupKeyManagementClusterGroupKeyMapStruct> value1) {
      put("GroupKeyMap", value1);
      callback.onSuccess();
    }

  }

  public static class GroupsCluster extends BaseChipCluster {
    public GroupsCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "GroupsCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AddGroupResponseCallback {
    void onSuccess(Integer value, Integer value1);
    void onError(Exception error);
    }

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GetGroupMembershipResponseCallback {
    void onSuccess(Integer value, ArrayList<Integer> value1);
    void onError(Exception error);
    }

    public interface RemoveGroupResponseCallback {
    void onSuccess(Integer value, Integer value1);
    void onError(Exception error);
    }

    public interface ViewGroupResponseCallback {
    void onSuccess(Integer value, Integer value1, String value2);
    void onError(Exception error);
    }

    public void addGroup(AddGroupResponseCallback callback, Integer value1, String value2) {
      put("Group" + value1, value2);
      callback.onSuccess(0, value1);
    }

    public void addGroupIfIdentifying(DefaultClusterCallback callback, Integer value1, String value2) {
      put("Group" + value1, value2);
      callback.onSuccess();
    }

    public void getGroupMembership(GetGroupMembershipResponseCallback callback, ArrayList<Integer> value1) {
      callback.onSuccess(0, new ArrayList<>());
    }

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readNameSupportAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("NameSupport"));
    }

    public void removeAllGroups(DefaultClusterCallback callback) {
      callback.onSuccess();
    }

    public void removeGroup(RemoveGroupResponseCallback callback, Integer value1) {
      callback.onSuccess(0, value1);
    }

    public void viewGroup(ViewGroupResponseCallback callback, Integer value1) {
      callback.onSuccess(0, value1, getString("Group" + value1));
    }

  }

  public static class IdentifyCluster extends BaseChipCluster {
    public IdentifyCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "IdentifyCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public void identify(DefaultClusterCallback callback, Integer value1) {
      put("IdentifyTime", value1);
      callback.onSuccess();
    }

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readIdentifyTimeAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("IdentifyTime"));
    }

    public void readIdentifyTypeAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("IdentifyType"));
    }

    public void triggerEffect(DefaultClusterCallback callback, Integer value1, Integer value2) {
      callback.onSuccess();
    }

    public void writeIdentifyTimeAttribute(DefaultClusterCallback callback, Integer value1) {
      put("IdentifyTime", value1);
      callback.onSuccess();
    }

  }

  public static class IlluminanceMeasurementCluster extends BaseChipCluster {
    public IlluminanceMeasurementCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "IlluminanceMeasurementCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface LightSensorTypeAttributeCallback extends AttributeCallback<Integer> {}

    public interface MaxMeasuredValueAttributeCallback extends AttributeCallback<Integer> {}

    public interface MeasuredValueAttributeCallback extends AttributeCallback<Integer> {}

    public interface MinMeasuredValueAttributeCallback extends AttributeCallback<Integer> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readLightSensorTypeAttribute(LightSensorTypeAttributeCallback callback) {
      callback.onSuccess(getInt("LightSensorType"));
    }

    public void readMaxMeasuredValueAttribute(MaxMeasuredValueAttributeCallback callback) {
      callback.onSuccess(getInt("MaxMeasuredValue"));
    }

    public void readMeasuredValueAttribute(MeasuredValueAttributeCallback callback) {
      callback.onSuccess(getInt("MeasuredValue"));
    }

    public void readMinMeasuredValueAttribute(MinMeasuredValueAttributeCallback callback) {
      callback.onSuccess(getInt("MinMeasuredValue"));
    }

    public void readToleranceAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Tolerance"));
    }

  }

  public static class LevelControlCluster extends BaseChipCluster {
    public LevelControlCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "LevelControlCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface CurrentLevelAttributeCallback extends AttributeCallback<Integer> {}

    public interface DefaultMoveRateAttributeCallback extends AttributeCallback<Integer> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface OffTransitionTimeAttributeCallback extends AttributeCallback<Integer> {}

    public interface OnLevelAttributeCallback extends AttributeCallback<Integer> {}

    public interface OnTransitionTimeAttributeCallback extends AttributeCallback<Integer> {}

    public interface StartUpCurrentLevelAttributeCallback extends AttributeCallback<Integer> {}

    public void move(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4) {
      callback.onSuccess();
    }

    public void moveToLevel(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4) {
      put("CurrentLevel", value1);
      callback.onSuccess();
    }

    public void moveToLevel(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5) {
      put("CurrentLevel", value1);
      callback.onSuccess();
    }

    public void moveToLevelWithOnOff(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4) {
      put("CurrentLevel", value1);
      callback.onSuccess();
    }

    public void moveWithOnOff(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4) {
      callback.onSuccess();
    }

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readCurrentFrequencyAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("CurrentFrequency"));
    }

    public void readCurrentLevelAttribute(CurrentLevelAttributeCallback callback) {
      callback.onSuccess(getInt("CurrentLevel"));
    }

    public void readDefaultMoveRateAttribute(DefaultMoveRateAttributeCallback callback) {
      callback.onSuccess(getInt("DefaultMoveRate"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readMaxFrequencyAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("MaxFrequency"));
    }

    public void readMaxLevelAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("MaxLevel"));
    }

    public void readMinFrequencyAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("MinFrequency"));
    }

    public void readMinLevelAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("MinLevel"));
    }

    public void readOffTransitionTimeAttribute(OffTransitionTimeAttributeCallback callback) {
      callback.onSuccess(getInt("OffTransitionTime"));
    }

    public void readOnLevelAttribute(OnLevelAttributeCallback callback) {
      callback.onSuccess(getInt("OnLevel"));
    }

    public void readOnOffTransitionTimeAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("OnOffTransitionTime"));
    }

    public void readOnTransitionTimeAttribute(OnTransitionTimeAttributeCallback callback) {
      callback.onSuccess(getInt("OnTransitionTime"));
    }

    public void readOptionsAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Options"));
    }

    public void readRemainingTimeAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("RemainingTime"));
    }

    public void readStartUpCurrentLevelAttribute(StartUpCurrentLevelAttributeCallback callback) {
      callback.onSuccess(getInt("StartUpCurrentLevel"));
    }

    public void step(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5) {
      callback.onSuccess();
    }

    public void stepWithOnOff(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3, Integer value4, Integer value5) {
      callback.onSuccess();
    }

    public void stop(DefaultClusterCallback callback, Integer value1, Integer value2) {
      callback.onSuccess();
    }

    public void stopWithOnOff(DefaultClusterCallback callback, Integer value1, Integer value2) {
      callback.onSuccess();
    }

    public void writeDefaultMoveRateAttribute(DefaultClusterCallback callback, Integer value1) {
      put("DefaultMoveRate", value1);
      callback.onSuccess();
    }

    public void writeOffTransitionTimeAttribute(DefaultClusterCallback callback, Integer value1) {
      put("OffTransitionTime", value1);
      callback.onSuccess();
    }

    public void writeOnLevelAttribute(DefaultClusterCallback callback, Integer value1) {
      put("OnLevel", value1);
      callback.onSuccess();
    }

    public void writeOnOffTransitionTimeAttribute(DefaultClusterCallback callback, Integer value1) {
      put("OnOffTransitionTime", value1);
      callback.onSuccess();
    }

    public void writeOnTransitionTimeAttribute(DefaultClusterCallback callback, Integer value1) {
      put("OnTransitionTime", value1);
      callback.onSuccess();
    }

    public void writeOptionsAttribute(DefaultClusterCallback callback, Integer value1) {
      put("Options", value1);
      callback.onSuccess();
    }

    public void writeStartUpCurrentLevelAttribute(DefaultClusterCallback callback, Integer value1) {
      put("StartUpCurrentLevel", value1);
      callback.onSuccess();
    }

  }

  public static class LocalizationConfigurationCluster extends BaseChipCluster {
    public LocalizationConfigurationCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "LocalizationConfigurationCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface SupportedLocalesAttributeCallback extends AttributeCallback<List<String>> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readActiveLocaleAttribute(CharStringAttributeCallback callback) {
      callback.onSuccess(getString("ActiveLocale"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readSupportedLocalesAttribute(SupportedLocalesAttributeCallback callback) {
      callback.onSuccess(getList("SupportedLocales"));
    }

  }

  public static class NetworkCommissioningCluster extends BaseChipCluster {
    public NetworkCommissioningCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "NetworkCommissioningCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface ConnectNetworkResponseCallback {
    void onSuccess(Integer value, Optional<String> value1, Long value2);
    void onError(Exception error);
    }

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface LastConnectErrorValueAttributeCallback extends AttributeCallback<Long> {}

    public interface LastNetworkIDAttributeCallback extends AttributeCallback<byte[]> {}

    public interface LastNetworkingStatusAttributeCallback extends AttributeCallback<Integer> {}

    public interface NetworkConfigResponseCallback {
    void onSuccess(Integer value, Optional<String> value1, Optional<Integer> value2);
    void onError(Exception error);
    }

    public interface NetworksAttributeCallback extends AttributeCallback<List<ChipStructs.NetworkCommissioningClusterNetworkInfoStruct>> {}

    public interface ScanNetworksResponseCallback {
    void onSuccess(Integer value, Optional<String> value1, Optional<ArrayList<ChipStructs.NetworkCommissioningClusterWiFiInterfaceScanResultStruct>> value2, Optional<ArrayList<ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResultStruct>> value3);
    void onError(Exception error);
    }

    public void addOrUpdateThreadNetwork(NetworkConfigResponseCallback callback, byte[] value1, Optional<Long> value2) {
      callback.onSuccess(0, Optional.empty(), Optional.empty());
    }

    public void addOrUpdateWiFiNetwork(NetworkConfigResponseCallback callback, byte[] value1, byte[] value2, Optional<Long> value3) {
      callback.onSuccess(0, Optional.empty(), Optional.empty());
    }

    public void connectNetwork(ConnectNetworkResponseCallback callback, byte[] value1, Optional<Long> value2, Integer value3) {
      callback.onSuccess(0, Optional.empty(), 0L);
    }

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readConnectMaxTimeSecondsAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ConnectMaxTimeSeconds"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readInterfaceEnabledAttribute(BooleanAttributeCallback callback) {
      callback.onSuccess(getBoolean("InterfaceEnabled"));
    }

    public void readLastConnectErrorValueAttribute(LastConnectErrorValueAttributeCallback callback) {
      callback.onSuccess(getLong("LastConnectErrorValue"));
    }

    public void readLastNetworkIDAttribute(LastNetworkIDAttributeCallback callback) {
      callback.onSuccess(getBytes("LastNetworkID"));
    }

    public void readLastNetworkingStatusAttribute(LastNetworkingStatusAttributeCallback callback) {
      callback.onSuccess(getInt("LastNetworkingStatus"));
    }

    public void readMaxNetworksAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("MaxNetworks"));
    }

    public void readNetworksAttribute(NetworksAttributeCallback callback) {
      callback.onSuccess(getList("Networks"));
    }

    public void readScanMaxTimeSecondsAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ScanMaxTimeSeconds"));
    }

    public void removeNetwork(NetworkConfigResponseCallback callback, byte[] value1, Optional<Long> value2) {
      callback.onSuccess(0, Optional.empty(), Optional.empty());
    }

    public void reorderNetwork(NetworkConfigResponseCallback callback, byte[] value1, Integer value2, Optional<Long> value3) {
      callback.onSuccess(0, Optional.empty(), Optional.empty());
    }

    public void scanNetworks(ScanNetworksResponseCallback callback, Optional<byte[]> value1, Optional<Long> value2) {
      callback.onSuccess(0, Optional.empty(), Optional.empty(), Optional.empty());
    }

  }

  public static class OccupancySensingCluster extends BaseChipCluster {
    public OccupancySensingCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "OccupancySensingCluster");
    }

    public void readOccupancyAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Occupancy"));
    }

    public void readOccupancySensorTypeAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("OccupancySensorType"));
    }

    public void readOccupancySensorTypeBitmapAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("OccupancySensorTypeBitmap"));
    }

    public void subscribeOccupancyAttribute(IntegerAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("Occupancy"));
    }

    public void subscribeOccupancySensorTypeAttribute(IntegerAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("OccupancySensorType"));
    }

    public void subscribeOccupancySensorTypeBitmapAttribute(IntegerAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("OccupancySensorTypeBitmap"));
    }

  }

  public static class OnOffCluster extends BaseChipCluster {
    public OnOffCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "OnOffCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface StartUpOnOffAttributeCallback extends AttributeCallback<Integer> {}

    public void off(DefaultClusterCallback callback) {
      put("OnOff", false);
      callback.onSuccess();
    }

    public void off(DefaultClusterCallback callback, Integer value1) {
      put("OnOff", false);
      callback.onSuccess();
    }

    public void offWithEffect(DefaultClusterCallback callback, Integer value1, Integer value2) {
      put("OnOff", false);
      callback.onSuccess();
    }

    public void on(DefaultClusterCallback callback) {
      put("OnOff", true);
      callback.onSuccess();
    }

    public void on(DefaultClusterCallback callback, Integer value1) {
      put("OnOff", true);
      callback.onSuccess();
    }

    public void onWithRecallGlobalScene(DefaultClusterCallback callback) {
      put("OnOff", true);
      callback.onSuccess();
    }

    public void onWithTimedOff(DefaultClusterCallback callback, Integer value1, Integer value2, Integer value3) {
      put("OnOff", true);
      callback.onSuccess();
    }

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readGlobalSceneControlAttribute(BooleanAttributeCallback callback) {
      callback.onSuccess(getBoolean("GlobalSceneControl"));
    }

    public void readOffWaitTimeAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("OffWaitTime"));
    }

    public void readOnOffAttribute(BooleanAttributeCallback callback) {
      callback.onSuccess(getBoolean("OnOff"));
    }

    public void readOnTimeAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("OnTime"));
    }

    public void readStartUpOnOffAttribute(StartUpOnOffAttributeCallback callback) {
      callback.onSuccess(getInt("StartUpOnOff"));
    }

    public void toggle(DefaultClusterCallback callback) {
      put("OnOff", !getBoolean("OnOff"));
      callback.onSuccess();
    }

    public void writeOffWaitTimeAttribute(DefaultClusterCallback callback, Integer value1) {
      put("OffWaitTime", value1);
      callback.onSuccess();
    }

    public void writeOffWaitTimeAttribute(DefaultClusterCallback callback, Integer value1, Integer value2) {
      put("OffWaitTime", value1);
      callback.onSuccess();
    }

    public void writeOnTimeAttribute(DefaultClusterCallback callback, Integer value1) {
      put("OnTime", value1);
      callback.onSuccess();
    }

    public void writeOnTimeAttribute(DefaultClusterCallback callback, Integer value1, Integer value2) {
      put("OnTime", value1);
      callback.onSuccess();
    }

    public void writeStartUpOnOffAttribute(DefaultClusterCallback callback, Integer value1) {
      put("StartUpOnOff", value1);
      callback.onSuccess();
    }

    public void writeStartUpOnOffAttribute(DefaultClusterCallback callback, Integer value1, Integer value2) {
      put("StartUpOnOff", value1);
      callback.onSuccess();
    }

  }

  public static class OperationalCredentialsCluster extends BaseChipCluster {
    public OperationalCredentialsCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "OperationalCredentialsCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttestationResponseCallback {
    void onSuccess(byte[] value, byte[] value1);
    void onError(Exception error);
    }

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface CSRResponseCallback {
    void onSuccess(byte[] value, byte[] value1);
    void onError(Exception error);
    }

    public interface CertificateChainResponseCallback {
    void onSuccess(byte[] value);
    void onError(Exception error);
    }

    public interface FabricsAttributeCallback extends AttributeCallback<List<ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface NOCResponseCallback {
    void onSuccess(Integer value, Optional<Integer> value1, Optional<String> value2);
    void onError(Exception error);
    }

    public interface NOCsAttributeCallback extends AttributeCallback<List<ChipStructs.OperationalCredentialsClusterNOCStruct>> {}

    public interface TrustedRootCertificatesAttributeCallback extends AttributeCallback<List<byte[]>> {}

    public void CSRRequest(CSRResponseCallback callback, byte[] value1, Optional<Boolean> value2) {
      callback.onSuccess(new byte[0], new byte[0]);
    }

    public void addNOC(NOCResponseCallback callback, byte[] value1, Optional<byte[]> value2, byte[] value3, Long value4, Integer value5) {
      callback.onSuccess(0, Optional.of(1), Optional.empty());
    }

    public void addTrustedRootCertificate(DefaultClusterCallback callback, byte[] value1) {
      put("TrustedRootCertificate", value1);
      callback.onSuccess();
    }

    public void attestationRequest(AttestationResponseCallback callback, byte[] value1) {
      callback.onSuccess(new byte[0], new byte[0]);
    }

    public void certificateChainRequest(CertificateChainResponseCallback callback, Integer value1) {
      callback.onSuccess(new byte[0]);
    }

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readCommissionedFabricsAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("CommissionedFabrics"));
    }

    public void readCurrentFabricIndexAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("CurrentFabricIndex"));
    }

    public void readFabricsAttribute(FabricsAttributeCallback callback) {
      callback.onSuccess(getList("Fabrics"));
    }

    public void readFabricsAttributeWithFabricFilter(FabricsAttributeCallback callback, Boolean value1) {
      callback.onSuccess(getList("Fabrics"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readNOCsAttribute(NOCsAttributeCallback callback) {
      callback.onSuccess(getList("NOCs"));
    }

    public void readSupportedFabricsAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("SupportedFabrics"));
    }

    public void readTrustedRootCertificatesAttribute(TrustedRootCertificatesAttributeCallback callback) {
      callback.onSuccess(getList("TrustedRootCertificates"));
    }

    public void removeFabric(NOCResponseCallback callback, Integer value1) {
      callback.onSuccess(0, Optional.of(1), Optional.empty());
    }

    public void updateFabricLabel(NOCResponseCallback callback, String value1) {
      callback.onSuccess(0, Optional.of(1), Optional.empty());
    }

    public void updateNOC(NOCResponseCallback callback, byte[] value1, Optional<byte[]> value2) {
      callback.onSuccess(0, Optional.of(1), Optional.empty());
    }

  }

  public static class PressureMeasurementCluster extends BaseChipCluster {
    public PressureMeasurementCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "PressureMeasurementCluster");
    }

    public interface MaxMeasuredValueAttributeCallback extends AttributeCallback<Integer> {}

    public interface MaxScaledValueAttributeCallback extends AttributeCallback<Integer> {}

    public interface MeasuredValueAttributeCallback extends AttributeCallback<Integer> {}

    public interface MinMeasuredValueAttributeCallback extends AttributeCallback<Integer> {}

    public interface MinScaledValueAttributeCallback extends AttributeCallback<Integer> {}

    public interface ScaledValueAttributeCallback extends AttributeCallback<Integer> {}

    public void readMaxMeasuredValueAttribute(MaxMeasuredValueAttributeCallback callback) {
      callback.onSuccess(getInt("MaxMeasuredValue"));
    }

    public void readMaxScaledValueAttribute(MaxScaledValueAttributeCallback callback) {
      callback.onSuccess(getInt("MaxScaledValue"));
    }

    public void readMeasuredValueAttribute(MeasuredValueAttributeCallback callback) {
      callback.onSuccess(getInt("MeasuredValue"));
    }

    public void readMinMeasuredValueAttribute(MinMeasuredValueAttributeCallback callback) {
      callback.onSuccess(getInt("MinMeasuredValue"));
    }

    public void readMinScaledValueAttribute(MinScaledValueAttributeCallback callback) {
      callback.onSuccess(getInt("MinScaledValue"));
    }

    public void readScaleAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Scale"));
    }

    public void readScaledToleranceAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ScaledTolerance"));
    }

    public void readScaledValueAttribute(ScaledValueAttributeCallback callback) {
      callback.onSuccess(getInt("ScaledValue"));
    }

    public void readToleranceAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Tolerance"));
    }

    public void subscribeMaxMeasuredValueAttribute(MaxMeasuredValueAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MaxMeasuredValue"));
    }

    public void subscribeMaxScaledValueAttribute(MaxScaledValueAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MaxScaledValue"));
    }

    public void subscribeMeasuredValueAttribute(MeasuredValueAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MeasuredValue"));
    }

    public void subscribeMinMeasuredValueAttribute(MinMeasuredValueAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MinMeasuredValue"));
    }

    public void subscribeMinScaledValueAttribute(MinScaledValueAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MinScaledValue"));
    }

    public void subscribeScaleAttribute(IntegerAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("Scale"));
    }

    public void subscribeScaledToleranceAttribute(IntegerAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("ScaledTolerance"));
    }

    public void subscribeScaledValueAttribute(ScaledValueAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("ScaledValue"));
    }

    public void subscribeToleranceAttribute(IntegerAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("Tolerance"));
    }

  }

  public static class PumpConfigurationAndControlCluster extends BaseChipCluster {
    public PumpConfigurationAndControlCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "PumpConfigurationAndControlCluster");
    }

    public interface MaxCompPressureAttributeCallback extends AttributeCallback<Integer> {}

    public interface MaxConstFlowAttributeCallback extends AttributeCallback<Integer> {}

    public interface MaxConstPressureAttributeCallback extends AttributeCallback<Integer> {}

    public interface MaxConstSpeedAttributeCallback extends AttributeCallback<Integer> {}

    public interface MaxConstTempAttributeCallback extends AttributeCallback<Integer> {}

    public interface MaxPressureAttributeCallback extends AttributeCallback<Integer> {}

    public interface MaxSpeedAttributeCallback extends AttributeCallback<Integer> {}

    public interface MinCompPressureAttributeCallback extends AttributeCallback<Integer> {}

    public interface MinConstFlowAttributeCallback extends AttributeCallback<Integer> {}

    public interface MinConstPressureAttributeCallback extends AttributeCallback<Integer> {}

    public interface MinConstSpeedAttributeCallback extends AttributeCallback<Integer> {}

    public interface MinConstTempAttributeCallback extends AttributeCallback<Integer> {}

    public interface SpeedAttributeCallback extends AttributeCallback<Integer> {}

    public void readMaxCompPressureAttribute(MaxCompPressureAttributeCallback callback) {
      callback.onSuccess(getInt("MaxCompPressure"));
    }

    public void readMaxConstFlowAttribute(MaxConstFlowAttributeCallback callback) {
      callback.onSuccess(getInt("MaxConstFlow"));
    }

    public void readMaxConstPressureAttribute(MaxConstPressureAttributeCallback callback) {
      callback.onSuccess(getInt("MaxConstPressure"));
    }

    public void readMaxConstSpeedAttribute(MaxConstSpeedAttributeCallback callback) {
      callback.onSuccess(getInt("MaxConstSpeed"));
    }

    public void readMaxConstTempAttribute(MaxConstTempAttributeCallback callback) {
      callback.onSuccess(getInt("MaxConstTemp"));
    }

    public void readMaxPressureAttribute(MaxPressureAttributeCallback callback) {
      callback.onSuccess(getInt("MaxPressure"));
    }

    public void readMaxSpeedAttribute(MaxSpeedAttributeCallback callback) {
      callback.onSuccess(getInt("MaxSpeed"));
    }

    public void readMinCompPressureAttribute(MinCompPressureAttributeCallback callback) {
      callback.onSuccess(getInt("MinCompPressure"));
    }

    public void readMinConstFlowAttribute(MinConstFlowAttributeCallback callback) {
      callback.onSuccess(getInt("MinConstFlow"));
    }

    public void readMinConstPressureAttribute(MinConstPressureAttributeCallback callback) {
      callback.onSuccess(getInt("MinConstPressure"));
    }

    public void readMinConstSpeedAttribute(MinConstSpeedAttributeCallback callback) {
      callback.onSuccess(getInt("MinConstSpeed"));
    }

    public void readMinConstTempAttribute(MinConstTempAttributeCallback callback) {
      callback.onSuccess(getInt("MinConstTemp"));
    }

    public void readSpeedAttribute(SpeedAttributeCallback callback) {
      callback.onSuccess(getInt("Speed"));
    }

    public void subscribeMaxCompPressureAttribute(MaxCompPressureAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MaxCompPressure"));
    }

    public void subscribeMaxConstFlowAttribute(MaxConstFlowAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MaxConstFlow"));
    }

    public void subscribeMaxConstPressureAttribute(MaxConstPressureAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MaxConstPressure"));
    }

    public void subscribeMaxConstSpeedAttribute(MaxConstSpeedAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MaxConstSpeed"));
    }

    public void subscribeMaxConstTempAttribute(MaxConstTempAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MaxConstTemp"));
    }

    public void subscribeMaxPressureAttribute(MaxPressureAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MaxPressure"));
    }

    public void subscribeMaxSpeedAttribute(MaxSpeedAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MaxSpeed"));
    }

    public void subscribeMinCompPressureAttribute(MinCompPressureAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MinCompPressure"));
    }

    public void subscribeMinConstFlowAttribute(MinConstFlowAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MinConstFlow"));
    }

    public void subscribeMinConstPressureAttribute(MinConstPressureAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MinConstPressure"));
    }

    public void subscribeMinConstSpeedAttribute(MinConstSpeedAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MinConstSpeed"));
    }

    public void subscribeMinConstTempAttribute(MinConstTempAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MinConstTemp"));
    }

    public void subscribeSpeedAttribute(SpeedAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("Speed"));
    }

  }

  public static class SwitchCluster extends BaseChipCluster {
    public SwitchCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "SwitchCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readCurrentPositionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("CurrentPosition"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readMultiPressMaxAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("MultiPressMax"));
    }

    public void readNumberOfPositionsAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("NumberOfPositions"));
    }

  }

  public static class TemperatureMeasurementCluster extends BaseChipCluster {
    public TemperatureMeasurementCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "TemperatureMeasurementCluster");
    }

    public interface MaxMeasuredValueAttributeCallback extends AttributeCallback<Integer> {}

    public interface MeasuredValueAttributeCallback extends AttributeCallback<Integer> {}

    public interface MinMeasuredValueAttributeCallback extends AttributeCallback<Integer> {}

    public void readMaxMeasuredValueAttribute(MaxMeasuredValueAttributeCallback callback) {
      callback.onSuccess(getInt("MaxMeasuredValue"));
    }

    public void readMeasuredValueAttribute(MeasuredValueAttributeCallback callback) {
      callback.onSuccess(getInt("MeasuredValue"));
    }

    public void readMinMeasuredValueAttribute(MinMeasuredValueAttributeCallback callback) {
      callback.onSuccess(getInt("MinMeasuredValue"));
    }

    public void readToleranceAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("Tolerance"));
    }

    public void subscribeMaxMeasuredValueAttribute(MaxMeasuredValueAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MaxMeasuredValue"));
    }

    public void subscribeMeasuredValueAttribute(MeasuredValueAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MeasuredValue"));
    }

    public void subscribeMinMeasuredValueAttribute(MinMeasuredValueAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("MinMeasuredValue"));
    }

    public void subscribeToleranceAttribute(IntegerAttributeCallback callback, Integer value1, Integer value2) {
      callback.onSubscriptionEstablished(0L);
      callback.onSuccess(getInt("Tolerance"));
    }

  }

  public static class TimeFormatLocalizationCluster extends BaseChipCluster {
    public TimeFormatLocalizationCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "TimeFormatLocalizationCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface SupportedCalendarTypesAttributeCallback extends AttributeCallback<List<Integer>> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readActiveCalendarTypeAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ActiveCalendarType"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readHourFormatAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("HourFormat"));
    }

    public void readSupportedCalendarTypesAttribute(SupportedCalendarTypesAttributeCallback callback) {
      callback.onSuccess(getList("SupportedCalendarTypes"));
    }

    public void writeActiveCalendarTypeAttribute(DefaultClusterCallback callback, Integer value1) {
      put("ActiveCalendarType", value1);
      callback.onSuccess();
    }

    public void writeHourFormatAttribute(DefaultClusterCallback callback, Integer value1) {
      put("HourFormat", value1);
      callback.onSuccess();
    }

  }

  public static class UnitLocalizationCluster extends BaseChipCluster {
    public UnitLocalizationCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "UnitLocalizationCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readTemperatureUnitAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("TemperatureUnit"));
    }

  }

  public static class UserLabelCluster extends BaseChipCluster {
    public UserLabelCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "UserLabelCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface LabelListAttributeCallback extends AttributeCallback<List<ChipStructs.UserLabelClusterLabelStruct>> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readLabelListAttribute(LabelListAttributeCallback callback) {
      callback.onSuccess(getList("LabelList"));
    }

    public void writeLabelListAttribute(DefaultClusterCallback callback, ArrayList<ChipStructs.UserLabelClusterLabelStruct> value1) {
      put("LabelList", value1);
      callback.onSuccess();
    }

  }

  public static class WiFiNetworkDiagnosticsCluster extends BaseChipCluster {
    public WiFiNetworkDiagnosticsCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "WiFiNetworkDiagnosticsCluster");
    }

    public interface AcceptedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface AttributeListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface BeaconLostCountAttributeCallback extends AttributeCallback<Long> {}

    public interface BeaconRxCountAttributeCallback extends AttributeCallback<Long> {}

    public interface BssidAttributeCallback extends AttributeCallback<byte[]> {}

    public interface ChannelNumberAttributeCallback extends AttributeCallback<Integer> {}

    public interface CurrentMaxRateAttributeCallback extends AttributeCallback<Long> {}

    public interface GeneratedCommandListAttributeCallback extends AttributeCallback<List<Long>> {}

    public interface OverrunCountAttributeCallback extends AttributeCallback<Long> {}

    public interface PacketMulticastRxCountAttributeCallback extends AttributeCallback<Long> {}

    public interface PacketMulticastTxCountAttributeCallback extends AttributeCallback<Long> {}

    public interface PacketUnicastRxCountAttributeCallback extends AttributeCallback<Long> {}

    public interface PacketUnicastTxCountAttributeCallback extends AttributeCallback<Long> {}

    public interface RssiAttributeCallback extends AttributeCallback<Integer> {}

    public interface SecurityTypeAttributeCallback extends AttributeCallback<Integer> {}

    public interface WiFiVersionAttributeCallback extends AttributeCallback<Integer> {}

    public void readAcceptedCommandListAttribute(AcceptedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("AcceptedCommandList"));
    }

    public void readAttributeListAttribute(AttributeListAttributeCallback callback) {
      callback.onSuccess(getList("AttributeList"));
    }

    public void readBeaconLostCountAttribute(BeaconLostCountAttributeCallback callback) {
      callback.onSuccess(getLong("BeaconLostCount"));
    }

    public void readBeaconRxCountAttribute(BeaconRxCountAttributeCallback callback) {
      callback.onSuccess(getLong("BeaconRxCount"));
    }

    public void readBssidAttribute(BssidAttributeCallback callback) {
      callback.onSuccess(getBytes("Bssid"));
    }

    public void readChannelNumberAttribute(ChannelNumberAttributeCallback callback) {
      callback.onSuccess(getInt("ChannelNumber"));
    }

    public void readClusterRevisionAttribute(IntegerAttributeCallback callback) {
      callback.onSuccess(getInt("ClusterRevision"));
    }

    public void readCurrentMaxRateAttribute(CurrentMaxRateAttributeCallback callback) {
      callback.onSuccess(getLong("CurrentMaxRate"));
    }

    public void readFeatureMapAttribute(LongAttributeCallback callback) {
      callback.onSuccess(getLong("FeatureMap"));
    }

    public void readGeneratedCommandListAttribute(GeneratedCommandListAttributeCallback callback) {
      callback.onSuccess(getList("GeneratedCommandList"));
    }

    public void readOverrunCountAttribute(OverrunCountAttributeCallback callback) {
      callback.onSuccess(getLong("OverrunCount"));
    }

    public void readPacketMulticastRxCountAttribute(PacketMulticastRxCountAttributeCallback callback) {
      callback.onSuccess(getLong("PacketMulticastRxCount"));
    }

    public void readPacketMulticastTxCountAttribute(PacketMulticastTxCountAttributeCallback callback) {
      callback.onSuccess(getLong("PacketMulticastTxCount"));
    }

    public void readPacketUnicastRxCountAttribute(PacketUnicastRxCountAttributeCallback callback) {
      callback.onSuccess(getLong("PacketUnicastRxCount"));
    }

    public void readPacketUnicastTxCountAttribute(PacketUnicastTxCountAttributeCallback callback) {
      callback.onSuccess(getLong("PacketUnicastTxCount"));
    }

    public void readRssiAttribute(RssiAttributeCallback callback) {
      callback.onSuccess(getInt("Rssi"));
    }

    public void readSecurityTypeAttribute(SecurityTypeAttributeCallback callback) {
      callback.onSuccess(getInt("SecurityType"));
    }

    public void readWiFiVersionAttribute(WiFiVersionAttributeCallback callback) {
      callback.onSuccess(getInt("WiFiVersion"));
    }

    public void resetCounts(DefaultClusterCallback callback) {
      callback.onSuccess();
    }

  }

  public static class WindowCoveringCluster extends BaseChipCluster {
    public WindowCoveringCluster(long devicePtr, int endpointId) {
      super(devicePtr, endpointId, "WindowCoveringCluster");
    }

    public void downOrClose(DefaultClusterCallback callback) {
      put("CurrentPositionLiftPercentage", 100);
      callback.onSuccess();
    }

    public void goToLiftPercentage(DefaultClusterCallback callback, Integer value1) {
      put("CurrentPositionLiftPercentage", value1);
      callback.onSuccess();
    }

    public void goToTiltPercentage(DefaultClusterCallback callback, Integer value1) {
      put("CurrentPositionTiltPercentage", value1);
      callback.onSuccess();
    }

    public void stopMotion(DefaultClusterCallback callback) {
      callback.onSuccess();
    }

    public void upOrOpen(DefaultClusterCallback callback) {
      put("CurrentPositionLiftPercentage", 0);
      callback.onSuccess();
    }

    public void writeModeAttribute(DefaultClusterCallback callback, Integer value1) {
      put("Mode", value1);
      callback.onSuccess();
    }

  }

}
