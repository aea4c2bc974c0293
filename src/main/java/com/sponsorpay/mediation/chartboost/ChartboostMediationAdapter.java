/*
 * Starts the Chartboost SDK from mediation settings and routes its callbacks to an interstitial
 * sub-adapter and a rewarded-video sub-adapter. startAdapter checks the app ID and signature and
 * reads two caching flags. It then posts the SDK setup to the main thread, where the delegate is
 * installed and both sub-adapters are built last. The inner delegate logs each SDK callback.
 * Interstitial cache, display, click, close and failure callbacks, and rewarded-video display,
 * completion and close callbacks, become calls on those sub-adapters. The caching flags are shared
 * state, read by the interstitial sub-adapter when it is constructed.
 */
package com.sponsorpay.mediation.chartboost;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.mediation.SPMediationAdapter;
import com.sponsorpay.mediation.SPMediationConfigurator;
import com.sponsorpay.mediation.chartboost.interstitial.ChartboostInterstitialMediationAdapter;
import com.sponsorpay.mediation.chartboost.mbe.ChartboostVideoMediationAdapter;
import com.sponsorpay.utils.SponsorPayLogger;
import com.sponsorpay.utils.StringUtils;

import java.util.Set;

/**
 * Holds the two sub-adapters, which stay null until the runnable posted by startAdapter has run on
 * the main thread.
 */
public class ChartboostMediationAdapter extends SPMediationAdapter {
    private static final String ADAPTER_VERSION = "5.5.3-r3";
    private static final String ADAPTER_NAME = "Chartboost";

    public static final String APP_ID_KEY = "AppId";
    public static final String APP_SIGNATURE_KEY = "AppSignature";
    public static final String LOG_LEVEL_KEY = "LogLevel";
    public static final String AUTOCACHE_ENABLED_KEY = "AutocacheEnabled";

    /**
     * Keys of boolean settings that default to false when absent; if either is true, SDK auto
     * caching is turned on.
     */
    public static final String RV_CACHE_KEY = "CacheRewardedVideo";
    public static final String INT_CACHE_KEY = "CacheInterstitials";

    /**
     * Location name passed to the SDK's interstitial cache, availability and show calls.
     */
    public static final String LOCATION_INTERSTITIAL_DEFAULT = "fyber_interstitial";
    public static final String LOCATION_REWARDED_VIDEO_DEFAULT = "fyber_rewarded_video";

	private static final String TAG = "ChartboostAdapter";

    private ChartboostVideoMediationAdapter mVideoMediationAdapter;
    private ChartboostInterstitialMediationAdapter mInterstitialMediationAdapter;

    private boolean mCacheInterstitials;
    private boolean mCacheRewardedVideo;

    /**
     * Bound to the main looper, so the SDK setup in startAdapter runs on the UI thread whichever
     * thread calls it.
     */
    private Handler mHandler;

    public ChartboostMediationAdapter() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean startAdapter(final Activity activity) {
        SponsorPayLogger.i(TAG, "Starting Chartboost adapter.");


        final String appId = getStringParameter(APP_ID_KEY);

        final String appSignature = getStringParameter(APP_SIGNATURE_KEY);

        // Both credentials are required; a null or empty value makes the adapter return false
        // before anything is posted, so no SDK call or sub-adapter is made.
        if (StringUtils.nullOrEmpty(appId)) {
            SponsorPayLogger.w(TAG, "Chartboost App ID is missing. Adapter won't start.");
            return false;
        }

        if (StringUtils.nullOrEmpty(appSignature)) {
            SponsorPayLogger.w(TAG, "Chartboost App Signature is missing. Adapter won't start.");
            return false;
        }

        //Other settings

        mCacheRewardedVideo = getBooleanParameter(RV_CACHE_KEY,false);
        // Read on the calling thread before the post, so the posted setup and the interstitial
        // sub-adapter constructor see the final values.
        mCacheInterstitials = getBooleanParameter(INT_CACHE_KEY,false);

        // The method returns true once the setup is queued, not once it has run; a sub-adapter
        // requested before the runnable runs is still null.
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                //Boilerplate
                Chartboost.startWithAppId(activity, appId, appSignature);
                Chartboost.setImpressionsUseActivities(true);
                Chartboost.onCreate(activity);
                Chartboost.onStart(activity);
                Chartboost.onResume(activity);
                Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkFyber, SponsorPay.RELEASE_VERSION_STRING);
                Chartboost.setMediation(Chartboost.CBFramework.CBFrameworkFyber.toString(), SponsorPay.RELEASE_VERSION_STRING);
                // Installs the delegate that turns SDK events into sub-adapter calls; those calls
                // go to the fields assigned at the end of this runnable.
                Chartboost.setDelegate(new FyberChartboostDelegate());


                //Log level
                String logLevel = getStringParameter(LOG_LEVEL_KEY);

