package com.vivo.vhome.utils;

/**
 * Intent helpers under the name some callers use; see IntentUtils2.
 */
public class IntentUtils extends IntentUtils2 {
}
