/*
 * Holds an empty utility class with no fields or methods.
 */
package com.velnerel.wochu.utils.screen;

public class ScreenUtils {
}
