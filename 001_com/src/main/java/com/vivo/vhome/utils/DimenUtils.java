package com.vivo.vhome.utils;

/**
 * TODO
 */
public class DimenUtils {
}
