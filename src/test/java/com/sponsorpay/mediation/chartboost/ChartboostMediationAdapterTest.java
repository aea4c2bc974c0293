/*
 * Drives the adapter through the stub SDKs and checks it only through what they log: SDK calls
 * under "Chartboost", interstitial events under "SPInterstitial" and video events under "SPVideo".
 * Most tests configure and start the adapter with start(), which idles the main looper so
 * start-time caching has already landed. Later idles release the queued cache and show callbacks.
 * Two tests instead feed delegate events by hand, so edge cases can be tested without the looper.
 */
package com.sponsorpay.mediation.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.mediation.SPMediationConfigurator;
import com.sponsorpay.mediation.chartboost.interstitial.ChartboostInterstitialMediationAdapter;
import com.sponsorpay.mediation.chartboost.mbe.ChartboostVideoMediationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChartboostMediationAdapterTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own set-up activity, used as the
     * host activity for every start.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Starts the adapter as the host does, with AppId, AppSignature and the given settings. */
    private ChartboostMediationAdapter start(Object... settings) {
        Map<String, Object> map = new HashMap<>();
        map.put("AppId", "app-1");
        map.put("AppSignature", "sig-1");
        // Arguments come as key, value pairs, so start("LogLevel", "NONE") adds one entry; an even
        // count is needed.
        for (int i = 0; i < settings.length; i += 2) {
            map.put((String) settings[i], settings[i + 1]);
        }
        SPMediationConfigurator.setConfiguration("Chartboost", map);
        ChartboostMediationAdapter adapter = new ChartboostMediationAdapter();
        // Asserting here makes any test that calls start fail early if the credentials are
        // refused; the idle lets start-time caching land.
        assertTrue(adapter.startAdapter(activity));
        idle();
        return adapter;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the logging order, which the List.of comparisons rely on.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static int count(String tag, String message) {
        // Counts exact matches, so a call made twice counts 2.
        return (int) logs(tag).stream().filter(message::equals).count();
    }

    // Job 1: start from configuration

    @Test
    public void refusesToStartWithoutAppIdOrSignature() {
        Map<String, Object> settings = new HashMap<>();
        settings.put("AppSignature", "sig-1");
        SPMediationConfigurator.setConfiguration("Chartboost", settings);
        // Only AppSignature is set, so AppId is missing.
        assertFalse(new ChartboostMediationAdapter().startAdapter(activity));

        settings.put("AppId", "app-1");
        // An empty signature is refused like a missing one.
        settings.put("AppSignature", "");
        SPMediationConfigurator.setConfiguration("Chartboost", settings);
        assertFalse(new ChartboostMediationAdapter().startAdapter(activity));
        idle();
        // Nothing is logged under "Chartboost", so the refusal comes before any SDK call.
        assertTrue(logs("Chartboost").isEmpty());
    }

    @Test
    public void startsSdkAndSubAdaptersFromSettings() {
        // The user ID given here is what the adapter must pass on as setCustomId.
        SponsorPay.start("user-1");
        ChartboostMediationAdapter adapter = start("LogLevel", "NONE");

        assertNotNull(adapter.getInterstitialMediationAdapter());
        assertNotNull(adapter.getVideoMediationAdapter());
        List<String> calls = logs("Chartboost");
        assertTrue(calls.contains("startWithAppId(Activity, app-1, sig-1)"));
        assertTrue(calls.contains("setLoggingLevel(NONE)"));
        assertTrue(calls.contains("setCustomId(user-1)"));
        // With neither cache flag set, auto-caching is turned off.
        assertTrue(calls.contains("setAutoCacheAds(false)"));
    }

    @Test
    public void logLevelMissingOrUnknownFallsBackToAll() {
        // start() sets no LogLevel, and "none" is lower case, so it matches no Level constant;
        // each falls back to ALL, giving 2 calls.
        start();
        start("LogLevel", "none");
        assertEquals(2, count("Chartboost", "setLoggingLevel(ALL)"));
    }

    @Test
    public void startsWithoutCredentials() {
        // start(null) leaves no credentials, and the stub's getCurrentCredentials throws on that;
        // the adapter must still start and skip setCustomId.
        SponsorPay.start(null);
        ChartboostMediationAdapter adapter = start();

        assertNotNull(adapter.getInterstitialMediationAdapter());
        assertNotNull(adapter.getVideoMediationAdapter());
        assertFalse(logs("Chartboost").stream().anyMatch(call -> call.startsWith("setCustomId")));
    }

    // Job 2: interstitials

    @Test
    public void interstitialIsCachedThenShown() {
        ChartboostInterstitialMediationAdapter interstitial = start().getInterstitialMediationAdapter();

        // Nothing is cached, so showAd fails with a validation error; isAdAvailable returns false
        // but requests a cache, which the idle delivers, so the next check is true.
        assertFalse(interstitial.showAd(activity));
        assertEquals(1, count("SPInterstitial", "validation error: Ad has not been cached yet."));
        assertFalse(interstitial.isAdAvailable(activity));
        idle();
        assertTrue(interstitial.isAdAvailable(activity));
        assertTrue(interstitial.showAd(activity));
        idle();
        // The stub's show plays impression then close on the idle, after the earlier error and
        // cache.
        assertEquals(List.of("validation error: Ad has not been cached yet.", "ad available", "impression", "close"),
                logs("SPInterstitial"));
    }

    @Test
    public void onlyFirstClickAfterEachImpressionCounts() {
        // Events are fed by hand to a delegate bound to a started adapter, without going through
        // the stub SDK's looper tasks.
        ChartboostMediationAdapter.FyberChartboostDelegate delegate = start().new FyberChartboostDelegate();

        delegate.didDisplayInterstitial("fyber_interstitial");
        delegate.didClickInterstitial("fyber_interstitial");
        // A second click after the same impression is dropped, so the count stays 1.
        delegate.didClickInterstitial("fyber_interstitial");
        assertEquals(1, count("SPInterstitial", "click"));
        delegate.didDisplayInterstitial("fyber_interstitial");
        // A new impression allows one more click, making 2.
        delegate.didClickInterstitial("fyber_interstitial");
        assertEquals(2, count("SPInterstitial", "click"));
    }

    @Test
    public void onlyUnexpectedLoadFailuresAreValidationErrors() {
        ChartboostMediationAdapter.FyberChartboostDelegate delegate = start().new FyberChartboostDelegate();

        // NO_AD_FOUND and INTERNET_UNAVAILABLE raise no event; only INTERNAL becomes a validation
        // error carrying the error's name.
        delegate.didFailToLoadInterstitial("fyber_interstitial", CBError.CBImpressionError.NO_AD_FOUND);
        delegate.didFailToLoadInterstitial("fyber_interstitial", CBError.CBImpressionError.INTERNET_UNAVAILABLE);
        assertTrue(logs("SPInterstitial").isEmpty());
        delegate.didFailToLoadInterstitial("fyber_interstitial", CBError.CBImpressionError.INTERNAL);
        assertEquals(List.of("validation error: INTERNAL"), logs("SPInterstitial"));
    }

    // Job 3: rewarded video

    @Test
    public void rewardedVideoIsCachedThenPlayed() {
        ChartboostVideoMediationAdapter video = start().getVideoMediationAdapter();

        // First round: nothing is cached, so validation reports no video and startVideo reports an
        // error; the cache requested meanwhile lands on the idle, so the second round validates,
        // plays and closes.
        video.videosAvailable(activity);
        video.startVideo(activity);
        idle();
        video.videosAvailable(activity);
        video.startVideo(activity);
        idle();
        assertEquals(List.of("validation: SPTPNValidationNoVideoAvailable", "video error",
                "validation: SPTPNValidationSuccess", "video started", "video played", "close engagement"),
                logs("SPVideo"));
    }

    // Cache flags: each format is cached at start, without asking

    @Test
    public void cacheFlagsCacheAtStart() {
        // The flag makes start cache an interstitial without isAdAvailable being called, and
        // start's idle delivers it.
        start("CacheInterstitials", true);
        assertEquals(List.of("ad available"), logs("SPInterstitial"));

        // With CacheRewardedVideo the very first videosAvailable already validates.
        start("CacheRewardedVideo", true).getVideoMediationAdapter().videosAvailable(activity);
        assertEquals(List.of("validation: SPTPNValidationSuccess"), logs("SPVideo"));
        // Each start here has one cache flag set, and each turns auto-caching on, giving 2.
        assertEquals(2, count("Chartboost", "setAutoCacheAds(true)"));
    }
}
