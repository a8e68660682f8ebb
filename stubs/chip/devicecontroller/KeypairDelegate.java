// Stand-in for chip.devicecontroller.KeypairDelegate of the Matter (CHIP) Android controller SDK,
// which no registry serves: the controller's operational key pair, held by the app.
package chip.devicecontroller;

public interface KeypairDelegate {
  void generatePrivateKey();

  byte[] createCertificateSigningRequest();

  byte[] getPublicKey();

  byte[] ecdsaSignMessage(byte[] message);
}
