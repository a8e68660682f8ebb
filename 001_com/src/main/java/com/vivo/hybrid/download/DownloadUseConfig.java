/*
 * Fixed download directory under the external storage root, computed once when the class loads.
 */
package com.vivo.hybrid.download;

import android.os.Environment;

public class DownloadUseConfig {
    public static final String PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/hybrid/download";
}
