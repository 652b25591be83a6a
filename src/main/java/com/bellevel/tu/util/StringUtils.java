/*
 * Null-or-empty test for any object, judged by its toString text; whitespace counts as content.
 */
package com.bellevel.tu.util;

public class StringUtils {

    /**
     * True for null and for a value whose text is empty.
     */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }
}
