/*
 * Wraps a JSON payload's "content" field in AES-128/CBC encryption and unwraps it again, returning
 * both results as a {"code":200,"data":{...}} JSON string. The key and IV are 16-character windows
 * of one built-in string, chosen at random offsets. Only those offsets are sent, each as two bytes
 * XOR-masked with a CRC16 of the Base64 ciphertext and then Base64-encoded. Decoding recomputes
 * that CRC over the received content to unmask the offsets, rebuilds key and IV, and decrypts.
 * Each public entry point returns its input unchanged when it is empty or any step fails.
 */
package com.vivo.vhome.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

//引用密钥能力的aes加密解密封装
public class AesIotUtils {
    private static final String TAG = "AESUtils";
    /**
     * Character pool shared by both directions; a message carries only the start offsets of its
     * key and IV windows, and the receiver cuts the same 16 characters out of this string.
     */
    private static final String KEY_ORI = "E4bF3EzdrWnqMMtpB3P7jCENmYAB5i4fFw3Df6kdel39FtaeO2mbbAELF3UFjcwDY55b3sSdcIO6d1b90Fj60OdX0BG8e3JcxM4LLLJtCfCRnm91DcFbcYNVr2MblW7lCNbECQ7487YHduDdPMzubvBf0cK7s09ECcF5FFr57kkWVB5Mew13pPK8c61J6t13uF8pVvmFvm3Txd6fTdyoS4Law7BFLT0O0PaimCZ69cREdd4uBD8Ba3A4UFHb27I71CKM4C0FAibrCYYP3xEE37FUvk1KpWnX1Rtf6e6CxSLe3ToyP4Z1ji4KvutENc9Qem8uV1aX89Seh4S0X0TLffC8DtLnLV0pKivJewqxkJ7v1H16vfeBEAgSI7AlQQ5ni1FCrVy0ZaB8P5nVAExYyOj76PW9VpXGa55dwejK6BmkJa9oc50tlODj3Flj9SBZfoQ8F2CE1LNygUeHa832Pr4vxNEvdb3cgqVy1Xb4H2wIafuoYzFK5bMpb1yBf8zq6GI8xaQiEKe116lFb2d3An9F8GWh3203KE5A2AICuMP8lBFhFSfDBkmkcC0xcaoZl5ex7EYpekguakIbQZPbzeKnd7IeCaxEA1E3VEGn9q3D2BGGF6nXV4db0gv6EqC71WdbAIYn25Ph00o7XGfm884fFXNiN4o93Spp18WAarc5KnF98NmmJdp2kFlTl4m9N5qo2mt56Y6o6O5CFXkRbQ13I3N3Hh3ESds8cZymBXv7UfGRGeC4c4z9Qa562Ka8Rtk1T0eiQaFVfcAQbEMEB9Db2W4G2KGdypoI19L2cGFdyzwiXcud433HsaLFDuWrwD8FIW6Go9D2FtjJ61xGdC4hp1HdabA407cuISDRtgY79CefToFRvYadwxLNNQ78fC8Djx0hdithtRh1Ecd9PY89YNslOALk8CNhRHIV85Hd9ThmgS3r0icTg41O86iDB8Qck7CDsF8yAX2p1ulIej8SgJZeFmP5fdFCU3lfNFbwfEdiC51CwJP0Z0MKbgI3";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_KEY = "key";
    private static final String KEY_IV = "iv";
    /**
     * One static generator supplies the key and IV offsets for every encodeIotData call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();


    /**
     * Encrypts only the "content" member of the JSON input; any other members of the input are not
     * carried into the output, which holds content, key and iv under "data".
     */
    public static String encodeIotData(String data) {
        if (TextUtils.isEmpty(data)) {
            VHomeLog.logDebug(TAG, "[encodeIotData] input null");
            return data;
        }

        try {
            JSONObject contentJson = new JSONObject(data);
            // optString yields an empty string when "content" is absent, so an empty plaintext is
            // still encrypted rather than rejected.
            String content = contentJson.optString(KEY_CONTENT);

            // 随机选取密钥与向量在KEY_ORI中的起始位置(0~999)
            short keyId = (short) RANDOM.nextInt(1000);
            short ivId = (short) RANDOM.nextInt(1000);
            // Offsets run from 0 to 999, so each 16-character window ends at most 1015 characters
            // in; key and IV may overlap or coincide.
            String encodedContent = encryptAes(content, KEY_ORI.substring(keyId, keyId + 16), KEY_ORI.substring(ivId, ivId + 16));
            // Example: keyId 300 is 0x012C, stored as bytes {0x2C, 0x01} and masked with the CRC
            // of encodedContent. If encryptAes returned null, crc16 throws here and the catch
            // returns the original data.
            String key = encodeKeyIndex(encodedContent, keyId);
            String iv = encodeKeyIndex(encodedContent, ivId);

            JSONObject contentTmp = new JSONObject();
            contentTmp.put(KEY_CONTENT, encodedContent);
            contentTmp.put(KEY_KEY, key);
            contentTmp.put(KEY_IV, iv);

            return buildResponse(contentTmp);
        } catch (Exception e) {
            VHomeLog.logDebugWithThrowable(TAG, "[encodeIotData], e = ", e);
        }
        // Reached only through the catch, so callers cannot tell a failed encryption from a
        // pass-through except by the missing "code" wrapper.
        return data;
    }

