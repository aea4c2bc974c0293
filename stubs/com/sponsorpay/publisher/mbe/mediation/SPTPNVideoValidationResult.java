package com.sponsorpay.publisher.mbe.mediation;

/** Stand-in for the mediation host SDK's video validation results (stubs/, see README). */
public enum SPTPNVideoValidationResult {
    SPTPNValidationSuccess,
    SPTPNValidationNoVideoAvailable
}
