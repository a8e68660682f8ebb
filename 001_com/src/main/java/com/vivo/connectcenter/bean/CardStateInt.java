/*
 * Integer card states: 0 disabled, 1 enabled, 2 highlighted; the annotation only marks where such
 * values go.
 */
package com.vivo.connectcenter.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface CardStateInt {
    int CARD_STATE_ENABLE=1;
    int CARD_STATE_DISABLE=0;
    int CARD_STATE_HIGHLIGHT=2;
}
