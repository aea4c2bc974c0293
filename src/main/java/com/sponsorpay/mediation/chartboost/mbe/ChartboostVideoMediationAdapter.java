/*
 * Connects the Chartboost rewarded-video SDK to the SponsorPay brand-engage mediation flow, using
 * one default location for caching, availability checks and playback. The constructor may start
 * caching early. videosAvailable then caches again and reports success or no video through a
 * validation event. startVideo shows the cached video, or reports an error. The fyber methods
 * expose the inherited notifications, so code that holds only the IFyberChartboostMBE type can
 * report outcomes.
 */
package com.sponsorpay.mediation.chartboost.mbe;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.sponsorpay.mediation.chartboost.ChartboostMediationAdapter;
import com.sponsorpay.publisher.mbe.mediation.SPBrandEngageMediationAdapter;
import com.sponsorpay.publisher.mbe.mediation.SPTPNVideoValidationResult;

/**
 * 
 * Mediation adapter class for SponsorPay Mediation Chartboost implementation
 * 
 */
public class ChartboostVideoMediationAdapter extends
		SPBrandEngageMediationAdapter<ChartboostMediationAdapter> implements IFyberChartboostMBE {

	private static final String TAG = ChartboostVideoMediationAdapter.class
			.getSimpleName();

	public ChartboostVideoMediationAdapter(ChartboostMediationAdapter adapter) {
		super(adapter);

		// Caching here only when the wrapped adapter asks for it means a video may already be
		// ready by the time availability is checked.
		if (mAdapter.shouldCacheRewardedVideo()) {
			Chartboost.cacheRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT);
		}
	}

	public void videosAvailable(Context context) {
		// first prefetch the rewardedVideo
		Chartboost.setShouldPrefetchVideoContent(true);
		Chartboost.cacheRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT);

		// The availability check runs right after the cache request, so a video that is still
		// loading is reported as not available.
		if (Chartboost.hasRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT)) {
			sendValidationEvent(SPTPNVideoValidationResult.SPTPNValidationSuccess);
		} else {
			sendValidationEvent(SPTPNVideoValidationResult.SPTPNValidationNoVideoAvailable);
		}
	}

	public void startVideo(Activity parentActivity) {
		// show the rewarded video from the location that was cached before
		if (Chartboost.hasRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT)) {
			Chartboost.showRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT);
		} else {
			// With nothing cached there is nothing to play, so the error ends the attempt rather
			// than leaving it waiting for a start event.
			notifyVideoError();
		}
	}

    /**
     * Each override only forwards to the inherited method of the same meaning.
     */
    @Override
    public void fyberSendValidationEvent(SPTPNVideoValidationResult result) {
        sendValidationEvent(result);
    }

    @Override
    public void fyberNotifyVideoStarted() {
        notifyVideoStarted();
    }

    @Override
    public void fyberNotifyVideoError() {
        notifyVideoError();
    }

    @Override
    public void fyberNotifyCloseEngagement() {
        notifyCloseEngagement();
    }

    @Override
    public void fyberSetVideoPlayed() {
        setVideoPlayed();
    }
}
