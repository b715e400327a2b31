package com.velnerel.wochu.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles (points to yuan, yuan to fen, screen ratios). Each operand
 * goes through its shortest decimal text, so 19.9 * 100 gives 1990.0 and not 1989.9999999999998.
 */
public class MathUtil {

    /** Digits kept after the point by {@link #divide(double, double)}. */
    private static final int DEF_DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double divide(double v1, double v2) {
        return divide(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * @param scale digits kept after the point, rounded half up
     * @return v1 / v2, or 0 when v2 is 0
     */
    public static double divide(double v1, double v2, int scale) {
        if (v2 == 0) {
            return 0;
        }
        if (scale < 0) {
            scale = 0;
        }
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }
}
