// Stand-in for chip.platform.PreferencesKeyValueStoreManager of the Matter (CHIP) Android controller SDK, which no registry serves:
// a platform service the controller runs on; the stand-in holds nothing.
package chip.platform;

import android.content.Context;

public class PreferencesKeyValueStoreManager {
  public PreferencesKeyValueStoreManager(Context context) {
  }
}
