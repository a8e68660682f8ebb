package com.vivo.seckeysdk.crypto;

/**
 * Checks of the text fields of a crypto header.
 */
final class TextValidator {
    private TextValidator() {
    }

    /**
     * A value is valid when it holds at least one character that is not white space.
     */
    static boolean isValid(String text) {
        return text != null && text.trim().length() > 0;
    }
}
