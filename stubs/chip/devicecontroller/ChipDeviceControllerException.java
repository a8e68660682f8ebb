// Stand-in for chip.devicecontroller.ChipDeviceControllerException of the Matter (CHIP) Android
// controller SDK, which no registry serves: a failure of the device controller, with its error code.
package chip.devicecontroller;

public class ChipDeviceControllerException extends RuntimeException {
  public long errorCode;

  public ChipDeviceControllerException(long errorCode, String message) {
    super(message != null ? message : String.format("Error Code %d", errorCode));
    this.errorCode = errorCode;
  }
}
