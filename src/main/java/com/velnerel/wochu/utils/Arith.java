package com.velnerel.wochu.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money. The operands are decimal strings (e.g. String.valueOf of a
 * double), so 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004. A null or malformed operand
 * counts as 0.
 */
public class Arith {

    public static double add(String v1, String v2) {
        return toDecimal(v1).add(toDecimal(v2)).doubleValue();
    }

    public static double sub(String v1, String v2) {
        return toDecimal(v1).subtract(toDecimal(v2)).doubleValue();
    }

    public static double mul(String v1, String v2) {
        return toDecimal(v1).multiply(toDecimal(v2)).doubleValue();
    }

    private static BigDecimal toDecimal(String v) {
        if (v == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
