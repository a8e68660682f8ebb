package com.vivo.vhome.utils;

/**
 * Collection checks under the name some callers use; see CollectionUtils.
 */
public class CollectionUtils2 extends CollectionUtils {
}
