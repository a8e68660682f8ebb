/*
 * Connects an app to the external account app: it opens that app's login and password-check
 * screens, binds its AIDL service, and turns the service's callbacks into JSON strings posted to
 * registered listeners. bindAccountService binds; once connected, a task on a handler built from
 * the context's main looper passes the bind intent on and registers callBack, so results only
 * arrive after that task has run. A dropped connection posts a result with stat "-2" to both
 * listener lists. Logins go through a separate command service, queued while it is unbound.
 * getInstance hands out one shared instance, though the constructor is public.
 */
package app.auth.report;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.evmerel.account.aidl.ConnectServiceAIDL;
import com.evmerel.account.aidl.IAccountCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

import account.util.AccountLog;
import account.util.MainHandler;
import app.account.command.BaseCommand2;
import app.account.command.CommandManager;
import app.account.command.CommandServiceManager;
import app.account.command.LoginCommand;
import app.ui.AppUtils2;

public class OAuthAccountManager {
    public Context context;
    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built instance to
     * another thread.
     */
    public static volatile OAuthAccountManager instance;
    /**
     * Set in onServiceConnected; neither onServiceDisconnected nor unbindAccountService clears it.
     */
    public ConnectServiceAIDL accountService;
    /**
     * Created on the first connection from the context's main looper and reused afterwards.
     */
    public Handler mainHandler;
    /**
     * Copy-on-write so the posted delivery loops iterate a snapshot; adding or removing a listener
     * during delivery does not throw.
     */
    public CopyOnWriteArrayList<AccountsChangeListener> accountsChangeListeners = new CopyOnWriteArrayList<AccountsChangeListener>();
    public CopyOnWriteArrayList<PasswordInfoVerifyListener> passwordInfoVerifyListeners = new CopyOnWriteArrayList<PasswordInfoVerifyListener>();
    public String pkgName;
    /**
     * Sent along with this app's package name when callBack is registered with the service.
     */
    public String signKey = "mSignKey";
    /**
     * The last result of any callback. Each result replaces the map, and the JSON the posted
     * tasks deliver is built when the result arrives.
     */
    public HashMap<String, String> resultMap = new HashMap<String, String>();
    /**
     * Set by launchPasswordInfoVerify and cleared by unregisterPasswordInfoVerifyListener.
     */
    public Activity activity;
    /**
     * The last bind intent, handed to the service on API 26 and later; unbindAccountService sets
     * it back to null.
     */
    public Intent intent;
    /**
     * Set true right after bindService is called, whatever bindService returns;
     * unbindAccountService only unbinds while it is true.
     */
    public boolean bound = false;
    /**
     * The toString of the activity that asked for the last password check.
     */
    public String fromContext;

