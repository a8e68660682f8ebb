package com.vivo.connectcenter.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 卡片加载来源："LOADING_FROM_CONNECT_CENTER" 或 "LOADING_FROM_CONTROL_CENTER"
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface LoadingTypeStr {
}
