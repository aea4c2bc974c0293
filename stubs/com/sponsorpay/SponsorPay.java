package com.sponsorpay;

/**
 * Stand-in for the mediation host SDK's entry point (stubs/, see README): the host starts it
 * with the current user's ID, and adapters read that ID back through the credentials; with no
 * user ID there are none.
 */
public class SponsorPay {

    public static final String RELEASE_VERSION_STRING = "0.1-stub";

    private static Credentials sCredentials;

    public static void start(String userId) {
        sCredentials = userId == null ? null : new Credentials(userId);
    }

    public static Credentials getCurrentCredentials() {
        if (sCredentials == null) {
            throw new IllegalStateException("No credentials: SponsorPay has not been started.");
        }
        return sCredentials;
    }

    public static class Credentials {
        private final String mUserId;

        Credentials(String userId) {
            mUserId = userId;
        }

        public String getUserId() {
            return mUserId;
        }
    }
}
