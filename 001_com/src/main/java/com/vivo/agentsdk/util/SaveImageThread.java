/*
 * Downloads an image from the given URL on whatever thread runs this Runnable, then saves it as a
 * JPEG in a folder under the public Pictures directory; the folder name comes from a string
 * resource. The outcome goes back to the caller's Handler. Success sends message 5 with the
 * formatted success text in the "toasttext" bundle entry. A failed download or write sends an
 * empty message 6. After a save attempt, a media-scanner broadcast is sent for the target file so
 * gallery apps can index it.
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
import com.vivo.agentsdk.app.AgentApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageThread implements Runnable {
    private final String TAG = "SaveImageTask";
    private File mCurrentFile;
    private File mAppDir;
    private Handler mHandler;
    private String mUrl;

    public SaveImageThread(Handler handler, String url) {
        mHandler = handler;
        mUrl = url;
    }

    /**
     * The file name is the current millisecond count plus ".jpg", so each call writes a new file
     * unless two calls land in the same millisecond.
     */
    private void saveImageToGallery(Bitmap p_bitmap) {
        FileOutputStream v_out = null;
        File v_sdFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        String folder = AgentApplication.getAppContext().getResources().getString(R.string.save_image_folder);
        mAppDir = new File(v_sdFileDir, folder);
        if (!mAppDir.exists()) {
            // The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
            // constructor throws and the catch sends message 6.
            mAppDir.mkdirs();
        }
        String v_fileName = System.currentTimeMillis() + ".jpg";
        mCurrentFile = new File(mAppDir, v_fileName);

        try {
            v_out = new FileOutputStream(mCurrentFile);
            // Quality 100 is the highest JPEG quality the compress call accepts.
            p_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, v_out);
            v_out.flush();
            String text = AgentApplication.getAppContext().getResources().getString(R.string.download_image_success);
            String path = mAppDir.getPath();
            // The success resource is used as a format pattern whose single argument is the folder
            // path, not the full file path.
            String show = String.format(text, path);
            Bundle bundle = new Bundle();
            bundle.putString("toasttext", show);
            Message msg = mHandler.obtainMessage();
            msg.what = 5;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Logit.e(TAG, "Save image failed: " + e.toString());
            mHandler.sendEmptyMessage(6);
        } finally {
            if (v_out != null) {
                try {
                    v_out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs after the finally block whether or not the write succeeded, so it also fires
        // for a file that failed to write.
        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(mCurrentFile.getPath())));
        AgentApplication.getAppContext().sendBroadcast(localIntent);
    }

    @Override
    public void run() {
        // A null bitmap from the loader counts as failure and sends message 6 without touching
        // storage.
        Bitmap bmp = ImageLoaderUtils.getInstance().downloadBitmap(AgentApplication.getAppContext(), mUrl);
        if (bmp != null) {
            saveImageToGallery(bmp);
        } else {
            mHandler.sendEmptyMessage(6);
        }
    }
}
