package org.brivirel.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the quick-app engine's IconUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class IconUtils {

    /** Gets the decoded icon, or null; onError when decoding threw. */
    public interface OnBitmapCallback {
        void onResult(Bitmap bitmap);

        void onError(Throwable e);
    }

    private IconUtils() {
    }

    /** Decodes the icon at the uri (file, content or resource); null when it can't be read. */
    public static Bitmap getIconBitmap(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /** Decodes on a worker thread and answers there. */
    public static void getIconBitmapAsync(final Context context, final Uri uri, final OnBitmapCallback callback) {
        org.brivirel.common.executors.Executors.io().execute(() -> {
            Bitmap bitmap;
            try {
                bitmap = getIconBitmap(context, uri);
            } catch (RuntimeException e) {
                callback.onError(e);
                return;
            }
            callback.onResult(bitmap);
        });
    }

    /** The bitmap cut to a circle. */
    public static Bitmap getRoundIconBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
