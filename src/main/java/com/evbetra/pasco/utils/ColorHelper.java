package com.evbetra.pasco.utils;

public class ColorHelper {
    /**
     * Swaps the red and blue bytes; alpha and green stay where they are.
     */
    public static int argbToAbgr(int argb) {
        return (argb & 0xFF00FF00) | ((argb & 0xFF) << 16) | ((argb >> 16) & 0xFF);
    }
}
