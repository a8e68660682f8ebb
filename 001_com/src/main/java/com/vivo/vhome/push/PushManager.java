package com.vivo.vhome.push;

/**
 * The push entry under the name some callers use; see PushManager2.
 */
public class PushManager extends PushManager2 {
}
