/*
 * A CommonFunction subtype that adds no fields or behaviour of its own.
 */
package com.vivo.connectcenter.common.bean;

public class PassiveFunction extends CommonFunction {
}
