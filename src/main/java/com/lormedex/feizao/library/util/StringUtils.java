/*
 * Emptiness check that treats null and whitespace-only text, such as " ", as empty.
 */
package com.lormedex.feizao.library.util;

public class StringUtils {

    /** null、空串或只有空白时为 true */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
