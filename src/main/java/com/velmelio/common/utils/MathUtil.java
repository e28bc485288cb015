package com.velmelio.common.utils;

import java.math.BigDecimal;

/**
 * Number helpers for shares and scores.
 */
public class MathUtil {

    /**
     * The share a / b, e.g. deciMal(456, 1000) = 0.456 (callers scale it to a percentage).
     */
    public static double deciMal(int a, int b) {
        return (double) a / b;
    }

    /**
     * The share a / b rounded half up to scale decimals, e.g. deciMal(1, 3, 3) = 0.333.
     */
    public static double deciMal(int a, int b, int scale) {
        return BigDecimal.valueOf((double) a / b).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * d rounded half up to one decimal, e.g. 87.46 gives 87.5.
     */
    public static double one(double d) {
        return BigDecimal.valueOf(d).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
