/*
 * Fetches the debug core configuration JSON over HTTP with a shared client, caches the raw text in
 * the app cache directory, then parses it. Any failure yields an empty config instead of an
 * exception. It also builds versioned package names from a version number.
 */
package com.vivo.vhome.debug.core;

import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.debug.config.DebugCoreConfig;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

public class DebugCoreUtils {

    /**
     * For example, version 3 gives "org.brivirel.debug.core.v3".
     */
    public static String getCoreVersionPackage(int version) {
        return "org.brivirel.debug.core.v" + version;
    }

    public static DebugCoreConfig fetchConfig() {
        // This empty config is what the caller gets when the request throws, returns a non-200
        // status, or parsing throws.
        DebugCoreConfig config = DebugCoreConfig.createEmpty();
        Response response = null;
        try {
            Request request = new Request.
                    Builder().
                    url("https://statres.quickapp.cn/quickapp/quickapptool/release/debugcore/debug_core.json").
                    build();
            // execute blocks until the server answers, which is why DebugCoreManager calls this
            // from its handler thread.
            response = ServerInfoStore.getClient().newCall(request).execute();
            if (response != null && response.code() == 200) {
                String newJson = response.body().string();
                // The raw text is written to the cache file before parsing, so the file is updated
                // even if parsing then throws. The write's boolean result is ignored.
                FileUtils2.writeStringToFile(newJson, getConfigFile());
                config = DebugCoreConfig.parse(newJson);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DebugCoreUtils", "fetchConfig: ", e);
        } finally {
            // Releases the response on every path, including non-200 answers and exceptions.
            IoUtils.closeQuietly(response);
        }
        return config;
    }

    private static File getConfigFile() {
        return new File(VHomeApplication.getInstance().getCacheDir(), "debug_core.json");
    }
}
