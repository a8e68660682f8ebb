package com.vivo.vhome.utils;

/**
 * Network checks under the name some callers use; see NetworkUtils2.
 */
public class NetworkUtils extends NetworkUtils2 {
}
