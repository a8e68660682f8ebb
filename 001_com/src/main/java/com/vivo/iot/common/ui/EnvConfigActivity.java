/*
 * Debug screen that shows whether the test environment is active and the stored test version code,
 * and lets the user wipe app data, flip the environment or save a new version code. Both
 * destructive actions show a toast, wait two seconds, then run through a Handler on this thread's
 * looper.
 */
package com.vivo.iot.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.iot.common.R;
import com.vivo.iot.common.cache.CacheCleaner;
import com.vivo.iot.common.config.GlobalConfig;

public class EnvConfigActivity extends Activity {

    TextView currentEnvView;
    private EditText versionCodeInput;   

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_config);

        currentEnvView = (TextView) findViewById(R.id.debug_current_env);
        currentEnvView.setText(GlobalConfig.isTestDev() ? "当前是 测试 环境" : "当前是 正式 环境");

        versionCodeInput = (EditText) findViewById(R.id.input_version_code);
        // Shows 0 when no code was saved or no app is set.
        versionCodeInput.setText(GlobalConfig.getTestVersionCode() + "");
    }

    public void clearData(View view) {
        Toast.makeText(this,"清除数据 \n请稍后重启应用",Toast.LENGTH_LONG).show();
         new Handler().postDelayed(new Runnable() {

             @Override
             public void run() {
                 try {
                     // pm clear wipes this package's data; a failing exec is only printed.
                     Runtime.getRuntime().exec("pm clear " + getPackageName());
                 }catch (Exception e) {
                     e.printStackTrace();
                 }
             }
         },2000);
    }


    public void switchEnv(View v)  {
        // Captured before the delay so the toggle flips the value seen when the button was
        // pressed.
        final boolean testDev = GlobalConfig.isTestDev();
        Toast.makeText(this, (testDev ? "当前是测试环境" : "当前是正式环境") +",切换环境 \n请稍后重启应用",Toast.LENGTH_LONG).show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Storage is cleared before the flag is written; the reverse order would delete
                // the newly written preference file with shared_prefs.
                CacheCleaner.clearAll(EnvConfigActivity.this, getApplication().getApplicationInfo().dataDir);
                GlobalConfig.setTestDev(!testDev);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The process kills itself a second after the flag is saved, so the next
                        // start reads the new environment; an interrupted sleep still proceeds to
                        // the kill.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        super.run();
                    }
                }.start();
            }
        },2000);
    }

    public void setVersionCode(View v){
        // Empty input saves nothing yet still reports success; non-numeric input such as "12a"
        // throws NumberFormatException and reports failure.
        if (!TextUtils.isEmpty(versionCodeInput.getText().toString())) {
            try {
                GlobalConfig.setTestVersionCode(Integer.parseInt(versionCodeInput.getText().toString()));
            } catch (NumberFormatException e) {
                Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
                return;
            }
        }
        Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
    }
}
