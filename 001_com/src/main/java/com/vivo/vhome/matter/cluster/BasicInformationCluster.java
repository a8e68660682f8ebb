/*
 * Wraps the Matter Basic Information cluster of one endpoint. initClusterData copies an
 * already-read attribute map into public String fields, keyed by attribute id, and toString prints
 * those fields for logging. Each read and write method instead goes to the device live: it builds
 * a fresh ChipClusters.BasicInformationCluster from the given deviceId and the inherited
 * endpointId, issues one asynchronous request, and relays the outcome to the caller's
 * AttributeCallback through onSuccess or onError. The live methods neither read nor update the
 * cached fields, so the two paths are independent and can disagree until initClusterData runs
 * again.
 */
package com.vivo.vhome.matter.cluster;

import android.text.TextUtils;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

/**
 * Inherits endpointId, TAG and keyToInt from MatterBaseCluster; every live call uses whatever
 * endpointId the instance holds at the moment of the call.
 */
public class BasicInformationCluster extends MatterBaseCluster {
    /**
     * Cached text form of each attribute as filled by initClusterData. Numeric and boolean
     * attributes are stored as their String.valueOf text, so VendorID holds for example "4660"
     * rather than an int. A field stays null until its id appears in a map passed to
     * initClusterData.
     */
    public String DataModelRevision;
    public String VendorName;
    public String VendorID;
    public String ProductName;
    public String ProductID;
    public String NodeLabel;
    public String Location;
    public String HardwareVersion;
    public String HardwareVersionString;
    public String SoftwareVersion;
    public String SoftwareVersionString;
    public String ManufacturingDate;
    public String PartNumber;
    public String ProductURL;
    public String ProductLabel;
    public String SerialNumber;
    public String LocalConfigDisabled;
    public String Reachable;
    public String UniqueID;
    public String CapabilityMinima;

    /**
     * Walks every entry of the attribute map once and stores the value whose id matches a case.
     * Fields whose ids are absent keep their previous value, so calling it again with a partial
     * map overwrites only the ids present, and an empty map changes nothing.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> states) {
        for (Map.Entry<Long, AttributeState> entry : states.entrySet()) {
            // The Long map key is turned into an int by the inherited keyToInt so it can select a
            // switch case.
            int attributeId = keyToInt(entry.getKey());
            AttributeState state = entry.getValue();
            switch (attributeId) {
                // Ids 0 to 19 map in order onto the fields declared above; for example, id 3 fills
                // ProductName and id 15 fills SerialNumber. String.valueOf turns a null value into
                // the four-character text "null", not into a null field.
                case 0:
                    DataModelRevision = String.valueOf(state.getValue());
                    break;
                case 1:
                    VendorName = String.valueOf(state.getValue());
                    break;
                case 2:
                    VendorID = String.valueOf(state.getValue());
                    break;
                case 3:
                    ProductName = String.valueOf(state.getValue());
                    break;
                case 4:
                    ProductID = String.valueOf(state.getValue());
                    break;
                case 5:
                    NodeLabel = String.valueOf(state.getValue());
                    break;
                case 6:
                    Location = String.valueOf(state.getValue());
                    break;
                case 7:
                    HardwareVersion = String.valueOf(state.getValue());
                    break;
                case 8:
                    HardwareVersionString = String.valueOf(state.getValue());
                    break;
                case 9:
                    SoftwareVersion = String.valueOf(state.getValue());
                    break;
                case 10:
                    SoftwareVersionString = String.valueOf(state.getValue());
                    break;
                case 11:
                    ManufacturingDate = String.valueOf(state.getValue());
                    break;
                case 12:
                    PartNumber = String.valueOf(state.getValue());
                    break;
                case 13:
                    ProductURL = String.valueOf(state.getValue());
                    break;
                case 14:
                    ProductLabel = String.valueOf(state.getValue());
                    break;
                case 15:
                    SerialNumber = String.valueOf(state.getValue());
                    break;
                case 16:
                    LocalConfigDisabled = String.valueOf(state.getValue());
                    break;
                case 17:
                    Reachable = String.valueOf(state.getValue());
                    break;
                case 18:
                    UniqueID = String.valueOf(state.getValue());
                    break;
                case 19:
                    CapabilityMinima = String.valueOf(state.getValue());
                    break;
                // Ids outside 0 to 19 fall through here and leave every field unchanged.
                default:
                    break;
            }
        }
    }

    /**
     * Lists all twenty cached fields in declaration order, each value quoted; fields never filled
     * print as null.
     */
    @Override
    public String toString() {
        return "BasicInformationCluster{" +
                "DataModelRevision='" + DataModelRevision + '\'' +
                ", VendorName='" + VendorName + '\'' +
                ", VendorID='" + VendorID + '\'' +
                ", ProductName='" + ProductName + '\'' +
                ", ProductID='" + ProductID + '\'' +
                ", NodeLabel='" + NodeLabel + '\'' +
                ", Location='" + Location + '\'' +
                ", HardwareVersion='" + HardwareVersion + '\'' +
                ", HardwareVersionString='" + HardwareVersionString + '\'' +
                ", SoftwareVersion='" + SoftwareVersion + '\'' +
                ", SoftwareVersionString='" + SoftwareVersionString + '\'' +
                ", ManufacturingDate='" + ManufacturingDate + '\'' +
                ", PartNumber='" + PartNumber + '\'' +
                ", ProductURL='" + ProductURL + '\'' +
                ", ProductLabel='" + ProductLabel + '\'' +
                ", SerialNumber='" + SerialNumber + '\'' +
                ", LocalConfigDisabled='" + LocalConfigDisabled + '\'' +
                ", Reachable='" + Reachable + '\'' +
                ", UniqueID='" + UniqueID + '\'' +
                ", CapabilityMinima='" + CapabilityMinima + '\'' +
                '}';
    }

