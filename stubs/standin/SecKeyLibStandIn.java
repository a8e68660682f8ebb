package standin;

import android.content.Context;

import com.vivo.seckeysdk.utils.NativeRequest;
import com.vivo.seckeysdk.utils.NativeResponse;
import com.vivo.seckeysdk.utils.SDKCipherNative;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the security key SDK's native library (libvivoseckey, reached through
 * SDKCipherNative.init and execute), which the app ships for the phone's CPU and which cannot load
 * on this JVM. It is not the real library: it keeps one AES key and one RSA key pair for the
 * process (key version 1 each) and does real AES (CBC, the IV before the cipher text) and RSA
 * (PKCS#1 encryption, SHA256withRSA signatures) with them. The servers' stand-in decrypts and
 * encrypts the envelopes with the same keys (aesDecrypt, aesEncrypt). A test's Robolectric shadow
 * of SDKCipherNative hands the native calls here.
 */
public final class SecKeyLibStandIn {
    /** Key versions: byte 0 the AES key, byte 1 the RSA key, byte 2 the verifying key. */
    public static final int KEY_VERSIONS = 0x00010101;
    private static final int ERR_UNSUPPORTED = 154;
    private static final int ERR_CRYPTO = 1000;
    private static SecretKey aesKey;
    private static KeyPair rsaKey;

    private SecKeyLibStandIn() {
    }

    private static synchronized void ensureKeys() throws Exception {
        if (aesKey == null) {
            KeyGenerator aes = KeyGenerator.getInstance("AES");
            aes.init(128);
            aesKey = aes.generateKey();
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
            rsa.initialize(2048);
            rsaKey = rsa.generateKeyPair();
        }
    }

    public static boolean init(Context context) {
        try {
            ensureKeys();
            return context != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static NativeResponse execute(NativeRequest request) {
        NativeResponse response = new NativeResponse();
        int op = request.getOperateType();
        int type = request.getEncryptType();
        byte[] data = request.getData();
        try {
            ensureKeys();
            response.setKeyVersion(KEY_VERSIONS & 0xff);
            if (op == SDKCipherNative.OperateType.GET_UNIQUE_ID.ordinal()) {
                response.setKeyVersion(KEY_VERSIONS);
                response.setPubicKeyHash(MessageDigest.getInstance("SHA-256").digest(rsaKey.getPublic().getEncoded()));
            } else if (op == SDKCipherNative.OperateType.ENCRYPT.ordinal() && type == SDKCipherNative.EncryptType.AES.ordinal()) {
                response.setOutput(aesEncrypt(data));
            } else if (op == SDKCipherNative.OperateType.DECRYPT.ordinal() && type == SDKCipherNative.EncryptType.AES.ordinal()) {
                response.setOutput(aesDecrypt(data));
            } else if (type == SDKCipherNative.EncryptType.AES_FIXED.ordinal()) {
                // The data starts with the 16-byte random of the package, which is the IV here.
                byte[] random = Arrays.copyOf(data, 16);
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(op == SDKCipherNative.OperateType.ENCRYPT.ordinal() ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                        aesKey, new IvParameterSpec(random));
                response.setOutput(aes.doFinal(data, 16, data.length - 16));
            } else if (type == SDKCipherNative.EncryptType.RSA.ordinal()) {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                boolean encrypt = op == SDKCipherNative.OperateType.ENCRYPT.ordinal();
                rsa.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, encrypt ? rsaKey.getPublic() : rsaKey.getPrivate());
                response.setKeyVersion((KEY_VERSIONS >> 8) & 0xff);
                response.setOutput(rsa.doFinal(data));
            } else if (op == SDKCipherNative.OperateType.SIGN.ordinal()) {
                Signature sign = Signature.getInstance("SHA256withRSA");
                sign.initSign(rsaKey.getPrivate());
                sign.update(data);
                response.setKeyVersion((KEY_VERSIONS >> 16) & 0xff);
                response.setOutput(sign.sign());
            } else if (op == SDKCipherNative.OperateType.VERIFY.ordinal()) {
                // The signed data, then the 256-byte signature.
                Signature verify = Signature.getInstance("SHA256withRSA");
                verify.initVerify(rsaKey.getPublic());
                verify.update(data, 0, data.length - 256);
                response.setErr(verify.verify(data, data.length - 256, 256) ? 0 : ERR_CRYPTO);
            } else {
                response.setErr(ERR_UNSUPPORTED);
            }
        } catch (Exception e) {
            response.setErr(ERR_CRYPTO);
        }
        return response;
    }

    /** AES with the kept key: a new random IV, then the cipher text. */
    public static byte[] aesEncrypt(byte[] plain) throws Exception {
        ensureKeys();
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
        byte[] body = aes.doFinal(plain);
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    public static byte[] aesDecrypt(byte[] ivAndCipher) throws Exception {
        ensureKeys();
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(ivAndCipher, 0, 16));
        return aes.doFinal(ivAndCipher, 16, ivAndCipher.length - 16);
    }
}
