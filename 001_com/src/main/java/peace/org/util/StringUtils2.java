package peace.org.util;

public class StringUtils2 {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True for a non-empty string of ASCII letters only. */
    public static boolean isAlpha(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                return false;
            }
        }
        return true;
    }
}
