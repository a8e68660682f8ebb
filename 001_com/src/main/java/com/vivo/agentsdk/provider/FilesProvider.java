/*
 * Serves read-only file descriptors for files under the app's internal files directory, chosen by
 * the URI path. openFile is the only override that does any work; the others return 0, null or
 * false.
 */
package com.vivo.agentsdk.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FilesProvider extends ContentProvider {
    public FilesProvider() {
    }

    @Override
    @Nullable
    public ParcelFileDescriptor openFile(@NonNull Uri uri,
                                         @NonNull String mode) throws FileNotFoundException {
        final String imagePath = getContext().getFilesDir().getAbsolutePath();
        // The leading "/" of the URI path is dropped so the rest resolves relative to the files
        // directory; for example, "/img/a.png" becomes <filesDir>/img/a.png.
        final File file = new File(imagePath, uri.getPath().substring(1));
        try {
            // 只允许打开应用文件目录之内的文件
            if (!file.getCanonicalPath().startsWith(new File(imagePath).getCanonicalPath() + File.separator)) {
                throw new SecurityException("Invalid path: " + uri);
            }
        } catch (IOException e) {
            // A path that cannot be made canonical is reported to the caller as a missing file.
            throw new FileNotFoundException(uri.toString());
        }
        // The mode argument is never consulted; every file is opened read-only.
        return ParcelFileDescriptor.open(
                file,
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
