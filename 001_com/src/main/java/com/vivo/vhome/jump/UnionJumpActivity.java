/*
 * Acts as a single entry point for external links: it reads a class name, a JSON parameter list
 * and a login flag from the incoming URI, checks the class against two allow lists, and starts
 * that activity with the parameters turned into typed extras. handleIntent feeds handleUri, whose
 * helper handleOutcomeUri does one of two things: it starts the target and lets the activity
 * finish, or it returns true to keep the activity alive while the user-instructions dialog or a
 * login is pending. pendingUri holds the URI across those waits, so onAgree, initLogin and the
 * login event in normalEvent can replay it through handleUri.
 */
package com.vivo.vhome.jump;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.ui.BaseNoTitleActivity;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IntentUtils2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 外部渠道统一跳转页面，根据uri中的类名和参数拉起白名单内的页面
 */
public class UnionJumpActivity extends BaseNoTitleActivity implements PrivacyDialogHelper.PrivacyCallback {

    private static final String TAG = "UnionJumpActivity";

    /**
     * Any className that begins with one of these strings passes; this is a plain string prefix
     * match, tried before the exact list below.
     */
    private static final String[] allowedPackagePrefixes = new String[] {
            "com.vivo.vhome.ir.ui",
            "com.vivo.vhome.mentalHealth"
    };

    /**
     * Exact class names accepted only when no prefix matched.
     */
    private static final String[] allowedActivityClasses = {
            "com.vivo.vhome.ui.VHomeMainActivity",
            "com.vivo.vhome.ui.DietManagerActivity",
            "com.vivo.vhome.ui.RecipeDetailActivity",
            "com.vivo.vhome.ui.StoreManagerActivity",
            "com.vivo.vhome.ui.SignActivity",
            "com.vivo.vhome.ui.OperationDetailActivity",
            "com.vivo.vhome.ui.DeviceAddActivity",
    };
    /**
     * Created lazily by showConfirmDialog and set back to null in dismissConfirmDialog, so a later
     * show builds a fresh helper.
     */
    private PrivacyDialogHelper confirmDialog;

