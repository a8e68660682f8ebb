// Stand-in for chip.platform.NsdManagerServiceResolver of the Matter (CHIP) Android controller SDK, which no registry serves:
// a platform service the controller runs on; the stand-in holds nothing.
package chip.platform;

import android.content.Context;

public class NsdManagerServiceResolver {
  public NsdManagerServiceResolver(Context context) {
  }
}
