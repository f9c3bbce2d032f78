/*
 * Exercises AdManager under Robolectric. Each test initialises it with a RemoteConfig of unit id
 * lists and runs the main looper so the loads are answered. It then checks the ready flags, the
 * show callbacks collected in results, the banner container's children and the unit ids logged as
 * requested. Retry timers run on the libGDX Timer, whose tasks reach the main looper through the
 * proxy set in setUp, so fireRetryTimers plays one round of retries. A test that must see a load
 * still pending calls ads.init directly and idles later, instead of using the init helper.
 */
package mimelix.admob;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import common.RemoteConfig;
import mobileads.FullScreenAd;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * The two well-formed ids get filled in these tests, while ids such as "bad-1" fail, as the
     * first test's request lists show.
     */
    static final String UNIT_1 = "ca-app-pub-1234567890123456/1111111111";
    static final String UNIT_2 = "ca-app-pub-1234567890123456/2222222222";

    Activity activity;
    FrameLayout container;
    AdManager ads = new AdManager();
    /**
     * Collects each boolean passed to a show callback, in call order, so a test can assert the
     * whole sequence of answers.
     */
    List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        // On a phone the game runs in libGDX, whose Gdx.app takes the retry timers' runnables;
        // here they go to the main looper.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable")) {
                        // Only postRunnable is handled, and its runnable is queued rather than
                        // run, so it executes only when a test idles the looper.
                        new Handler(getMainLooper()).post((Runnable) args[0]);
                    }
                    return null;
                });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        // Timer.instance() is shared by every test, so retries still scheduled by one test are
        // dropped before the next starts.
        Timer.instance().clear();
    }

    private void init(RemoteConfig config) {
        ads.init(activity, config, container);
        // Idling here delivers every load answer, so tests that use init start with the waterfalls
        // settled.
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the retry timers that are due in 10 s now. */
    private static void fireRetryTimers() throws InterruptedException {
        Timer timer = Timer.instance();
        // Shifting every task 10 s earlier makes the retries due now; stop and start wake the
        // timer thread so it notices.
        timer.delay(-10_000);
        timer.stop();
        timer.start();
        // Waits at most 1000 × 5 ms for the timer to hand its tasks to postRunnable; idle then
        // runs them on the main looper.
        for (int i = 0; i < 1000 && !timer.isEmpty(); i++) {
            Thread.sleep(5);
        }
        idle();
    }

    /** The unit ids requested for one kind of ad ("Banner", "Inter", "Rewarded"), in order. */
    private static List<String> requests(String kind) {
        // Example: "(Inter)bad-1 request" starts with "(Inter)", kind.length() + 2 = 7 chars, and
        // ends with " request", 8 chars, leaving "bad-1".
        return ShadowLog.getLogsForTag("MimeLix AdmobMediation").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("(" + kind + ")") && msg.endsWith(" request"))
                .map(msg -> msg.substring(kind.length() + 2, msg.length() - 8)).collect(Collectors.toList());
    }

    @Test
    public void initLoadsEachFormatDownItsWaterfallAndShowsTheBanner() {
        ads.init(activity, new RemoteConfig().set("ADMOB_BANNER_IDS", "bad-banner," + UNIT_1)
                .set("ADMOB_FULLSCREEN_IDS", "bad-1,bad-2," + UNIT_1 + "," + UNIT_2)
                .set("ADMOB_VIDEO_IDS", UNIT_2), container);
        // Loads are answered only when the looper runs, so nothing is ready straight after init.
        assertFalse(ads.isInterReady());

        idle();
        assertTrue(ads.isInterReady());
        assertTrue(ads.isRewardReady());
        // The fullscreen waterfall stops at the first id that fills, so UNIT_2 after UNIT_1 is
        // never requested.
        assertEquals(Arrays.asList("bad-1", "bad-2", UNIT_1), requests("Inter"));
        assertEquals(Collections.singletonList(UNIT_2), requests("Rewarded"));
        assertEquals(Arrays.asList("bad-banner", UNIT_1), requests("Banner"));
        // The failed banner's layout is gone; the filled one holds its AdView, shown.
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    private AdView banner() {
        return (AdView) ((RelativeLayout) container.getChildAt(0)).getChildAt(0);
    }

    private static boolean loaded(String unitId) {
        return ShadowLog.getLogsForTag("MimeLix AdmobMediation").stream().anyMatch(log -> log.msg.equals("(Banner)" + unitId + " loaded"));
    }

    @Test
    public void onlyTheLastIdRetriesOnItsTimerNineTimes() throws InterruptedException {
        init(new RemoteConfig().set("ADMOB_FULLSCREEN_IDS", "bad-1,bad-2"));
        assertEquals(Arrays.asList("bad-1", "bad-2"), requests("Inter"));

        for (int i = 0; i < 10; i++) {
            fireRetryTimers();
        }
        // Two first requests plus nine retries of bad-2 make 11, though the timers fired ten
        // times: the retries stop after nine, and bad-1 is never tried again.
        assertEquals(11, requests("Inter").size());
        assertEquals(Collections.nCopies(9, "bad-2"), requests("Inter").subList(2, 11));
        // The built-in ids are placeholders: the video retries the same way, the banner never.
        assertEquals(10, requests("Rewarded").size());
        assertEquals(Collections.singletonList("YOUR_BANNER_AD_UNIT_ID"), requests("Banner"));
        assertEquals(1, container.getChildCount());
        assertFalse(ads.isInterReady());
    }

    @Test
    public void showInterstitialShowsTheReadyAdAndLoadsTheNext() {
        ads.init(activity, new RemoteConfig().set("ADMOB_FULLSCREEN_IDS", UNIT_1), container);
        // This call comes before the load is answered, so the callback gets false.
        ads.showInterstitial(results::add);
        idle();

        // The ad is ready now, so this call reports true and requests the same unit again, which
        // the next idle answers.
        ads.showInterstitial(results::add);
        assertEquals(Arrays.asList(false, true), results);
        idle();
        assertEquals(Arrays.asList(UNIT_1, UNIT_1), requests("Inter"));
        assertTrue(ads.isInterReady());
    }

    @Test
    public void interstitialsKeepTheFullscreenTimeGap() throws InterruptedException {
        init(new RemoteConfig().set("ADMOB_FULLSCREEN_IDS", UNIT_1).set("fullscreenTime", 1000));
        ads.showInterstitial(results::add);
        idle();

        ads.showInterstitial(results::add);
        // Sleeping 1100 ms passes the 1000 set as fullscreenTime, so the third call shows while
        // the second, made inside the gap, got false.
        Thread.sleep(1100);
        ads.showInterstitial(results::add);
        assertEquals(Arrays.asList(true, false, true), results);
    }

    @Test
    public void showRewardReportsTheEarnedRewardOnce() {
        ads.init(activity, new RemoteConfig().set("ADMOB_VIDEO_IDS", UNIT_2), container);
        ads.showReward(results::add);
        idle();

        // The reward is reported only when the looper runs, so results holds just the earlier
        // false until the next idle.
        ads.showReward(results::add);
        assertEquals(Collections.singletonList(false), results);
        idle();
        assertEquals(Arrays.asList(false, true), results);
        assertTrue(ads.isRewardReady());
    }

    @Test
    public void aFullscreenAdThatFailsToShowIsReportedAndReloaded() throws Exception {
        init(new RemoteConfig().set("ADMOB_FULLSCREEN_IDS", UNIT_1).set("ADMOB_VIDEO_IDS", UNIT_2));
        AdmobMediator mediator = (AdmobMediator) ads.mediation;
        // Setting the private shown flag on each first slot's loaded ad makes it count as already
        // shown, so showing it fails.
        Field shown = FullScreenAd.class.getDeclaredField("shown");
        shown.setAccessible(true);
        shown.set(mediator.interSlots[0].interstitialAd, true);
        shown.set(mediator.rewardSlots[0].rewardedAd, true);
        ads.showInterstitial(results::add);
        ads.showReward(results::add);
        idle();

        // The interstitial's callback still gets true, the rewarded one false, and each unit is
        // requested a second time.
        assertEquals(Arrays.asList(true, false), results);
        assertEquals(Arrays.asList(UNIT_1, UNIT_1), requests("Inter"));
        assertEquals(Arrays.asList(UNIT_2, UNIT_2), requests("Rewarded"));
        assertTrue(ads.isInterReady());
        assertTrue(ads.isRewardReady());
    }

    @Test
    public void aBannerPausedBeforeItsLoadIsAnsweredShowsOnResume() {
        ads.pauseAds();
        ads.resumeAds();
        // The activity's own start-up tasks run first.
        idle();
        ads.init(activity, new RemoteConfig().set("ADMOB_BANNER_IDS", UNIT_1).set("ADMOB_FULLSCREEN_IDS", UNIT_1)
                .set("ADMOB_VIDEO_IDS", UNIT_2), container);
        // Initialisation runs: the banner is requested, its answer not yet given.
        shadowOf(getMainLooper()).runOneTask();
        ads.pauseAds();
        // Idling answers every load, yet the banner's load is not logged while paused; the
        // fullscreen ads still become ready.
        idle();
        assertFalse(loaded(UNIT_1));
        assertTrue(ads.isInterReady());
        assertTrue(ads.isRewardReady());

        // Resuming alone, with no further idle, logs the banner as loaded and shows it.
        ads.resumeAds();
        assertTrue(loaded(UNIT_1));
        assertEquals(View.VISIBLE, banner().getVisibility());
    }
}
