/*
 * Kinds of request MiaoManager.dispatch routes: setup, current data, history.
 */
package com.vivo.vhome.sporthealth.miao;

public enum MiaoEnum {
    INIT,
    DATA_CURRENT,
    DATA_HISTORY
}
