package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

public interface WriteAttributesCallback {

  /** Called when the device responds with a status code. */
  void onResponse(ChipAttributePath attributePath);
  /** Called after all attribute responses have been received. */
  default void onDone() {}
  /** Called when the client is unable to receive a response from the server. */
  void onError(ChipAttributePath attributePath, Exception ex);
}
