package com.vivo.seckeysdk.utils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A cipher text as the SDK sends and stores it: a header and the payload.
 * Layout: version (1 byte, 1), type (1), mode (1), key version (4, big-endian), token length
 * (2) and token (UTF-8), then the payload.
 */
public class CipherPackage {
    static final int VERSION = 1;
    static final Charset UTF8 = Charset.forName("UTF-8");
    protected final String token;
    protected final int keyVersion;
    protected final int type;
    protected int mode;
    protected byte[] data;

    public CipherPackage(String token, int keyVersion, int type, byte[] data) {
        this.token = token == null ? "" : token;
        this.keyVersion = keyVersion;
        this.type = type;
        this.data = data == null ? new byte[0] : data;
    }

    /**
     * The package in the bytes; bytes that don't hold one throw (code 181).
     */
    public static CipherPackage parse(byte[] bytes) throws SecurityKeyException {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            CipherPackage pack = readHeader(buffer);
            pack.data = new byte[buffer.remaining()];
            buffer.get(pack.data);
            return pack;
        } catch (RuntimeException e) {
            throw new SecurityKeyException("Illegal cipher package: " + e, 181);
        }
    }

    static CipherPackage readHeader(ByteBuffer buffer) {
        if (buffer.get() != VERSION) {
            throw new IllegalArgumentException("unknown package version");
        }
        int type = buffer.get() & 0xff;
        int mode = buffer.get() & 0xff;
        int keyVersion = buffer.getInt();
        byte[] tokenBytes = new byte[buffer.getShort() & 0xffff];
        buffer.get(tokenBytes);
        CipherPackage pack = new CipherPackage(new String(tokenBytes, UTF8), keyVersion, type, null);
        pack.mode = mode;
        return pack;
    }

    /**
     * "env-N" for a key version N.
     */
    public static String describeEnv(int keyVersion) {
        return "env-" + keyVersion;
    }

    public int getType() {
        return type;
    }

    public int getEncryptType() {
        return type;
    }

    public int getMode() {
        return mode;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public String getToken() {
        return token;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getPayload() {
        return data;
    }

    public byte[] toHeaderBytes() {
        byte[] tokenBytes = token.getBytes(UTF8);
        return ByteBuffer.allocate(9 + tokenBytes.length).put((byte) VERSION).put((byte) type).put((byte) mode)
                .putInt(keyVersion).putShort((short) tokenBytes.length).put(tokenBytes).array();
    }

    public byte[] toHeader() {
        return toHeaderBytes();
    }

    public byte[] toBytes() {
        byte[] header = toHeaderBytes();
        return ByteBuffer.allocate(header.length + data.length).put(header).put(data).array();
    }

    @Override
    public String toString() {
        return "CipherPackage{type=" + type + ", mode=" + mode + ", keyVersion=" + keyVersion + ", token=" + token
                + ", dataLength=" + data.length + "}";
    }
}
