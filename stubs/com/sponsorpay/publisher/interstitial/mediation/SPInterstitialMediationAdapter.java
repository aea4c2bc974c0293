package com.sponsorpay.publisher.interstitial.mediation;

import android.app.Activity;
import android.content.Context;

import com.sponsorpay.mediation.SPMediationAdapter;
import com.sponsorpay.utils.SponsorPayLogger;

/**
 * Stand-in for the mediation host SDK's interstitial base (stubs/, see README): the host asks for
 * and shows ads through it, and the events a network raises are logged under the tag "SPInterstitial".
 */
public abstract class SPInterstitialMediationAdapter<V extends SPMediationAdapter> {

    private static final String TAG = "SPInterstitial";

    protected V mAdapter;

    private boolean mAdAvailable;

    public SPInterstitialMediationAdapter(V adapter) {
        mAdapter = adapter;
    }

    protected abstract void checkForAds(Context context);

    protected abstract boolean show(Activity parentActivity);

    /** The host's ask: true when an ad has come since the last show, else it asks the network for one. */
    public boolean isAdAvailable(Context context) {
        if (!mAdAvailable) {
            checkForAds(context);
        }
        return mAdAvailable;
    }

    /** The host's show. */
    public boolean showAd(Activity parentActivity) {
        mAdAvailable = false;
        return show(parentActivity);
    }

    protected void setAdAvailable() {
        mAdAvailable = true;
        SponsorPayLogger.i(TAG, "ad available");
    }

    protected void fireImpressionEvent() {
        SponsorPayLogger.i(TAG, "impression");
    }

    protected void fireShowErrorEvent(String message) {
        SponsorPayLogger.i(TAG, "show error: " + message);
    }

    protected void fireClickEvent() {
        SponsorPayLogger.i(TAG, "click");
    }

    protected void fireCloseEvent() {
        SponsorPayLogger.i(TAG, "close");
    }

    protected void fireValidationErrorEvent(String message) {
        SponsorPayLogger.i(TAG, "validation error: " + message);
    }
}
