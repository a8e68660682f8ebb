package standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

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
 * the account (the "accountinforemote" service intent) with its uuid, open id and token.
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
        String server = System.getProperty(ServerStandIn.PROPERTY);
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "login/user/login").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("phonenum=" + URLEncoder.encode(phone, "UTF-8") + "&password="
                    + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply;
        try (InputStream in = connection.getInputStream()) {
            reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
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
}
