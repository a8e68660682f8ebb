/*
 * Debug entry screen that opens the software, log and environment-config screens, and can also
 * answer a caller with the app's channel. Each launch failure is caught and logged so a missing
 * target does not crash the screen.
 */
package com.vivo.iot.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vivo.iot.common.R;
import com.vivo.iot.common.config.GlobalConfig;

import vivo.util.VLog;

public class MainDebugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maindebug);
        try {
            Intent i = getIntent();
            // A caller passing extra "dump" true gets RESULT_OK with the channel under "content"
            // and the screen closes; JoviApp returns null unless overridden, and with no app set
            // getChannel throws NullPointerException, which the catch logs.
            if (i != null && i.getBooleanExtra("dump",false)) {
               Intent data= new Intent();
               String channel = GlobalConfig.getApp().getChannel();
               data.putExtra("content",channel);
               setResult(RESULT_OK,data);
               finish();

            }
        }catch (Exception e) {
            VLog.e("MainDebugActivity","[onCreate] ex: " + e);
        }
    }

    public void clickSoftware(View view) {
        // Implicit action; with no matching activity startActivity throws
        // ActivityNotFoundException, caught below.
        Intent intent = new Intent("vivo.intent.action.MAIN_DEBUG_SF");
        try {
            startActivity(intent);
        }catch (Exception e) {
            VLog.e("MainDebugActivity","[clickSoftware] ex: " + e);
        }
    }

    public void clickLog(View view) {
       Intent intent = new Intent("vivo.intent.action.DEBUG_LOG_ACT");
        try {
            startActivity(intent);
        }catch (Exception e) {
            VLog.e("MainDebugActivity","[clickLog] ex: " + e);
        }
    }

    public void clickConfig(View view) {
       Intent intent = new Intent(this,EnvConfigActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        }catch (Exception e) {
            VLog.e("MainDebugActivity","[clickConfig] ex: " + e);
        }
    }
}
