package com.vivo.aisdk.support;

import android.text.TextUtils;

import com.vivo.aisdk.textanalyse.TextRange;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the local segmenter: the finders return the matched ranges of one kind, in
 * order, with offsets into the given text and the range type set to the kind (1 email, 2 url,
 * 3 number, 4 punctuation, 5 letters), as SdkUtils.splitByType numbers them.
 */
public final class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    private static final Pattern URL = Pattern.compile("(?i)(?:https?://|ftp://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");
    private static final Pattern NUMBER = Pattern.compile("\\d+(?:\\.\\d+)?");
    private static final Pattern PUNCTUATION = Pattern.compile("[\\p{P}\\p{S}&&[^\\p{So}]]+");
    private static final Pattern LETTER = Pattern.compile("[A-Za-z]+");
    private static final Pattern CONTROL = Pattern.compile("\\p{Cc}+");
    private static final Pattern INVISIBLE = Pattern.compile("[\\p{Cf}&&[^\\u200D]]");

    private StringUtils() {
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text).matches();
    }

    /**
     * True when the whole text is punctuation or symbols, e.g. "," or "?!".
     */
    public static boolean isPunctuation(String text) {
        return !TextUtils.isEmpty(text) && text.replaceAll(PUNCTUATION.pattern(), "").isEmpty();
    }

    /**
     * One emoji, optionally with its variation selector, modifiers or joined parts.
     */
    public static boolean isSingleEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int bases = 0;
        boolean joined = false;
        boolean pendingFlag = false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == 0x200D) {
                joined = true;
            } else if (cp == 0xFE0F || (cp >= 0x1F3FB && cp <= 0x1F3FF)) {
                continue;
            } else if (isEmojiCodePoint(cp)) {
                boolean regional = cp >= 0x1F1E6 && cp <= 0x1F1FF;
                boolean flagPair = pendingFlag && regional;
                pendingFlag = regional && !flagPair;
                if (!joined && !flagPair) {
                    bases++;
                }
                joined = false;
            } else {
                return false;
            }
        }
        return bases == 1;
    }

    private static boolean isEmojiCodePoint(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF) || (cp >= 0x2190 && cp <= 0x21FF);
    }

    /**
     * Drops format characters such as zero-width spaces and byte order marks; null stays null.
     */
    public static String removeInvisibleChar(String text) {
        if (text == null) {
            return null;
        }
        return INVISIBLE.matcher(text).replaceAll("");
    }

    /**
     * True when the text holds only control characters, e.g. "\n" or "\r\n".
     */
    public static boolean isControlCharacter(String text) {
        return !TextUtils.isEmpty(text) && CONTROL.matcher(text).matches();
    }

    /**
     * Cuts the text at control characters (line breaks, tabs...), which are dropped. The pieces
     * are plain text (type 0).
     */
    public static List<TextRange> splitByController(String text) {
        List<TextRange> result = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        Matcher m = CONTROL.matcher(text);
        int start = 0;
        while (m.find()) {
            if (m.start() > start) {
                result.add(new TextRange(text.substring(start, m.start()), start, m.start()));
            }
            start = m.end();
        }
        if (start < text.length()) {
            result.add(new TextRange(text.substring(start), start, text.length()));
        }
        return result;
    }

    public static List<TextRange> findEmail(String text) {
        return find(EMAIL, text, 1);
    }

    public static List<TextRange> findUrl(String text) {
        return find(URL, text, 2);
    }

    public static List<TextRange> findNumber(String text) {
        return find(NUMBER, text, 3);
    }

    public static List<TextRange> findPunctuation(String text) {
        return find(PUNCTUATION, text, 4);
    }

    public static List<TextRange> findLetter(String text) {
        return find(LETTER, text, 5);
    }

    private static List<TextRange> find(Pattern pattern, String text, int type) {
        List<TextRange> result = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            TextRange range = new TextRange(m.group(), m.start(), m.end());
            range.setType(type);
            result.add(range);
        }
        return result;
    }
}
