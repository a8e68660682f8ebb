/*
 * Wraps the Matter Operational Credentials cluster for one endpoint of a device. initClusterData
 * copies a map of attribute states that were already read into six string fields. Each read or
 * command method builds a new OperationalCredentialsCluster from the given device id and the
 * inherited endpointId, then passes the library's success or error on to the caller's
 * AttributeCallback. No state is shared between calls apart from endpointId and the cached fields,
 * so the methods can be called in any order. Results come back only through the callback, never as
 * return values.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipClusters.LongAttributeCallback;
import chip.devicecontroller.ChipClusters.OperationalCredentialsCluster;
import chip.devicecontroller.ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct;
import chip.devicecontroller.ChipStructs.OperationalCredentialsClusterNOCStruct;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Each field holds its attribute as text made by String.valueOf, so a list attribute is stored as
 * the list's string form. A field whose attribute is absent from the map stays null.
 */
public class OperationalCredentialCluster extends MatterBaseCluster {
    /*
     * OperationalCredential Cluster
     * 运营证书集群
     * */

    //attributes
    public String NOCs;// 所有操作证书术语列表（AttributeID：0x0000）
    public String Fabrics;// 当前节点可以看到的Fabric（组网凭证）列表（AttributeID：0x0001）
    /**
     * SupportedFabrics is a count but is stored as text, the same as the list attributes.
     */
    public String SupportedFabrics;// 可以同时连接到的Fabrics数量（AttributeID：0x0002）
    public String CommissionedFabrics;// 当前连接到此节点的Fabrics数量（AttributeID：0x0003）
    public String TrustedRootCertificates;// 可信根证书列表（AttributeID：0x0004）
    public String CurrentFabricIndex;// 当前连接的结构体在索引列表中的位置（AttributeID：0x0005）

