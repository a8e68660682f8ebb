// Stand-in for chip.devicecontroller.CSRInfo of the Matter (CHIP) Android controller SDK, which no
// registry serves: a device's certificate signing request, as handed to the NOC chain issuer.
package chip.devicecontroller;

public final class CSRInfo {
  private final byte[] nonce;
  private final byte[] csr;

  public CSRInfo(byte[] nonce, byte[] csr) {
    this.nonce = nonce;
    this.csr = csr;
  }

  public byte[] getNonce() {
    return nonce;
  }

  public byte[] getCSR() {
    return csr;
  }
}
