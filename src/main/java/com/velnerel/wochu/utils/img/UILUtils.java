/*
 * Holds one eagerly created instance, and the private constructor prevents any others.
 */
package com.velnerel.wochu.utils.img;

public class UILUtils {

    private static UILUtils myInstance = new UILUtils();

    public static UILUtils getInstance() {
        return myInstance;
    }

    private UILUtils() {

    }
}
