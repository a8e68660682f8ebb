// Stand-in for chip.devicecontroller.AttestationTrustStoreDelegate of the Matter (CHIP) Android
// controller SDK, which no registry serves: where the controller finds a product attestation
// authority's certificate by its subject key id.
package chip.devicecontroller;

public interface AttestationTrustStoreDelegate {
  byte[] getProductAttestationAppraisalCertificate(byte[] skid);
}
