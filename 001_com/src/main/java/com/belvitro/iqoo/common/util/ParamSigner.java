/*
 * Contract that turns a name and a list of values into one string.
 */
package com.belvitro.iqoo.common.util;

interface ParamSigner {
   String sign(String paramName, String... args);
}
