/*
 * Holds the current account's token, openId, nickname, avatar, phone number and user name in
 * memory and mirrors each into a SharedPreferencesUtils file. Token and phone number are encrypted
 * with SecurityKeyManager and written on a ThreadPoolManager task, while the other fields are
 * written synchronously. loadFromStorage restores the fields asynchronously and then posts
 * NormalEvent 4208, and reset clears both memory and storage. The openId and token getters can
 * fall back to the stored copy when memory is empty.
 */
package com.vivo.vhome.component.account;

import android.text.TextUtils;

import com.vivo.iot.sdk.utils.AmHelper;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.SecurityKeyManager;
import com.vivo.vhome.device.DeviceInfoStore;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ThreadPoolManager;
import com.vivo.vhome.utils.VHomeLog;

/**
 * V账户信息
 */
public class AccountInfo {
    // vivo token
    private String accessToken = "";
    // vivo账号的openId
    private String openId = "";
    // 昵称
    private String nickname = "";
    // 头像的网络地址
    private String avatarUrl = "";
    // 手机号
    private String phoneNumber = "";
    // 用户id
    private String userName = "";

    public void setAccessToken(final String token) {
        // Memory is updated before the background write, so readers see the new token before it is
        // persisted.
        accessToken = token;
        DeviceInfoStore.getInstance().setSessionId(token);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String curProc = AmHelper.getCurProcessName();
                String pkg = VHomeApplication.getInstance().getPackageName();
                // The token is persisted only when the current process name equals the package
                // name; other processes keep it in memory only.
                if (!pkg.equals(curProc)) {
                    VHomeLog.logInfo("AccountInfo", "[setAccessToken] is not in main process. curProc:" + curProc);
                    return;
                }
                // Locks the same monitor as the synchronized reset. For example,
                // setAccessToken("x") is queued and reset() then runs: the task finds "x" no
                // longer equal to the cleared field and skips, so the cleared storage is not
                // overwritten.
                synchronized (AccountInfo.this) {
                    // Skip the write if the token was replaced or cleared since this task was queued.
                    if (!TextUtils.equals(token, accessToken)) {
                        return;
                    }
                    // An empty token is stored as is, not encrypted, so getAccessToken later
                    // treats it as no cached value.
                    SharedPreferencesUtils.putStringToFile("t",
                            (TextUtils.isEmpty(token) ? token : SecurityKeyManager.getInstance().encryptString(token)), "a");
                }
            }
        }, 0);
    }

    /**
     * With onlyCache false the in-memory field is returned unchanged. With true and an empty
     * field, the stored copy is decrypted and kept in the field for later calls.
     */
    public String getAccessToken(boolean onlyCache) {
        // accessToken为空返回空字符串
        if (onlyCache && TextUtils.isEmpty(accessToken)) {
            String cache = SharedPreferencesUtils.getStringFromFile("t", "", "a");
            if (!TextUtils.isEmpty(cache)) {
                accessToken = SecurityKeyManager.getInstance().decryptString(cache);
            }
        }
        return accessToken;
    }

    public void setOpenId(String id) {
        openId = id;
        DeviceInfoStore.getInstance().setAccountName(id);
        // Written synchronously, so getOpenId(true) can read it right after this call.
        SharedPreferencesUtils.putStringToFile("o", openId, "a");
    }

    /**
     * With needCache true and an empty field, the stored value is loaded into the field and
     * returned.
     */
    public String getOpenId(boolean needCache) {
        // openId为空返回空字符串
        if (needCache && TextUtils.isEmpty(openId)) {
            openId = SharedPreferencesUtils.getStringFromFile("o", "", "a");
        }
        return openId;
    }

    public void setNickname(String name) {
        nickname = name;
        DeviceInfoStore.getInstance().setToken(name);
        SharedPreferencesUtils.putStringToFile("n", nickname, "a");
    }

    public String getNickname() {
        return nickname;
    }

    public void setUserName(String name) {
        userName = name;
        DeviceInfoStore.getInstance().setRegion(name);
        SharedPreferencesUtils.putStringToFile("u", userName, "a");
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatarUrl(String url) {
        avatarUrl = url;
        DeviceInfoStore.getInstance().setNickname(url);
        // 头像url可能为空
        SharedPreferencesUtils.putStringToFile("a", avatarUrl, "a");
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setPhoneNumber(final String number) {
        phoneNumber = number;
        DeviceInfoStore.getInstance().setAvatarUrl(number);
        // Unlike the token write, this task has no process check and no check that the number is
        // still current.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferencesUtils.putStringToFile("p",
                        (TextUtils.isEmpty(number) ? number : SecurityKeyManager.getInstance().encryptString(number)), "a");
            }
        }, 0);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Fields are assigned on a pool thread after this method returns, so readers should wait for
     * event 4208. An empty stored token or phone number leaves the in-memory value as it was.
     */
    public void loadFromStorage() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                VHomeLog.logDebug("AccountInfo", "account init start");
                String decryString = SharedPreferencesUtils.getStringFromFile("t", "", "a");
                if (!TextUtils.isEmpty(decryString)) {
                    accessToken = SecurityKeyManager.getInstance().decryptString(decryString);
                }
                openId = SharedPreferencesUtils.getStringFromFile("o", "", "a");
                nickname = SharedPreferencesUtils.getStringFromFile("n", "", "a");
                avatarUrl = SharedPreferencesUtils.getStringFromFile("a", "", "a");
                decryString = SharedPreferencesUtils.getStringFromFile("p", "", "a");
                if (!TextUtils.isEmpty(decryString)) {
                    phoneNumber = SecurityKeyManager.getInstance().decryptString(decryString);
                }
                // Posted only after every field read here has been assigned.
                RxBus.getInstance().post(new NormalEvent(4208));
                VHomeLog.logDebug("AccountInfo", "account init finish");
            }
        }, 0);
    }

    /**
     * Synchronized so it cannot run between the token write task's check and its write. Empty
     * strings are written under the same keys the setters use.
     */
    public synchronized void reset() {
        VHomeLog.logDebug("AccountInfo", "[reset]");
        accessToken = "";
        openId = "";
        nickname = "";
        avatarUrl = "";
        phoneNumber = "";
        userName = "";
        DeviceInfoStore.getInstance().clear();
        SharedPreferencesUtils.putStringToFile("t", "", "a");
        SharedPreferencesUtils.putStringToFile("o", "", "a");
        SharedPreferencesUtils.putStringToFile("n", "", "a");
        SharedPreferencesUtils.putStringToFile("a", "", "a");
        SharedPreferencesUtils.putStringToFile("p", "", "a");
        SharedPreferencesUtils.putStringToFile("u", "", "a");
    }
}
