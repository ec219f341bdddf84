/*
 * Null-tolerant helpers for strings, lists and number parsing.
 */
package com.yn.framework.system;

import java.util.List;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    /**
     * Tries an int first, then a double cut toward zero, so "12.50" gives 12 and "-3.7" gives -3;
     * "3000000000" is past the int range and becomes Integer.MAX_VALUE, and null or non-numeric
     * text returns defaultValue because each failure lands in a catch.
     */
    public static int parseInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (Exception e1) {
                return defaultValue;
            }
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isExitsSource(String[] array, String value) {
        for (String s : array) {
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static String getDefaultString(String s, String defaultValue) {
        return isEmpty(s) ? defaultValue : s;
    }

    public static String getString(String s) {
        return s == null ? "" : s;
    }
}
