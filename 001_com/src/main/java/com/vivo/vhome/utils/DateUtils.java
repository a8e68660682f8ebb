package com.vivo.vhome.utils;

/**
 * Date helpers under the name some callers use; see DateUtils2.
 */
public class DateUtils extends DateUtils2 {
}
