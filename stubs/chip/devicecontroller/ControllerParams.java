// Stand-in for chip.devicecontroller.ControllerParams of the Matter (CHIP) Android controller SDK,
// which no registry serves: the fabric, certificates and key pair a device controller starts with.
package chip.devicecontroller;

public final class ControllerParams {
  private final int controllerVendorId;
  private final long fabricId;
  private final byte[] ipk;
  private final KeypairDelegate keypairDelegate;
  private final int failsafeTimerSeconds;
  private final int caseFailsafeTimerSeconds;
  private final byte[] rootCertificate;
  private final byte[] intermediateCertificate;
  private final byte[] operationalCertificate;

  private ControllerParams(Builder builder) {
    controllerVendorId = builder.controllerVendorId;
    fabricId = builder.fabricId;
    ipk = builder.ipk;
    keypairDelegate = builder.keypairDelegate;
    failsafeTimerSeconds = builder.failsafeTimerSeconds;
    caseFailsafeTimerSeconds = builder.caseFailsafeTimerSeconds;
    rootCertificate = builder.rootCertificate;
    intermediateCertificate = builder.intermediateCertificate;
    operationalCertificate = builder.operationalCertificate;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public long getFabricId() {
    return fabricId;
  }

  public KeypairDelegate getKeypairDelegate() {
    return keypairDelegate;
  }

  public byte[] getOperationalCertificate() {
    return operationalCertificate;
  }

  public static class Builder {
    private int controllerVendorId;
    private long fabricId;
    private byte[] ipk;
    private KeypairDelegate keypairDelegate;
    private int failsafeTimerSeconds = 30;
    private int caseFailsafeTimerSeconds;
    private byte[] rootCertificate;
    private byte[] intermediateCertificate;
    private byte[] operationalCertificate;
    private int udpListenPort;
    private boolean attemptNetworkScanWiFi;

    public Builder setControllerVendorId(int controllerVendorId) {
      this.controllerVendorId = controllerVendorId;
      return this;
    }

    public Builder setFabricId(long fabricId) {
      this.fabricId = fabricId;
      return this;
    }

    public Builder setIpk(byte[] ipk) {
      this.ipk = ipk;
      return this;
    }

    public Builder setKeypairDelegate(KeypairDelegate keypairDelegate) {
      this.keypairDelegate = keypairDelegate;
      return this;
    }

    public Builder setFailsafeTimerSeconds(int failsafeTimerSeconds) {
      this.failsafeTimerSeconds = failsafeTimerSeconds;
      return this;
    }

    public Builder setCASEFailsafeTimerSeconds(int caseFailsafeTimerSeconds) {
      this.caseFailsafeTimerSeconds = caseFailsafeTimerSeconds;
      return this;
    }

    public Builder setRootCertificate(byte[] rootCertificate) {
      this.rootCertificate = rootCertificate;
      return this;
    }

    public Builder setIntermediateCertificate(byte[] intermediateCertificate) {
      this.intermediateCertificate = intermediateCertificate;
      return this;
    }

    public Builder setOperationalCertificate(byte[] operationalCertificate) {
      this.operationalCertificate = operationalCertificate;
      return this;
    }

    public Builder setUdpListenPort(int udpListenPort) {
      this.udpListenPort = udpListenPort;
      return this;
    }

    public Builder setAttemptNetworkScanWiFi(boolean attemptNetworkScanWiFi) {
      this.attemptNetworkScanWiFi = attemptNetworkScanWiFi;
      return this;
    }

    public ControllerParams build() {
      return new ControllerParams(this);
    }
  }
}
