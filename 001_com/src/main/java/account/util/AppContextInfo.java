/*
 * Copies a context's Resources and package name into public fields at construction, so the context
 * itself is not kept.
 */
package account.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 应用上下文信息
 */
public class AppContextInfo {

    public Resources resources;

    public String packageName;

    public AppContextInfo(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
    }

}
