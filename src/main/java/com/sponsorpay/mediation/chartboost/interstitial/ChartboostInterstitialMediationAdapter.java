/*
 * Drives Chartboost interstitials for the mediation layer at one fixed location. It caches an ad
 * on request, or at construction when caching is enabled. It shows an ad only when the SDK reports
 * one cached, and relays delegate events to the base class's fire methods. A click flag is shared
 * between impression and click calls, so each impression yields at most one click event.
 */
package com.sponsorpay.mediation.chartboost.interstitial;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.sponsorpay.mediation.chartboost.ChartboostMediationAdapter;
import com.sponsorpay.publisher.interstitial.mediation.SPInterstitialMediationAdapter;
import com.sponsorpay.utils.SponsorPayLogger;

public class ChartboostInterstitialMediationAdapter extends SPInterstitialMediationAdapter<ChartboostMediationAdapter> implements IFyberChartboostInterstitial {

    private static final String TAG = ChartboostInterstitialMediationAdapter.class.getSimpleName();

    /**
     * Set by the first click and cleared by each impression.
     */
    private boolean mAdHasBeenClicked = false;

    public ChartboostInterstitialMediationAdapter(ChartboostMediationAdapter adapter) {
        super(adapter);
        // The caching flag comes from the outer adapter, which startAdapter set before posting the
        // setup that runs this constructor.
        if (mAdapter.shouldCacheInterstitials()) checkForInterstitial();
    }
    @Override
    protected void checkForAds(Context context) {
        checkForInterstitial();
    }

    private void checkForInterstitial() {
        Chartboost.cacheInterstitial(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT);
    }

    @Override
    protected boolean show(Activity parentActivity) {

        // When no ad is cached, the method reports a validation error and returns false instead of
        // asking the SDK to show.
        if (Chartboost.hasInterstitial(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT)) {
            Chartboost.showInterstitial(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT);
        } else {
            SponsorPayLogger.w(TAG, "Chartboost.hasInterstitial(" + ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT + ") returned `false`;");
            fireValidationErrorEvent("Ad has not been cached yet.");

            return false;
        }

        return true;
    }

    @Override
    public void fyberSetAdAvailable() {
        setAdAvailable();
    }

    @Override
    public void fyberFireImpressionEvent() {
        fireImpressionEvent();

        // a new impression allows the next click to be reported again
        mAdHasBeenClicked = false;
    }

    @Override
    public void fyberFireShowErrorEvent(String message) {
        fireShowErrorEvent(message);
    }

    @Override
    public void fyberFireClickEvent() {
        // report only the first click after each impression
        if (!mAdHasBeenClicked) {
            fireClickEvent();
        }

        // Example: impression, click, click fires one click event; a new impression then lets the
        // next click fire again.
        mAdHasBeenClicked = true;
    }

    @Override
    public void fyberFireCloseEvent() {
        fireCloseEvent();
    }

    @Override
    public void fyberFireValidationErrorEvent(String message) {
        fireValidationErrorEvent(message);
    }
}
