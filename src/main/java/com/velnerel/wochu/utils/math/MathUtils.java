/*
 * Divides a value by one hundred, so 1250 becomes 12.5; zero returns 0.0.
 */
package com.velnerel.wochu.utils.math;

public class MathUtils {
    public static double subOneHundred(final double d){
        double result=0.00D;
        if(d!=0){
            result = d/100D;
        }
        return result;
    }
}
