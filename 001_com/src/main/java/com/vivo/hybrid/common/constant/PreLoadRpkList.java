/*
 * Declares an empty public class with no fields or methods.
 */
package com.vivo.hybrid.common.constant;

public class PreLoadRpkList {

}
