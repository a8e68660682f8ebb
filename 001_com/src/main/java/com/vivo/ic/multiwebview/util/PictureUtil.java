/*
 * Turns base64 image data URLs into saved gallery pictures and looks up stored pictures through
 * MediaStore. The URL head goes through getFirstContent to give the format, the part after the
 * comma is decoded by stringToBitmap, and saveBitmapData hands the Bitmap to saveImage. From
 * Android 10 (Q) on, the format is bare, as in png, and builds the MIME type. Below that it has a
 * leading dot and is appended to the file name.
 */
package com.vivo.ic.multiwebview.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.multiwebview.model.PictureDataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PictureUtil {
    private static final int LINUX_XATTR_NAME_MAX = 256;
    private Context context;
    public String URL_ERROR = "URL_ERROR";

    public PictureUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns everything after the first comma, so data:image/png;base64,AAAA gives AAAA. With no
     * comma the whole string comes back, and a null input yields URL_ERROR.
     */
    public String baseUrlPhotosContent(String content) {
        try {
            int last = content.indexOf(",");
            String resultContext = content.substring(last + 1);
            return resultContext;
        } catch (Exception e) {
            return this.URL_ERROR;
        }
    }

    public String baseUrlPhotosHead(String head) {
        String result = getFirstContent(head);
        return result;
    }

    public String getFirstContent(String imageData) {
        try {
            // The lookbehind and lookahead keep only the text between image/ and ;base64, so the
            // head data:image/jpeg;base64, matches jpeg.
            String regex1 = "(?<=image/).*(?=;base64,)";
            Pattern pattern1 = Pattern.compile(regex1);
            Matcher matcher1 = pattern1.matcher(imageData);
            // When nothing matches, group throws IllegalStateException and the catch returns
            // URL_ERROR.
            matcher1.find();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String resultc = matcher1.group();
                return resultc;
            }
            String resultc2 = "." + matcher1.group();
            return resultc2;
        } catch (Exception e) {
            return this.URL_ERROR;
        }
    }

    public Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            // Flag 0 is Base64.DEFAULT. Malformed input throws inside the try and gives null, and
            // bytes that are not a decodable image also leave null.
            byte[] bitmapArray = Base64.decode(string, 0);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public boolean saveBitmapData(Bitmap bitmap, String name, String format) {
        if (bitmap == null) {
            return false;
        }
        // Names of 256 characters or more, the same value as LINUX_XATTR_NAME_MAX, are rejected
        // before anything is written. name must not be null.
        if (name.length() >= 256) {
            return false;
        }
        boolean z = saveImage(bitmap, name, format);
        return z;
    }

    public boolean saveImage(Bitmap bmp, String fileName, String extention) {
        OutputStream fos;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean result = true;
        // API 29 and up writes through a new MediaStore row under DCIM. Older levels write a file
        // directly into a folder on external storage.
        if (sdkInt >= 29) {
            try {
                ContentValues values = new ContentValues();
                values.put("_display_name", fileName);
                values.put("relative_path", Environment.DIRECTORY_DCIM + File.separator);
                values.put("mime_type", "image/" + extention.toUpperCase());
                Uri uri = this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null && (fos = this.context.getContentResolver().openOutputStream(uri)) != null) {
                    try {
                        // The bitmap is encoded as PNG at quality 100 whatever the extension. The
                        // extension only shapes the MIME type here and the file name in the older
                        // branch.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        } else {
            String filePath = Environment.getExternalStorageDirectory() + "/vivoimages";
            File fileRootPath = new File(filePath);
            if (!fileRootPath.exists()) {
                fileRootPath.mkdir();
            }
            File file = new File(fileRootPath, fileName + extention);
            // Rejects names that move the file out of the folder. A fileName of ../x with
            // extension .png has parent .../vivoimages/.., which differs from filePath.
            if (!TextUtils.equals(filePath, file.getParent())) {
                return false;
            }
            try {
                FileOutputStream fos2 = new FileOutputStream(file);
                try {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos2);
                    fos2.flush();
                } finally {
                    fos2.close();
                }
                // Inside this pre-29 branch the condition holds only on API 28, where the saved
                // file is also inserted into MediaStore.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    MediaStore.Images.Media.insertImage(this.context.getContentResolver(), file.getAbsolutePath(), fileName, (String) null);
                }
            } catch (Exception e2) {
                result = false;
                e2.printStackTrace();
            }
            // The scan broadcast is sent even when writing failed; the method still returns false
            // in that case.
            this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(file.getPath()))));
        }
        return result;
    }

    /**
     * Returns the extension with its dot, so a.b.png gives .png. A dotless name gives an empty
     * string.
     */
    public String lastName(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        int pos = name.lastIndexOf(".");
        if (pos == -1) {
            return "";
        }
        return name.substring(name.lastIndexOf("."));
    }

    public boolean fileIsExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        boolean mkdir = file.mkdirs();
        return mkdir;
    }

    public Bitmap stringBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, 0);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Opens fileName plus .txt from assets and reads available() bytes in one read as UTF-8. Any
     * failure returns the literal error.
     */
    public static String readAssetsTxt(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName + ".txt");
            try {
                int lenght = is.available();
                byte[] buffer = new byte[lenght];
                is.read(buffer);
                return new String(buffer, "utf-8");
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "error";
        }
    }

    /**
     * Queries every external image row with all columns and builds one model per row. The _data
     * column is read as bytes and its last byte is dropped before it becomes a string. The cursor
     * is closed even if a row throws.
     */
    public List<PictureDataModel> demand() {
        List<PictureDataModel> pictureData = new ArrayList<>();
        ContentResolver cr = this.context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (String[]) null, (String) null, (String[]) null, (String) null);
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                byte[] image = cursor.getBlob(cursor.getColumnIndex("_data"));
                String detaild = cursor.getString(cursor.getColumnIndex("description"));
                PictureDataModel model = new PictureDataModel();
                model.setName(name);
                model.setData(detaild);
                model.setDetailed(new String(image, 0, image.length - 1));
                pictureData.add(model);
            }
        } finally {
            cursor.close();
        }
        return pictureData;
    }

    /**
     * Runs a fresh MediaStore query on each call. It is true when url equals any display name with
     * its extension removed.
     */
    public boolean isPicDetail(String url) {
        boolean result = false;
        List<PictureDataModel> models = demand();
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                String filename = getFileNameNoEx(models.get(i).getName());
                if (url.equals(filename)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static String getFileExtension(String filename) {
        int dot = filename.lastIndexOf(".");
        // With no dot, lastIndexOf gives -1 and substring(0) returns the whole name: photo gives
        // photo, and a.png gives png.
        return filename.substring(dot + 1);
    }

    /**
     * Strips only the last extension: a.b.png gives a.b, and .png gives an empty string. Null,
     * empty and dotless names come back unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if (filename != null && filename.length() > 0) {
            int dotIndex = filename.lastIndexOf(46);
            if (dotIndex > -1 && dotIndex < filename.length()) {
                return filename.substring(0, dotIndex);
            }
        }
        return filename;
    }
}