    /**
     * Keeps the application context, so the shared instance holds no activity.
     */
    public OAuthAccountManager(Context paramContext) {
        pkgName = "";
        context = paramContext.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; every later call returns the same object and
     * ignores its argument.
     */
    public static OAuthAccountManager getInstance(Context paramContext) {
        if (instance == null) {
            synchronized (OAuthAccountManager.class) {
                if (instance == null) {
                    instance = new OAuthAccountManager(paramContext);
                }
            }
        }
        return instance;
    }

    /**
     * Converts a Map to a JSONObject and an ArrayList to a JSONArray, converting nested values
     * first, and returns any other value unchanged. Callers use the result's toString, so a map
     * with stat "0" and msg "ok" gives a JSON object text with those two keys, in HashMap
     * iteration order. Any failure returns the exception message instead of JSON.
     */
    public static Object toJson(Object paramObject1) {
        try {
            if (paramObject1 instanceof Map) {
                // Any Map implementation is accepted. Keys must be Strings, or the cast throws and
                // the message is returned.
                Iterator localIterator = ((Map) paramObject1).entrySet().iterator();
                // The text is built with JSONStringer and then parsed back into a JSONObject.
                JSONStringer localJSONStringer = new JSONStringer().object();
                while (localIterator.hasNext()) {
                    Map.Entry localEntry = (Map.Entry) localIterator.next();
                    localJSONStringer.key((String) localEntry.getKey()).value(toJson(localEntry.getValue()));
                }
                JSONObject localJSONObject = new JSONObject(new JSONTokener(localJSONStringer.endObject().toString()));
                return localJSONObject;
            }
            // Only ArrayList is matched; other List types fall through and are returned unchanged.
            if (paramObject1 instanceof ArrayList) {
                ArrayList localArrayList = (ArrayList) paramObject1;
                JSONStringer localJSONStringer = new JSONStringer().array();
                for (int i = 0; i < localArrayList.size(); i++) {
                    localJSONStringer.value(toJson(localArrayList.get(i)));
                }
                JSONArray localJSONArray = new JSONArray(new JSONTokener(localJSONStringer.endArray().toString()));
                return localJSONArray;
            }
            return paramObject1;
        } catch (Exception localException) {
            return localException.getMessage();
        }
    }

    /**
     * Receives the bind started by bindAccountService.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
            // Wraps the binder in the AIDL proxy that all later calls to the account app go
            // through.
            OAuthAccountManager.this.accountService = ConnectServiceAIDL.Stub.asInterface(paramIBinder);
            AccountLog.info("OAuthAccountManager", "mCallBack:" + callBack + "mContext" + context + "connectService" + accountService + "mSignKey" + signKey);
            if (accountService != null) {
                if (mainHandler == null) {
                    mainHandler = new Handler(context.getMainLooper());
                }
                // Locks the ServiceConnection object itself, not the manager.
                synchronized (this) {
                    // Both service calls run in one posted task, each in its own try, so a failing
                    // updateIntent still lets the callback be registered.
                    mainHandler.post(new Runnable() {
                        public void run() {
                            try {
                                // Skipped below API 26 and when the intent was cleared by
                                // unbindAccountService before this task ran.
                                if (Build.VERSION.SDK_INT >= 26 && intent != null) {
                                    accountService.updateIntent(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // From here on, the account app reports results through callBack's
                                // methods.
                                accountService.registerCallBack(context.getPackageName(), signKey, callBack);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                AccountLog.info("OAuthAccountManager", "mCallBack:" + callBack);
            }

        }

        // Sends a synthetic result with stat "-2", msg and fromcontext "service_disconnected" to
        // both listener lists.
        public void onServiceDisconnected(ComponentName paramComponentName) {
            AccountLog.error("OAuthAccountManager", "---------onServiceDisconnected() enter--------");
            if (OAuthAccountManager.this.accountsChangeListeners != null) {
                AccountLog.error("OAuthAccountManager", "onServiceDisconnected, OnAccountsChangeListeners != null ");
                // resultMap is replaced here and again for the password listeners, with the same
                // content both times.
                OAuthAccountManager.this.resultMap = new HashMap<String, String>();
                OAuthAccountManager.this.resultMap.put("stat", "-2");
                OAuthAccountManager.this.resultMap.put("msg", "service_disconnected");
                OAuthAccountManager.this.resultMap.put("fromcontext", "service_disconnected");
                // The JSON is built now and captured by the task, so the task does not depend on
                // resultMap.
                final String json = OAuthAccountManager.toJson(resultMap).toString();
                MainHandler.getMainHandler().post(new Runnable() {
                    public void run() {
                        // The list is read when the task runs, so a listener added or removed
                        // before then is or is not notified accordingly.
                        if ((OAuthAccountManager.this.accountsChangeListeners != null) && (OAuthAccountManager.this.accountsChangeListeners.size()
                                > 0)) {
                            Iterator localIterator = OAuthAccountManager.this.accountsChangeListeners.iterator();
                            while (localIterator.hasNext()) {
                                OAuthAccountManager.AccountsChangeListener localObject = (OAuthAccountManager.AccountsChangeListener) localIterator.next();
                                localObject.onAccountsChanged(json);
                                AccountLog.info("OAuthAccountManager", "--------onAccountsChange----------");
                            }
                        }
                    }
                });
            }
            if (OAuthAccountManager.this.passwordInfoVerifyListeners != null) {
                AccountLog.error("OAuthAccountManager", "onServiceDisconnected, onPasswordInfoVerifyListeners != null");
                OAuthAccountManager.this.resultMap = new HashMap<String, String>();
                OAuthAccountManager.this.resultMap.put("stat", "-2");
                OAuthAccountManager.this.resultMap.put("msg", "service_disconnected");
                OAuthAccountManager.this.resultMap.put("fromcontext", "service_disconnected");
                final String json = OAuthAccountManager.toJson(resultMap).toString();
                MainHandler.getMainHandler().post(new Runnable() {
                    public void run() {
                        if ((OAuthAccountManager.this.passwordInfoVerifyListeners != null) && (OAuthAccountManager.this.passwordInfoVerifyListeners.size()
                                > 0)) {
                            Iterator localIterator = OAuthAccountManager.this.passwordInfoVerifyListeners.iterator();
                            while (localIterator.hasNext()) {
                                PasswordInfoVerifyListener localObject = (PasswordInfoVerifyListener) localIterator.next();
                                localObject.onPasswordInfoVerified(json);
                                AccountLog.info("OAuthAccountManager", "--------onAccountsChange----------");
                            }
                        }
                    }
                });
            }
        }
    };
    /**
     * Binder stub the account app calls; each method stores the result in resultMap and posts its
     * JSON to one listener list.
     */
    public IAccountCallBack.Stub callBack = new IAccountCallBack.Stub() {
        // Account info results are ignored.
        public void onAccountInfoResult(String paramString1, String paramString2, String paramString3, boolean paramBoolean) {
        }

        // paramInt becomes the decimal string stat, e.g. 0 becomes "0". A null paramString1
        // reaches JSON as null, unlike onAccountVerifyResult.
        public void onAccountsChange(int paramInt, String paramString1, String paramString2) {
            AccountLog.info("OAuthAccountManager", "onAccountsChange" + paramInt + paramString1 + "fromcontext" + paramString2);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("stat", String.valueOf(paramInt));
            map.put("msg", paramString1);
            map.put("fromcontext", paramString2);
            final String json = OAuthAccountManager.toJson(map).toString();
            // Stored before the listener check, so resultMap holds this result even if nothing is
            // delivered.
            OAuthAccountManager.this.resultMap = map;
            if (OAuthAccountManager.this.accountsChangeListeners == null) {
                return;
            }
            AccountLog.info("OAuthAccountManager", "onAccountsChange" + accountsChangeListeners.size());
            MainHandler.getMainHandler().post(new Runnable() {
                public void run() {
                    if ((OAuthAccountManager.this.accountsChangeListeners != null) && (OAuthAccountManager.this.accountsChangeListeners.size()
                            > 0)) {
                        Iterator localIterator = OAuthAccountManager.this.accountsChangeListeners.iterator();
                        while (localIterator.hasNext()) {
                            OAuthAccountManager.AccountsChangeListener localObject = (OAuthAccountManager.AccountsChangeListener) localIterator.next();
                            localObject.onAccountsChanged(json);
                            AccountLog.info("OAuthAccountManager", "--------onAccountsChange----------");
                        }
                    }
                }
            });
        }

        // Results go only to the password listeners. String.valueOf turns a null message into the
        // text "null".
        public void onAccountVerifyResult(int paramInt, String paramString1, String paramString2) {
            AccountLog.info("OAuthAccountManager", "onAccountVerifyResult\t" + paramInt + "\t" + paramString1 + "\t" + paramString2);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("stat", String.valueOf(paramInt));
            map.put("msg", String.valueOf(paramString1));
            map.put("fromcontext", paramString2);
            final String json = OAuthAccountManager.toJson(map).toString();
            OAuthAccountManager.this.resultMap = map;
            if (OAuthAccountManager.this.passwordInfoVerifyListeners == null) {
                return;
            }
            AccountLog.info("OAuthAccountManager", "onAccountsChange" + passwordInfoVerifyListeners.size());
            MainHandler.getMainHandler().post(new Runnable() {
                public void run() {
                    if ((OAuthAccountManager.this.passwordInfoVerifyListeners != null) && (OAuthAccountManager.this.passwordInfoVerifyListeners.size()
                            > 0)) {
                        Iterator localIterator = OAuthAccountManager.this.passwordInfoVerifyListeners.iterator();
                        while (localIterator.hasNext()) {
                            PasswordInfoVerifyListener localObject = (PasswordInfoVerifyListener) localIterator.next();
                            localObject.onPasswordInfoVerified(json);
                            AccountLog.info("OAuthAccountManager", "--------onAccountsChange----------");
                        }
                    }
                }
            });
        }
    };

    /**
     * Opens the account app's login. Versions 5300 and above get the launcher intent; older or
     * missing versions get an AccountManager add-account request.
     */
    public void launchLogin(String pkgName, String fromDetail, String loginJumpPage, Activity activity,
            String appId) {
        int version;
        try {
            // versionCode of the account app; when the package is not found, the catch below sets
            // version to -1.
            version = AppUtils2.getAppContext().getPackageManager().getPackageInfo("com.evmerel.account", 0).versionCode;
            AccountLog.debug("Utils", "getAccountAPKVersion APK Version=" + version);
        } catch (Exception exp) {
            AccountLog.error("Utils", "have no account apk");
            version = -1;
        }
        // newer account apps are launched directly, older ones through AccountManager
        if (version >= 5300) {
            try {
                // Targets the account app's package explicitly; loginJumpPage is not sent on this
                // path.
                Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                intent.setPackage("com.evmerel.account");
                intent.putExtra("loginpkgName", pkgName);
                intent.putExtra("fromDetail", fromDetail);
                // The activity's toString is sent as fromcontext, the same form
                // launchPasswordInfoVerify keeps in fromContext.
                intent.putExtra("fromcontext", activity.toString());
                intent.putExtra("appId", appId);
                // On tablets, cancelBreak is called by reflection on a platform class; any failure
                // is only logged and the launch goes ahead.
                if (AppUtils2.isTabletDevice()) {
                    try {
                        Class vivoActivitySplitterImplClass = Class.forName("android.app.VivoActivitySplitterImpl");
                        vivoActivitySplitterImplClass.getMethod("cancelBreak", Intent.class)
                                                    .invoke(AppUtils2.createVivoInstance(vivoActivitySplitterImplClass, activity), intent);
                    } catch (Exception exp) {
                        AccountLog.debug("Utils", "cancelBreak error", exp);
                    }
                }

                // A failure here, such as no activity handling the action, is logged and nothing
                // else happens.
                activity.startActivity(intent);
            } catch (Exception exp) {
                AccountLog.debug("OAuthAccountManager", "", exp);
            }
        } else {
            // Reached when the app is missing (version -1) or older than 5300.
            String fromContext = activity.toString();
            // An empty or null pkgName makes this path do nothing.
            if (pkgName != null && !TextUtils.isEmpty(pkgName) && pkgName != "") {
                // An empty fromDetail falls back to the package name, e.g. pkgName "a.b" with
                // fromDetail "" sends "a.b" for both.
                if ((TextUtils.isEmpty(fromDetail)) || (fromDetail == "")) {
                    fromDetail = pkgName;
                }
                AccountLog.info("OAuthAccountManager",
                        "pkgName" + pkgName + "fromDetail" + fromDetail + "activity" + activity.toString());
                AccountManager accountManager = AccountManager.get(activity);
                Bundle bundle = new Bundle();
                bundle.putString("loginpkgName", pkgName);
                bundle.putString("fromDetail", fromDetail);
                bundle.putString("fromcontext", fromContext);
                bundle.putString("loginJumpPage", loginJumpPage);
                bundle.putString("appId", appId);
                // The bundle goes in as the add-account options. The activity lets AccountManager
                // start any UI the authenticator returns. With no callback, the outcome is not
                // observed here.
                accountManager.addAccount("BBKOnLineService", null, null, bundle, activity, null, null);
            }
        }
    }

    /**
     * Creates a LoginCommand that reports to accountLoginListener and tags it with this app's
     * package and process. The command is sent at once if the command service is bound; otherwise
     * it is queued and a bind is started. The command is returned in both cases.
     */
    public BaseCommand2 startCommand(AccountLoginListener accountLoginListener) {
        BaseCommand2 loginCommand = new LoginCommand(accountLoginListener);
        AccountLog.debug(loginCommand.tag, "Command start");
        loginCommand.packageName = AppUtils2.getPackageAndProcess(AppUtils2.getAppContext());
        CommandServiceManager commandServiceManager = CommandServiceManager.getInstance();
        AccountLog.debug("CommandServiceManager", "bindCommandService");
        // Both the bound flag and a live service object are required before sending directly.
        if (commandServiceManager.bound && commandServiceManager.service != null) {
            AccountLog.debug("CommandServiceManager", "Service is Connected");
            CommandManager.getInstance().addCommand(loginCommand);
            loginCommand.send();
        } else {
            AccountLog.debug("CommandServiceManager", "Service is not Connected");
            // queued until the command service is connected
            commandServiceManager.pendingCommands.add(loginCommand);
            Context appContext = AppUtils2.getAppContext();
            Intent commandIntent = new Intent("com.evmerel.account.commandService");
            commandIntent.setPackage("com.evmerel.account");
            // Flag 1 is Context.BIND_AUTO_CREATE. Each call made while unbound requests another
            // bind.
            appContext.bindService(commandIntent, commandServiceManager.serviceConnection, 1);
        }
        return loginCommand;
    }

    /**
     * True when at least one account of the "BBKOnLineService" type exists; throws when context is
     * null.
     */
    public boolean hasAccount() {
        if (this.context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        Account localAccount = null;
        AccountManager am = AccountManager.get(this.context);
        Account[] accounts = am.getAccountsByType("BBKOnLineService");
        if ((accounts != null) && (accounts.length > 0)) {
            AccountLog.info("OAuthAccountManager", "accounts" + Integer.valueOf(accounts.length) + "am" + am.getAccounts().length);
            // Only the first account is taken, and only to test it against null.
            localAccount = accounts[0];
        } else {
            return false;
        }
        return localAccount != null;
    }

    /**
     * Binds the account service, remembering the intent for onServiceConnected. The listener is
     * added at most once, and a null listener is allowed. bound is set without waiting for the
     * connection.
     */
    public void bindAccountService(AccountsChangeListener listener) {
        Intent intent = new Intent("com.evmerel.account.aidlService");
        intent.setPackage("com.evmerel.account");
        this.intent = intent;
        this.context.bindService(intent, this.serviceConnection, 1);
        // Below Android O, the service is also started in addition to being bound.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.context.startService(intent);
        }

        bound = true;
        if (listener != null && !this.accountsChangeListeners.contains(listener)) {
            this.accountsChangeListeners.add(listener);
        }
    }
    /**
     * Synchronized on the manager. Any exception from unbindService is swallowed. Listeners stay
     * registered.
     */
    public final synchronized void  unbindAccountService(){
        try{
            if (bound) {
                this.context.unbindService(this.serviceConnection);
            }
        }catch (Exception e){

        }

        // Clearing the intent makes a later reconnection skip updateIntent until the next bind.
        this.intent = null;
        bound = false;
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    public void registerPasswordInfoVerifyListener(PasswordInfoVerifyListener listener) {
        if (listener != null && !this.passwordInfoVerifyListeners.contains(listener)) {
            this.passwordInfoVerifyListeners.add(listener);
        }
    }

    /**
     * Opens the account app's password check for activity, with the extras of config, and binds
     * the account service so the result reaches the password listeners.
     */
    public void launchPasswordInfoVerify(String pkgName, String fromDetail, Activity activity, Bundle config) {
        // Without an activity, nothing is opened, stored or bound.
        if (activity == null) {
            return;
        }
        this.activity = activity;
        Intent intent = new Intent();
        if (config != null) {
            // The config extras go in first, so the pkgName, fromDetail and fromcontext put below
            // replace any same-named keys.
            intent.putExtras(config);
        }
        intent.putExtra("pkgName", pkgName);
        intent.putExtra("fromDetail", fromDetail);
        // Remembers the caller's toString, the same value sent as fromcontext.
        intent.putExtra("fromcontext", fromContext = activity.toString());
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
        // When the account app or its verify activity cannot be resolved, the method returns
        // before starting or binding anything.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            AccountLog.error("OAuthAccountManager", "no password verify activity");
            return;
        }
        activity.startActivity(intent);
        // Binds with no accounts listener; the result reaches passwordInfoVerifyListeners through
        // onAccountVerifyResult.
        bindAccountService(null);
    }

    /**
     * Removes the listener, drops the activity and unbinds the service, even while other password
     * listeners remain registered.
     */
    public void unregisterPasswordInfoVerifyListener(PasswordInfoVerifyListener listener) {
        AccountLog.info("OAuthAccountManager", "unRegistOnPasswordInfoVerifyListener.size(): ");
        if (listener != null) {
            this.passwordInfoVerifyListeners.remove(listener);
        }
        activity = null;
        unbindAccountService();
    }

    /**
     * Returns the account app's versionCode. A failed lookup returns 1, not the -1 that
     * launchLogin uses.
     */
    public int getAccountVersion(Context context){
        int version=0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.evmerel.account", 0);
            version = info.versionCode;
            AccountLog.info("OAuthAccountManager","version"+version+"");
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }


    /**
     * Gets JSON results from onAccountsChange and the stat "-2" result of a lost connection.
     */
    public interface AccountsChangeListener {
        void onAccountsChanged(String result);
    }

}
