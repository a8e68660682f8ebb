/*
 * Singleton facade that picks one AccountService implementation in its constructor and passes
 * login, state checks and AccountInfo access to it. Getters return an empty string when the
 * service has no AccountInfo, and setters then do nothing. The Cached getters may read the
 * persisted value when memory is empty, while the plain ones use memory only. Several public
 * methods are aliases that call another method of this class. getDisplayName picks a locally set
 * name, then the nickname, then a masked phone number.
 */
package com.vivo.vhome.component.account;

import android.app.Activity;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.vivo.vhome.R;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.OsUtils;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeUtils;

/**
 * 账号管理类 主要功能：
 * - 启动时获取AccountData，存入
 */
public class AccountManager {

    /**
     * 当前是否处于系统签名进程
     */
    private boolean inMainProcess = false;
    /**
     * Fixed in the constructor; every account call goes through this one implementation.
     */
    private AccountService accountService;

    /**
     * 构造函数
     */
    AccountManager() {
        // When OsUtils.isVivoDevice() is true, a system-signed package uses SystemAccountImpl and
        // any other package uses VivoAccountImpl; on other devices BbkAccountService is used.
        // inMainProcess becomes true only in the system-signed branch.
        if (OsUtils.isVivoDevice()) {
            if (VHomeUtils.isSystemSignature(AppContextHolder.context,
                    AppContextHolder.context.getPackageName())) {
                inMainProcess = true;
                accountService = SystemAccountImpl.getInstance();
            } else {
                accountService = VivoAccountImpl.getInstance();
            }

        } else {
            accountService = new BbkAccountService();
        }
    }