    /**
     * Builds the UTF-8 bytes of both strings into an AES key and a CBC IV. The IV must be exactly
     * 16 bytes and the key 16, 24 or 32, otherwise init throws and null is returned after logging.
     */
    public static Cipher getAesCipher(int mode, String content, String ivStr) {
        Cipher cipher = null;
        try {
            byte[] enCodeFormat = getUtf8Bytes(content);
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            IvParameterSpec iv = new IvParameterSpec(getUtf8Bytes(ivStr));
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, iv);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[getAESCipher] error: " + e);
        }
        return cipher;
    }

    /**
     * Encrypts clearStr and returns the Base64 text, or null when the cipher could not be built or
     * doFinal failed.
     */
    private static String encryptAes(String clearStr, String contentStr, String ivStr) {
        try {
            byte[] cleartext = getUtf8Bytes(clearStr);

            Cipher cipher = getAesCipher(Cipher.ENCRYPT_MODE, contentStr, ivStr);
            if (cipher != null) {
                byte[] ciphertext = cipher.doFinal(cleartext);
                // Base64.DEFAULT appends a newline, and trim drops it. decodeIotData hashes this
                // exact trimmed string, so both sides compute the same CRC.
                return new String(base64Encode(ciphertext)).trim();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[encode] error: " + e);
        }
        return null;
    }

    /**
     * A JSONException on put is only logged, so the returned string may lack "code" or "data".
     */
    private static String buildResponse(JSONObject data) {
        JSONObject response = new JSONObject();
        try {
            response.put("code", 200);
            response.put("data", data);
        } catch (JSONException e) {
            VHomeLog.logErrorWithTag(TAG, "[createQuickJson], e = " + e);
        }
        return response.toString();
    }

    /**
     * Expects the fields produced by encodeIotData and returns
     * {"code":200,"data":{"content":plaintext}} on success.
     */
    public static String decodeIotData(String data) {
        if (TextUtils.isEmpty(data)) {
            VHomeLog.logDebug(TAG, "[decodeIotData] input null");
            return data;
        }

        try {
            JSONObject src = new JSONObject(data);

            String content = src.optString(KEY_CONTENT);
            String key = src.optString(KEY_KEY);
            String iv = src.optString(KEY_IV);

            // Both segments are unmasked with the CRC of the received ciphertext, so any change to
            // content also scrambles the recovered offsets.
            String str = decryptAes(content, recoverKeySegment(content, key), recoverKeySegment(content, iv));
            // Null covers a bad key, bad IV, wrong padding and Base64 errors alike.
            if (str == null) {
                return data;
            }

            JSONObject contentTmp = new JSONObject();
            contentTmp.put(KEY_CONTENT, str);
            return buildResponse(contentTmp);
        } catch (Exception e) {
            VHomeLog.logDebugWithThrowable(TAG, "[decodeIotData], e = ", e);
        }

        return data;
    }

    private static String decryptAes(String contentStr, String keyStr, String ivStr) {
        try {
            byte[] content = getUtf8Bytes(contentStr);

            Cipher cipher = getAesCipher(Cipher.DECRYPT_MODE, keyStr, ivStr);
            if (cipher != null) {
                byte[] ciphertext = cipher.doFinal(base64Decode(content));
                // Decodes the plaintext bytes with the platform default charset, while encryption
                // used UTF-8.
                return new String(ciphertext);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[decode] error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Reverses encodeKeyIndex: Base64-decode, XOR with the same CRC mask, then read a
     * little-endian 16-bit offset. A key string that decodes to fewer than two bytes throws, and
     * decodeIotData catches it.
     */
    private static String recoverKeySegment(String content, String keyStr) throws UnsupportedEncodingException {
        byte[] key = Base64.decode(keyStr, Base64.DEFAULT);
        key = xorWithKey((int) crc16(content), key);

        // Byte 0 is the low byte and byte 1 the high byte; for example {0x2C, 0x01} gives 0x2C +
        // 0x0100 = 300.
        short id = (short) ((short) (key[0] & 0xff) + (short) ((key[1] << 8) & 0xff00));

        VHomeLog.logInfo(TAG, "id:: " + id);
        // An out-of-range offset yields an empty key. getAesCipher then fails and returns null, so
        // decoding falls back to returning the input.
        if (id >= 0 && id < 1008) {
            return KEY_ORI.substring(id, id + 16);
        }

        return "";
    }

    /**
     * 加密key的起始位置
     */
    private static String encodeKeyIndex(String content, short index) throws UnsupportedEncodingException {
        // Stores the offset little-endian in two bytes; offsets below 1000 always fit, so the high
        // byte is 0 to 3.
        byte[] b = new byte[2];
        b[0] = (byte) (index & 0xff);
        b[1] = (byte) ((index & 0xff00) >> 8 & 0xff);

        // XOR with the same mask is its own inverse. With CRC 0x1234, {0x2C, 0x01} becomes {0x3E,
        // 0x35}, and recoverKeySegment turns it back into {0x2C, 0x01}.
        byte[] result = xorWithKey((int) crc16(content), b);
        return new String(Base64.encode(result, Base64.DEFAULT));
    }

    /**
     * 基于多项式0xA001的CRC16校验值, 按short有符号运算
     */
    private static short crc16(String str) throws UnsupportedEncodingException {
        byte[] buffer = str.getBytes("utf-8");

        byte[] toByteArray = new byte[buffer.length];

        for (int i = 0; i < buffer.length; i++) {
            toByteArray[i] = buffer[i];
        }
        // The register starts at 0 and is kept in a short; callers use it only as a 16-bit mask.
        short num1 = 0;
        for (byte data : toByteArray) {

            // Turns the signed byte into 0..255 before it is mixed into the low eight bits of the
            // register.
            num1 ^= data < 0 ? (data + 256) : data;

            for (int j = 8; j != 0; j--) {

                // Eight right shifts per byte, XORing 0xA001 after each shift that pushed out a 1.
                // The shift runs on the sign-extended short, so bit 15 stays set once it is set.
                num1 = (short) ((num1 & 1) != 0 ? (short) (num1 >> 1) ^ 0xa001 : num1 >> 1);
            }
        }

        return num1;
    }

    /**
     * 用crc的高低两个字节循环异或buffer
     */
    private static byte[] xorWithKey(int crc, byte[] buffer) {
        byte[] key = new byte[2];
        int kHalf = 0xff00;
        int kQuart = 0xff;
        // Byte 0 of the mask is the high half of the CRC and byte 1 the low half; the int's
        // sign-extended upper bits are masked off.
        key[0] = (byte) ((crc & kHalf) >> 8);
        key[1] = (byte) (crc & kQuart);

        byte[] target = new byte[buffer.length];
        for (int i = 0; i < buffer.length; i++) {
            // Even buffer indexes use the high CRC byte and odd indexes the low byte; the offset
            // buffers here are always two bytes long.
            target[i] = (byte) (buffer[i] ^ key[i % key.length]);
        }
        return target;
    }

    private static byte[] base64Encode(byte[] bytes) {
        return Base64.encode(bytes, Base64.DEFAULT);
    }

    private static byte[] base64Decode(byte[] bytes) {
        return Base64.decode(bytes, Base64.DEFAULT);
    }

    private static byte[] getUtf8Bytes(String source) {
        try {
            return source.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VHomeLog.logDebugWithThrowable(TAG, "[getBytes], e = ", e);
            // Falls back to a single zero byte, which is not a valid AES key or IV length, so
            // cipher setup fails instead of proceeding.
            return new byte[]{0};
        }
    }
}
