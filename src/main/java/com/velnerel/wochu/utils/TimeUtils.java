package com.velnerel.wochu.utils;

/**
 * Time arithmetic on millisecond timestamps.
 */
public class TimeUtils {

    /**
     * @param millis1 a timestamp in ms
     * @param millis2 another timestamp in ms
     * @param unit    length of one unit in ms (1000 for seconds, 60000 for minutes ...)
     * @return whole units between the two timestamps, never negative
     */
    public static long getTimeSpan(long millis1, long millis2, int unit) {
        if (unit <= 0) {
            unit = 1;
        }
        return Math.abs(millis1 - millis2) / unit;
    }
}
