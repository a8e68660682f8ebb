// Stand-in for chip.devicecontroller.ChipDeviceController of the Matter (CHIP) Android controller SDK,
// which no registry serves. It plays the controller and the devices it reaches: commissioning asks
// the NOC chain issuer for the device's certificates and completes once they are handed back; a
// commissioned device's pointer is its node id; attribute reads and subscriptions report the values
// that ChipClusters' stand-in device holds; events report none. Discovery finds the commissionable
// devices that a run put in reach (addCommissionableDevice), which pair by their address and setup
// pin code; a commissioned device's endpoint 1 holds its device type and an On/Off cluster, its root
// endpoint 0 the Basic Information it was put in reach with and a closed commissioning window. A
// window opened with a pin code gives that pin's manual pairing code and QR code, as the SDK forms
// them with the device's vendor and product ids.
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipEventPath;
import chip.devicecontroller.model.NodeState;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ChipDeviceController {
  private CompletionListener completionListener;
  private NOCChainIssuer nocChainIssuer;
  private AttestationTrustStoreDelegate attestationTrustStoreDelegate;
  private long commissioningNodeId = -1;
  private long compressedFabricId;
  private CommissionableDevice commissioningDevice;
  private final List<CommissionableDevice> discovered = new ArrayList<>();

  /** The commissionable devices in reach: what each one announces and its setup payload. */
  private static final List<CommissionableDevice> IN_REACH = new ArrayList<>();

  private static final class CommissionableDevice {
    final long discriminator;
    final String ipAddress;
    final long setupPinCode;
    final long deviceType;
    final Map<String, Object> basicInformation;

    CommissionableDevice(long discriminator, String ipAddress, long setupPinCode, long deviceType,
        Map<String, Object> basicInformation) {
      this.discriminator = discriminator;
      this.ipAddress = ipAddress;
      this.setupPinCode = setupPinCode;
      this.deviceType = deviceType;
      this.basicInformation = basicInformation;
    }
  }

  /**
   * Puts a commissionable device of that Matter device type in reach (its mDNS record on the network),
   * with its Basic Information attributes by name (VendorID, VendorName, ProductID, ProductName, ...).
   */
  public static void addCommissionableDevice(long discriminator, String ipAddress, long setupPinCode, long deviceType,
      Map<String, Object> basicInformation) {
    synchronized (IN_REACH) {
      IN_REACH.add(new CommissionableDevice(discriminator, ipAddress, setupPinCode, deviceType, basicInformation));
    }
  }

  public ChipDeviceController(ControllerParams params) {
    compressedFabricId = params != null ? params.getFabricId() : 0;
  }

  public static void loadJni() {
  }

  public interface CompletionListener {
    void onConnectDeviceComplete();

    void onStatusUpdate(int status);

    void onPairingComplete(int errorCode);

    void onPairingDeleted(int errorCode);

    void onCommissioningComplete(long nodeId, int errorCode);

    void onReadCommissioningInfo(int vendorId, int productId, int wifiEndpointId, int threadEndpointId);

    void onCommissioningStatusUpdate(long nodeId, String stage, int errorCode);

    void onNotifyChipConnectionClosed();

    void onCloseBleComplete();

    void onError(Throwable error);

    void onOpCSRGenerationComplete(byte[] csr);
  }

  public interface NOCChainIssuer {
    void onNOCChainGenerationNeeded(CSRInfo csrInfo, AttestationInfo attestationInfo);
  }

  public void setCompletionListener(CompletionListener listener) {
    completionListener = listener;
  }

  public void setNOCChainIssuer(NOCChainIssuer issuer) {
    nocChainIssuer = issuer;
  }

  public void setAttestationTrustStoreDelegate(AttestationTrustStoreDelegate delegate) {
    attestationTrustStoreDelegate = delegate;
  }

  /** The device's public key stands as its CSR in this stand-in. */
  public static byte[] publicKeyFromCSR(byte[] csr) {
    return csr;
  }

  public void pairDeviceWithAddress(long deviceId, String address, int port, int discriminator,
      long pinCode, byte[] csrNonce) {
    commissioningNodeId = deviceId;
    commissioningDevice = null;
    synchronized (IN_REACH) {
      for (CommissionableDevice device : IN_REACH) {
        if (device.ipAddress.equals(address) && device.setupPinCode == pinCode) {
          commissioningDevice = device;
        }
      }
    }
    if (commissioningDevice == null) {
      // No device at that address takes that pin code: the PASE session is not established.
      commissioningNodeId = -1;
      if (completionListener != null) {
        completionListener.onPairingComplete(0x32);
      }
      return;
    }
    if (completionListener != null) {
      completionListener.onConnectDeviceComplete();
      completionListener.onPairingComplete(0);
    }
    if (nocChainIssuer == null) {
      completeCommissioning(0);
      return;
    }
    byte[] dac = ("DAC " + discriminator + " " + pinCode).getBytes(StandardCharsets.UTF_8);
    // The device's operational key: a P-256 key pair, its public key as the uncompressed point.
    byte[] publicKey;
    try {
      java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("EC");
      generator.initialize(new java.security.spec.ECGenParameterSpec("secp256r1"));
      java.security.spec.ECPoint w = ((java.security.interfaces.ECPublicKey) generator.generateKeyPair().getPublic()).getW();
      publicKey = new byte[65];
      publicKey[0] = 4;
      byte[] x = w.getAffineX().toByteArray();
      byte[] y = w.getAffineY().toByteArray();
      System.arraycopy(x, Math.max(0, x.length - 32), publicKey, 1 + Math.max(0, 32 - x.length), Math.min(32, x.length));
      System.arraycopy(y, Math.max(0, y.length - 32), publicKey, 33 + Math.max(0, 32 - y.length), Math.min(32, y.length));
    } catch (java.security.GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
    nocChainIssuer.onNOCChainGenerationNeeded(new CSRInfo(new byte[0], publicKey),
        new AttestationInfo(dac, new byte[0]));
  }

  public void pairDevice(android.bluetooth.BluetoothGatt bleServer, int connId, long deviceId, long setupPincode,
      NetworkCredentials networkCredentials) {
    pairDeviceWithAddress(deviceId, "BLE " + connId, 0, 0, setupPincode, null);
  }

  /** Takes the issued chain for the device being commissioned and completes its commissioning. */
  public long onNOCChainGeneration(ControllerParams params) {
    if (params == null || params.getOperationalCertificate() == null) {
      completeCommissioning(3);
      return 3;
    }
    completeCommissioning(0);
    return 0;
  }

  private void completeCommissioning(int errorCode) {
    long nodeId = commissioningNodeId;
    commissioningNodeId = -1;
    if (errorCode == 0 && commissioningDevice != null) {
      synchronized (IN_REACH) {
        IN_REACH.remove(commissioningDevice);
      }
      synchronized (ChipClusters.ATTRIBUTES) {
        ChipClusters.ATTRIBUTES.put(nodeId + "/1/DescriptorCluster/DeviceTypeList", new ArrayList<>(Arrays.asList(
            new ChipStructs.DescriptorClusterDeviceTypeStruct(commissioningDevice.deviceType, 1))));
        ChipClusters.ATTRIBUTES.put(nodeId + "/1/OnOffCluster/OnOff", false);
        for (Map.Entry<String, Object> attribute : commissioningDevice.basicInformation.entrySet()) {
          ChipClusters.ATTRIBUTES.put(nodeId + "/0/BasicInformationCluster/" + attribute.getKey(), attribute.getValue());
        }
        // Commissioning complete closes the window the device was commissioned in.
        ChipClusters.ATTRIBUTES.put(nodeId + "/0/AdministratorCommissioningCluster/WindowStatus", 0);
      }
    }
    if (completionListener != null && nodeId != -1) {
      completionListener.onCommissioningComplete(nodeId, errorCode);
    }
  }

  public byte[] convertX509CertToMatterCert(byte[] x509Cert) {
    return x509Cert;
  }

  public long generateCompressedFabricId(byte[] rcac, byte[] noc) {
    return (31L * Arrays.hashCode(rcac)) ^ Arrays.hashCode(noc);
  }

  public long getCompressedFabricId() {
    return compressedFabricId;
  }

  public void shutdownCommissioning() {
    commissioningNodeId = -1;
  }

  public void close() {
  }

  public void discoverCommissionableNodes() {
    synchronized (IN_REACH) {
      discovered.clear();
      discovered.addAll(IN_REACH);
    }
  }

  public DiscoveredDevice getDiscoveredDevice(int idx) {
    if (idx >= discovered.size()) {
      return null;
    }
    DiscoveredDevice device = new DiscoveredDevice();
    device.discriminator = discovered.get(idx).discriminator;
    device.ipAddress = discovered.get(idx).ipAddress;
    return device;
  }

  public void getConnectedDevicePointer(long nodeId, GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback callback) {
    callback.onDeviceConnected(nodeId);
  }

  /**
   * The device opens an enhanced commissioning window (WindowStatus 1) for that pin code; the codes are
   * the 11-digit manual pairing code (short discriminator, Verhoeff check digit) and the QR code
   * ("MT:" and base-38) with the vendor and product ids the device's Basic Information holds.
   */
  public void openPairingWindowWithPINCallback(long devicePtr, int duration, Long iteration, int discriminator,
      long setupPinCode, OpenCommissioningCallback callback) {
    new ChipClusters.AdministratorCommissioningCluster(devicePtr, 0).put("WindowStatus", 1);
    String manualCode = String.format("%d%05d%04d", (discriminator >> 10) & 0x3,
        (((discriminator >> 8) & 0x3) << 14) | (setupPinCode & 0x3FFF), setupPinCode >> 14);
    for (int check = 0; check < 10; check++) {
      try {
        new matter.onboardingpayload.OnboardingPayloadParser().b(manualCode + check);
        manualCode += check;
        break;
      } catch (Exception e) {
        // Only one digit completes the Verhoeff check.
      }
    }
    ChipClusters.BasicInformationCluster basicInformation = new ChipClusters.BasicInformationCluster(devicePtr, 0);
    // Version 3 bits, vendor id 16, product id 16, flow 2, discovery (on network) 8, discriminator 12,
    // pin code 27 and 4 bits of padding, least significant bit first.
    long[][] fields = {{0, 3}, {basicInformation.getInt("VendorID"), 16}, {basicInformation.getInt("ProductID"), 16},
        {0, 2}, {4, 8}, {discriminator, 12}, {setupPinCode, 27}, {0, 4}};
    byte[] bits = new byte[11];
    int pos = 0;
    for (long[] field : fields) {
      for (int i = 0; i < field[1]; i++, pos++) {
        bits[pos / 8] |= (byte) (((field[0] >> i) & 1) << (pos % 8));
      }
    }
    StringBuilder qrCode = new StringBuilder("MT:");
    for (int i = 0; i < bits.length; i += 3) {
      int count = Math.min(3, bits.length - i);
      long value = 0;
      for (int k = count - 1; k >= 0; k--) {
        value = (value << 8) | (bits[i + k] & 0xFF);
      }
      for (int c = 0; c < (count == 3 ? 5 : count == 2 ? 4 : 2); c++, value /= 38) {
        qrCode.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-.".charAt((int) (value % 38)));
      }
    }
    callback.onSuccess(devicePtr, manualCode, qrCode.toString());
  }

  public void readAttributePath(ReportCallback callback, long devicePtr, List<ChipAttributePath> attributePaths,
      int imTimeoutMs) {
    NodeState nodeState = new NodeState();
    for (ChipAttributePath path : attributePaths) {
      ChipClusters.reportAttributes(devicePtr, path, nodeState);
    }
    callback.onReport(nodeState);
    callback.onDone();
  }

  public void subscribeToAttributePath(SubscriptionEstablishedCallback established, ReportCallback callback,
      long devicePtr, List<ChipAttributePath> attributePaths, int minInterval, int maxInterval, int imTimeoutMs) {
    established.onSubscriptionEstablished(devicePtr);
    readAttributePath(callback, devicePtr, attributePaths, imTimeoutMs);
  }

  public void readEventPath(ReportCallback callback, long devicePtr, List<ChipEventPath> eventPaths, int imTimeoutMs) {
    callback.onReport(new NodeState());
    callback.onDone();
  }

  public void subscribeToEventPath(SubscriptionEstablishedCallback established, ReportCallback callback,
      long devicePtr, List<ChipEventPath> eventPaths, int minInterval, int maxInterval, int imTimeoutMs) {
    established.onSubscriptionEstablished(devicePtr);
    readEventPath(callback, devicePtr, eventPaths, imTimeoutMs);
  }
}
