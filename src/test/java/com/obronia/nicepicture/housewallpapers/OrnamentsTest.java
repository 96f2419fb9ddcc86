/*
 * Checks ornaments, the launcher screen, by setting counters in the "commanders" preferences and
 * the "aest" config before each launch. It covers which message the screen opens with, either the
 * "status" rate message with the bytes layout or "illusions". It checks when the no button jeeves
 * is hidden and the yes button chinmayananda centred. It follows where yes leads: the store app,
 * the "privacy" link, the detail page built from "designing" and "abdulbaari", or the learns list.
 * It also follows the no button's ad through utensils and how a return to the screen is judged by
 * the "very" setting.
 */
package com.obronia.nicepicture.housewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class OrnamentsTest extends AppTest {

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // The shipped settings open the rate message with its texts.
    @Test
    public void opensWithTheTextsOfTheSettings() {
        ornaments a = launch().get();
        assertEquals(setting("status"), text(a, R.id.vamadeva));
        assertTrue(shown(a, R.id.bytes));
        assertEquals(setting("loses"), text(a, R.id.chinmayananda));
        assertEquals(setting("thesis"), text(a, R.id.jeeves));
        assertEquals(setting("check"), text(a, R.id.witness));
        assertEquals(setting("defend"), text(a, R.id.canada));
        assertTrue(shown(a, R.id.jeeves));

        // without a config, as before one is stored, the screen opens and yes leads on to the list
        prefs().edit().remove("aest").putLong("dilawar", 2).commit();
        a = launch().get();
        assertEquals(setting("status"), text(a, R.id.vamadeva));
        // The first yes tap takes the rate path and sets "crossing", so yes on the fresh launch
        // below opens the list.
        click(a, R.id.chinmayananda);
        click(a = launch().get(), R.id.chinmayananda);
        assertEquals(learns.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachConditionOfTheRateMessage() {
        // Each launch has exactly one reason for "illusions": first "crossing" 1, then "educate"
        // 5, then an open ad under "maverick31".
        prefs().edit().putLong("crossing", 1).commit();
        assertIllusions(launch().get());
        prefs().edit().putLong("crossing", 0).putLong("educate", 5).commit();
        assertIllusions(launch().get());
        prefs().edit().putLong("educate", 0).commit();
        config("\"maverick31\": \"5, 0, 3, 0, 1, 10, admob, open\"");
        assertIllusions(launch().get());
        // the open ad just shown counts for today, so the next start has no rate message either
        config("\"maverick31\": \"\"");
        assertIllusions(launch().get());
    }

    static void assertIllusions(ornaments a) {
        // The message text is "illusions" and the bytes layout is hidden; jeeves is not checked
        // here.
        assertEquals(setting("illusions"), text(a, R.id.vamadeva));
        assertFalse(shown(a, R.id.bytes));
    }

    // ashley + mine over 15 with dilawar + willie over 1.
    @Test
    public void uploadCountersHideTheNoButton() {
        // 10 + 6 = 16 is over 15 and 1 + 1 = 2 is over 1, so both conditions in the comment above
        // hold.
        prefs().edit().putLong("ashley", 10).putLong("mine", 6).putLong("dilawar", 1).putLong("willie", 1).commit();
        ornaments a = launch().get();
        assertFalse(shown(a, R.id.jeeves));
        // getRules gives 0 for a rule not set and RelativeLayout.TRUE for a rule set, so yes has
        // left the right edge for the centre.
        int[] rules = ((RelativeLayout.LayoutParams) a.findViewById(R.id.chinmayananda).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        // Each launch that hides the no button raises "educate", here from 0 to 1.
        assertEquals(1, prefs().getLong("educate", 0));
    }

    @Test
    public void noButtonRules() {
        // An empty open ad line keeps a shown ad from switching the screen to "illusions".
        config("\"maverick31\": \"\"");
        // dilawar + willie over "francais" with "rustom" equal to "dust"
        prefs().edit().putLong("dilawar", 2).putLong("willie", 2).commit();
        assertFalse(shown(launch().get(), R.id.jeeves));
        // Changing "dust" breaks the match, so the same counts leave the button shown.
        prefs().edit().putString("dust", "other").commit();
        assertTrue(shown(launch().get(), R.id.jeeves));
        // ashley + mine at 15 is not over it
        prefs().edit().putLong("ashley", 15).putLong("dilawar", 1).putLong("willie", 1).commit();
        assertTrue(shown(launch().get(), R.id.jeeves));
        // the fifth time the no button is hidden, then the rating layout is no longer shown
        prefs().edit().putLong("ashley", 16).putLong("educate", 3).commit();
        // "educate" goes from 3 to 4 and then to 5 over the two launches that hide the button.
        assertFalse(shown(launch().get(), R.id.jeeves));
        assertFalse(shown(launch().get(), R.id.jeeves));
        assertEquals(5, prefs().getLong("educate", 0));
        // At "educate" 5 the rating layout gives way to "illusions", and the no button is expected
        // to be shown again.
        ornaments a = launch().get();
        assertIllusions(a);
        assertTrue(shown(a, R.id.jeeves));
    }

    // The store app opens this app's entry explicitly.
    @Test
    public void yesOpensThisAppsStoreEntry() {
        // Registers an activity of the "seventeen" package that resolves the store link, "corpse"
        // plus this package name, so that yes can find it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(setting("corpse") + app().getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.packageName = setting("seventeen");
        store.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("seventeen");
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(link, store);

        ornaments a = launch().get();
        click(a, R.id.chinmayananda);
        Intent started = shadowOf(a).getNextStartedActivity();
        // The started intent names that activity explicitly and keeps the link as its data.
        assertEquals(new ComponentName(setting("seventeen"), "StoreActivity"), started.getComponent());
        assertEquals(link.getData(), started.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        // Opening the store closes the rate path: "crossing" goes from 0 to 1.
        assertEquals(1, prefs().getLong("crossing", 0));
    }

    @Test
    public void ratePathFallbackAndNothingToOpen() {
        // With no store registered, yes falls back to an implicit view of "privacy" plus the
        // package name, with no component, and "crossing" is still set.
        config("\"maverick31\": \"\"");
        ornaments a = launch().get();
        click(a, R.id.chinmayananda);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse(setting("privacy") + app().getPackageName()), started.getData());
        assertNull(started.getComponent());
        assertEquals(1, prefs().getLong("crossing", 0));
        // the rate path is closed now: the next tap opens the app list
        click(a, R.id.chinmayananda);

        assertEquals(learns.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        prefs().edit().putLong("crossing", 0).commit();
        // checkActivities(true) makes Robolectric throw for a start that no activity resolves. The
        // screen then finishes and "crossing" stays at 0, so it is written only after a start
        // succeeds.
        shadowOf(app()).checkActivities(true);
        a = launch().get();
        click(a, R.id.chinmayananda);
        assertTrue(a.isFinishing());
        assertEquals(0, prefs().getLong("crossing", 0));
    }

    @Test
    public void yesOpensTheDetailPageWhenSendMatches() {
        prefs().edit().putLong("crossing", 1).commit();
        // With "send" set to "Always" and the rate path closed, yes opens the detail page. Its
        // flags are parsed from the "treats" string, and "very" is set to "commit".
        config("\"send\": \"Always\"");
        ornaments a = launch().get();
        click(a, R.id.chinmayananda);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(setting("designing") + setting("abdulbaari")), started.getData());
        assertEquals(Integer.parseInt(setting("treats")), started.getFlags());
        assertEquals(setting("commit"), setting("very"));
    }

    @Test
    public void firstCandidateNeedsAnEvenUploadCount() {
        // With "send" set to "even", 3 + 1 = 4 is even and yes opens the detail page. With
        // "willie" at 2 the sum is 5, and yes opens the list instead.
        prefs().edit().putLong("crossing", 1).putLong("dilawar", 3).putLong("willie", 1).commit();
        config("\"send\": \"even\"");
        ornaments a = launch().get();
        click(a, R.id.chinmayananda);
        assertEquals(Uri.parse(setting("designing") + setting("abdulbaari")), shadowOf(a).getNextStartedActivity().getData());
        prefs().edit().putLong("willie", 2).commit();
        a = launch().get();
        click(a, R.id.chinmayananda);
        assertEquals(learns.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // The preloaded ad shows after the delay screen.
    @Test
    public void noButtonShowsThePreloadedAdAfterTheDelayScreen() {
        ornaments a = launch().get();
        // The shipped "maverick32" preload is ready once launch returns.
        assertTrue(AdHelper.isAdReady(a));
        click(a, R.id.jeeves);
        Intent delay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(utensils.class.getName(), delay.getComponent().getClassName());
        // The shipped delay is 1500 ms, and the tap has already raised the "gcse" assertion count,
        // before any show.
        assertEquals(1500, delay.getLongExtra("craft", 0));
        assertEquals(1, AdHelper.getAssertionCount(a, setting("gcse")));

        ActivityController<utensils> screen = Robolectric.buildActivity(utensils.class, delay).setup();
        // The delay screen's content is a single TextView holding the "federally" text.
        assertEquals(setting("federally"), ((TextView) ((ViewGroup) screen.get()
                .findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        // At 1400 ms the posted finish has not run yet; 100 ms more reaches 1500, and the screen
        // finishes with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(screen.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        // Feeding that result back to the launcher shows the ad: "very" becomes "left" and the
        // preload is used up.
        shadowOf(a).receiveResult(delay, Activity.RESULT_OK, null);
        assertEquals(setting("left"), setting("very"));
        assertFalse(AdHelper.isAdReady(a));
    }

    @Test
    public void noButtonWithoutDelayOrAdTest() {
        // Delay 0 shows the ad on the tap itself: no activity starts, "very" is "left" at once and
        // the screen stays open.
        config("\"maverick32\": \"5, 0, 3, 0, 1, 10, admob, continue\"");
        ornaments a = launch().get();
        click(a, R.id.jeeves);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(setting("left"), setting("very"));
        assertFalse(AdHelper.isAdReady(a));
        assertFalse(a.isFinishing());

        a = launch().get();
        // With the preload destroyed there is nothing to show, so the tap closes the screen.
        AdHelper.destroyAd(a);
        click(a, R.id.jeeves);
        assertTrue(a.isFinishing());

        // With the rate path closed, the no button tap closes the screen as well.
        prefs().edit().putLong("crossing", 1).commit();
        a = launch().get();
        click(a, R.id.jeeves);
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelClosesTheScreen() {
        ornaments a = launch().get();
        click(a, R.id.macos);
        assertTrue(a.isFinishing());
    }

    @Test
    public void openLoadsAnAdThatShowsItself() {
        // The AdMob open ad with delay 0 is shown during launch under "single", after which the
        // helper holds a fresh preload for the "gcse" suffix.
        config("\"maverick31\": \"5, 0, 3, 0, 1, 10, admob, open\"");
        ornaments a = launch().get();
        assertEquals(1, AdHelper.getAssertionCount(a, setting("single")));
        assertEquals(setting("single"), AdHelper.currentAdKey);
        assertEquals(setting("gcse"), AdHelper.lastAdSuffix);
        assertTrue(AdHelper.isAdReady(a));
    }

    @Test
    public void returnIsJudgedByVery() {
        ActivityController<ornaments> c = launch();
        assertFalse(c.get().isFinishing());
        // "asylum" (an ad waiting on the delay screen) and "husnain" both keep the screen open on
        // resume, and each resume sets "very" back to "husnain".
        for (String kept : new String[] {"asylum", "husnain"}) {
            prefs().edit().putString("very", setting(kept)).commit();
            c.pause().resume();
            assertFalse(c.get().isFinishing());
            assertEquals(setting("husnain"), setting("very"));
        }
        // "left" after the open ad, whose key is "single", keeps the screen open.
        AdHelper.currentAdKey = setting("single");
        prefs().edit().putString("very", setting("left")).commit();
        c.pause().resume();
        assertFalse(c.get().isFinishing());

        // "left" after the no button's ad, whose key is "gcse", closes the screen and resets
        // "very" to "husnain".
        AdHelper.currentAdKey = setting("gcse");
        prefs().edit().putString("very", setting("left")).commit();
        c.pause().resume();
        assertTrue(c.get().isFinishing());
        assertEquals(setting("husnain"), setting("very"));

        c = launch();
        // "expanding", which opening the list sets, also closes the screen on resume.
        prefs().edit().putString("very", setting("expanding")).commit();
        c.pause().resume();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void validReturnReplacesAnAdLoadedForAnotherSuffix() {
        ActivityController<ornaments> c = launch();
        // loadAdSimple replaces the held ad with one loaded for the suffix "other".
        AdHelper.loadAdSimple("other", c.get(), "other");
        Object other = AdHelper.admobAd;
        // The resume reloads the "gcse" ad in place of the other one, so a new admobAd is held and
        // ready.
        c.pause().resume();
        assertEquals(setting("gcse"), AdHelper.lastAdSuffix);
        assertTrue(AdHelper.admobAd != other);
        assertTrue(AdHelper.isAdReady(c.get()));
    }
}
