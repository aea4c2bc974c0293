package com.sponsorpay.mediation;

import android.app.Activity;

import com.sponsorpay.publisher.interstitial.mediation.SPInterstitialMediationAdapter;
import com.sponsorpay.publisher.mbe.mediation.SPBrandEngageMediationAdapter;

import java.util.Set;

/** Stand-in for the mediation host SDK's adapter base (stubs/, see README): what a network adapter implements. */
public abstract class SPMediationAdapter {

    public abstract boolean startAdapter(Activity activity);

    public abstract String getName();

    public abstract String getVersion();

    protected abstract Set<?> getListeners();

    public abstract SPBrandEngageMediationAdapter<? extends SPMediationAdapter> getVideoMediationAdapter();

    public abstract SPInterstitialMediationAdapter<? extends SPMediationAdapter> getInterstitialMediationAdapter();
}
