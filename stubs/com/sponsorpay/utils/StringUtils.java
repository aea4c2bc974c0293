package com.sponsorpay.utils;

/** Stand-in for the mediation host SDK's string helpers (stubs/, see README). */
public class StringUtils {

    public static boolean nullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
