/*
 * Copies the user ID and the adapter settings from system properties into the host stubs, then
 * starts the network adapter on a Robolectric activity. It then calls the interstitial and
 * rewarded-video sub-adapters in the order a host would, printing each result. Between steps it
 * idles the main looper, where the SDK delivers cache and show callbacks, so the output shows how
 * host calls and SDK events interleave.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sponsorpay.SponsorPay;
import com.sponsorpay.mediation.SPMediationConfigurator;
import com.sponsorpay.mediation.chartboost.ChartboostMediationAdapter;
import com.sponsorpay.publisher.interstitial.mediation.SPInterstitialMediationAdapter;
import com.sponsorpay.publisher.mbe.mediation.SPBrandEngageMediationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Does the host's part, and no more: starts the host stand-in, sets the adapter's settings from
 * -D properties, starts the real adapter and drives its interstitial and rewarded-video jobs,
 * with the Android log on standard output. Not a test: it asserts nothing (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        // Without a UserId property start is skipped and no credentials exist, so the adapter sets
        // no custom ID, as startsWithoutCredentials checks.
        if (System.getProperty("UserId") != null) {
            SponsorPay.start(System.getProperty("UserId"));
        }
        Map<String, Object> settings = new HashMap<>();
        // Only properties that are set are copied; without AppId or AppSignature, startAdapter
        // returns false and the run stops below.
        for (String key : new String[] {"AppId", "AppSignature", "LogLevel"}) {
            if (System.getProperty(key) != null) {
                settings.put(key, System.getProperty(key));
            }
        }
        // Boolean.getBoolean is true only for the text "true" (any case), so an absent flag is
        // stored as false rather than left out.
        settings.put("CacheInterstitials", Boolean.getBoolean("CacheInterstitials"));
        settings.put("CacheRewardedVideo", Boolean.getBoolean("CacheRewardedVideo"));
        // Must come before startAdapter, which reads these settings.
        SPMediationConfigurator.setConfiguration("Chartboost", settings);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartboostMediationAdapter adapter = new ChartboostMediationAdapter();
        boolean started = adapter.startAdapter(activity);
        System.out.println("host: startAdapter -> " + started);
        if (!started) {
            return;
        }
        // Lets start-time work land, such as the cache that a cache flag requests.
        idle();

        SPInterstitialMediationAdapter<?> interstitial = adapter.getInterstitialMediationAdapter();
        // With nothing cached this first showAd returns false; isAdAvailable then requests a cache
        // that lands only on the next idle, so the second check and show return true, unless
        // CacheInterstitials already cached one.
        System.out.println("host: showAd -> " + interstitial.showAd(activity));
        System.out.println("host: isAdAvailable -> " + interstitial.isAdAvailable(activity));
        idle();
        System.out.println("host: isAdAvailable -> " + interstitial.isAdAvailable(activity));
        System.out.println("host: showAd -> " + interstitial.showAd(activity));
        idle();

        SPBrandEngageMediationAdapter<?> video = adapter.getVideoMediationAdapter();
        // Two rounds: with nothing cached the first reports no video, and a cache requested in it
        // lands on the idle, so the second round plays.
        for (int i = 0; i < 2; i++) {
            System.out.println("host: videosAvailable");
            video.videosAvailable(activity);
            System.out.println("host: startVideo");
            video.startVideo(activity);
            idle();
        }
    }

    private static void idle() {
        System.out.println("host: main looper idles");
        // Runs the tasks posted to the main looper; without it no SDK callback would ever arrive
        // in this single-threaded run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
