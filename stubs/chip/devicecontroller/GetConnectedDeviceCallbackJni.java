// Stand-in for chip.devicecontroller.GetConnectedDeviceCallbackJni of the Matter (CHIP) Android controller SDK, which no registry serves:
// the answer to a request for a connected device's pointer.
package chip.devicecontroller;

public class GetConnectedDeviceCallbackJni {
  public interface GetConnectedDeviceCallback {
    void onDeviceConnected(long devicePointer);

    void onConnectionFailure(long nodeId, Exception error);
  }
}
