package com.vivo.ic.dm;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chooses the file a download is saved to, from the caller's hint and the reply's headers.
 */
class FileNameGenerator {
    static final Random sRandom = new Random(System.currentTimeMillis());

    private static final Pattern CONTENT_DISPOSITION =
            Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);

    /** The last part of a path: "/sdcard/a/b.apk" gives "b.apk". */
    static String extractFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A hint that is a file path is taken as it is; else the name comes from the hint, then
     * Content-Disposition, Content-Location, the URL's last segment, else "downloadfile", gets an
     * extension from the MIME type when it has none, and a "-n" suffix when the name is taken.
     */
    static String generateSaveFile(Context context, String url, String hint, String contentDisposition,
            String contentLocation, String mimeType) throws IOException {
        if (hint != null && hint.startsWith("/")) {
            return hint;
        }
        String dirPath = DownloadConfig2.getInstance().getDownloadDir();
        File dir = dirPath != null ? new File(dirPath) : context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create download folder " + dir);
        }
        String name = chooseName(url, hint, contentDisposition, contentLocation);
        if (name.indexOf('.') < 0 && mimeType != null) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (ext != null) {
                name = name + "." + ext;
            }
        }
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "-" + i + ext);
        }
        return file.getAbsolutePath();
    }

    private static String chooseName(String url, String hint, String contentDisposition, String contentLocation) {
        String name = null;
        if (!TextUtils.isEmpty(hint)) {
            name = Uri.parse(hint).getLastPathSegment();
        }
        if (TextUtils.isEmpty(name) && contentDisposition != null) {
            Matcher m = CONTENT_DISPOSITION.matcher(contentDisposition);
            if (m.find()) {
                name = m.group(2);
            }
        }
        if (TextUtils.isEmpty(name) && contentLocation != null) {
            name = Uri.parse(contentLocation).getLastPathSegment();
        }
        if (TextUtils.isEmpty(name) && url != null) {
            name = Uri.parse(url).getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            return "downloadfile";
        }
        return extractFileName(name.replace('\\', '/'));
    }
}
