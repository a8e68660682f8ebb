package com.vivo.seckeysdk.crypto;

/**
 * Interface which defines how to access header level information for any crypto message.
 * 
 */
public interface CryptoInfo {
    /**
     * Gets the data.
     * 
     * @return the data
     */
    byte[] getData();

    /**
     * Gets the version.
     * 
     * @return the version
     */
    int getVersion();

    /**
     * Gets the key token.
     * 
     * @return the key token
     */
    String getKeyToken();

    /**
     * Gets the sequence.
     * 
     * @return the sequence
     */
    int getSequence();

    /**
     * Gets the mode; in a version 3 header this is the one-byte algorithm mode field.
     */
    int getMode();
}
