package com.chartboost.sdk.Libraries;

/** Stand-in for the ad network SDK's logging levels (stubs/, see README). */
public class CBLogging {

    public enum Level { NONE, INTEGRATION, ALL }
}
