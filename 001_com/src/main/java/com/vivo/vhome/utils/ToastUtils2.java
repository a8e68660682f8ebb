package com.vivo.vhome.utils;

/**
 * Toasts under the name some callers use; see ToastUtils.
 */
public class ToastUtils2 extends ToastUtils {
}
