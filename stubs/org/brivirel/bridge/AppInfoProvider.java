package org.brivirel.bridge;

import android.content.Context;
import java.io.File;
import org.brivirel.model.AppInfo;
import org.json.JSONObject;

/**
 * Stand-in for the quick-app engine's AppInfoProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface AppInfoProvider {
    AppInfo create(Context context, String packageName);

    AppInfo fromFile(File file);

    AppInfo parse(JSONObject content);
}