    @Override
    public void initClusterData(Map<Long, AttributeState> state) {
        // Walks every entry in the map and converts each key with keyToInt. Only ids 0 to 5 are
        // copied, and entries with any other id are skipped without effect. A field whose id is
        // missing from this map keeps whatever an earlier call set.
        Iterator<Map.Entry<Long, AttributeState>> it = state.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<Long, AttributeState> entry = it.next();
            int attributeId = keyToInt(entry.getKey());
            AttributeState attributeState = entry.getValue();
            switch (attributeId) {
                case 0://nOCs
                    // String.valueOf(Object) turns a null attribute value into the four-letter
                    // text "null", so after this call the field is not null.
                    this.NOCs = String.valueOf(attributeState.getValue());
                    break;
                case 1://fabrics
                    this.Fabrics = String.valueOf(attributeState.getValue());
                    break;
                case 2://supportedFabrics
                    this.SupportedFabrics = String.valueOf(attributeState.getValue());
                    break;
                case 3://commissionedFabrics
                    this.CommissionedFabrics = String.valueOf(attributeState.getValue());
                    break;
                case 4://trustedRootCertificates
                    this.TrustedRootCertificates = String.valueOf(attributeState.getValue());
                    break;
                case 5://currentFabricIndex
                    this.CurrentFabricIndex = String.valueOf(attributeState.getValue());
                    break;
            }
        }
    }

    /*
     * Attributes 属性相关
     * */
    // 所有操作证书术语列表
    public void readNOCs(long chipDeviceId, AttributeCallback<List<OperationalCredentialsClusterNOCStruct>> callback){
        // Every read builds a new cluster handle for this device and the endpointId set on the
        // base class. The handle is not kept, so each call issues its own read.
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        cluster.readNOCsAttribute(new OperationalCredentialsCluster.NOCsAttributeCallback() {
            @Override
            public void onSuccess(List<OperationalCredentialsClusterNOCStruct> nocStructList) {
                // The list is passed on exactly as received, so the caller gets the library's NOC
                // structs, not the string form cached in NOCs.
                callback.onSuccess(nocStructList);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    // 当前节点可以看到的Fabric（组网凭证）列表
    public void readFabrics(long chipDeviceId, AttributeCallback<List<OperationalCredentialsClusterFabricDescriptorStruct>> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // Uses the library's default read, unlike readFabricsWithFabricFilter below, which sets
        // the filter flag explicitly.
        cluster.readFabricsAttribute(new OperationalCredentialsCluster.FabricsAttributeCallback() {
            @Override
            public void onSuccess(List<OperationalCredentialsClusterFabricDescriptorStruct> fabricDescriptorStructs) {
                callback.onSuccess(fabricDescriptorStructs);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    // 读取Fabric（组网凭证）列表，不按Fabric过滤
    public void readFabricsWithFabricFilter(long chipDeviceId, AttributeCallback<List<OperationalCredentialsClusterFabricDescriptorStruct>> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // The trailing false is the fabric-filter flag, so the read asks for descriptors of all
        // fabrics rather than only the fabric this controller is on.
        cluster.readFabricsAttributeWithFabricFilter(new OperationalCredentialsCluster.FabricsAttributeCallback() {
            @Override
            public void onSuccess(List<OperationalCredentialsClusterFabricDescriptorStruct> fabricDescriptorStructs) {
                callback.onSuccess(fabricDescriptorStructs);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, false);
    }

    // 可以同时连接到的Fabrics数量
    public void readSupportedFabrics(long chipDeviceId, AttributeCallback<Integer> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // The library delivers the count as a primitive int, which is boxed to Integer for the
        // caller.
        cluster.readSupportedFabricsAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int val) {
                callback.onSuccess(val);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    // 当前连接到此节点的Fabrics数量
    public void readCommissionedFabrics(long chipDeviceId, AttributeCallback<Integer> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        cluster.readCommissionedFabricsAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int val) {
                callback.onSuccess(val);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    // 可信根证书列表
    public void readTrustedRootCertificates(long chipDeviceId, AttributeCallback<List<byte[]>> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // Each trusted root certificate arrives as raw bytes in its own array and is handed over
        // unchanged.
        cluster.readTrustedRootCertificatesAttribute(new OperationalCredentialsCluster.TrustedRootCertificatesAttributeCallback() {
            @Override
            public void onSuccess(List<byte[]> certificates) {
                callback.onSuccess(certificates);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    // 当前连接的结构体在索引列表中的位置
    public void readCurrentFabricIndex(long chipDeviceId, AttributeCallback<Integer> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // Reads the index fresh as an int, whereas the cached CurrentFabricIndex field holds it as
        // text.
        cluster.readCurrentFabricIndexAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int val) {
                callback.onSuccess(val);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    // 属性列表
    public void readAttributeList(long chipDeviceId, AttributeCallback<List<Long>> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // Returns every attribute id the device reports, while initClusterData keeps only ids 0 to
        // 5.
        cluster.readAttributeListAttribute(new OperationalCredentialsCluster.AttributeListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> attributeList) {
                callback.onSuccess(attributeList);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    // 功能图(Bitmap)
    public void readFeatureMap(long chipDeviceId, AttributeCallback<Long> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // The feature map arrives as a long bitmap and is passed on unchanged, leaving the bits
        // for the caller to interpret.
        cluster.readFeatureMapAttribute(new LongAttributeCallback() {
            @Override
            public void onSuccess(long featureMap) {
                callback.onSuccess(featureMap);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    // 团簇修订版
    public void readClusterRevision(long chipDeviceId, AttributeCallback<Integer> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        cluster.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int clusterRev) {
                callback.onSuccess(clusterRev);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    // 生成的命令列表
    public void readGeneratedCommandList(long chipDeviceId, AttributeCallback<List<Long>> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // Generated commands are the ones the cluster sends back as responses, and accepted
        // commands are the ones it takes as requests.
        cluster.readGeneratedCommandListAttribute(new OperationalCredentialsCluster.GeneratedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> generatedCommandList) {
                callback.onSuccess(generatedCommandList);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    // 被接收的命令列表
    public void readAcceptedCommandList(long chipDeviceId, AttributeCallback<List<Long>> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        cluster.readAcceptedCommandListAttribute(new OperationalCredentialsCluster.AcceptedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> acceptedCommandList) {
                callback.onSuccess(acceptedCommandList);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /*
     * Commands 命令相关
     * */

    // 用于证明节点有私钥的证明请求
    public void AttestationRequest(long chipDeviceId, byte[] attestationNonce, AttributeCallback<Integer> callback){
        // Logs every byte of the nonce with Arrays.toString before the request is sent.
        MatterLog.d(TAG, "[AttestationRequest] attestationNonce = " + Arrays.toString(attestationNonce));
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        cluster.attestationRequest(new OperationalCredentialsCluster.AttestationResponseCallback() {
            @Override
            public void onSuccess(byte[] attestationElements, byte[] signature) {
                // The attestation elements and the signature are dropped here, and the caller
                // receives only 1. Code that needs the signed data has to call the cluster
                // directly.
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, attestationNonce);
    }

    // 证书链请求
    public void CertificateChainRequest(long chipDeviceId, AttributeCallback<byte[]> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // The request is sent with a fixed argument of 1 that the caller cannot change, and the
        // certificate bytes in the reply are passed through as they are.
        cluster.certificateChainRequest(new OperationalCredentialsCluster.CertificateChainResponseCallback() {
            @Override
            public void onSuccess(byte[] certificate) {
                callback.onSuccess(certificate);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, 1);
    }

    // 证书签名请求
    public void CSRRequest(long chipDeviceId, AttributeCallback<byte[]> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        cluster.CSRRequest(new OperationalCredentialsCluster.CSRResponseCallback() {
            @Override
            public void onSuccess(byte[] CSR, byte[] attestationSignature) {
                // Only the CSR bytes reach the caller; the attestation signature in the response
                // is discarded. The request itself is built from a fixed one-byte array and a null
                // argument, not from any caller input.
                callback.onSuccess(CSR);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, new byte[1], null);
    }

    // 根据提供的凭证添加NOC
    public void AddNOC(long chipDeviceId, AttributeCallback<Integer> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // None of the values this command sends come from the caller. They are two one-byte
        // arrays, a null, 1L and 1, fixed in the call below.
        cluster.addNOC(new OperationalCredentialsCluster.NOCResponseCallback() {
            @Override
            public void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText) {
                // A successful NOC response reaches the caller as the constant 1. fabricIndex and
                // debugText are not passed on, and a non-success statusCode is reported through
                // onError. UpdateNOC and UpdateFabricLabel behave the same way.
                if (statusCode != null && statusCode != 0) {
                    // Returning right after onError means onSuccess is never also called for the
                    // same response. Because the check requires a non-null code, a null statusCode
                    // counts as success.
                    callback.onError(new Exception("AddNOC failed, statusCode = " + statusCode));
                    return;
                }
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, new byte[1], null, new byte[1], 1L, 1);
    }

    // 根据提供的凭证更新NOC
    public void UpdateNOC(long chipDeviceId, AttributeCallback<Integer> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // Sends a fixed one-byte array and a null, neither taken from the caller, and handles the
        // response the same way AddNOC does.
        cluster.updateNOC(new OperationalCredentialsCluster.NOCResponseCallback() {
            @Override
            public void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText) {
                if (statusCode != null && statusCode != 0) {
                    callback.onError(new Exception("UpdateNOC failed, statusCode = " + statusCode));
                    return;
                }
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, new byte[1], null);
    }

    // 更新Fabric标签
    public void UpdateFabricLabel(long chipDeviceId, AttributeCallback<Integer> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // The label sent is the fixed text "node1", so callers cannot choose the label.
        cluster.updateFabricLabel(new OperationalCredentialsCluster.NOCResponseCallback() {
            @Override
            public void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText) {
                if (statusCode != null && statusCode != 0) {
                    callback.onError(new Exception("UpdateFabricLabel failed, statusCode = " + statusCode));
                    return;
                }
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, "node1");
    }

    // 删除指定Fabric索引的Fabric
    public void RemoveFabric(long chipDeviceId, String fabricIndex, AttributeCallback<Integer> callback){
        // fabricIndex arrives as text and is parsed here. Text that is not a number, or is outside
        // the int range, throws NumberFormatException before any request is sent, and that error
        // never reaches callback.onError.
        int index = Integer.parseInt(fabricIndex);
        MatterLog.e(TAG, "[RemoveFabric] fabricIndex = " + index);
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // The parsed index is the only caller-supplied value passed to removeFabric.
        cluster.removeFabric(new OperationalCredentialsCluster.NOCResponseCallback() {
            @Override
            public void onSuccess(Integer statusCode, Optional<Integer> removedFabricIndex, Optional<String> debugText) {
                // This is the only response handler that logs the NOC response fields. On success
                // the caller still receives just 1.
                MatterLog.e(TAG,"var1 = " + statusCode + ", var2 = " + removedFabricIndex + ", var3 = " + debugText);
                if (statusCode != null && statusCode != 0) {
                    callback.onError(new Exception("RemoveFabric failed, statusCode = " + statusCode));
                    return;
                }
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, index);
    }

    // 添加CA信任根证书
    public void AddTrustedRootCertificate(long chipDeviceId, AttributeCallback<Integer> callback){
        OperationalCredentialsCluster cluster = new OperationalCredentialsCluster(chipDeviceId, this.endpointId);
        // The certificate sent is the bytes of this fixed string, encoded by getBytes() with the
        // platform default charset.
        String rootCACertificate = "rootCACertificate";
        // DefaultClusterCallback reports success with no payload, so 1 is passed on as a plain
        // success marker.
        cluster.addTrustedRootCertificate(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, rootCACertificate.getBytes());
    }
}
