package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for the SmartRefreshLayout (v1) library's header styles (the library is not on Maven
 * Central), in the order of the srlClassicsSpinnerStyle attribute's values: moved with the
 * content, stretched, or fixed behind it.
 */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind
}
