// Stand-in for chip.devicecontroller.AttestationInfo of the Matter (CHIP) Android controller SDK,
// which no registry serves: a device's attestation certificates, as handed to the NOC chain issuer.
package chip.devicecontroller;

public final class AttestationInfo {
  private final byte[] dac;
  private final byte[] pai;

  public AttestationInfo(byte[] dac, byte[] pai) {
    this.dac = dac;
    this.pai = pai;
  }

  public byte[] getDAC() {
    return dac;
  }

  public byte[] getPAI() {
    return pai;
  }
}
