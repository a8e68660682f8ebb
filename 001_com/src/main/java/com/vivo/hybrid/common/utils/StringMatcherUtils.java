/*
 * Classifies process names: launcher and game processes by a suffix, the hybrid main process by
 * exact name.
 */
package com.vivo.hybrid.common.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringMatcherUtils {

    /**
     * find() with the $ anchor tests only the end of the name, so "com.vivo.hybrid:Launcher3"
     * matches but ":Launcher12" does not, since exactly one digit must end it.
     */
    private static Pattern PATTERN_LAUNCHER = Pattern.compile(":Launcher\\d$");
    private static Pattern PATTERN_GAME = Pattern.compile(":Game\\d$");
    private static final String HYBRID_PROCESS_NAME = "com.vivo.hybrid";

    public static boolean isLauncherProcessNameMatched(String src) {
        Matcher matcher = PATTERN_LAUNCHER.matcher(src);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isGameProcessNameMatched(String src) {
        return PATTERN_GAME.matcher(src).find();
    }

    public static boolean isHybridProcessNameMatched(String src) {
        // Exact comparison, so a subprocess name such as "com.vivo.hybrid:Game0" gives false here,
        // and a null src also gives false.
        return TextUtils.equals(HYBRID_PROCESS_NAME, src);
    }
}
