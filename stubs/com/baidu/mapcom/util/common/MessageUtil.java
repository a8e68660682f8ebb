package com.baidu.mapcom.util.common;

// Stand-in for the Baidu map SDK's MessageUtil (com.baidu.mapcom.util.common), which no registry serves.
// The SDK's message encoding is native and unknown here: the message is passed on as received.

public class MessageUtil {
    public static String decodeMessage(String message) {
        return message;
    }
}
