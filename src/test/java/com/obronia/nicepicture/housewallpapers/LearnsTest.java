/*
 * Checks learns, the list screen, reached as a user reaches it: open closes the rate path with
 * "crossing" 1, taps the launcher's yes button and starts learns with the intent the launcher
 * sent. The checks compare each view with the "commanders" setting that fills it. They follow
 * image taps and the share item to the intents they start, and watch the ad that opening the list
 * requests.
 */
package com.obronia.nicepicture.housewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LearnsTest extends AppTest {

    /**
     * The five arrays run in parallel: index i names one entry's title, image and label views and
     * its title and id keys.
     */
    static final int[] TITLES = {R.id.cite, R.id.fees, R.id.donations, R.id.costa, R.id.casa, R.id.barking, R.id.ajinkya, R.id.decision};
    static final int[] IMAGES = {R.id.swim, R.id.genuinely, R.id.nirad, R.id.solving, R.id.services, R.id.rude, R.id.worlds, R.id.cutting};
    static final int[] LABELS = {R.id.helm, R.id.basque, R.id.paris, R.id.travelers, R.id.continued, R.id.kiwi, R.id.album, R.id.exhibit};
    static final String[] TITLE_KEYS = {"wyatt", "sendhil", "quietly", "orbitz", "doubles", "collectors", "benq", "acoustics"};
    static final String[] ID_KEYS = {"fountain", "washer", "success", "cumulative", "blaze", "yemen", "organs", "supervised"};

    /** Opens the list the way the user reaches it: the yes button of the launcher screen once the rate path is closed. */
    static learns open() {
        // Without "crossing" at 1, yes would take the rate path to the store instead of opening
        // the list.
        prefs().edit().putLong("crossing", 1).commit();
        ornaments start = launch().get();
        click(start, R.id.chinmayananda);
        Intent list = shadowOf(start).getNextStartedActivity();
        assertEquals(learns.class.getName(), list.getComponent().getClassName());
        return Robolectric.buildActivity(learns.class, list).setup().get();
    }

    @Test
    public void showsEightEntriesOnBlack() {
        learns a = open();
        for (int i = 0; i < 8; i++) {
            assertEquals(setting(TITLE_KEYS[i]), text(a, TITLES[i]));
            assertEquals(setting("modems"), text(a, LABELS[i]));
        }
        assertEquals(setting("bryce"), text(a, R.id.javesh));
        // 0xFF000000 is opaque black in ARGB.
        assertEquals(0xFF000000, ((ColorDrawable) a.findViewById(R.id.mainLL).getBackground()).getColor());
        // Opening the list sets "very" to "expanding", the value that makes the launcher finish
        // when it resumes (see OrnamentsTest.returnIsJudgedByVery).
        assertEquals(setting("expanding"), setting("very"));

        // without a config, as before one is stored, the list still opens
        prefs().edit().remove("aest").commit();
        // Built with no intent at all, the screen still fills its titles.
        assertEquals(setting("wyatt"), text(Robolectric.buildActivity(learns.class).setup().get(), R.id.cite));
    }

    @Test
    public void closeButtonAndExitsCloseTheList() {
        learns a = open();
        click(a, R.id.lillian);
        assertTrue(a.isFinishing());
        a = open();
        click(a, R.id.back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachImageOpensItsOwnId() {
        learns a = open();
        for (int i = 0; i < 8; i++) {
            click(a, IMAGES[i]);
            // Each image starts a view of the "privacy" prefix followed by that entry's own id
            // setting.
            assertEquals(Uri.parse(setting("privacy") + setting(ID_KEYS[i])), shadowOf(a).getNextStartedActivity().getData());
        }
    }

    @Test
    public void shareSendsTheStoreLink() {
        learns a = open();
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the "privacy" prefix plus the package name, and the MIME type comes
        // from "invoke".
        assertEquals(setting("privacy") + app().getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(setting("invoke"), share.getType());
    }

    // The shipped maverick41 test passes only while "crossing" is below 1.
    @Test
    public void openLoadsAnAdThatShowsItself() {
        // With "crossing" at 0 and no launcher in between, the list's own ad under "generating" is
        // loaded and shown once.
        prefs().edit().putLong("crossing", 0).commit();
        learns a = Robolectric.buildActivity(learns.class).setup().get();
        assertEquals(1, AdHelper.getAssertionCount(a, setting("generating")));
        assertEquals(setting("generating"), AdHelper.currentAdKey);

        // open sets "crossing" to 1 first, so this second opening adds no further show.
        assertFalse(AdHelper.getAssertionCount(open(), setting("generating")) > 1);
    }
}
