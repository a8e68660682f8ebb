package com.evmerel.account.base.manager;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.presenter.SysAppOpenTokenPresenter;
import com.evmerel.account.base.presenter.ToVivoAccountPresenter;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.vivo.sysreflect.SystemPropertiesProxy2;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The account SDK's helpers: its managers and presenters, the masking of phone numbers and
 * emails, and stream, cursor and avatar helpers.
 */
public class CryptoUtils {
    private static final String TAG = "CryptoUtils";

    public static AccountChangeAidlManager getAccountLoginManager() {
        return AccountChangeAidlManager.getInstance();
    }

    public static GetAccountInfoAidlManager getAccountInfoAidlManager() {
        return GetAccountInfoAidlManager.getInstance();
    }

    public static VerifyPwdAidlManager getVerifyPwdAidlManager() {
        return VerifyPwdAidlManager.getInstance();
    }

    public static CustomVerifyAidlManager getCustomVerifyAidlManager() {
        return CustomVerifyAidlManager.getInstance();
    }

    public static AbsSysAppOpenTokenPresenter getOpentokenPresenter() {
        return new SysAppOpenTokenPresenter();
    }

    /**
     * The password RSA encrypted (PKCS#1) with the account server's public key, Base64 encoded.
     */
    public static String encodePwdByRsa(String pwd) throws Exception {
        java.security.PublicKey key = java.security.KeyFactory.getInstance("RSA").generatePublic(
                new java.security.spec.X509EncodedKeySpec(Base64.decode(AccountServerKey.PUBLIC_KEY, Base64.DEFAULT)));
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(pwd.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static boolean startVivoAccount(Activity activity) {
        if (activity == null) {
            return false;
        }
        ToVivoAccountPresenter.toVivoAccount(activity);
        return true;
    }

    /**
     * Whether the device uses file-based encryption, where the account is readable before unlock.
     */
    public static boolean isFbeSupported(Context context) {
        return "file".equals(SystemPropertiesProxy2.get("ro.crypto.type", ""));
    }

    /**
     * Whether the SDK's init tasks can run: the account app is installed.
     */
    public static boolean isSupported(Context context) {
        return AccountUtils.getAccountVersion() > 0;
    }

    /**
     * "13812345678" gives "138****5678"; shorter numbers keep their first and last character.
     */
    public static String encryptPhoneNum(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        if (phone.length() >= 11) {
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        }
        return phone.length() <= 2 ? phone : phone.charAt(0) + "****" + phone.charAt(phone.length() - 1);
    }

    /**
     * "alice@mail.example" gives "a****@mail.example".
     */
    public static String encryptEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return email;
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return encryptPhoneNum(email);
        }
        return email.charAt(0) + "****" + email.substring(at);
    }

    public static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        try {
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            is.close();
        }
        return out.toString("UTF-8");
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static Bitmap decodeDescriptor(ParcelFileDescriptor pfd) {
        if (pfd == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
        } finally {
            try {
                pfd.close();
            } catch (IOException e) {
                AccountLog.logDebug(TAG, "decodeDescriptor", e);
            }
        }
    }
}
