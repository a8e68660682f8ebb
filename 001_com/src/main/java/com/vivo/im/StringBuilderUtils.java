/*
 * Three equivalent factories, each returning a new StringBuilder that already holds the given
 * string; newBuilder and obtain both delegate to newStringBuilder.
 */
package com.vivo.im;

/**
 * 创建以给定字符串开头的 StringBuilder
 */
public final class StringBuilderUtils {

    public static StringBuilder newStringBuilder (String str){
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilder(String str) {
        return newStringBuilder(str);
    }

    public static StringBuilder obtain(String str) {
        return newStringBuilder(str);
    }
}
