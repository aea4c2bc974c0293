package com.sponsorpay.publisher.mbe.mediation;

import android.app.Activity;
import android.content.Context;

import com.sponsorpay.mediation.SPMediationAdapter;
import com.sponsorpay.utils.SponsorPayLogger;

/**
 * Stand-in for the mediation host SDK's rewarded-video base (stubs/, see README): the host calls
 * videosAvailable and startVideo, and the events a network raises are logged under the tag "SPVideo".
 */
public abstract class SPBrandEngageMediationAdapter<V extends SPMediationAdapter> {

    private static final String TAG = "SPVideo";

    protected V mAdapter;

    public SPBrandEngageMediationAdapter(V adapter) {
        mAdapter = adapter;
    }

    public abstract void videosAvailable(Context context);

    public abstract void startVideo(Activity parentActivity);

    protected void sendValidationEvent(SPTPNVideoValidationResult result) {
        SponsorPayLogger.i(TAG, "validation: " + result);
    }

    protected void notifyVideoStarted() {
        SponsorPayLogger.i(TAG, "video started");
    }

    protected void notifyVideoError() {
        SponsorPayLogger.i(TAG, "video error");
    }

    protected void notifyCloseEngagement() {
        SponsorPayLogger.i(TAG, "close engagement");
    }

    protected void setVideoPlayed() {
        SponsorPayLogger.i(TAG, "video played");
    }
}
