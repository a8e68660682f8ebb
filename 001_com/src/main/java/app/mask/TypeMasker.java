/*
 * Masks a matched string according to the type name given at construction. "idCard" keeps most of
 * a 15- or 18-character number. "phoneNum" keeps four digits and adds eight stars. "email" hides
 * the part before '@'. "creditCard" keeps the first six characters. Any other type stars out every
 * character, and null or empty input is returned unchanged.
 */
package app.mask;

import android.text.TextUtils;

/**
 * 需要传入脱敏类型，用此脱敏器来脱敏
 *
 */
public class TypeMasker extends Masker {

    private final String type;

    public TypeMasker(String type) {
        this.type = type;
    }

    @Override
    public String mask(String original) {
        if (TextUtils.isEmpty(original)) {
            return original;
        }
        String result;
        switch (type) {
            case "idCard": {
                // 15 characters: "110105491231002" becomes "110105491231**2". 18 characters:
                // "11010519491231002X" becomes "11010519491231**2*". Any other length is returned
                // unchanged.
                if (original.length() == 15) { // 仅处理15位和18位身份证号码
                    result = original.substring(0, 12) + "**" + original.charAt(14);
                } else if (original.length() == 18) {
                    result = original.substring(0, 14) + "**" + original.charAt(16) + "*";
                } else {
                    result = original;
                }
                break;
            }
            case "phoneNum": {
                // The output is always four kept characters plus eight stars, whatever the input
                // length; "13812345678" becomes "1381********".
                result = maskNum(original) + repeatStars(8);
                break;
            }
            case "email": {
                int index = original.indexOf("@");
                if (index != -1) {
                    result = "***" + original.substring(index);
                } else {
                    result = original;
                }
                break;
            }
            case "creditCard": {
                int len = original.length();
                if (len > 6) {
                    // Example: a 19-digit card keeps its first 6 digits and is followed by 13
                    // stars. Strings of six characters or fewer come back unchanged.
                    result = original.substring(0, 6) + repeatStars(len - 6);
                    break;
                }
                result = original;
                break;
            }
            default: {
                result = repeatStars(original.length());
                break;
            }
        }
        return result;
    }

    /**
     * Strips one leading '+', and drops the first three characters when "86" follows, before
     * taking four characters. At least four characters must remain, or substring throws.
     */
    private String maskNum(String num) {
        String digits = num;
        if (num.startsWith("+")) {
            digits = num.substring(1);
        }
        // 前缀判断基于去掉加号后的号码
        if (digits.startsWith("86")) {
            digits = digits.substring(3);
        }
        return digits.substring(0, 4);
    }

    private String repeatStars(int count) {
        String result = "";
        for (int i = 0; i < count; i++) {
            result += "*";
        }
        return result;
    }

}
