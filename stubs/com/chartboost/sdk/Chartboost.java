/*
 * Keeps cached locations in static sets that startWithAppId empties, and delivers cache and show
 * results as main-looper tasks to the last delegate set. Setters such as setAutoCacheAds are only
 * logged, so nothing is ever cached unasked, unlike the real SDK with auto-caching on.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad network SDK (stubs/, see README); it serves no real ads. Every call is
 * logged under the tag "Chartboost". Each start begins with nothing cached. A cache request is
 * answered on the main looper, where the location becomes cached and the delegate is told; a show
 * un-caches the location and plays, on the main looper, the delegate calls of an ad that is shown
 * and closed at once.
 */
public class Chartboost {

    private static final String TAG = "Chartboost";
    private static final int REWARD = 1;

    public enum CBFramework { CBFrameworkFyber }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Set<String> sInterstitials = new HashSet<>();
    private static final Set<String> sRewardedVideos = new HashSet<>();
    private static ChartboostDelegate sDelegate;

    private static void log(String call, Object... args) {
        StringBuilder line = new StringBuilder(call).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        Log.i(TAG, line.append(')').toString());
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        log("startWithAppId", activity.getClass().getSimpleName(), appId, appSignature);
        sInterstitials.clear();
        sRewardedVideos.clear();
    }

    public static void setImpressionsUseActivities(boolean useActivities) {
        log("setImpressionsUseActivities", useActivities);
    }

    public static void onCreate(Activity activity) {
        log("onCreate", activity.getClass().getSimpleName());
    }

    public static void onStart(Activity activity) {
        log("onStart", activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        log("onResume", activity.getClass().getSimpleName());
    }

    public static void setFramework(CBFramework framework, String version) {
        log("setFramework", framework, version);
    }

    public static void setMediation(String mediation, String version) {
        log("setMediation", mediation, version);
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        log("setDelegate", delegate.getClass().getSimpleName());
        sDelegate = delegate;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        log("setLoggingLevel", level);
    }

    public static void setAutoCacheAds(boolean autoCache) {
        log("setAutoCacheAds", autoCache);
    }

    public static void setCustomId(String customId) {
        log("setCustomId", customId);
    }

    public static void setShouldPrefetchVideoContent(boolean prefetch) {
        log("setShouldPrefetchVideoContent", prefetch);
    }

    public static void cacheInterstitial(final String location) {
        log("cacheInterstitial", location);
        // Every request succeeds here; the real SDK loads over the network and may call
        // didFailToLoadInterstitial instead.
        sHandler.post(() -> {
            sInterstitials.add(location);
            sDelegate.didCacheInterstitial(location);
        });
    }

    public static boolean hasInterstitial(String location) {
        log("hasInterstitial", location);
        return sInterstitials.contains(location);
    }

    public static void showInterstitial(final String location) {
        log("showInterstitial", location);
        sInterstitials.remove(location);
        sHandler.post(() -> {
            sDelegate.didDisplayInterstitial(location);
            sDelegate.didDismissInterstitial(location);
            sDelegate.didCloseInterstitial(location);
        });
    }

    public static void cacheRewardedVideo(final String location) {
        log("cacheRewardedVideo", location);
        sHandler.post(() -> {
            sRewardedVideos.add(location);
            sDelegate.didCacheRewardedVideo(location);
        });
    }

    public static boolean hasRewardedVideo(String location) {
        log("hasRewardedVideo", location);
        return sRewardedVideos.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        log("showRewardedVideo", location);
        sRewardedVideos.remove(location);
        sHandler.post(() -> {
            sDelegate.didDisplayRewardedVideo(location);
            sDelegate.didCompleteRewardedVideo(location, REWARD);
            sDelegate.didDismissRewardedVideo(location);
            sDelegate.didCloseRewardedVideo(location);
        });
    }
}
