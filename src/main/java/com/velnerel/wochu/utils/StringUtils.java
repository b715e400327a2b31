package com.velnerel.wochu.utils;

/**
 * String checks and conversions that never throw on null or malformed input.
 */
public class StringUtils {

    /**
     * @return true for null, "" or text made only of spaces, tabs and line breaks
     */
    public static boolean isEmpty(CharSequence input) {
        if (input == null || input.length() == 0) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the int value of str, or defValue when it is null or not a number
     */
    public static int toInt(String str, int defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e1) {
                return defValue;
            }
        }
    }

    /**
     * Object form of {@link #toInt(String, int)}: numbers are converted directly, anything else
     * through its text.
     */
    public static int toInt(Object obj, int defValue) {
        if (obj == null) {
            return defValue;
        }
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        return toInt(obj.toString(), defValue);
    }

    /**
     * @return true only for "true" (any case); false for anything else, including null
     */
    public static boolean toBool(String b) {
        if (b == null) {
            return false;
        }
        return Boolean.parseBoolean(b.trim());
    }
}
