/*
 * Records an account sign-in and sign-out pair as tracker events, and keeps the signed-in account
 * in LocalStore between the two calls. onAccountSignIn checks its arguments and refuses to run if
 * an account is already stored. It then encrypts the uuid through PayloadEncryptor, stores the
 * result, and reports a sign-in. onAccountSignOut reads the stored type, id and key back, decrypts
 * the id, and reports a sign-out when that gives text. Both public methods synchronize on the
 * single shared instance, so a sign-in and a sign-out never interleave.
 */
package app.accountevent;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;

import app.cipher.EncryptedPayload;
import app.encrypt.PayloadEncryptor;
import app.store.LocalStore;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public final class AccountEventReporter {

    /**
     * Log tag shared by every message of this reporter.
     */
    private static final String tag = RuleUtil.genTag("AccountEvent");

    /**
     * Lazy-holder singleton: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    public static AccountEventReporter getInstance() {
        return AccountEventReporterHolder.INSTANCE;
    }

    private static class AccountEventReporterHolder {
        private static final AccountEventReporter INSTANCE = new AccountEventReporter();
    }

    private AccountEventReporter() {
    }

    /**
     * A non-positive type is rejected here because onAccountSignOut treats a stored type of 0 or
     * less as "no account".
     */
    public synchronized void onAccountSignIn(String uuid, int type, long start) {
        // 做合理性判断
        if (uuid == null || type <= 0 || start <= 0) {
            LogUtil.e(tag, "AccountEvent begin invalid params");
            return;
        }
        String accountId = LocalStore.Account.getId();
        int accountType = LocalStore.Account.getType();
        // Both a non-empty id and a non-zero type must be stored to block a new sign-in. A
        // leftover id with type 0 is overwritten.
        if (!TextUtils.isEmpty(accountId) && accountType != 0) {
            LogUtil.w(tag, StringUtil.concat("AccountEvent has signed in [id:", accountId,
                    ", type:", accountType, "]"));
            return;
        }

        // 加密账号ID
        EncryptedPayload payload = PayloadEncryptor.encrypt(uuid);
        // When encryption returns null, nothing is stored and no event is sent.
        if (payload == null) {
            LogUtil.e(tag, "encrypted Id error, discard");
            return;
        }

        // There are two storage shapes. With no encrypted text, the cipher and key bytes are
        // stored as Base64. Otherwise only the text and type are written, and the key entry is not
        // touched.
        if (TextUtils.isEmpty(payload.getEncryptedText())) {
            try {
                LocalStore.Account.setId(Base64.encodeToString(payload.getCipherBytes(), Base64.DEFAULT));
                LocalStore.Account.setType(type);
                LocalStore.Account.setKey(Base64.encodeToString(payload.getKeyBytes(), Base64.DEFAULT));
            } catch (Exception e) {
                LogUtil.e(tag, " base error", e);
                // On an encoding failure, the raw bytes, read as UTF-8, go to onEncodeError.
                // Execution still falls through to the sign-in report below.
                PayloadEncryptor.onEncodeError("2",
                        new String(payload.getCipherBytes(), StandardCharsets.UTF_8),
                        new String(payload.getKeyBytes(), StandardCharsets.UTF_8));
            }
        } else {
            LocalStore.Account.setId(payload.getEncryptedText());
            LocalStore.Account.setType(type);
        }

        // The unencrypted uuid is what goes into the event; only the stored copy is encrypted.
        reportAccountEvent(uuid, type, true, start);
    }

    public synchronized void onAccountSignOut(long end) {
        int accountType = LocalStore.Account.getType();
        if (accountType <= 0) {
            LogUtil.e(tag, "AccountEvent end: ignore caused by got type is " + accountType);
            return;
        }
        String accountId = LocalStore.Account.getId();
        if (TextUtils.isEmpty(accountId)) {
            LogUtil.e(tag, "AccountEvent end: ignore caused by got id is empty");
            return;
        }
        // Decryption uses the key stored at sign-in, and an empty result counts as failure.
        String uuid = PayloadEncryptor.decrypt(accountId, LocalStore.Account.getKey());
        if (!TextUtils.isEmpty(uuid)) {
            reportAccountEvent(uuid, accountType, false, end);
        } else {
            LogUtil.e(tag, "AccountEvent end: ignore caused id decrypt fail");
        }
        // Storage is cleared whether or not decryption worked. Only the two guard returns above
        // leave the stored account in place.
        LocalStore.Account.clear();
    }

    /**
     * Builds a four-entry map and hands the event to TrackerImpl. For example, a sign-in with type
     * 3 gives v=1, id=uuid, in=1, tp=3. The event id is derived from the configured module id, and
     * timeStamp becomes the event time.
     */
    private void reportAccountEvent(String uuid, int accountType, boolean isSignin, long timeStamp) {
        String moduleId = TrackerConfigImpl.getInstance().getModuleId();
        String accountEventId = CommonEventUtil.getAccountEventId(moduleId);
        HashMap<String, String> itemMap = new HashMap<>(4);
        itemMap.put("v", "1");
        itemMap.put("id", uuid);
        itemMap.put("in", isSignin ? "1" : "0");
        itemMap.put("tp", String.valueOf(accountType));
        SingleEvent event = new SingleEvent(moduleId, accountEventId, timeStamp, 0, itemMap);
        TrackerImpl.getInstance().onSingleEvent(event);
    }

}
