package com.vivo.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the device maker's exception-log SDK, a platform add-on that no registry serves
 * (only the members the quick-app log system calls): hashes a stack, and has no log store.
 */
public class LegacyColorStrategy {

    /** The SHA-256 of the text, in hex. */
    public static String hash(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Where the SDK stored the log of the stack; with no log store here, null. */
    public static String buildLogPath(int modelId, int excType, int level, String stack) {
        return null;
    }
}
