/*
 * Turns base64 image data URLs into bitmaps, saves them to shared storage, and checks which images
 * the media store already holds. A caller splits a data URL with baseUrlPhotosHead, which gives
 * the type after "image/", and baseUrlPhotosContent, which gives the payload after the first
 * comma. It decodes the payload with stringToBitmap and hands the bitmap, a name and the type to
 * saveBitmapData, which checks the name length before calling saveImage. saveImage inserts through
 * MediaStore on API 29 and above and writes a file directly below that, which is why
 * getFirstContent adds a leading dot only below API 29. isPicDetail queries the media store
 * through demand and compares names with their extensions removed.
 */
package com.vivo.ic.webview.util;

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

    /**
     * Sentinel that the URL parsing helpers return on failure; callers compare results against it.
     */
    public   String URL_ERROR="URL_ERROR";
    /**
     * Supplies the content resolver for saveImage and demand, and sends the media scan broadcast.
     */
    private Context context;

    public PictureUtil(Context context){
        this.context=context;
    }

    /**
     * saveBitmapData refuses names of this length or longer, so a 255-character name passes and a
     * 256-character one is refused.
     */
    private static final int LINUX_XATTR_NAME_MAX = 256;

    public String baseUrlPhotosContent(String urlPhotos) {
        try {
            // Without a comma, indexOf gives -1 and substring(0) returns the whole input;
            // "data:image/png;base64,iVBO" yields "iVBO". A null input throws, and the catch turns
            // that into URL_ERROR.
            int urlli = urlPhotos.indexOf(",");
            urlPhotos = urlPhotos.substring(urlli + 1);
        }catch (Exception e){
            return URL_ERROR;
        }

        return urlPhotos;
    }
    public String baseUrlPhotosHead(String urlPhotos) {
        return getFirstContent(urlPhotos);
    }
    public String getFirstContent(String content) {
        try {
            // The lookbehind and lookahead keep only the text between "image/" and ";base64,", so
            // "data:image/jpeg;base64,..." gives "jpeg".
            String patternString = "(?<=image/).*(?=;base64,)";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(content);
            // When nothing matches, group() throws IllegalStateException, which the catch turns
            // into URL_ERROR.
            matcher.find();
            // From API 29 saveImage puts the type into a MIME type, so it stays bare; below that
            // it is appended to a file name, so it gets a leading dot, as in ".png".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return matcher.group();
            } else {
                return "." + matcher.group();
            }
        }catch (Exception e){
            return URL_ERROR;
        }
    }

    public Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            // Yields null when the text is not valid base64 (the exception is caught) or when
            // BitmapFactory cannot decode the bytes.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public boolean saveBitmapData(Bitmap bitmapData, String namePng, String substring) {
        if (bitmapData==null){
            return false;
        }
        boolean ose;
        // Only the name is measured; the type suffix that saveImage appends is not counted.
        if (namePng.length() >= LINUX_XATTR_NAME_MAX) {
            // 超出长度不保存
            return false;
        } else {
            ose = saveImage(bitmapData, namePng, substring);
        }
        return ose;
    }


    public boolean saveImage(Bitmap bitmap, String name, String substring) {
        boolean ose;

        // On API 29 and above this inserts a row under DCIM in the external images collection and
        // streams the bitmap into the returned URI; ose stays false if insert or openOutputStream
        // returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android10以上存储位置改变
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/");
                // The MIME type is the type in upper case, so "png" gives "image/PNG", while the
                // bytes below are always PNG at quality 100.
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/" + substring.toUpperCase());
                ose = false;
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                    if (outputStream != null) {
                        try {
                            // 将位图压缩到指定的文件流
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                        } finally {
                            // Closing in finally releases the stream even if compress throws; ose
                            // becomes true only after the close succeeds.
                            outputStream.close();
                        }
                        ose = true;
                    }
                }
            } catch (Exception e) {
                ose = false;
                e.printStackTrace();
            }
        } else {
            // Below API 29 the file goes into one folder under the external storage root, and
            // mkdir creates only that single level.
            String path = Environment.getExternalStorageDirectory() + "/vivoimages";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // On this path substring carries its leading dot, so name "cat" with ".png" becomes
            // "cat.png".
            File file = new File(dir, name + substring);
            //判断我们要保存的路径是不是要保存的，防止攻击者有意传递一些特殊的字符串进来；
            if (!TextUtils.equals(path, file.getParent())) {
                return false;
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                ose = true;
                // Above API 27 the written file is also registered through MediaStore.insertImage.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    MediaStore.Images.Media.insertImage(
                            context.getContentResolver(), file.getAbsolutePath(), name, null);
                }
            } catch (Exception e) {
                ose = false;
                e.printStackTrace();
            }
            // The scan broadcast is sent even when the write above failed.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        }
        return ose;
    }

    /**
     * Returns the extension with its dot: "a.png" gives ".png", a name without a dot gives "", and
     * a null file gives null.
     */
    public  String lastName(File fileName) {
        if (fileName == null){
            return null;
        }
        String name= fileName.getName();
        if (name.lastIndexOf(".") == -1) {
            return "";
        } else {
            int a = name.lastIndexOf(".");
            return name.substring(a);
        }
    }

    /**
     * Creates the whole directory chain when it is missing; returns true if the path already
     * existed or mkdirs succeeded, and false if mkdirs failed.
     */
    public boolean fileIsExist(String file) {
        File f = new File(file);
        boolean exist;
        if (!f.exists()) {
            exist = f.mkdirs();
        } else {
            exist = true;
        }
        return exist;
    }


    /**
     * Same decoding as stringToBitmap; yields null on bad base64 or undecodable bytes.
     */
    public Bitmap stringBitmap(String strings) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(strings, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Opens assets/<fileName>.txt, so "help" opens "help.txt"; the buffer is sized by available(),
     * filled with one read and decoded as UTF-8, and any exception yields "error".
     */
    public static String readAssetsTxt(Context context, String fileName) {
        try {
            //Return an AssetManager instance for your application's package
            InputStream hits = context.getAssets().open(fileName + ".txt");
            try {
                int size = hits.available();
                // Read the entire asset into a local byte buffer.
                byte[] buffer = new byte[size];
                hits.read(buffer);

                // Convert the buffer into a string.
                return new String(buffer, "utf-8");
            } finally {
                hits.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "error";
        }
    }

    /**
     * Builds one PictureDataModel per row of the external images collection: the name comes from
     * DISPLAY_NAME, data from DESCRIPTION, and detailed from the DATA column read as bytes with
     * its last byte dropped. A null cursor gives an empty list.
     */
    public List<PictureDataModel> demand() {
        List<PictureDataModel> deadlineDemand = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return deadlineDemand;
        }
        while (cursor.moveToNext()) {
            String displayName=cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            byte[] data=cursor.getBlob(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            String description=cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DESCRIPTION));
            PictureDataModel paintingdata= new PictureDataModel();
            paintingdata.setName(displayName);
            paintingdata.setData(description);
            paintingdata.setDetailed(new String(data,0,data.length - 1));
            deadlineDemand.add(paintingdata);
        }
        cursor.close();
        return deadlineDemand;
    }


    /**
     * True when any media-store image's display name without its extension equals dateStr;
     * "photo1" matches "photo1.png". The loop keeps scanning after a match.
     */
    public  boolean isPicDetail(String dateStr) {

        boolean crack=false;
        List<PictureDataModel> deadlineDemand = demand();
        if (deadlineDemand!=null && deadlineDemand.size()>0){
            for(int i=0;i<deadlineDemand.size();i++){
                if(dateStr.equals(PictureUtil.getFileNameNoEx(deadlineDemand.get(i).getName()))){
                    crack=true;
                }
            }
        }
        return crack;
    }



    /**
     * 获取文件扩展名（不包含点）
     */
    public static String getFileExtension(String fileName) {
        // Without a dot, lastIndexOf gives -1 and +1 gives 0, so the whole name comes back;
        // "a.tar.gz" gives "gz".
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }
    /**
     * 获取文件名（不包含后缀）
     *
     * @param filename 文件名
     */
    public static String getFileNameNoEx(String filename) {
        // Cuts at the last dot, so "a.tar.gz" gives "a.tar"; null, empty or dotless names come
        // back unchanged.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

}
