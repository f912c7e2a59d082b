/*
 * Null-or-empty check for strings; a string of only spaces counts as not empty.
 */
package com.jalrera.app.dialog;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