    /**
     * 读取数据模型版本
     *
     * @param callback 回调
     */
    public void readDataModelRevision(long deviceId, AttributeCallback<Integer> callback) {
        // A new ChipClusters wrapper is built on each call from deviceId and the current
        // endpointId, and the int reported by the library is boxed to Integer for the caller. The
        // result is delivered asynchronously rather than returned, and the cached
        // DataModelRevision field is left untouched.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readDataModelRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取制造商名称
     *
     * @param callback 回调
     */
    public void readVendorName(long deviceId, AttributeCallback<String> callback) {
        // CharStringAttributeCallback hands the vendor name over as a String; a failure is passed
        // on as the same Exception object the library supplies.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readVendorNameAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String name) {
                callback.onSuccess(name);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取制造商ID
     *
     * @param callback 回调
     */
    public void readVendorID(long deviceId, AttributeCallback<Integer> callback) {
        // VendorID is read as an int and boxed for an AttributeCallback<Integer>, unlike the
        // cached VendorID field, which keeps it as text.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readVendorIDAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取产品名称
     *
     * @param callback 回调
     */
    public void readProductName(long deviceId, AttributeCallback<String> callback) {
        // Product name follows the same string path as readVendorName; a failed read reaches the
        // caller only through onError.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readProductNameAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String name) {
                callback.onSuccess(name);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取厂商产品id
     *
     * @param callback 回调
     */
    public void readProductID(long deviceId, AttributeCallback<Integer> callback) {
        // Product id is read as an int and boxed to Integer, like readVendorID.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readProductIDAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取节点标签
     *
     * @param callback 回调
     */
    public void readNodeLabel(long deviceId, AttributeCallback<String> callback) {
        // Read user defined label from server
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readNodeLabelAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 写入节点标签.
     *
     * @param callback 回调
     */
    public void writeNodeLabel(long deviceId, String newNodeName, AttributeCallback<String> callback) {
        // The new label is passed after the callback, matching the library's write signature. The
        // write yields no value, so success is reported as an empty string; a caller that needs
        // the label afterwards must keep newNodeName itself or call readNodeLabel.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).writeNodeLabelAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess("");
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, newNodeName);
    }

    /**
     * 读取位置
     */
    public void readLocation(long deviceId, AttributeCallback<String> callback) {
        // Reads the location text live; this is how to see the stored value after writeLocation,
        // since that method reports only an empty string.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readLocationAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String name) {
                callback.onSuccess(name);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 写入位置.
     *
     * @param callback 回调
     */
    public void writeLocation(long deviceId, String location, AttributeCallback<String> callback) {
        // The wrapper is built first, so the debug log line below is written before the write
        // request is issued.
        ChipClusters.BasicInformationCluster basicInformationCluster = new ChipClusters.BasicInformationCluster(deviceId, endpointId);
        MatterLog.d(TAG, "[writeLocation] result = " + location);
        basicInformationCluster.writeLocationAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess("");
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, location);
    }

    /**
     * 读取硬件版本
     *
     * @param callback 回调
     */
    public void readHardwareVersion(long deviceId, AttributeCallback<Integer> callback) {
        // Hardware version is the int attribute; readHardwareVersionString returns its text form
        // separately.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readHardwareVersionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取硬件版本名称
     *
     * @param callback 回调
     */
    public void readHardwareVersionString(long deviceId, AttributeCallback<String> callback) {
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readHardwareVersionStringAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String name) {
                callback.onSuccess(name);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取软件版本
     *
     * @param callback 回调
     */
    public void readSoftwareVersion(long deviceId, AttributeCallback<Long> callback) {
        // Software version arrives through LongAttributeCallback, so the caller's callback must be
        // typed Long, not Integer as for the hardware version.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readSoftwareVersionAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取软件版本名称
     *
     * @param callback 回调
     */
    public void readSoftwareVersionString(long deviceId, AttributeCallback<String> callback) {
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readSoftwareVersionStringAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String name) {
                callback.onSuccess(name);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取生产日期
     *
     * @param callback 回调
     */
    public void readManufacturingDate(long deviceId, AttributeCallback<String> callback) {
        // Manufacturing date is delivered as the raw string from the device, with no parsing into
        // a date type.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readManufacturingDateAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String name) {
                callback.onSuccess(name);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读部件号
     *
     * @param callback 回调
     */
    public void readPartNumber(long deviceId, AttributeCallback<String> callback) {
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readPartNumberAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String name) {
                callback.onSuccess(name);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读产品URL
     *
     * @param callback 回调
     */
    public void readProductURL(long deviceId, AttributeCallback<String> callback) {
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readProductURLAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String name) {
                callback.onSuccess(name);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读特定于供应商的产品标签
     *
     * @param callback 回调
     */
    public void readProductLabel(long deviceId, AttributeCallback<String> callback) {
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readProductLabelAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String name) {
                callback.onSuccess(name);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取序列编号
     *
     * @param callback 回调
     */
    public void readSerialNumber(long deviceId, AttributeCallback<String> callback) {
        // Serial number text is passed through to the caller unchanged.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readSerialNumberAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String name) {
                callback.onSuccess(name);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取设备节点本地禁用标志
     *
     * @param callback 回调
     */
    public void readLocalConfigDisabled(long deviceId, AttributeCallback<Boolean> callback) {
        // The library's primitive boolean is boxed to Boolean for the caller.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readLocalConfigDisabledAttribute(new ChipClusters.BooleanAttributeCallback() {
            @Override
            public void onSuccess(boolean on) {
                callback.onSuccess(on);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 写入设备节点本地禁用标志
     *
     * @param callback 回调
     */
    public void writeLocalConfigDisabled(long deviceId, String id, AttributeCallback<Boolean> callback) {
        // Only the exact text "1" enables the flag. TextUtils.equals compares by content and
        // accepts null, so null, "0", "true", "01" and " 1" all write false, while "1" writes
        // true.
        Boolean onValue = false;
        if (TextUtils.equals(id, "1")) {
            onValue = true;
        }
        MatterLog.d(TAG, "[writeLocalConfigDisabled] value = " + onValue);
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).writeLocalConfigDisabledAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                // Success always reports true, whatever value was written, so the callback signals
                // only that the write completed; the value actually sent appears in the debug log
                // above.
                callback.onSuccess(true);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, onValue);
    }

    /**
     * 读取可达标志
     *
     * @param callback 回调
     */
    public void readReachable(long deviceId, AttributeCallback<Boolean> callback) {
        // Reachable is read live as a boolean, whereas the cached Reachable field holds only the
        // text form from the last initClusterData.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readReachableAttribute(new ChipClusters.BooleanAttributeCallback() {
            @Override
            public void onSuccess(boolean on) {
                callback.onSuccess(on);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取设备的唯一标识
     *
     * @param callback 回调
     */
    public void readUniqueID(long deviceId, AttributeCallback<String> callback) {
        // Unique id text is passed through unchanged to the caller.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readUniqueIDAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String name) {
                callback.onSuccess(name);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读属性列表
     *
     * @param callback 回调
     */
    public void readAttributeList(long deviceId, AttributeCallback<List<Long>> callback) {
        // List attributes need the nested callback type of the BasicInformationCluster wrapper;
        // the List<Long> of attribute ids is handed to the caller as the library delivers it.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readAttributeListAttribute(new ChipClusters.BasicInformationCluster.AttributeListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读特征映射
     *
     * @param callback 回调
     */
    public void readFeatureMap(long deviceId, AttributeCallback<Long> callback) {
        // The feature map comes back as a long bit field and is passed on boxed, without decoding
        // individual bits.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long on) {
                callback.onSuccess(on);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读修订版属性
     *
     * @param callback 回调
     */
    public void readClusterRevision(long deviceId, AttributeCallback<Integer> callback) {
        // Cluster revision uses the same int-to-Integer path as readDataModelRevision.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读生成的命令列表
     *
     * @param callback 回调
     */
    public void readGeneratedCommandList(long deviceId, AttributeCallback<List<Long>> callback) {
        // Generated command ids come through their own nested callback type and are passed on as
        // List<Long>.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readGeneratedCommandListAttribute(new ChipClusters.BasicInformationCluster.GeneratedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读接受的命令列表
     *
     * @param callback 回调
     */
    public void readAcceptedCommandList(long deviceId, AttributeCallback<List<Long>> callback) {
        // Accepted command ids likewise use a dedicated nested callback and reach the caller as
        // List<Long>.
        new ChipClusters.BasicInformationCluster(deviceId, endpointId).readAcceptedCommandListAttribute(new ChipClusters.BasicInformationCluster.AcceptedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }
}
