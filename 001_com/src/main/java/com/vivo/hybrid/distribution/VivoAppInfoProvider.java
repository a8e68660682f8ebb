/*
 * Builds AppInfo objects from an app's manifest JSON, read either through the package's resource
 * manager as a content URI or directly from a file. Both paths parse the text into a JSONObject
 * and hand it to AppInfo.parse.
 */
package com.vivo.hybrid.distribution;

import android.content.Context;
import android.net.Uri;

import com.vivo.hybrid.vlog.LogUtils;

import java.io.File;
import java.io.IOException;

import org.brivirel.bridge.AppInfoProvider;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.resource.ResourceManagerFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoAppInfoProvider implements AppInfoProvider {

    private static final String TAG = "VivoAppInfoProvider";

    private static final String MANIFEST_JSON = "manifest.json";

    @Override
    public AppInfo create(Context context, String packageName) {
        // Resolves manifest.json within the package's resources; a null URI ends the method with a
        // null result.
        Uri uri = ResourceManagerFactory.getResourceManager(context, packageName).getResource(MANIFEST_JSON);

        if (uri != null) {
            try {
                // Reading or parsing errors are logged with the URI and turn into a null result
                // rather than an exception.
                String content = FileUtils.readStreamAsString(context.getContentResolver().openInputStream(uri), true);
                JSONObject json = new JSONObject(content);
                return parse(json);
            } catch (IOException | JSONException e) {
                LogUtils.e(TAG, "app info parse uri fail. uri: " + uri.toString(), e);
                return null;
            }
        }
        return null;
    }

    @Override
    public AppInfo fromFile(File file) {
        try {
            // Same contract as create: a file that cannot be read as text or parsed as JSON gives
            // null.
            String content = FileUtils.readFileAsString(file.getPath());
            JSONObject json = new JSONObject(content);
            return parse(json);
        } catch (IOException | JSONException e) {
            LogUtils.e(TAG, "app info parse File fail. file path: " + file.getPath(), e);
            return null;
        }
    }

    @Override
    public AppInfo parse(JSONObject content) {
        return AppInfo.parse(content);
    }

}
