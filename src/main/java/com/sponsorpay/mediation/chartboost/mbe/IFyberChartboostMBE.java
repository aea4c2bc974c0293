/*
 * Declares the five calls through which other code reports validation, start, error, close and
 * played events back to the mediation adapter.
 */
package com.sponsorpay.mediation.chartboost.mbe;

import com.sponsorpay.publisher.mbe.mediation.SPTPNVideoValidationResult;

public interface IFyberChartboostMBE {

    void fyberSendValidationEvent(SPTPNVideoValidationResult result);

    void fyberNotifyVideoStarted();

    void fyberNotifyVideoError();

    void fyberNotifyCloseEngagement();

    void fyberSetVideoPlayed();
}
