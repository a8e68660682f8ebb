// Stand-in for chip.devicecontroller.OpenCommissioningCallback of the Matter (CHIP) Android controller SDK, which no registry serves:
// the answer to opening a device's pairing window.
package chip.devicecontroller;

public interface OpenCommissioningCallback {
  void onError(int status, long deviceId);

  void onSuccess(long deviceId, String manualPairingCode, String qrCode);
}
