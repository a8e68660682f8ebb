package com.baidu.platform.base;

/**
 * 检索类型
 */
public enum SearchType {
    GEO_CODER,
    REVERSE_GEO_CODER
}
