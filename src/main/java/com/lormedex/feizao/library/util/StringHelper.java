/*
 * Blank check: null, empty, or only whitespace as trimmed by String.trim.
 */
package com.lormedex.feizao.library.util;

public class StringHelper {

    /** null 或只有空白 */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
