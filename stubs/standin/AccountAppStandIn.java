package standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.auth.oauth.OauthBundles;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.aidl.ConnectServiceAIDL;
import com.evmerel.account.aidl.IAccountCallBack;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the phone's system account app (package com.evmerel.account), not the real app.
 * Its login page, reached by the intent com.evmerel.account.ACCOUNT_MAIN_LAUNCHER (or by the
 * options that the platform hands its authenticator when an app adds a BBKOnLineService account),
 * signs in with a phone number and password that the account server checks (the servers' stand-in,
 * at the system property vhome.server), which issues the open id and token; it stores the account
 * in Android's AccountManager as type BBKOnLineService with the user data that the account SDK
 * reads. As the binder of its service (com.evmerel.account.aidlService) it keeps the callbacks that
 * apps register, tells them of a login (onAccountsChange, stat -1) and answers an app's request for
 * the account (the "accountinforemote" service intent) with its uuid, open id and token. Its command
 * service (CommandService) answers whether an account is logged in, and its OAuth service
 * (OauthService) gets an app the account server's code for the held account.
 */
public final class AccountAppStandIn extends ConnectServiceAIDL.Stub {
    public static final String PACKAGE = "com.evmerel.account";
    public static final String SERVICE_ACTION = "com.evmerel.account.aidlService";
    public static final String LOGIN_ACTION = "com.evmerel.account.ACCOUNT_MAIN_LAUNCHER";
    private static final String TYPE = "BBKOnLineService";
    private static final String[] KEYS = {"openid", "vivotoken", "uuid", "phonenum"};
    private final Context context;
    private final List<IAccountCallBack> callbacks = new CopyOnWriteArrayList<>();

    public AccountAppStandIn(Context context) {
        this.context = context;
    }

    @Override
    public void registerCallBack(String packageName, String clientIdentity, IAccountCallBack callBack) {
        if (callBack != null && !callbacks.contains(callBack)) {
            callbacks.add(callBack);
        }
    }

    @Override
    public void updateIntent(Intent intent) throws RemoteException {
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccountsByType(TYPE);
        if (accounts.length > 0 && "accountinforemote".equals(intent.getStringExtra("aidlService"))) {
            for (IAccountCallBack callBack : callbacks) {
                callBack.onAccountInfoResult(manager.getUserData(accounts[0], "uuid"),
                        manager.getUserData(accounts[0], "openid"), manager.getUserData(accounts[0], "vivotoken"), false);
            }
        }
    }

    /**
     * The login page, given the intent that opened it: false when the server refuses the phone
     * number and password. The request runs on the calling thread.
     */
    public boolean login(Intent launcher, String phone, String password) throws IOException, RemoteException {
        JsonObject reply = post("login/user/login", "phonenum=" + URLEncoder.encode(phone, "UTF-8") + "&password="
                + URLEncoder.encode(password, "UTF-8"));
        if (reply.get("stat").getAsInt() != 200) {
            return false;
        }
        Bundle data = new Bundle();
        for (String key : KEYS) {
            data.putString(key, reply.get(key).getAsString());
        }
        data.putString("accountNameType", "phonenum");
        AccountManager.get(context).addAccountExplicitly(new Account(phone, TYPE), null, data);
        for (IAccountCallBack callBack : callbacks) {
            callBack.onAccountsChange(-1, "login", launcher.getStringExtra("fromcontext"));
        }
        return true;
    }

    /** Posts a form to the account server (the servers' stand-in) and reads its JSON answer. */
    private static JsonObject post(String path, String form) throws IOException {
        String server = System.getProperty(ServerStandIn.PROPERTY);
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * The command service (action com.evmerel.account.commandService): "isAccountLogin" is answered
     * to the app's registered callback with stat 200 and whether an account is held.
     */
    public final class CommandService extends CommandServiceAIDL.Stub {
        private CommandCallBack callBack;

        @Override
        public void doCommand(String packageName, Bundle bundle) {
            Bundle answer = new Bundle(bundle);
            answer.putInt("stat", 200);
            answer.putBoolean("isLogin", AccountManager.get(context).getAccountsByType(TYPE).length > 0);
            try {
                callBack.onResult(packageName, answer);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void registerCommandCallBack(String packageName, CommandCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void unRegisterCommandCallBack(String packageName) {
            callBack = null;
        }
    }

    /**
     * The OAuth service (action com.evmerel.account.OauthService, binder
     * com.evmerel.account.aidl.OauthServiceAIDL): startOauth asks the account server
     * (oauth/authorize) for a code for the app named in oauth_extra_value (client_id, response_type)
     * and the held account, and tells the app's IOauthCallBack: result 4 with the code, or 6 with the
     * server's refusal. cancelOauth has nothing to stop: each request is answered at once.
     */
    public final class OauthService extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION && code != FIRST_CALL_TRANSACTION + 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.evmerel.account.aidl.OauthServiceAIDL");
            if (code == FIRST_CALL_TRANSACTION) {
                Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
                IBinder callback = data.readStrongBinder();
                Parcel result = Parcel.obtain();
                Parcel answer = Parcel.obtain();
                try {
                    JsonObject extra = JsonParser.parseString(params.getString("oauth_extra_value", "{}")).getAsJsonObject();
                    AccountManager manager = AccountManager.get(context);
                    Account account = manager.getAccountsByType(TYPE)[0];
                    JsonObject grant = post("oauth/authorize", "openid=" + URLEncoder.encode(manager.getUserData(account, "openid"), "UTF-8")
                            + "&vivotoken=" + URLEncoder.encode(manager.getUserData(account, "vivotoken"), "UTF-8")
                            + "&client_id=" + URLEncoder.encode(extra.get("client_id").getAsString(), "UTF-8"));
                    boolean granted = grant.get("stat").getAsInt() == 200;
                    result.writeInterfaceToken("com.evmerel.account.aidl.IOauthCallBack");
                    result.writeInt(granted ? 4 : 6);
                    result.writeInt(1);
                    OauthBundles.buildOauthInfoBundle(grant.get("stat").getAsInt(), grant.get("msg").getAsString(),
                            granted ? grant.get("code").getAsString() : "", extra.get("client_id").getAsString(),
                            extra.get("response_type").getAsString(), granted ? grant.get("openid").getAsString() : "")
                            .writeToParcel(result, 0);
                    callback.transact(FIRST_CALL_TRANSACTION, result, answer, 0);
                    answer.readException();
                } catch (IOException e) {
                    throw new RemoteException(e.getMessage());
                } finally {
                    result.recycle();
                    answer.recycle();
                }
            } else {
                data.readString();
            }
            reply.writeNoException();
            return true;
        }
    }
}
