/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, and carries the ciphertext
 * as text through a hand-written Base64-style codec. The IV, the encryption key and the text
 * charset come from native methods in the "aes" library. The encoding alphabet is read once from
 * that library when the class initializes. encrypt runs the cipher and then encode; decrypt runs
 * decode and then the cipher, with the key supplied by its caller.
 */
package com.iflytek.business.speech;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	private static final String TAG = "AESUtil";

	private static native String JNIPASS();

	private static native String JNIVIPARA();

	private static native String JNIBM();

	private static final String LIB_NAME = "aes";

	/**
	 * Set only by the static block below. encrypt reads it and returns "" while it is false, and
	 * isJniLoaded exposes it.
	 */
	private static boolean mIsJniLoaded = false;
	static {
		try {
			System.loadLibrary(LIB_NAME);
			mIsJniLoaded = true;
		} catch (UnsatisfiedLinkError e) {
		}
	}
	/**
	 * Package-visible. encode indexes legalChars with 6-bit values from 0 to 63, so this string
	 * needs at least 64 characters.
	 */
	static String pass = JNIPASS();
	// encoding alphabet supplied by the native library
	private static final char[] legalChars = pass.toCharArray();

	/**
	 * Returns the encoded ciphertext, or "" without touching the cipher when the library did not
	 * load.
	 */
	public static String encrypt(String content) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		if (mIsJniLoaded) {
			Logging.d(TAG, "encrypt in");
			// The IV and the key are both the UTF-8 bytes of the same native string. AES accepts
			// 16, 24 or 32 key bytes and a 16-byte IV; any other length makes init throw.
			IvParameterSpec zeroIv = new IvParameterSpec(JNIVIPARA().getBytes(
					"utf-8"));
			SecretKeySpec key = new SecretKeySpec(JNIVIPARA().getBytes("utf-8"),
					"AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
			// The plaintext is turned into bytes with the charset named by JNIBM, and decrypt
			// turns bytes back into text with the same charset.
			byte[] encryptedData = cipher.doFinal(content.getBytes(JNIBM()));
			Logging.d(TAG, "encrypt out");
			return encode(encryptedData);
		} else {
			return "";
		}
	}

	/**
	 * Unlike encrypt, this calls the native methods without checking mIsJniLoaded, so the library
	 * must be loaded. The key is the caller's string as UTF-8 bytes, and the IV is the same native
	 * value that encrypt uses.
	 */
	public static String decrypt(String SecretKey, String content)
			throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// A character outside decode's table makes this throw a RuntimeException before any
		// decryption runs.
		byte[] encryptedData = decode(content);
		IvParameterSpec zeroIv = new IvParameterSpec(JNIVIPARA().getBytes(
				"utf-8"));
		SecretKeySpec key = new SecretKeySpec(SecretKey.getBytes("utf-8"), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
		byte[] decryptedData = cipher.doFinal(encryptedData);
		String decrypedDataStr = new String(decryptedData, JNIBM());
		return decrypedDataStr;
	}

	/**
	 * Packs each 3 bytes into 24 bits and emits four 6-bit indexes into legalChars. One or two
	 * leftover bytes produce a shorter group padded with "=". Empty input returns "".
	 */
	public static String encode(byte[] binaryData) {
		int lineSize = 14;
		int lineLen = 0;

		// For example, 5 bytes give 40 bits, so numberTriplets is 1 and fewerThan24bits is 16. The
		// output is 4 characters, then 3 characters and "=", for 8 in all.
		int lengthDataBits = binaryData.length * 8;
		int fewerThan24bits = lengthDataBits % 24;
		int numberTriplets = lengthDataBits / 24;
		StringBuffer encodedData = new StringBuffer(binaryData.length * 3 / 2);

		byte b1 = 0;
		byte b2 = 0;
		byte b3 = 0;

		int dataIndex = 0;

		for (int i = 0; i < numberTriplets; i++) {
			dataIndex = i * 3;
			b1 = binaryData[dataIndex];
			b2 = binaryData[dataIndex + 1];
			b3 = binaryData[dataIndex + 2];
			// The & 0xFF masks remove sign extension. Without them a byte such as -1 would set
			// every high bit of val and corrupt the other indexes.
			int val = (((int) b1) & 0xFF) << 16 | (((int) b2) & 0xFF) << 8
					| ((int) b3) & 0xFF;

			int idx = val >> 18 & 63;
			encodedData.append(legalChars[idx]);
			idx = val >> 12 & 63;
			encodedData.append(legalChars[idx]);
			idx = val >> 6 & 63;
			encodedData.append(legalChars[idx]);
			idx = val & 63;
			encodedData.append(legalChars[idx]);

			// a space after every 15 groups of four characters
			if (lineLen++ >= lineSize) {
				encodedData.append(" ");
				lineLen = 0;
			}
		}

		dataIndex = numberTriplets * 3;
		// With one leftover byte, its 8 bits fill the first index and the top 2 bits of the
		// second, whose low 4 bits are zero. Two "=" then complete the group.
		if (fewerThan24bits == 8) {
			b1 = binaryData[dataIndex];
			int val = (((int) b1) & 0xFF) << 16;

			int idx = val >> 18 & 63;
			encodedData.append(legalChars[idx]);
			idx = val >> 12 & 63;
			encodedData.append(legalChars[idx]);
			encodedData.append("==");
		} else if (fewerThan24bits == 16) {
			// With two leftover bytes, the 16 bits give three indexes, the last ending in 2 zero
			// bits. One "=" completes the group.
			b1 = binaryData[dataIndex];
			b2 = binaryData[dataIndex + 1];
			int val = (((int) b1) & 0xFF) << 16 | (((int) b2) & 0xFF) << 8;

			int idx = val >> 18 & 63;
			encodedData.append(legalChars[idx]);
			idx = val >> 12 & 63;
			encodedData.append(legalChars[idx]);
			idx = val >> 6 & 63;
			encodedData.append(legalChars[idx]);
			encodedData.append("=");
		}
		return encodedData.toString();
	}

	/**
	 * Uses the fixed standard table, not legalChars: 'A' gives 0, 'a' gives 26, '0' gives 52, '+'
	 * gives 62 and '/' gives 63. Padding '=' counts as 0, so a padded group needs no special
	 * arithmetic. Any other character throws.
	 */
	private static int decode(char c) {
		if (c >= 'A' && c <= 'Z')
			return c - 65;
		else if (c >= 'a' && c <= 'z')
			return c - 97 + 26;
		else if (c >= '0' && c <= '9')
			return c - 48 + 26 + 26;
		else
			switch (c) {
			case '+': // '\053'
				return 62;

			case '/': // '\057'
				return 63;

			case '=': // '\075'
				return 0;
			}
		throw new RuntimeException((new StringBuilder())
				.append("unexpected code: ").append(c).toString());
	}

	/**
	 * Collects the bytes in memory. An IOException from the stream decoder is rethrown unchecked
	 * with no message. A failure to close is only logged, because the bytes are already copied
	 * out.
	 */
	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decode(s, bos);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			System.err.println((new StringBuilder())
					.append("Error while decoding BASE64: ").append(
							ex.toString()).toString());
		}
		return decodedBytes;
	}

	/**
	 * Before each group, skips every character up to and including ' ', which drops the spaces
	 * that encode inserts. Each group must then have four characters, or charAt throws
	 * StringIndexOutOfBoundsException. Decoding stops at the first group that contains "=", and
	 * anything after it is ignored.
	 */
	private static void decode(String s, OutputStream os) throws IOException {
		int i = 0;
		int len = s.length();
		do {
			for (; i < len && s.charAt(i) <= ' '; i++)
				;
			if (i == len)
				break;
			// For example, "QQ==" maps Q to 16, so tri = (16<<18) + (16<<12) = 4259840. tri >> 16
			// is 65, giving one byte 0x41, and the '=' in the third position ends the loop.
			int tri = (decode(s.charAt(i)) << 18)
					+ (decode(s.charAt(i + 1)) << 12)
					+ (decode(s.charAt(i + 2)) << 6)
					+ decode(s.charAt(i + 3));
			os.write(tri >> 16 & 255);
			// "=" in the third position means the group held one byte; "=" in the fourth position
			// means it held two.
			if (s.charAt(i + 2) == '=')
				break;
			os.write(tri >> 8 & 255);
			if (s.charAt(i + 3) == '=')
				break;
			os.write(tri & 255);
			i += 4;
		} while (true);
	}

	public static boolean isJniLoaded() {
		return mIsJniLoaded;
	}

}
