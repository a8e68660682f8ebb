/*
 * Converts between plain UTF-8 text and unpadded, unwrapped Base64 strings around the
 * EncryptDataUtil2 cipher. It also has int and raw-byte variants.
 */
package peace.org.util;

import android.util.Base64;

import com.hzy.tvmao.model.legacy.api.EncryptDataUtil2;

public class CryptoUtil {
    public static int decryptToInt(String val) throws Exception {
        // Throws NumberFormatException if the decrypted text is not a decimal integer.
        return Integer.parseInt(decrypt(val));
    }

    public static String decrypt(String val) throws Exception {
        byte[] dec = EncryptDataUtil2.dec(Base64.decode(val, Base64.NO_PADDING
                | Base64.NO_WRAP));
        return new String(dec, "UTF-8");
    }

    public static String encrypt(String val) throws Exception {
        byte[] dec = EncryptDataUtil2.enc(val.getBytes("UTF-8"));
        return Base64.encodeToString(dec, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static String encryptInt(int val) throws Exception {
        return encrypt(String.valueOf(val));
    }

    /**
     * Skips the Base64 step and takes cipher bytes that are already decoded.
     */
    public static String decryptBytes(byte[] val) throws Exception {
        byte[] dec = EncryptDataUtil2.dec(val);
        return new String(dec, "UTF-8");
    }
}