                CBLogging.Level lvl;

                // valueOf needs an exact, case-sensitive match with a Level constant name and
                // throws IllegalArgumentException otherwise. It throws NullPointerException when
                // the setting is absent. Both cases fall back to ALL.
                try {
                    lvl = CBLogging.Level.valueOf(logLevel);
                } catch (IllegalArgumentException ex) {
                    SponsorPayLogger.i(TAG,"No or not proper value has been passed to 'LogLevel' setting key, setting ALL by default.");

                    lvl = CBLogging.Level.ALL;
                } catch (NullPointerException npe) {
                    SponsorPayLogger.i(TAG,"No or not proper value has been passed to 'LogLevel' setting key, setting ALL by default.");
                    lvl = CBLogging.Level.ALL;
                }

                Chartboost.setLoggingLevel(lvl);

                // auto caching is on if caching is wanted for either ad format
                Chartboost.setAutoCacheAds(mCacheInterstitials || mCacheRewardedVideo);


                // The user ID comes from the current SponsorPay credentials; any RuntimeException
                // there is logged, the SDK keeps its own default ID, and setup continues.
                try {
                    Chartboost.setCustomId(SponsorPay.getCurrentCredentials().getUserId());
                } catch (RuntimeException ex) {
                    SponsorPayLogger.w(TAG, ex.getMessage());
                    SponsorPayLogger.w(TAG,"Default Chartboost UserID will be used");
                    ex.printStackTrace();
                }

