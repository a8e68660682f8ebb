/*
 * Int bit-mask helpers. hasFlag requires every bit of flagToHave to be set, so a zero mask always
 * passes.
 */
package com.vivo.connect.center.utils;

public class FlagsHelper {

    public static boolean hasFlag(int flag, int flagToHave) {
        return (flag & flagToHave) == flagToHave;
    }

    public static int addFlag(int flag, int flagToAdd) {
        return flag | flagToAdd;
    }

    public static int removeFlag(int flag, int flagToRemove) {
        return flag & (~flagToRemove);
    }

}
