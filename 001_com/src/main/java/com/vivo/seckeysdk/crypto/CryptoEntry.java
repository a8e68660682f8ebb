/*
 * Defines the contract for a versioned crypto record. Callers set or read its key token, sequence,
 * mode, data and encoded bytes. encode() returns the record's byte form, and verify() returns a
 * boolean but may throw SecurityKeyException.
 */
package com.vivo.seckeysdk.crypto;

import com.vivo.seckeysdk.utils.SecurityKeyException;

public interface CryptoEntry {
    /**
     * Implementations use this charset to convert key tokens between strings and bytes.
     */
    public static final String CHARSET_NAME = "UTF-8";

    public void setEncoded(byte[] encoded);

    public byte[] getEncoded();

    public void setKeyToken(String keyToken);

    public void setMode(int mode);

    public void setData(byte[] data);

    public byte[] getData();

    public CryptoInfo getHeader();

    public int getVersion();

    public String getKeyToken();

    public int getSequence();

    public int getMode();

    public byte[] getBody();

    public byte[] getSignature();

    public boolean verify() throws SecurityKeyException;


    /**
     * @return byte[] which represents this crypto entity
     */
    public byte[] encode();

    public void setSequence(int sequence);
}
