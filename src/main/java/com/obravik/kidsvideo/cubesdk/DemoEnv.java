/*
 * Holds a process-wide production switch, which stays true until setIsProd changes it.
 */
package com.obravik.kidsvideo.cubesdk;

public class DemoEnv {

    private static boolean sIsProd = true;

    public static boolean isProd() {
        return sIsProd;
    }

    public static void setIsProd(boolean isProd) {
        sIsProd = isProd;
    }
}
