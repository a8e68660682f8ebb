/*
 * Holds two public int constants, valued 3 and 4, for shared use.
 */
package com.vivo.sdkplugin.protocol;

public class ProtocolCodes {

   public static final int FIRST_CODE = 3;
   public static final int SECOND_CODE = 4;

}
