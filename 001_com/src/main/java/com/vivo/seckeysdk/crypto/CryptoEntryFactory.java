package com.vivo.seckeysdk.crypto;

import com.vivo.seckeysdk.utils.SecurityKeyException;

public final class CryptoEntryFactory {

    /**
     * Creates a {@link CryptoEntry} for a given version.
     * 
     * @param version of the crypto entity to create
     * @return a crypto entity to use as a prototype
     * @throws SecurityKeyException if the given version is not supported
     */
    public static CryptoEntry create(int version) throws SecurityKeyException {

	// Only versions 1 and 3 are supported; any other value is rejected as illegal ciphertext.
	switch (version) {

		case 1:
		    return new CryptoEntryV1();
		case 3:
            return new CryptoEntryV3();
		default:
		    throw new SecurityKeyException("Unsupported protocol version for CryptoEntry:" + version
			    + ": (This data is illegal ciphertext, please check!)", 180);
	    }
    }

    /**
     * Creates a {@link CryptoEntry} from its encoded form.
     * 
     * @param encoded the encoded crypto entity
     * @return the crypto entity for the version found in the encoded data
     * @throws SecurityKeyException if the encoded header is too short or its version is not supported
     */
    public static CryptoEntry create(byte[] encoded) throws SecurityKeyException {
	byte[] versionData = new byte[2];
	// The version sits at offsets 10-11, after the 2-byte length and the 8-byte CRC, so at least
	// 12 bytes are needed to read it.
	if(encoded.length < 12) {
	    throw new SecurityKeyException("crypto header problem", 150);
	}
	System.arraycopy(encoded, 10, versionData, 0, 2);

	int version = ByteConverter.toInteger(versionData);

	// Dispatches on the version found in the data, so the entry class always matches the encoded
	// header.
	switch (version) {

	case 1:
	    return new CryptoEntryV1(encoded);
    case 3:
        return new CryptoEntryV3(encoded);
	default:
	    throw new SecurityKeyException("Unsupported protocol version for CryptoEntry:" + version
		    + ": (This data is illegal ciphertext, please check!)", 180);
	}
    }
}
