package com.vivo.ic.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

/**
 * The chrome client of {@link CommonWebView}: progress and title go to the view's
 * {@link WebCallBack}; a file input of the page opens a picker (and the camera where
 * {@link #checkCameraPermission} allows), whose result comes back through
 * {@link CommonWebView#onActivityResult}.
 */
public class HtmlWebChromeClient extends WebChromeClient {

    public static final int REQUEST_CODE_FILE_CHOOSER = 0x5301;

    protected final Context mContext;
    private ValueCallback<Uri[]> mFilePathCallback;
    private Uri mCameraUri;

    public HtmlWebChromeClient(Context context) {
        mContext = context;
    }

    private WebCallBack callBack(WebView view) {
        return view instanceof CommonWebView ? ((CommonWebView) view).getWebCallBack() : null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        WebCallBack callBack = callBack(view);
        if (callBack != null) {
            callBack.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        WebCallBack callBack = callBack(view);
        if (callBack != null) {
            callBack.onReceivedTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        if (!(mContext instanceof Activity)) {
            return false;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        Intent chooser = Intent.createChooser(params.createIntent(), null);
        mCameraUri = null;
        if (checkCameraPermission()) {
            mCameraUri = generateFileUri(new File(mContext.getExternalCacheDir(), "web_capture_" + System.currentTimeMillis() + ".jpg"));
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {camera});
        }
        try {
            ((Activity) mContext).startActivityForResult(chooser, REQUEST_CODE_FILE_CHOOSER);
            return true;
        } catch (ActivityNotFoundException e) {
            mFilePathCallback = null;
            return false;
        }
    }

    /** Gives the chosen files, or the photo taken, to the page; a cancel gives none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        Uri[] result = FileChooserParams.parseResult(resultCode, data);
        if (result == null && resultCode == Activity.RESULT_OK && mCameraUri != null) {
            result = new Uri[] {mCameraUri};
        }
        mFilePathCallback.onReceiveValue(result);
        mFilePathCallback = null;
    }

    /** The uri a photo taken for the page is written to. */
    protected Uri generateFileUri(File file) {
        return Uri.fromFile(file);
    }

    protected boolean checkCameraPermission() {
        return mContext.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
