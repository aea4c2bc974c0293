package com.chartboost.sdk.Model;

/** Stand-in for the ad network SDK's error kinds (stubs/, see README). */
public class CBError {

    public enum CBImpressionError { NO_AD_FOUND, INTERNET_UNAVAILABLE, INTERNAL }

    public enum CBClickError { URI_INVALID }
}
