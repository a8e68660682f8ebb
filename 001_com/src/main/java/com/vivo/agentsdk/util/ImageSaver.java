/*
 * Downloads a bitmap from a URL on whatever thread runs this task, writes it as a JPEG into a
 * named subfolder of the shared Pictures directory, and reports the outcome to the caller's
 * Handler. run fetches the image through ImageLoaderUtils and passes a non-null bitmap to
 * saveBitmap. A null bitmap posts message 6 at once. saveBitmap posts message 5, with the toast
 * text in its bundle under "toasttext", or message 6 on any exception, and then asks the media
 * scanner to index the file.
 */
package com.vivo.agentsdk.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver implements Runnable {
    private final String tag = "SaveImageTask";
    private Handler handler;
    private String imageUrl;
    private File imageFolder;
    private File imageFile;

    public ImageSaver(Handler handler,String url) {
        this.handler = handler;
        this.imageUrl = url;
    }
    private void saveBitmap(Bitmap bm){
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).
                getAbsoluteFile();
        String folderName = AppContext.getContext().getResources().getString(R.string.save_image_folder);
        imageFolder = new File(folder,folderName);
        if (!imageFolder.exists()){
            imageFolder.mkdirs();
        }
        // The name is the current time in milliseconds, so two saves in the same millisecond write
        // to the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        imageFile = new File(imageFolder,fileName);
        FileOutputStream fos = null;
        try{
            fos = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG quality, so the file is as large as JPEG allows for
            // this bitmap.
            bm.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
            String toastStr = String.format(
                    AppContext.getContext().getResources().getString(R.string.download_image_success),
                    imageFolder.getPath());
            Bundle bundle = new Bundle();
            bundle.putString("toasttext", toastStr);
            Message msg = handler.obtainMessage();
            // 5: image saved
            msg.what = 5;
            msg.setData(bundle);
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError(tag,"Save image failed: "+e.toString());
            // 6: image save failed
            handler.sendEmptyMessage(6);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs after the finally block on both the success and the failure path, because
        // imageFile is assigned before the try.
        AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(imageFile.getPath()))));
    }

    @Override
    public void run() {
        Bitmap b = ImageLoaderUtils.getInstance().downloadBitmap(AppContext.getContext(),imageUrl);
        if (b == null) {
            handler.sendEmptyMessage(6);
        }else{
            saveBitmap(b);
        }
    }
}
