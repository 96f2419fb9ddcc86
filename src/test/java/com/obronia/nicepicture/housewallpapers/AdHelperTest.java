/*
 * Exercises AdHelper through the launcher screen ornaments and the delay screen utensils. config
 * appends slider lines to the stored "aest" config: "maverick31" holds the ad the screen loads
 * when it opens, and "maverick32" the one it preloads for the no button. launch starts the screen,
 * and the checks read back the "commanders" preferences, the "very" setting and AdHelper's static
 * fields, some of them through hidden. The cases cover the skip and interval counting of
 * shouldShow, the daily "assertion" and "ambassador" counters, and the load and show path of each
 * network. They also cover the toasts that only "frankfurt" enables and how slider splits a line.
 */
package com.obronia.nicepicture.housewallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class AdHelperTest extends AppTest {

    /**
     * BASIC_ISO_DATE writes the local date as eight digits with no separators, which is the form
     * of the day part of the counter keys, so a key built with it matches only a counter raised on
     * the same day.
     */
    static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** Starts the launcher screen with the open ad (maverick31) on the given network and ad id. */
    static ornaments openAd(String network, long delay, String adId) {
        // slider reads the quoted line in this order: assertionLimit 5, delayMillis,
        // ambassadorLimit 3, skip 0, interval 1, cap 10, network, ad id. The config must be stored
        // before launch, since the screen requests the open ad while it is being set up.
        config("\"maverick31\": \"5, " + delay + ", 3, 0, 1, 10, " + network + ", " + adId + "\"");
        return launch().get();
    }

    @Test
    public void shouldShowAfterSkipThenEveryInterval() {
        // The screen serves only as the Context whose preferences shouldShow counts in.
        Activity a = launch().get();
        boolean[] answers = new boolean[9];
        // Nine calls with tag "t" each raise "sausaget", and the answer is true on the third,
        // sixth and ninth call only, as the expected array spells out.
        for (int i = 0; i < 9; i++)
            answers[i] = AdHelper.shouldShow(a, "t", 2L, 3L, 5L);
        assertArrayEquals(new boolean[] {false, false, true, false, false, true, false, false, true}, answers);
        assertEquals(9, prefs().getLong("sausaget", 0));

        // With skip 0 and interval 1 the first call for tag "c" already answers true.
        assertTrue(AdHelper.shouldShow(a, "c", 0L, 1L, 1L));
        // commit writes before it returns, so the next shouldShow already sees "ordinatorc" at 1
        // and answers false for the same arguments.
        prefs().edit().putLong("ordinatorc", 1).commit();
        assertFalse(AdHelper.shouldShow(a, "c", 0L, 1L, 1L));
        // The false answer is still counted: "sausagec" is 2 after two calls.
        assertEquals(2, prefs().getLong("sausagec", 0));
    }

    // A show raises today's "assertion" pair, an AdMob leave-application the "ambassador" pair.
    @Test
    public void dailyCountersOfShowsAndLeaves() throws Exception {
        ornaments a = openAd("admob", 0, "open");
        // An AdMob show with delay 0 needs no delay screen, so the counters are already raised
        // when launch returns, and both the "single" key and the "verifying" key hold 1.
        assertEquals(1, prefs().getLong("assertion" + today() + setting("single"), 0));
        assertEquals(1, prefs().getLong("assertion" + today() + setting("verifying"), 0));

        ((AdListener) hidden(AdHelper.admobAd, "adListener")).onAdLeftApplication();
        // The leave is sent straight to the listener that the helper set on admobAd. It counts
        // under "gcse", the suffix the screen preloads after the open ad (see
        // OrnamentsTest.openLoadsAnAdThatShowsItself), and under "verifying".
        assertEquals(1, prefs().getLong("ambassador" + today() + setting("gcse"), 0));
        // The getters read the same key as the raw preference, built from today's date and the
        // suffix.
        assertEquals(1, AdHelper.getAmbassadorCount(a, setting("gcse")));
        assertEquals(1, AdHelper.getAmbassadorCount(a, setting("verifying")));
        assertEquals(1, AdHelper.getAssertionCount(a, setting("verifying")));
    }

    @Test
    public void facebookClickRaisesTheAmbassadorPair() throws Exception {
        config("\"maverick32\": \"5, 0, 3, 0, 1, 10, facebook, continue\"");
        ornaments a = launch().get();
        // Reads the private facebookAd field and then the listener the helper registered on it,
        // and calls onAdClicked as a tap on the ad would.
        Object ad = hidden(AdHelper.class, "facebookAd");
        ((InterstitialAdListener) hidden(ad, "listener")).onAdClicked((com.facebook.ads.Ad) ad);
        assertEquals(1, AdHelper.getAmbassadorCount(a, setting("gcse")));
        assertEquals(1, AdHelper.getAmbassadorCount(a, setting("verifying")));
    }

    // Unity shows the requested placement once it is ready; its finish counts, a skip does not.
    @Test
    public void unityLoadShowsOnReadyAndFinishesCount() throws Exception {
        // In "game#open-placement" the placement is the part after the single '#'.
        // unityIdWithoutOneHashLoadsNothing shows that an id without a '#' is refused.
        ornaments a = openAd("unity", 0, "game#open-placement");
        assertTrue(UnityAds.isReady("open-placement"));
        // Once the placement is ready it is shown during launch, and that show already puts 1 in
        // the "single" ambassador key.
        assertEquals(1, AdHelper.getAmbassadorCount(a, setting("single")));
        IUnityAdsListener listener = (IUnityAdsListener) hidden(UnityAds.class, "listener");
        // A SKIPPED finish adds nothing: "verifying" stays at the 1 it already held.
        listener.onUnityAdsFinish("open-placement", UnityAds.FinishState.SKIPPED);
        assertEquals(1, AdHelper.getAmbassadorCount(a, setting("verifying")));
        // Any other finish state counts, ERROR included, so both keys go from 1 to 2.
        listener.onUnityAdsFinish("open-placement", UnityAds.FinishState.ERROR);
        assertEquals(2, AdHelper.getAmbassadorCount(a, setting("single")));
        assertEquals(2, AdHelper.getAmbassadorCount(a, setting("verifying")));
    }

    @Test
    public void unityPreloadShowsThroughTheNoButton() {
        config("\"maverick32\": \"5, 0, 3, 0, 1, 10, unity, game#continue-placement\"");
        ornaments a = launch().get();
        assertTrue(AdHelper.isAdReady(a));
        // With delay 0 the ad is shown on the tap itself with no delay screen, so "very" is "left"
        // at once and both "gcse" counters hold 1.
        click(a, R.id.jeeves);
        assertEquals(setting("left"), setting("very"));
        assertEquals(1, AdHelper.getAssertionCount(a, setting("gcse")));
        assertEquals(1, AdHelper.getAmbassadorCount(a, setting("gcse")));
    }

    @Test
    public void unityIdWithoutOneHashLoadsNothing() {
        // Setting "frankfurt" to true turns on the toast, whose text comes from "province".
        prefs().edit().putBoolean("frankfurt", true).putString("province", "No ad network").commit();
        ornaments a = openAd("unity", 0, "game-placement");
        // Without a '#' the placement id stays empty, nothing is loaded or counted, and the toast
        // reports that there is no network.
        assertEquals("", AdHelper.unityPlacementId);
        assertFalse(UnityAds.isReady("game-placement"));
        assertEquals(0, AdHelper.getAmbassadorCount(a, setting("single")));
        assertEquals("No ad network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void admobLoadShowsThroughTheDelayScreen() throws Exception {
        // A nonzero delay sets "very" to "asylum" and starts utensils for a result, with the delay
        // as its "craft" extra. The ad then waits until that screen answers.
        ornaments a = openAd("admob", 1200, "open");
        assertEquals(setting("asylum"), setting("very"));
        Intent delay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(1200, delay.getLongExtra("craft", 0));
        // RESULT_OK makes the helper show the waiting ad: "very" becomes "left", and the ad in
        // admobAdListened is no longer loaded because the show used it up.
        shadowOf(a).receiveResult(delay, Activity.RESULT_OK, null);
        assertEquals(setting("left"), setting("very"));
        assertFalse(((com.google.android.gms.ads.InterstitialAd) hidden(AdHelper.class, "admobAdListened")).isLoaded());
    }

    @Test
    public void facebookLoadShowsAtOnceAndPreloadsAreReadyAndDestroyed() throws Exception {
        config("\"maverick32\": \"5, 0, 3, 0, 1, 10, facebook, continue\"");
        // With both ads on Facebook, the open ad is shown at once and is no longer loaded
        // afterwards, and no "single" assertion count is expected for it.
        ornaments a = openAd("facebook", 0, "open");
        assertFalse(((com.facebook.ads.InterstitialAd) hidden(AdHelper.class, "facebookAdListened")).isAdLoaded());
        assertEquals(0, AdHelper.getAssertionCount(a, setting("single")));
        // isAdReady answers for the continue preload held for this screen, while a learns screen
        // built on its own answers false.
        assertTrue(AdHelper.isAdReady(a));
        assertFalse(AdHelper.isAdReady(Robolectric.buildActivity(learns.class).get()));
        // destroyAd drops the preload, so the same screen is no longer ready.
        AdHelper.destroyAd(a);
        assertFalse(AdHelper.isAdReady(a));
    }

    @Test
    public void unknownNetworkToastsOnlyWithFrankfurt() throws Exception {
        // as in a new process, where no showAd has run yet
        java.lang.reflect.Field context = AdHelper.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
        prefs().edit().putString("province", "No ad network").commit();
        config("\"maverick32\": \"5, 0, 3, 0, 1, 10, other, continue\"");
        // Network "other" is unknown, yet with "frankfurt" unset the tap shows no toast.
        click(launch().get(), R.id.jeeves);
        assertNull(ShadowToast.getLatestToast());

        prefs().edit().putBoolean("frankfurt", true).commit();
        // With "frankfurt" set, the unknown network toasts at launch, when the continue ad is
        // requested, and again on the no button tap. The reset clears the first toast so that the
        // second check means something.
        ornaments a = launch().get();
        assertEquals("No ad network", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(a, R.id.jeeves);
        assertEquals("No ad network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadErrorToastsWithFrankfurt() {
        prefs().edit().putBoolean("frankfurt", true).commit();
        // An empty AdMob id makes the load fail, and the toast shows the numeric error code as
        // text.
        config("\"maverick32\": \"5, 0, 3, 0, 1, 10, admob, \"");
        launch();
        assertEquals(com.google.android.gms.ads.InterstitialAd.ERROR_CODE_INVALID_REQUEST + "", ShadowToast.getTextOfLatestToast());
    }

    // A cancel from the delay screen, or another request code, drops the pending ad.
    @Test
    public void cancelledDelayDropsTheAd() {
        ornaments a = launch().get();
        click(a, R.id.jeeves);
        Intent delay = shadowOf(a).getNextStartedActivityForResult().intent;
        // The same intent builds the delay screen. Back finishes it without calling setResult, so
        // its result code stays RESULT_CANCELED.
        ActivityController<utensils> screen = Robolectric.buildActivity(utensils.class, delay).setup();
        screen.get().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen.get()).getResultCode());
        shadowOf(a).receiveResult(delay, Activity.RESULT_CANCELED, null);
        // A result under an unrelated request code is ignored too, even with RESULT_OK.
        AdHelper.onActivityResult(7, Activity.RESULT_OK, null);
        // "very" is back at "husnain" and the ad is still held, so a later tap can show it.
        assertEquals(setting("husnain"), setting("very"));
        assertTrue(AdHelper.isAdReady(a));
    }

    @Test
    public void sliderParsesAGoodLine() {
        // In this nine-field line the ninth field is ignored and interval 0 is read as 1. The two
        // text fields lose their spaces and are lower-cased, "Sh ow" to "show" and "x y" to "xy".
        slider s = new slider("3, 12, 5, 1, 0, 60, Sh ow, x y, extra");
        assertArrayEquals(new long[] {3, 12, 5, 1, 1, 60}, new long[] {s.assertionLimit, s.delayMillis, s.ambassadorLimit, s.skip, s.interval, s.cap});
        assertEquals("show", s.adNetwork);
        assertEquals("xy", s.adId);
    }

    @Test
    public void sliderGivesZerosForAShortOrBadLine() {
        // Each bad line leaves all six numbers at 0 (interval too, not 1) and both texts empty:
        // seven fields, a letter in delayMillis, skip or interval, an empty cap, or an empty line.
        for (String line : new String[] {"3, 12, 5, 1, 4, 60, show", "3, x, 5, 1, 4, 60, show, x", "3, 12, 5, a, 4, 60, show, x",
                "3, 12, 5, 1, b, 60, show, x", "3, 12, 5, 1, 4, , show, x", ""}) {
            slider s = new slider(line);
            assertArrayEquals(new long[6], new long[] {s.assertionLimit, s.delayMillis, s.ambassadorLimit, s.skip, s.interval, s.cap});
            assertEquals("", s.adNetwork);
            assertEquals("", s.adId);
        }
    }
}
