package com.vivo.connectcenter.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 设备使用（连接）状态：0 到 8 为已连接，7 为高亮
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface UsingStateInt {
}
