// Stand-in for chip.devicecontroller.ReportCallback of the Matter (CHIP) Android controller SDK, which no registry serves:
// the answer to an attribute or event read or subscription.
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipEventPath;
import chip.devicecontroller.model.NodeState;

public interface ReportCallback {
  void onError(ChipAttributePath attributePath, ChipEventPath eventPath, Exception e);

  void onReport(NodeState nodeState);

  default void onDone() {}
}
