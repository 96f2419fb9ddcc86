/*
 * Presents a prompt screen with yes, no and cancel buttons, choosing between a rating message and
 * another message and arranging ad loads from the maverick31 and maverick32 config lines in the
 * "aest" JSON. onCreate copies keys, prefixes and counters from "commanders" into fields, and the
 * three inner listeners then act on them. onCreate and ActionClickListener both read the
 * "crossing" and "educate" counters. The "very" preference carries state across screens:
 * ActionClickListener sets it to afterState before launching. Each later onResume compares "very"
 * with stored states to stay open or finish, then resets it to homeState, as onCreate and
 * onDestroy also do.
 */
package com.obronia.nicepicture.housewallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class ornaments extends Activity {


    SharedPreferences.Editor editor;

    unique remoteConfig;

    Button noButton, yesButton;

    private InterstitialAd interstitialAd;
    /**
     * Stored states and keys: the three states are compared with "very" in onResume, singleValue
     * keys the maverick31 ad, gcseValue the maverick32 ad and verifyingValue the rating checks.
     */
    String homeState, singleValue, gcseValue, firstState, secondState, afterState, verifyingValue;
    SharedPreferences prefs;



    String viewPrefix, storePrefix, detailPrefix, specifiedValue, errorSuffix, arguablyValue,
            expectedRustom, emptyString;

    /**
     * Flags for the detail intent in ActionClickListener, parsed from the "treats" string.
     */
    int intentFlags;

    String exportsValue, treatsDefault, ruchirValue,
    candidateA, candidateB, targetPackage, shootingValue, attemptValue, fictionalValue;

    /**
     * Counts onResume calls for this instance; the first one follows onCreate, so only later
     * resumes run the return checks.
     */
    long resuming;


    /**
     * Read once in onCreate; dilawar, willie, ashley and mine feed the no-button rule, and all
     * default to 0.
     */
    long dilawarCount, willieCount, ashleyCount, mineCount, astonCount;

    /**
     * Mirrors of stored counters, bumped in memory next to each stored increment so later checks
     * in the same instance see the new value.
     */
    long crossingCount, educateCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        resuming = 0;
        remoteConfig = new unique();
        prefs = getSharedPreferences("commanders", MODE_PRIVATE);





        homeState = prefs.getString("husnain", "");
        singleValue = prefs.getString("single", "");
        gcseValue = prefs.getString("gcse", "");
        firstState = prefs.getString("asylum", "");
        secondState = prefs.getString("left", "");
        afterState = prefs.getString("commit", "");
        verifyingValue = prefs.getString("verifying", "");



        // Compared with the lowercased "send" value in ActionClickListener, so a candidate
        // containing upper case letters will not match.
        candidateA = prefs.getString("jacques", "");
        candidateB = prefs.getString("philippine", "");
        targetPackage = prefs.getString("seventeen", "");
        emptyString = "";

        errorSuffix = prefs.getString("motions", "");
        arguablyValue = prefs.getString("arguably", "");
        exportsValue = prefs.getString("exports", "");
        attemptValue = prefs.getString("attempt", "");
        shootingValue = prefs.getString("shooting", "");
        fictionalValue = prefs.getString("fictional", "");
        ruchirValue = prefs.getString("ruchir", "");

        viewPrefix = prefs.getString("corpse", "");
        storePrefix = prefs.getString("privacy", "");
        detailPrefix = prefs.getString("designing", "");
        specifiedValue = prefs.getString("specifies", "");

        treatsDefault = prefs.getString("renting", "");
        expectedRustom = prefs.getString("dust", "");

        // "renting" supplies the text when "treats" is absent; the chosen string must be a decimal
        // int, or parseInt throws NumberFormatException here.
        intentFlags = Integer.parseInt(prefs.getString("treats", treatsDefault));




        SharedPreferences preferences = getSharedPreferences("commanders", MODE_PRIVATE);

        // Marks the home state; onResume reads "very" back to tell where the user is returning
        // from.
        preferences.edit().putString("very", homeState).apply();



        // An absent or empty "aest" gives null from Gson, replaced by a default unique whose
        // strings are null and numbers 0.
        unique rc = new Gson().fromJson(prefs.getString("aest", ""), unique.class);
        if(rc == null){ rc = new unique(); }

        dilawarCount = prefs.getLong("dilawar", 0);
        willieCount = prefs.getLong("willie", 0);
        ashleyCount = prefs.getLong("ashley", 0);
        mineCount = prefs.getLong("mine", 0);

        astonCount = prefs.getLong("aston", 0);


        crossingCount = prefs.getLong("crossing", 0);
        educateCount = prefs.getLong("educate", 0);



        // All findViewById calls below need this layout set first; before it they return null.
        setContentView(R.layout.jayesh);

        yesButton = (Button) findViewById(R.id.chinmayananda);

        yesButton.setText(prefs.getString("loses", ""));


        noButton = (Button) findViewById(R.id.jeeves);
        noButton.setText(prefs.getString("thesis", ""));


        // ActionClickListener parses "aest" into its own field when constructed here, while
        // ContinueClickListener reads it at click time.
        yesButton.setOnClickListener(new ActionClickListener(ornaments.this));
        noButton.setOnClickListener(new ContinueClickListener(ornaments.this));

        Button cancelButton = (Button) findViewById(R.id.macos);
        RatingBar starRatingBar = (RatingBar) findViewById(R.id.bytes);
        // Hidden by default; only the rating branch below makes it visible.
        starRatingBar.setVisibility(View.GONE);


        cancelButton.setOnClickListener(new FinishClickListener(ornaments.this));

        // slider splits its input, so a missing maverick31 becomes "", which parses to all-zero
        // settings.
        if(rc.maverick31 == null){ rc.maverick31 = emptyString; }

        AdHelper.init(ornaments.this);

        slider settings = new slider(rc.maverick31);
        // Computed once and reused: it decides the message branch and the maverick31 ad load
        // further down.
        boolean adEligible  =
            AdHelper.getAssertionCount(ornaments.this, singleValue) < settings.assertionLimit &&
            AdHelper.getAmbassadorCount(ornaments.this, singleValue) < settings.ambassadorLimit &&
            prefs.getLong("crossing", 0) < 1 &&
            prefs.getBoolean("landlord", false) &&
            AdHelper.shouldShow(ornaments.this, singleValue, settings.skip, settings.interval, settings.cap);

        // The rating layout shows only when all of these hold: getAssertionCount for verifyingValue
        // is 0, the ad test failed, "crossing" is below 1, and "educate" is below 5.
        if(AdHelper.getAssertionCount(ornaments.this, verifyingValue) == 0 && !adEligible && crossingCount < 1
                && educateCount < 5) {


            TextView tvMsg = (TextView) findViewById(R.id.vamadeva);
            tvMsg.setText(prefs.getString("status", ""));
            starRatingBar.setVisibility(View.VISIBLE);

            // Re-parses "aest" so this branch has its own rc; francais and rustom for the rule
            // below come from it.
            rc = new Gson().fromJson(prefs.getString("aest", ""), unique.class);
            if (rc == null) {
                rc = new unique();
            }
            if (rc.maverick32 == null) {
                rc.maverick32 = emptyString;
            }
            new slider(rc.maverick32);


            // The no button is hidden in either of two cases. Case one: "landlord" is off or
            // getAssertionCount is 0, dilawar plus willie exceeds francais, and rustom equals
            // "dust". Case two: ashley plus mine exceeds 15 and dilawar plus willie exceeds 1.
            // Example: ashley 10 + mine 6 = 16 with dilawar 1 + willie 1 = 2 meets case two.
            if( ((!prefs.getBoolean("landlord", false) || AdHelper.getAssertionCount(ornaments.this, verifyingValue)
                    == 0) && dilawarCount + willieCount > rc.francais
                    && expectedRustom.equals(rc.rustom))
                ||

                    (ashleyCount + mineCount > 15 && dilawarCount + willieCount > 1)

                    ) {

                noButton.setVisibility(View.GONE);

                yesButton = (Button) findViewById(R.id.chinmayananda);

                // With no hidden, yes is centred: a rule value of 0 clears ALIGN_PARENT_RIGHT and
                // CENTER_IN_PARENT is added.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yesButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


                yesButton.setLayoutParams(layoutParams);



                // educate counts the times no was hidden; starting from 4 this makes 5, and the
                // next onCreate skips the rating branch and shows the "illusions" text.
                editor = prefs.edit();
                editor.putLong("educate", prefs.getLong("educate", 0) + 1);
                editor.apply();

                prefs = getSharedPreferences("commanders", MODE_PRIVATE);

                educateCount++;
            }




        }
        else{


            // Used whenever the rating branch is not taken, for example when adEligible is true or
            // "crossing" is already 1 or more.
            TextView tvMsg = (TextView) findViewById(R.id.vamadeva);
            tvMsg.setText(prefs.getString("illusions", ""));
        }





        TextView singleBody = (TextView) findViewById(R.id.witness);
        singleBody.setText(prefs.getString("check", ""));
        
        TextView gcseBody = (TextView) findViewById(R.id.canada);
        gcseBody.setText(prefs.getString("defend", ""));


        // Loads the maverick31 ad under singleValue when the eligibility computed above holds.
        if(adEligible){

            AdHelper.setAdNetwork(settings.adNetwork);
            AdHelper.loadAd(settings.adId, ornaments.this, settings.delayMillis, singleValue);

        }


        // rc comes from the first parse when the rating branch was skipped, so maverick32 may
        // still be null here.
        if(rc.maverick32 == null){ rc.maverick32 = emptyString; }

        slider gcseSettings = new slider(rc.maverick32);
        // This check uses the maverick32 settings with gcseValue and, unlike
        // ContinueClickListener, has no shouldShow condition.
        if(
                AdHelper.getAssertionCount(ornaments.this, gcseValue) < gcseSettings.assertionLimit &&

                AdHelper.getAmbassadorCount(ornaments.this, gcseValue) < gcseSettings.ambassadorLimit &&

                prefs.getLong("crossing", 0) < 1 &&

                prefs.getBoolean("landlord", false)
          ) {

            
            AdHelper.setAdNetwork(gcseSettings.adNetwork);
            // Unlike loadAd, loadAdSimple receives no delay value.
            AdHelper.loadAdSimple(gcseSettings.adId, ornaments.this, gcseValue);

        }


    }


    @Override
    protected void onDestroy() {

        // Resets "very" on the way out so the next reader sees homeState rather than a launch
        // state.
        SharedPreferences preferences = getSharedPreferences("commanders", MODE_PRIVATE);
        preferences.edit().putString("very", homeState).apply();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // resuming above 1 means this instance was resumed again after its first display.
        resuming ++;

        if(resuming > 1){




            boolean validLaunch = false;

            if(resuming > 1){

                // Order matters: firstState wins over secondState, which wins over homeState. For
                // secondState, the launch counts only when currentAdKey equals singleValue.
                // Otherwise validLaunch stays false.
                if(getSharedPreferences("commanders", MODE_PRIVATE).getString("very", "").equals(firstState)) {

                    validLaunch = true;

                }

            else if(getSharedPreferences("commanders", MODE_PRIVATE).getString("very", "").equals(secondState)) {

                    if(AdHelper.currentAdKey.equals(singleValue)){
                        
                        validLaunch = true;


                    }
                    else if(!AdHelper.currentAdKey.equals(gcseValue)) {
                        
                        validLaunch = false;

                    }


                }
                else if(getSharedPreferences("commanders", MODE_PRIVATE).getString("very", "").equals(homeState)) {

                    validLaunch = true;


                }






            }

            // A valid return re-checks maverick32 eligibility with a fresh "aest" parse, since the
            // config may have changed while away.
            if(validLaunch){

        unique rc;

        rc = new Gson().fromJson(prefs.getString("aest", ""), unique.class);
            if(rc == null){ rc = new unique(); }
            if(rc.maverick32 == null){ rc.maverick32 = emptyString; }

            slider gcseSettings = new slider(rc.maverick32);

        if(
                AdHelper.getAssertionCount(ornaments.this, gcseValue) < gcseSettings.assertionLimit &&

                AdHelper.getAmbassadorCount(ornaments.this, gcseValue) < gcseSettings.ambassadorLimit &&

                prefs.getLong("crossing", 0) < 1 &&

                prefs.getBoolean("landlord", false)) {

            // When isAdReady is true, destroyAd, setAdNetwork and loadAdSimple run only if
            // lastAdSuffix differs from gcseValue. When it is false, setAdNetwork and loadAdSimple
            // run directly.
            if(AdHelper.isAdReady(ornaments.this)) {

                if (!AdHelper.lastAdSuffix.equals(gcseValue)) {


                    // The ad loaded under another key is destroyed first so the gcseValue ad
                    // replaces it.
                    AdHelper.destroyAd(ornaments.this);


                    AdHelper.setAdNetwork(gcseSettings.adNetwork);
                    AdHelper.loadAdSimple(gcseSettings.adId, ornaments.this, gcseValue);

                }

            }


            else{







                        AdHelper.setAdNetwork(gcseSettings.adNetwork);
                        AdHelper.loadAdSimple(gcseSettings.adId, ornaments.this, gcseValue);



                }







            }
        







            }

            // An unmatched "very" closes the screen; both branches reset "very" to homeState
            // before the next resume reads it.
            if(!validLaunch){

                SharedPreferences preferences = getSharedPreferences("commanders", MODE_PRIVATE);
                preferences.edit().putString("very", homeState).apply();
                finish();


            }
            else{


                SharedPreferences preferences = getSharedPreferences("commanders", MODE_PRIVATE);
                preferences.edit().putString("very", homeState).apply();

            }

        }



    }



    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to AdHelper instead of super.onActivityResult.
        AdHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Yes-button handler: while the rating prompt still applies it opens this app's own id and
     * bumps "crossing"; otherwise it opens the "abdulbaari" detail URI or the learns screen.
     */
    class ActionClickListener implements View.OnClickListener {

        /**
         * Parsed once when onCreate builds the listener, so later changes to "aest" are not seen
         * here; it may be null, which onClick handles.
         */
        unique remoteConfig = new Gson().fromJson(prefs.getString("aest", ""), unique.class);
        
        final ornaments activity;
        ActionClickListener(ornaments activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {


            // Same tests as the rating branch in onCreate minus the ad test; crossingCount is
            // raised below, so a second tap in this instance takes the else branch.
            if(AdHelper.getAssertionCount(activity, verifyingValue) == 0 && activity.crossingCount < 1 && activity.educateCount < 5
                    ) {

                try {

                    // openStoreEntry does not catch its launches, so ActivityNotFoundException
                    // from either one lands in this catch and the counter is left unchanged.
                    openStoreEntry(activity, activity.getPackageName());

                    activity.editor = activity.prefs.edit();
                    // Once "crossing" reaches 1, this branch, the rating prompt and each ad check
                    // in these screens that requires crossing below 1 are disabled.
                    activity.editor.putLong("crossing", 1 + activity.prefs.getLong("crossing", 0));
                    activity.editor.apply();
                    prefs = getSharedPreferences("commanders", MODE_PRIVATE);

                    activity.crossingCount ++;


                } catch (ActivityNotFoundException ex) {
                    activity.finish();
                }


            }
            else {

                // Defaults guard toLowerCase against a missing "aest" or a missing send field.
                if(remoteConfig == null){ remoteConfig = new unique(); }
                if(remoteConfig.send == null){ remoteConfig.send = emptyString; }

                // && binds tighter than ||, so candidateB matches at any parity while candidateA
                // needs dilawar plus willie even; 3 + 1 = 4 qualifies, 3 + 2 = 5 does not.
                if( ( (activity.dilawarCount + activity.willieCount) % 2 == 0 && remoteConfig.send.toLowerCase().equals(candidateA) ||
                      remoteConfig.send.toLowerCase().equals(candidateB)
                    )

                      ) {

                    // The URI is detailPrefix plus the "abdulbaari" value, launched with the
                    // intentFlags parsed in onCreate.
                    String completeId = detailPrefix +
                            activity.prefs.getString("abdulbaari", "");

                    Intent intentTool = new Intent(Intent.ACTION_VIEW, Uri.parse
                            (completeId));

                    intentTool.addFlags(intentFlags);
                    try{

                        SharedPreferences preferences = getSharedPreferences("commanders", MODE_PRIVATE);
                        // "very" is set before launching; onResume compares it only with
                        // firstState, secondState and homeState, so unless afterState equals one
                        // of those, returning here finishes the screen.
                        preferences.edit().putString("very", afterState).apply();

                        activity.startActivity(intentTool);

                    }catch(ActivityNotFoundException aex){

                        activity.finish();

                    }

                }
                else{

                    // Fallback when neither candidate matches: opens learns without finishing this
                    // activity.
                    activity.startActivity(new Intent(activity, learns.class));


                }

            }

        }
    }



    /**
     * No-button handler keyed by gcseValue; when showAd runs, this activity is not finished here.
     */
    class ContinueClickListener implements View.OnClickListener {
        final ornaments activity;

        ContinueClickListener(ornaments activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            // Reads "aest" at click time, unlike ActionClickListener's copy, so an updated config
            // applies.
            unique rc = new Gson().fromJson(prefs.getString("aest", ""), unique.class);
            if(rc == null){ rc = new unique(); }

            if(rc.maverick32 == null){ rc.maverick32 = emptyString; }

            slider gcseSettings = new slider(rc.maverick32);
            // This check includes shouldShow. If any test fails, or isAdReady is false, the screen
            // just closes.
            if(
                    AdHelper.getAssertionCount(activity, gcseValue) < gcseSettings.assertionLimit &&

                    AdHelper.getAmbassadorCount(activity, gcseValue) < gcseSettings.ambassadorLimit &&

                    prefs.getLong("crossing", 0) < 1 &&

                    prefs.getBoolean("landlord", false) &&

                AdHelper.shouldShow(activity, gcseValue, gcseSettings.skip, gcseSettings.interval, gcseSettings.cap)

                      ) {


                if(AdHelper.isAdReady(activity)) {

                    AdHelper.showAd(activity, gcseSettings.delayMillis, gcseValue);


                }
                else{

                    activity.finish();


                }




            }
            else{

                activity.finish();

            }


        }
    }


    /**
     * Cancel-button handler; finishing leads to onDestroy, which resets "very" to homeState.
     */
    class FinishClickListener implements View.OnClickListener {
        final ornaments activity;

        FinishClickListener(ornaments activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            activity.finish();

        }
    }


    // Opens the id in the target package's app if it can handle it, otherwise via the fallback prefix.
    public void openStoreEntry(Context c, String id){

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                (viewPrefix + id));
        PackageManager pm = c.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        boolean found = false;

        // An empty match list skips the loop and goes straight to the storePrefix launch.
        for (ResolveInfo info : matches) {

            if (info.activityInfo.applicationInfo.packageName
                    .equals(targetPackage)) {

                ActivityInfo ai = info.activityInfo;
                ComponentName component = new ComponentName(ai.applicationInfo.packageName,
                        ai.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setComponent(component);
                c.startActivity(intent);
                found = true;
                break;
            }

        }

        // Neither launch in this method is wrapped in try; the caller in ActionClickListener
        // catches ActivityNotFoundException.
        if(!found)c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                storePrefix + id)));



    }

}