    /**
     * 获取实例
     * @return AccountManager
     */
    public static AccountManager getInstance() {
        // Java loads InstanceHolder on its first access, which getInstance performs, so the
        // instance is created then.
        return AccountManager.InstanceHolder.instance;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public boolean isInMainProcess() {
        return inMainProcess;
    }

    /**
     * Initializes only when keychain is true.
     */
    public void initIfNeeded(boolean keychain) {
        if (keychain) {
            initAccount();
        }
    }

    /**
     * Order matters: the SDK is initialized first, migrateLegacyData may log out and clear stored
     * data, and only then does refreshAccount load from storage, so cleared data is not read back.
     */
    public void initAccount() {
        BBKAccountManager.getInstance().init(AppContextHolder.context);
        migrateLegacyData();
        accountService.refreshAccount();
    }

    /**
     * 清除非安全keystore环境数据
     */
    private void migrateLegacyData() {
        // The flag is saved once the logout is done, so the logout happens only on the first run
        // that finds the flag false.
        boolean migrate = SharedPreferencesUtils.getBooleanFromFile("decrypt", false, "a");
        if (!migrate) {
            accountService.logout();
            SharedPreferencesUtils.putBooleanToFile("decrypt", true, "a");
        }
    }

    public void syncAccountInfo() {
        accountService.notifyStateChanged();
    }

    /**
     * Without contacts permission this does nothing; otherwise account info is loaded with no
     * force flag and no activity.
     */
    public void loginIfPermitted() {
        if (!PermissionManager.hasContactsPermissionCompat(AppContextHolder.context)) {
            return;
        }

        accountService.loadAccountInfo(false, null);
    }

    /**
     * 判断用户是否已经登录
     *
     * @return
     */
    public boolean isLoggedIn() {
        return accountService.isLoggedIn();
    }

    public void checkLogin(LoginStateListener stateListener) {
        accountService.checkLogin(stateListener);
    }

    public String getOpenId() {
        AccountInfo accountInfo = getAccountInfo();
        // Memory only; getOpenIdCached may also read the persisted openId.
        return accountInfo != null ? accountInfo.getOpenId(false) : "";
    }

    public String getOpenIdCached() {
        AccountInfo accountInfo = getAccountInfo();
        return accountInfo != null ? accountInfo.getOpenId(true) : "";
    }

    public String getAccessToken() {
        AccountInfo accountInfo = getAccountInfo();
        // Memory only; getAccessTokenCached may decrypt and use the persisted token when memory is
        // empty.
        return accountInfo != null ? accountInfo.getAccessToken(false) : "";
    }

    public String getAccessTokenCached() {
        AccountInfo accountInfo = getAccountInfo();
        return accountInfo != null ? accountInfo.getAccessToken(true) : "";
    }

    public String getNickname() {
        AccountInfo accountInfo = getAccountInfo();
        return accountInfo != null ? accountInfo.getNickname() : "";
    }

    public void setNickname(String nickname) {
        AccountInfo accountInfo = getAccountInfo();
        if (accountInfo != null) {
            accountInfo.setNickname(nickname);
        }
    }

    public String getAvatarUrl() {
        AccountInfo accountInfo = getAccountInfo();
        return accountInfo != null ? accountInfo.getAvatarUrl() : "";
    }

    public void setAvatarUrl(String url) {
        AccountInfo accountInfo = getAccountInfo();
        if (accountInfo != null) {
            accountInfo.setAvatarUrl(url);
        }
    }

    public String getPhoneNumber() {
        AccountInfo accountInfo = getAccountInfo();
        return accountInfo != null ? accountInfo.getPhoneNumber() : "";
    }

    public String getPhoneNumberFromService(boolean isConet) {
        // isConet is passed to the service unchanged.
        return accountService.getPhoneNumber(isConet);
    }

    public void login(Activity activity) {
        loginWithSource(activity, "iot");
    }

    public void loginForResult(Activity activity) {
        accountService.loginForResult(activity, "iot", 1);
    }

    public void loginDirect(Activity activity) {
        accountService.login(activity, "iot");
    }

    public void loginWithSource(Activity activity, String source) {
        loginChecked(activity, source, true);
    }

    /**
     * With needCheckPerm false the login screen opens directly. Otherwise the service is asked
     * only whether the SDK account is logged in, without requiring an openId; if logged in,
     * account data is reloaded through loginIfPermitted instead.
     */
    public void loginChecked(Activity activity, String source, boolean needCheckPerm) {
        if (!needCheckPerm) {
            accountService.login(activity, source);
            return;
        }

        if (!accountService.isAccountLoggedIn()) {
            // 未登录
            accountService.login(activity, source);

        } else {
            // 已经登录，重新加载账号数据
            loginIfPermitted();
        }
    }

    public AccountInfo getAccountInfo() {
        return accountService.getAccountInfo();
    }

    /**
     * 处理h5未登录状态的登录跳转
     *
     * @param activity
     * @param url
     * @return 命中登录授权地址并执行了登录时为true
     */
    public boolean handleLoginRedirect(final Activity activity, final String url) {
        // Login starts only when the user is logged out, both arguments are non-null and the url
        // matches the authorize address checked below.
        if (!isLoggedIn() && activity != null && url != null) {
            if (url.startsWith("https://passport.example/") && url.contains("login/authorize")) {
                login(activity);
                return true;
            }
        }
        return false;
    }

    /**
     * 用来展示用户名
     *
     * @return 显示名称
     */
    public String getDisplayName() {
        // Falls back to the not_login string when the user is logged out, and otherwise keeps it
        // only when no local name, nickname or phone number is found.
        String ret = AppContextHolder.context.getString(R.string.not_login);
        if (!getInstance().isLoggedIn()) {
            return ret;
        }
        // 1. 优先读取本地设置的名字
        String vHomeName = SharedPreferencesUtils.getString("home_name", "");
        if (!TextUtils.isEmpty(vHomeName)) {
            return vHomeName;
        }
        AccountInfo accountInfo = getAccountInfo();
        if (accountInfo != null) {
            // 2. 取账号昵称
            if (!TextUtils.isEmpty(accountInfo.getNickname())
                    && !AppContextHolder.context.getString(R.string.not_nickname).equals(accountInfo.getNickname())) {
                ret = accountInfo.getNickname();
            } else {
                // 3. 取账号手机号码， 虚位隐藏
                String tempPhoneNumber = accountInfo.getPhoneNumber();
                if (!TextUtils.isEmpty(tempPhoneNumber)) {
                    // Numbers longer than 10 characters are masked: "12345678901" becomes "123" +
                    // "****" + "8901" = "123****8901". Numbers of 10 characters or fewer are shown
                    // unmasked.
                    if (tempPhoneNumber.length() > 10) {
                        return tempPhoneNumber.substring(0, 3) + "****"
                                + tempPhoneNumber.substring(7, 11);
                    } else {
                        return tempPhoneNumber;
                    }
                }
            }
        }
        return ret;
    }

    public boolean needsPhoneBind(){
        return accountService.needsPhoneBind();
    }

    public boolean isRefreshRequired() {
        return accountService.isLogoutPending();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isOpenIdLogin() {
        return isLoggedIn();
    }

    public boolean isAccountLogin() {
        return accountService.isAccountLoggedIn();
    }

    public String getToken() {
        return getAccessToken();
    }

    /**
     * The account is known to the servers by its open id.
     */
    public String getAccountId() {
        return getOpenId();
    }

    public String getUserId() {
        return getOpenId();
    }

    public void checkLoginState(LoginStateListener stateListener) {
        checkLogin(stateListener);
    }

    public void startLogin(Activity activity) {
        login(activity);
    }

    public void gotoLogin(Activity activity, String source, boolean needCheckPerm) {
        loginChecked(activity, source, needCheckPerm);
    }

    public void loginWithTarget(Activity activity, String target, boolean needCheckPerm) {
        loginChecked(activity, "iot", needCheckPerm);
    }

    /**
     * The server answered 5000 (session check failed): the user logs in again.
     */
    public void handleSessionExpired(Activity activity) {
        loginWithSource(activity, "iot");
    }

    /**
     * Receives the login state as one boolean; checkLogin passes it synchronously in
     * BbkAccountService.
     */
    public interface LoginStateListener {
        /**
         * 是否登录
         *
         * @param isLogin
         */
        void onIsLogin(boolean isLogin);
    }

    public static class InstanceHolder {
        private static AccountManager instance = new AccountManager2();
    }

}