    private Gson gson = new Gson();
    /**
     * Last URI received, kept so the flow can be replayed after the dialog is agreed to or login
     * completes.
     */
    private Uri pendingUri;
    /**
     * 启动页面需要登陆的控制
     */
    private boolean waitingForLogin = false;
    /**
     * 是否保留原始intent的数据
     */
    private boolean keepSrcIntentBundle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the share extra the activity returns here, before registering on the bus or
        // handling any URI.
        if (!IntentUtils2.hasShareExtra(getIntent())) {
            return;
        }
        ScreenUtils2.setStatusBarColor2(this, R.color.transparent);
        ScreenUtils2.setLayoutStable(this);
        // Registration lets normalEvent receive login and close events; onDestroy unregisters.
        RxBus.getInstance().register(this);
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VHomeLog.logDebug(TAG, "[onNewIntent]");
        handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set by initLogin when it sends the user to log in; if the activity comes back into view
        // and the account is still logged out, the jump is dropped.
        if (waitingForLogin && !AccountManager2.getInstance().isLoggedIn()) {
            VHomeLog.logDebug(TAG, "[onStart] finish");
            finish();
        }
    }

    private void handleIntent(Intent intent) {
        VHomeLog.logDebug(TAG, "[handleIntent]");
        if (intent != null) {
            // Read on every intent, so a new intent resets the flag; handleOutcomeUri uses it to
            // decide whether to copy the source extras onto the target intent.
            keepSrcIntentBundle = IntentUtils2.getBooleanExtraSafe(intent, "keep_src_intent_bundle", false);
            handleUri(intent.getData());
        } else {
            VHomeLog.logDebug(TAG, "intent is null");
            finish();
        }
    }

    private void handleUri(Uri uri) {
        // false means nothing is left to wait for (an error, or the target already started), so
        // the activity closes; true keeps it open for the dialog or login.
        if (!handleOutcomeUri(uri)) {
            finish();
        }
    }

    private boolean handleOutcomeUri(Uri uri) {
        VHomeLog.logDebug(TAG, "[handleOutcomeUri] uri: " + uri);
        if (uri == null) {
            VHomeLog.logErrorWithTag(TAG, "Uri is null");
            return false;
        } else {
            // Saved before any early return below, so a replay from onAgree or the login path uses
            // the same URI.
            pendingUri = uri;
            // 需要先同意用户须知，同意后再处理跳转
            if (VHomeUtils.isShowUserInstructions()) {
                // Returns true so handleUri keeps the activity open; onAgree later turns the flag
                // off and replays the URI.
                showConfirmDialog();
                return true;
            }

            String className;
            String paramStr;
            String needLogin;
            // getQueryParameter throws for a non-hierarchical URI such as mailto:x, which lands in
            // the catch and ends the jump.
            try {
                className = uri.getQueryParameter("className");
                paramStr = uri.getQueryParameter("params");
                needLogin = uri.getQueryParameter("needLogin");
            } catch (Exception e) {
                VHomeLog.logErrorWithTag(TAG, "handleOutcomeUri ex: " + e);
                return false;
            }

            if (TextUtils.isEmpty(className)) {
                VHomeLog.logErrorWithTag(TAG, "className is empty!!");
                return false;
            }
            // 校验包名
            boolean packageValid = false;
            // Example: a name like com.vivo.vhome.ir.ui.X matches the first prefix, while
            // com.vivo.vhome.ui.SignActivity matches no prefix and is accepted by the exact list
            // below.
            for (int i = 0; i < allowedPackagePrefixes.length; i++) {
                if (className.startsWith(allowedPackagePrefixes[i])) {
                    packageValid = true;
                }
            }
            // 校验类名
            if (!packageValid) {
                for (int i = 0; i < allowedActivityClasses.length; i++) {
                    if (className.equals(allowedActivityClasses[i])) {
                        packageValid = true;
                    }
                }
            }
            if (!packageValid) {
                return false;
            }

            // Only the exact value 1 requires login; a missing or different value skips this
            // check.
            if (TextUtils.equals("1", needLogin)) {
                if (!AccountManager2.getInstance().isLoggedIn()) {
                    // 需要登陆的，拉起登陆
                    initLogin();
                    return true;
                }
            }

            Intent intent;
            try {
                // Class.forName confirms the class exists in this app; a name that passes the
                // allow lists but cannot be loaded ends the jump here.
                intent = new Intent(this, Class.forName(className));
                // The component pairs this app's package with the given class name.
                intent.setComponent(new ComponentName(this, className));
            } catch (ClassNotFoundException e) {
                VHomeLog.logErrorWithTag(TAG, "ClassNotFoundException, ex: " + e);
                return false;
            }
            parseParamsAndSetToIntent(intent, paramStr);

            // Copied after the parsed params, so a source extra with the same key overwrites the
            // parsed value.
            if (keepSrcIntentBundle) {
                VHomeLog.logInfo(TAG, "keep src intent bundle");
                intent.putExtras(getIntent());
            }

            VHomeLog.logInfo(TAG, "startActivitySafely");
            IntentUtils2.startActivitySafely(this, intent);
            // Returns false even on success so handleUri finishes this pass-through activity after
            // launching the target.
            return false;
        }
    }

    private void parseParamsAndSetToIntent(Intent intent, String paramStr) {
        VHomeLog.logInfo(TAG, "parseParamsAndSetToIntent, params: " + paramStr);
        if (intent == null) {
            return;
        }
        if (TextUtils.isEmpty(paramStr)) {
            return;
        }

        try {
            // URL需要encode，收端需要decode
            paramStr = URLDecoder.decode(paramStr, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            VHomeLog.logErrorWithTag(TAG, "parseParamsAndSetToIntent, decode fail: " + e);
        }

        List<JumpParam> params = null;
        try {
            // Malformed JSON leaves params null, and the intent then gets no parsed extras.
            params = gson.fromJson(paramStr, new TypeToken<List<JumpParam>>(){}.getType());
        } catch (JsonSyntaxException e) {
            VHomeLog.logErrorWithTag(TAG, "parseParamsAndSetToIntent, parse fail: " + e);
        }
        if (params != null && !params.isEmpty()) {
            for (JumpParam jumpParam : params) {
                putParamToIntent(intent, jumpParam);
            }
        }
    }

    private void putParamToIntent(Intent intent, JumpParam param) {
        if (intent == null || param == null) {
            return;
        }
        // Starts from the intent's current extras so each call adds to earlier params; putExtras
        // at the end merges the bundle back.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A failure is caught per param: that key is left out, but the bundle is still merged and
        // the remaining params are still applied.
        try {
            // Type names are matched as exact strings in primitive or boxed form; for example type
            // int, name count, value 5 gives putInt(count, 5), while value abc throws
            // NumberFormatException and leaves count out.
            if (TextUtils.equals("int", param.getType()) || TextUtils.equals("java.lang.Integer", param.getType())) {
                bundle.putInt(param.getName(), Integer.parseInt(param.getValue()));
            } else if (TextUtils.equals("String", param.getType()) || TextUtils.equals("string", param.getType())
                    || TextUtils.equals("java.lang.String", param.getType())) {
                bundle.putString(param.getName(), param.getValue());
            } else if (TextUtils.equals("boolean", param.getType()) || TextUtils.equals("java.lang.Boolean", param.getType())) {
                // Boolean.parseBoolean does not throw: anything but true, in any letter case,
                // gives false.
                bundle.putBoolean(param.getName(), Boolean.parseBoolean(param.getValue()));
            } else if (TextUtils.equals("float", param.getType()) || TextUtils.equals("java.lang.Float", param.getType())) {
                bundle.putFloat(param.getName(), Float.parseFloat(param.getValue()));
            } else if (TextUtils.equals("long", param.getType()) || TextUtils.equals("java.lang.Long", param.getType())) {
                bundle.putLong(param.getName(), Long.parseLong(param.getValue()));
            } else if (TextUtils.equals("double", param.getType()) || TextUtils.equals("java.lang.Double", param.getType())) {
                bundle.putDouble(param.getName(), Double.parseDouble(param.getValue()));
            } else if (TextUtils.equals("byte", param.getType()) || TextUtils.equals("java.lang.Byte", param.getType())) {
                bundle.putByte(param.getName(), Byte.parseByte(param.getValue()));
            } else if (TextUtils.equals("short", param.getType()) || TextUtils.equals("java.lang.Short", param.getType())) {
                bundle.putShort(param.getName(), Short.parseShort(param.getValue()));
            } else if (TextUtils.equals("char", param.getType()) || TextUtils.equals("java.lang.Character", param.getType())) {
                // Only the first character is kept, so abc gives 'a'; an empty value throws and is
                // skipped.
                bundle.putChar(param.getName(), param.getValue().charAt(0));
            } else {// Object对象
                VHomeLog.logDebug(TAG, "object param: " + param);
                // Any other type string is treated as a class name; initialize=false loads the
                // class without running static initializers, and an unknown name throws and is
                // caught below.
                Class<?> paramClass = Class.forName(param.getType(), false, UnionJumpActivity.class.getClassLoader());
                if (!isAppTransferableClass(paramClass)) {
                    VHomeLog.logErrorWithTag(TAG, "unsupported param type: " + param.getType());
                    return;
                }
                // Gson builds the object from the value's JSON; a JSON null gives null, matches
                // neither branch and adds nothing.
                Object obj = gson.fromJson(param.getValue(), paramClass);
                if (obj instanceof Parcelable) {
                    VHomeLog.logDebug(TAG, "Parcelable ");
                    bundle.putParcelable(param.getName(), (Parcelable) obj);
                } else if (obj instanceof Serializable) {
                    VHomeLog.logDebug(TAG, "Serializable ");
                    bundle.putSerializable(param.getName(), (Serializable) obj);
                }
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "parse fail, param: " + param);
        }
        intent.putExtras(bundle);
    }

    private static boolean isAppTransferableClass(Class<?> cls) {
        // Requires the class to come from this app's own class loader, so a class from any other
        // loader fails, and to implement Parcelable or Serializable so a Bundle can hold it.
        return cls.getClassLoader() == UnionJumpActivity.class.getClassLoader()
                && (Parcelable.class.isAssignableFrom(cls) || Serializable.class.isAssignableFrom(cls));
    }

    private void showConfirmDialog() {
        // Reuses the existing helper and avoids showing a second copy when it is already visible.
        if (confirmDialog == null) {
            confirmDialog = new PrivacyDialogHelper(this);
            confirmDialog.setCallback(this);
        }
        if (!confirmDialog.isDialogShowing()) {
            confirmDialog.show();
        }
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            // The callback is cleared before the reference is dropped so the helper no longer
            // calls back into this activity.
            confirmDialog.setCallback(null);
            confirmDialog = null;
        }
    }

    @Override
    public void onDisagree() {
        VHomeLog.logDebug(TAG, "[onCancel]");
        dismissConfirmDialog();
        finish();
    }

    @Override
    public void onAgree() {
        VHomeLog.logDebug(TAG, "[onSure]");
        dismissConfirmDialog();
        // Turning the flag off first makes the replayed handleUri skip the dialog branch.
        VHomeUtils.setShowUserInstructions(false);
        handleUri(pendingUri);
    }

    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        VHomeLog.logDebug(TAG, "[normalEvent]");
        if (isFinishing()) {
            VHomeLog.logVerbose(TAG, "[normalEvent] invalid");
            return;
        }
        if (event == null) {
            return;
        }
        int eventType = event.getEventType();
        VHomeLog.logDebug(TAG, "[normalEvent] event: " + eventType);
        switch (eventType) {
            // Replays only when this activity started a login and the account is now logged in;
            // login events while not waiting are ignored.
            case 4097: // 账号登录
                if (AccountManager2.getInstance().isLoggedIn() && waitingForLogin) {
                    // 登陆成功，拉起跳转页面
                    VHomeLog.logDebug(TAG, "[normalEvent] EVENT_ACCOUNT login");
                    waitingForLogin = false;
                    handleUri(pendingUri);
                }
                break;

            // Closes this activity when this event arrives.
            case 4194:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Init login
     */
    private void initLogin() {
        VHomeLog.logInfo(TAG, "initLogin");
        // checkLogin reports through the callback; when not logged in, the flag is set before
        // login starts so normalEvent and onStart both see that a login is pending.
        AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
            @Override
            public void onIsLogin(boolean isLogin) {
                VHomeLog.logInfo(TAG, "isLogin:" + isLogin);
                if (!isLogin) {
                    waitingForLogin = true;
                    AccountManager2.getInstance().login(UnionJumpActivity.this);
                } else {
                    waitingForLogin = false;
                    // Already logged in: replay at once, and the needLogin check now passes.
                    handleUri(pendingUri);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissConfirmDialog();
        // Undoes the bus registration made in onCreate.
        RxBus.getInstance().unregister(this);
    }
}
