/*
 * Lets a caller obtain a plugin file path as an activity result. If the "recent" extra is set, it
 * skips the picker and finishes at once, returning that path in the "path" extra with
 * RESULT_CANCELED. Otherwise it opens the system file picker and returns the picker's own data on
 * RESULT_OK.
 */
package com.vivo.vhome.debug;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;

import java.net.URISyntaxException;

public class PluginChooser extends Activity {

    private String rpkPackage;

    private String recentPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rpkPackage = getIntent().getStringExtra("rpk");

        recentPath = getIntent().getStringExtra("recent");

        if (TextUtils.isEmpty(recentPath)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            try {
                // If no picker app exists, the exception is swallowed and the activity stays open
                // with no result set.
                startActivityForResult(Intent.createChooser(intent,
                        "Select a plugin to load"), 1001);
            } catch (ActivityNotFoundException ex) {
            }
        } else {
            loadPluginInfo(recentPath);
            Intent intent = new Intent();
            intent.putExtra("path", recentPath);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        switch (requestCode) {
        case 1001: {
            // On RESULT_OK the picker's intent is returned unchanged, whether or not the URI
            // resolved to a file path.
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                try {
                    String path = UriPathUtils.getPath(this, uri);

                        loadPluginInfo(path);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    // The caller resolves the picked URI itself and reports the bad path.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            } else {
                // Like the recent path: no "path" extra means nothing was picked.
                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
            }
            break;
        }
        }
    }

    /**
     * Builds vendor and plugin info from the "rpk" extra and the path, using the package name as
     * both vendor ID and package, and a fixed verify key instead of a file hash.
     */
    private void loadPluginInfo(String path) {

        SdkVendorInfo vendorInfo = new SdkVendorInfo();
        vendorInfo.setVendorID(rpkPackage);
        vendorInfo.setRpkPackageName(rpkPackage);
        vendorInfo.setVendorName("MyPluginDemo");

        SdkPluginInfo pluginInfo = new SdkPluginInfo(vendorInfo);
        vendorInfo.setRpkPackageName(rpkPackage);
        pluginInfo.setApkDownloadPath(path);

        SdkPluginInfo info = new SdkPluginInfo(vendorInfo);
        info.setmVerifyKey("debug-test");
        info.setApkDownloadPath(path);
    }
}
