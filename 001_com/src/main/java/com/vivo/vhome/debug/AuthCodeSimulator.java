/*
 * Debug activity that fetches an OAuth authorization code for a quick-app package name typed by
 * the user. The typed name is saved to shared preferences on each edit and put back into the field
 * in onStart. getAuthCode asks a server for the package's appId and appKey through NetDataLoader;
 * when a usable pair comes back, it starts a silent Oauth code request with the appId and shows
 * the result in authCodeText on the UI thread. startActivity is overridden so that a launch of the
 * SDK's AuthorizeActivity is redirected to the local subclass AuthorizeActivity00 in a new task.
 */
package com.vivo.vhome.debug;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthCallback;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.activity.AuthorizeActivity;
import com.vivo.hybrid.common.loader.DataLoader;
import com.vivo.hybrid.common.loader.DataParser;
import com.vivo.hybrid.common.loader.LoadResult;
import com.vivo.hybrid.common.loader.NetDataLoader;
import com.vivo.hybrid.common.loader.SecuritySdkManager;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.utils.VHomeLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodeSimulator extends AppCompatActivity {
    /**
     * Holds this activity; used for SDK setup and as the network loader's context.
     */
    Context context = this;
    /**
     * 快应用包名输入框.
     */
    EditText packageInput;

    /**
     * 授权码获取结果文本框.
     */
    TextView authCodeText;

    /**
     * 监听包名输入,把最近一次输入保存在备用.
     */
    private TextWatcher packageNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Reads packageInput rather than s and writes on every edit, so clearing the field stores
        // an empty name, which onStart then skips. The preference file is named after
        // QuickAppSimulator, the same one getSavedPackageName reads, and apply writes in the
        // background.
        @Override
        public void afterTextChanged(Editable s) {
            SharedPreferences.Editor edit =
                    VHomeApplication.getInstance()
                            .getSharedPreferences(QuickAppSimulator.class.getName(), MODE_PRIVATE)
                            .edit();
            String packageName = packageInput.getText().toString();
            edit.putString("last_pkg_name", packageName);
            edit.apply(); // 异步间接
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_code);
        // 初始化 SDK
        SecuritySdkManager.initSdk(context);

        packageInput = findViewById(R.id.rpk_package);
        authCodeText = findViewById(R.id.auth_code_text);
        // The listener is attached after the views are found; since onStart calls setText, a
        // restore also passes through it and rewrites the same name.
        packageInput.addTextChangedListener(packageNameWatcher);
    }

    @Override
    protected void onStart() {
        super.onStart();

        String lastPackageName = getSavedPackageName();
        if (!TextUtils.isEmpty(lastPackageName)) {
            packageInput.setText(lastPackageName);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this activity passes here; only intents aimed at AuthorizeActivity are
        // diverted, all others start normally.
        if (!redirectAuthorize(this, intent)) {
            super.startActivity(intent);
        }
    }

    /**
     * 把跳转到授权页的Intent改为本地子类,并以新任务启动.
     *
     * @param context 上下文.
     * @param intent  跳转的Intent.
     * @return {@code true} 拦截跳转.
     */
    public boolean redirectAuthorize(Context context, Intent intent) {
        // An implicit intent has no component, so targetActivity is null and the intent is not
        // intercepted.
        ComponentName component = intent.getComponent();
        String targetActivity = component == null ? null : component.getClassName();
        if (AuthorizeActivity.class.getName().equals(targetActivity)) {
            intent.setClassName(context, AuthorizeActivity00.class.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When context is this activity, this call comes back through the startActivity
            // override, but the target is now AuthorizeActivity00, whose name differs, so it goes
            // to super instead of looping.
            context.startActivity(intent);

            return true;

        }
        return false;
    }

    /**
     * Adds no behaviour; its distinct class name is what lets redirectAuthorize tell a redirected
     * launch from the original.
     */
    public static class AuthorizeActivity00 extends AuthorizeActivity {

    }

    /**
     * Returns null if no name has been saved yet.
     */
    public static String getSavedPackageName() {
        return VHomeApplication.getInstance()
                .getSharedPreferences(QuickAppSimulator.class.getName(), MODE_PRIVATE)
                .getString("last_pkg_name", null);
    }

    /**
     * Does nothing for an empty field. The keys are fetched first, and the code request starts
     * only from their callback.
     */
    public void getAuthCode(View view) {
        final String packageName = packageInput.getText().toString();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        requestAuthKeys(packageName, new AuthKeyCallback() {
            @Override
            public void onAuthResult(String vivoId, String vivoKey) {
                // Catches the null pair sent on any failure; only vivoId goes on, and vivoKey is
                // not used further.
                if (TextUtils.isEmpty(vivoId) || TextUtils.isEmpty(vivoKey)) {
                    return;
                }
                VHomeLog.logInfo("AuthCodeSimulator", "vivoId:" + vivoId);
                requestAuthCode(vivoId);
            }
        });
    }

    /**
     * 向服务器请求快应用appId和appKey
     *
     * @param rpkPkg        快应用包名.
     * @param authKeyCallback 密钥获取回调.
     */
    public void requestAuthKeys(String rpkPkg, final AuthKeyCallback authKeyCallback) {
        NetDataLoader<String[]> dataLoader = new NetDataLoader<>(context);
        Map<String, String> params = new HashMap<>();
        params.put("rpkPkg", rpkPkg);
        dataLoader.load(
                "https://api.example/interfaces/rpk/key",
                params,
                new DataParser<String[]>() {
                    @Override
                    public String[] parse(JSONObject jsonObject) throws JSONException {
                        return parseAuthKeys(jsonObject);
                    }

                    // optString yields an empty string for a missing key, so a pair is returned
                    // only when both appId and appKey are non-empty; otherwise the result is null.
                    public String[] parseAuthKeys(JSONObject object) throws JSONException {
                        JSONObject keys = object.getJSONObject("value");
                        if (keys != null) {
                            String appId = keys.optString("appId");
                            String appKey = keys.optString("appKey");
                            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                                return new String[]{appId, appKey};
                            }
                        }
                        return null;
                    }
                },
                new DataLoader.DataLoadedCallback<String[]>() {
                    @Override
                    public void onSuccess(LoadResult<String[]> loadResult) {
                        // A missing result, or data that is not a two-element array, is reported
                        // as a null pair, the same as onFailure, so the caller sees one failure
                        // shape.
                        if (authKeyCallback != null) {
                            if (loadResult != null) {
                                String[] data = loadResult.getData();
                                if (data != null && data.length == 2) {
                                    authKeyCallback.onAuthResult(data[0], data[1]);
                                    return;
                                }
                            }
                            authKeyCallback.onAuthResult(null, null);
                        }
                    }

                    @Override
                    public void onFailure(LoadResult<String[]> loadResult) {
                        if (authKeyCallback != null) {
                            authKeyCallback.onAuthResult(null, null);
                        }
                    }
                });
    }

    /**
     * Builds a silent request with an empty scope and a fixed redirect URL; the answer arrives in
     * onResult.
     */
    private void requestAuthCode(String appId) {
        Oauth.Builder builder = new Oauth.Builder(this)
                .setAppID(appId)
                .setRedirectUrl("https://passport.example")
                .setScope("")
                .setSilentAuth(true);

        builder.build().requestCode(new OauthCallback() {
            @Override
            public void onStartLoading() {
            }

            @Override
            public void onResult(OauthResult result) {
                final String code = result.getCode();
                VHomeLog.logInfo("AuthCodeSimulator", "result.getCode()=" + code);
                // UI changes are posted with runOnUiThread so they run on the main thread whatever
                // thread delivers onResult.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 200 shows the code and 12 shows a failure message; any other
                        // status leaves the text as it was.
                        if (result.getStatusCode() == 200) {
                            authCodeText.setText("授权码:\n" + code + "\n\n " + result.toString());
                        } else if (result.getStatusCode() == 12) {
                            authCodeText.setText("授权码获取失败！\n\n " + result.toString());
                        }
                    }
                });
            }

            @Override
            public void onEndLoading() {

            }
        }

                , "user_baseinfo");
    }

    /**
     * 快应用密钥请求回调.
     */
    public interface AuthKeyCallback {
        /**
         * 密钥返回.
         *
         * @param vivoId  服务器返回的应用id.
         * @param vivoKey 服务器返回的应用密钥.
         */
        void onAuthResult(String vivoId, String vivoKey);
    }
}