                // Built after the SDK is started and configured, because the interstitial
                // constructor may request a cache at once when its caching flag is set.
                mInterstitialMediationAdapter = new ChartboostInterstitialMediationAdapter(ChartboostMediationAdapter.this);
                mVideoMediationAdapter = new ChartboostVideoMediationAdapter(ChartboostMediationAdapter.this);
            }
        });

        return true;
    }
    
    @Override
    public String getName() {
        return ADAPTER_NAME;
    }

    @Override
    public String getVersion() {
        return ADAPTER_VERSION;
    }

    @Override
    protected Set<?> getListeners() {
        // not interested about listeners for now.
        return null;
    }

    @Override
    public ChartboostVideoMediationAdapter getVideoMediationAdapter() {
        // Only logs when the sub-adapter is still null, e.g. setup not yet run or startAdapter
        // returned false, and still returns that null.
        if (mVideoMediationAdapter == null)
            SponsorPayLogger.e(TAG, "RV adapter is null");
        return mVideoMediationAdapter;
    }
    
    @Override
    public ChartboostInterstitialMediationAdapter getInterstitialMediationAdapter() {
        if (mInterstitialMediationAdapter == null)
            SponsorPayLogger.e(TAG, "Interstitial adapter is null");
        return mInterstitialMediationAdapter;
    }

    /**
     * If the cache has been set to true for the Adapter
     * @return whether interstitials should be cached
     */
    public boolean shouldCacheInterstitials() {
        return mCacheInterstitials;
    }


    /**
     * False until startAdapter gets past the credential checks; after that it holds the
     * rewarded-video caching setting.
     */
    public boolean shouldCacheRewardedVideo() {
        return mCacheRewardedVideo;
    }

    private String getStringParameter(String parameterName) {
        // Looks up a setting under the adapter name; callers handle a null result as a missing
        // value.
        return SPMediationConfigurator.getConfiguration(ADAPTER_NAME, parameterName, String.class);
    }

    private boolean getBooleanParameter(String parameterName, boolean defaultValue) {
        // Passes the default through to the configurator's typed lookup, used when no value is
        // configured.
        return SPMediationConfigurator.getConfiguration(ADAPTER_NAME, parameterName, defaultValue, Boolean.class);
    }
    
    /**
     * Every callback logs and calls the superclass; some also forward to the sub-adapters held by
     * the outer instance.
     */
    public class FyberChartboostDelegate extends ChartboostDelegate {

        private final String TAG = "FyberChartboostDelegate";

        public FyberChartboostDelegate() {

        }

        @Override
        public boolean shouldRequestInterstitial(String location) {
            // The decision comes unchanged from the superclass and is only logged.
            boolean isShouldRequest = super.shouldRequestInterstitial(location);
            logMessage("Should we request for an interstitial? " + isShouldRequest);

            return isShouldRequest;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            boolean isShouldDisplay = super.shouldDisplayInterstitial(location);
            logMessage("Should we display an interstitial? "+ isShouldDisplay);
            return isShouldDisplay;
        }

        @Override
        public void didCacheInterstitial(String location) {
            super.didCacheInterstitial(location);
            logMessage("Interstitial has been cached.");

            // Reports availability to the mediation layer once the SDK has cached an ad for the
            // location.
            mInterstitialMediationAdapter.fyberSetAdAvailable();
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            logMessage("Interstitial load failed.");
            super.didFailToLoadInterstitial(location, error);
            // NO_AD_FOUND and INTERNET_UNAVAILABLE are only logged as warnings. Any other error is
            // logged as an error and forwarded as a validation error carrying the error's string
            // form.
            if (error.equals(CBError.CBImpressionError.NO_AD_FOUND)|| error.equals(CBError.CBImpressionError.INTERNET_UNAVAILABLE)) {

                SponsorPayLogger.w(TAG, "Location: "+ location);
                SponsorPayLogger.w(TAG, "Error: "+ error);
            } else {
                SponsorPayLogger.e(TAG, "Location: "+ location);
                SponsorPayLogger.e(TAG, "Error: "+ error);
                mInterstitialMediationAdapter.fyberFireValidationErrorEvent(error.toString());
            }
        }

        @Override
        public void didDismissInterstitial(String location) {
            logMessage("Interstitial has been dismissed.");
            super.didDismissInterstitial(location);
        }

        @Override
        public void didCloseInterstitial(String location) {
            logMessage("Interstitial has been closed.");
            super.didCloseInterstitial(location);
            // Only close, not dismiss, forwards a close event to the mediation layer.
            mInterstitialMediationAdapter.fyberFireCloseEvent();
        }

        @Override
        public void didClickInterstitial(String location) {
            logMessage("Interstitial has been clicked.");
            super.didClickInterstitial(location);
            // Forwarded on every click; the sub-adapter itself drops repeats within one
            // impression.
            mInterstitialMediationAdapter.fyberFireClickEvent();
        }

        @Override
        public void didDisplayInterstitial(String location) {
            logMessage("Interstitial has been displayed.");
            super.didDisplayInterstitial(location);
            // The impression call also resets the sub-adapter's click tracking.
            mInterstitialMediationAdapter.fyberFireImpressionEvent();
        }

        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
            logMessage("Click failed to be recorded.");
            SponsorPayLogger.e(TAG, "URI: "+ uri);
            SponsorPayLogger.e(TAG, "Error: "+ error);
            // Click-recording failures are logged only; nothing reaches the sub-adapter.
            super.didFailToRecordClick(uri, error);
        }

        @Override
        public void didPauseClickForConfirmation() {
            logMessage("didPauseClickForConfirmation() has been invoked");
            super.didPauseClickForConfirmation();
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            boolean isShouldDisplay = super.shouldDisplayRewardedVideo(location);
            logMessage("Should we display RV? "+isShouldDisplay);
            return isShouldDisplay;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            logMessage("RV has been cached");
            // Rewarded-video caching is not forwarded; the rewarded-video sub-adapter gets no
            // availability call from here.
            super.didCacheRewardedVideo(location);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            logMessage("RV failed to be loaded.");
            SponsorPayLogger.e(TAG, "Location: "+ location);
            SponsorPayLogger.e(TAG, "Error: " + error);
            // Unlike interstitial failures, rewarded-video load failures are only logged and never
            // forwarded.
            super.didFailToLoadRewardedVideo(location, error);
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            logMessage("RV has been dismissed - let's DO NOT notify as closed");
            // Dismiss is not forwarded; the close engagement is reported only from
            // didCloseRewardedVideo.
            super.didDismissRewardedVideo(location);
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            logMessage("RV has been closed");
            // Notified before super, whereas the other forwarding callbacks call super first.
            mVideoMediationAdapter.fyberNotifyCloseEngagement();
            super.didCloseRewardedVideo(location);
        }

        @Override
        public void didClickRewardedVideo(String location) {
            logMessage("RV has been clicked");
            // Rewarded-video clicks are only logged; no sub-adapter call follows.
            super.didClickRewardedVideo(location);
        }

        /**
         * When a video is completely seen, the video adapter is told the video has been played.
         * @param location Which custom location was presented
         * @param reward The amount of virtual currency to reward the user.
         */
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            logMessage("RV has been completed");
            super.didCompleteRewardedVideo(location, reward);

            /*
            Fire Video Completed.
            The video completed event is tied to the place where the
            virtual rewards would be dispatched.
            */
            mVideoMediationAdapter.fyberSetVideoPlayed();
        }

        /**
         * When a video first starts playing, the video adapter is notified.
         */
        @Override
        public void didDisplayRewardedVideo(String location) {
            logMessage("RV has just been shown");
            super.didDisplayRewardedVideo(location);

            mVideoMediationAdapter.fyberNotifyVideoStarted();
        }

        @Override
        public void willDisplayVideo(String location) {
            logMessage("RV is about to be displayed");
            super.willDisplayVideo(location);
        }

        private void logMessage(String msg) {
            // All delegate logging uses warning level, whatever the event.
            SponsorPayLogger.w(TAG, msg);
        }
    }
}
