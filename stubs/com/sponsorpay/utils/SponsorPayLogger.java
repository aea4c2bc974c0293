package com.sponsorpay.utils;

import android.util.Log;

/** Stand-in for the mediation host SDK's logger (stubs/, see README): writes to the Android log. */
public class SponsorPayLogger {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
