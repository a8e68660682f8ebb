package com.vivo.seckeysdk.utils;

import java.nio.ByteBuffer;

/**
 * A cipher text of the fixed key: the {@link CipherPackage} header, then the random prefix
 * (length 2 bytes, then its bytes), then the payload.
 */
public class FixedKeyPackage extends CipherPackage {
    private byte[] random = new byte[0];

    public FixedKeyPackage(String token, int keyVersion, int type, byte[] data) {
        super(token, keyVersion, type, data);
    }

    public static FixedKeyPackage parse(byte[] bytes) throws SecurityKeyException {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        CipherPackage header;
        try {
            header = readHeader(buffer);
        } catch (RuntimeException e) {
            throw new SecurityKeyException("Illegal fixed key package: " + e, 181);
        }
        FixedKeyPackage pack = new FixedKeyPackage(header.getToken(), header.getKeyVersion(), header.getType(), null);
        pack.mode = header.getMode();
        try {
            pack.random = new byte[buffer.getShort() & 0xffff];
            buffer.get(pack.random);
            pack.data = new byte[buffer.remaining()];
            buffer.get(pack.data);
        } catch (RuntimeException e) {
            throw new SecurityKeyException("Illegal fixed key package: " + e, 181);
        }
        return pack;
    }

    public byte[] getRandom() {
        return random;
    }

    public void setRandom(byte[] random) {
        this.random = random == null ? new byte[0] : random;
    }

    @Override
    public byte[] toHeader() {
        byte[] header = toHeaderBytes();
        return ByteBuffer.allocate(header.length + 2 + random.length).put(header).putShort((short) random.length).put(random).array();
    }

    @Override
    public byte[] toBytes() {
        byte[] header = toHeader();
        return ByteBuffer.allocate(header.length + data.length).put(header).put(data).array();
    }
}
