package com.vivo.upgrade.library.common;

/**
 * Which upgrade channel the app belongs to: domestic or overseas, each closed or open.
 */
public enum AppType {
    DOMESTIC,
    DOMESTIC_OPEN,
    EX,
    EX_OPEN
}
