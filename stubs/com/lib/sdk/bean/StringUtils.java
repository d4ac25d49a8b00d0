// Stands in for the device SDK's string helpers (com.lib.sdk.bean.StringUtils).
package com.lib.sdk.bean;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    /** Null-safe equality: two nulls match, a null never matches a string. */
    public static boolean contrast(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True for null or empty text. */
    public static boolean isStringNULL(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Cuts the text so its UTF-8 form fits in maxBytes bytes (the device's fixed name buffers)
     * without splitting a character.
     */
    public static String getWholeText(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            int cp = text.codePointAt(end);
            int len = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (bytes + len > maxBytes) {
                break;
            }
            bytes += len;
            end += Character.charCount(cp);
        }
        return text.substring(0, end);
    }
}
