/*
 * Callbacks through which the delegate forwards SDK interstitial events to the interstitial
 * sub-adapter.
 */
package com.sponsorpay.mediation.chartboost.interstitial;

public interface IFyberChartboostInterstitial {
    void fyberSetAdAvailable();

    void fyberFireImpressionEvent();

    void fyberFireShowErrorEvent(String message);

    void fyberFireClickEvent();

    void fyberFireCloseEvent();

    void fyberFireValidationErrorEvent(String message);
}
