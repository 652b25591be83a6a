/*
 * Strips emoji by walking the text code point by code point and copying only those outside the
 * emoji ranges.
 */
package com.bellevel.tu.util;

public class EmojiUtil {

    /**
     * Drops emoji code points: pictographs, symbol/dingbat blocks, variation selector and joiner.
     */
    public static String filterEmoji(String source) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            boolean emoji = cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || cp == 0xFE0F || cp == 0x200D;
            if (!emoji) {
                sb.appendCodePoint(cp);
            }
            // Steps one or two chars, so a surrogate pair such as U+1F600 is read and skipped as
            // one code point.
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
