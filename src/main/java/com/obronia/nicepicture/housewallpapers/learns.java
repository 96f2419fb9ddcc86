/*
 * Shows a fixed list of eight entries whose texts and tap targets all come from the "commanders"
 * preferences, and may start an ad load when the screen opens. onCreate first copies shared prefix
 * and key strings into fields and writes lastState under "very". It then wires each entry's image
 * to openStoreEntry with that entry's own preference key. Next it parses the maverick41 line of
 * the "aest" JSON through slider and calls AdHelper.loadAd when every eligibility test passes.
 * openStoreEntry and the share menu item read the fields onCreate filled, so they depend on
 * onCreate having run first.
 */
package com.obronia.nicepicture.housewallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Screen of up to eight entries whose titles, descriptions and button labels all come from the
 * "commanders" preferences. Tapping an entry's image opens its stored id through openStoreEntry.
 */
public class learns extends Activity {

    SharedPreferences.Editor editor;

    /**
     * Filled once in onCreate from "commanders"; a missing key leaves "", so URIs and intents
     * built from these then contain only the remaining parts.
     */
    String lastState, trackedValue, viewPrefix, storePrefix, detailPrefix
            , emptyString, specifiedValue, targetPackage, shareMimeType, darrenValue;
    SharedPreferences prefs;

    public void exits(View v){

        finish();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.whale);

        Button closeButton = (Button) findViewById(R.id.lillian);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                finish();

            }
        });


        // One private preference file holds every string and flag this screen reads; ornaments
        // reads and writes the same file.
        prefs = getSharedPreferences("commanders", MODE_PRIVATE);




        emptyString = "";







        // lastState is written back under "very" below; ornaments.onResume compares "very" with
        // its own stored states to decide whether to stay open.
        lastState = prefs.getString("expanding", emptyString);
        // trackedValue is the key given to each AdHelper count, shouldShow and loadAd call in
        // onCreate, tying all of them to one key.
        trackedValue = prefs.getString("generating", emptyString);
        // viewPrefix is prepended to ids for the direct launch in openStoreEntry; storePrefix
        // serves both that method's fallback URI and the share text.
        viewPrefix = prefs.getString("corpse", emptyString);
        storePrefix = prefs.getString("privacy", emptyString);
        detailPrefix = prefs.getString("designing", emptyString);
        specifiedValue = prefs.getString("specifies", emptyString);
        // openStoreEntry launches a resolved activity directly only when its package name equals
        // targetPackage.
        targetPackage = prefs.getString("seventeen", emptyString);
        // Used as the share intent's MIME type in onOptionsItemSelected.
        shareMimeType = prefs.getString("invoke", emptyString);
        darrenValue = prefs.getString("darren", emptyString);



        // Same file as prefs; apply stores the value in memory at once and writes it to disk in
        // the background.
        SharedPreferences preferences = getSharedPreferences("commanders", MODE_PRIVATE);

        preferences.edit().putString("very", lastState).apply();

        TextView apptext1 = (TextView) findViewById(R.id.cite);
        // Each row pairs its own title key with one image; every row's button text reads the
        // shared "modems" key.
        apptext1.setText(prefs.getString("wyatt",emptyString));

        TextView appdesc1 = (TextView) findViewById(R.id.javesh);
        appdesc1.setText(prefs.getString("bryce",emptyString));

        final ImageView appattext1 = (ImageView) findViewById(R.id.swim);



        TextView appbutton1 = (TextView) findViewById(R.id.helm);
        appbutton1.setText(prefs.getString("modems",emptyString));

        // The id is read from prefs at tap time, not in onCreate, so a "fountain" value written
        // after the screen opened is still used.
        appattext1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStoreEntry(learns.this, prefs.getString("fountain", emptyString));

            }
        });

        // From row two on there is no description view; each row sets only a title, a button label
        // and its image's tap target.
        TextView apptext2 = (TextView) findViewById(R.id.fees);
        apptext2.setText(prefs.getString("sendhil",emptyString));

        final ImageView appattext2 = (ImageView) findViewById(R.id.genuinely);

        TextView appbutton2 = (TextView) findViewById(R.id.basque);
        appbutton2.setText(prefs.getString("modems",emptyString));

        appattext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStoreEntry(learns.this, prefs.getString("washer", emptyString));

            }
        });


        TextView apptext3 = (TextView) findViewById(R.id.donations);
        apptext3.setText(prefs.getString("quietly",emptyString));

        final ImageView appattext3 = (ImageView) findViewById(R.id.nirad);

        TextView appbutton3 = (TextView) findViewById(R.id.paris);
        appbutton3.setText(prefs.getString("modems",emptyString));

        appattext3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStoreEntry(learns.this, prefs.getString("success", emptyString));

            }
        });



        TextView apptext4 = (TextView) findViewById(R.id.costa);
        apptext4.setText(prefs.getString("orbitz",emptyString));

        final ImageView appattext4 = (ImageView) findViewById(R.id.solving);

        TextView appbutton4 = (TextView) findViewById(R.id.travelers);
        appbutton4.setText(prefs.getString("modems",emptyString));

        appattext4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStoreEntry(learns.this, prefs.getString("cumulative", emptyString));

            }
        });



        TextView apptext5 = (TextView) findViewById(R.id.casa);
        apptext5.setText(prefs.getString("doubles",emptyString));

        final ImageView appattext5 = (ImageView) findViewById(R.id.services);

        TextView appbutton5 = (TextView) findViewById(R.id.continued);
        appbutton5.setText(prefs.getString("modems",emptyString));

        appattext5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStoreEntry(learns.this, prefs.getString("blaze", emptyString));

            }
        });



        TextView apptext6 = (TextView) findViewById(R.id.barking);
        apptext6.setText(prefs.getString("collectors",emptyString));

        final ImageView appattext6 = (ImageView) findViewById(R.id.rude);

        TextView appbutton6 = (TextView) findViewById(R.id.kiwi);
        appbutton6.setText(prefs.getString("modems",emptyString));

        appattext6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStoreEntry(learns.this, prefs.getString("yemen", emptyString));

            }
        });



        TextView apptext7 = (TextView) findViewById(R.id.ajinkya);
        apptext7.setText(prefs.getString("benq",emptyString));

        final ImageView appattext7 = (ImageView) findViewById(R.id.worlds);

        TextView appbutton7 = (TextView) findViewById(R.id.album);
        appbutton7.setText(prefs.getString("modems",emptyString));

        appattext7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStoreEntry(learns.this, prefs.getString("organs", emptyString));

            }
        });




        TextView apptext8 = (TextView) findViewById(R.id.decision);
        apptext8.setText(prefs.getString("acoustics",emptyString));

        final ImageView appattext8 = (ImageView) findViewById(R.id.cutting);

        TextView appbutton8 = (TextView) findViewById(R.id.exhibit);
        appbutton8.setText(prefs.getString("modems",emptyString));

        appattext8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStoreEntry(learns.this, prefs.getString("supervised", emptyString));

            }
        });




        // The background is set to black in code after the layout is inflated.
        RelativeLayout mainLL = (RelativeLayout) findViewById(R.id.mainLL);

        mainLL.setBackgroundColor(Color.BLACK);

        // An absent "aest" key gives "", for which Gson returns null, hence the default unique on
        // the next line; its strings start out null.
        unique rc = new Gson().fromJson(prefs.getString("aest",emptyString), unique.class);
        if(rc == null){ rc = new unique(); }

        // slider calls split on its argument, so maverick41 must be non-null before it is passed.
        if(rc.maverick41 == null){ rc.maverick41 = emptyString; }

        AdHelper.init(learns.this);

        // maverick41 is this screen's config line; ornaments parses maverick31 and maverick32 the
        // same way.
        slider settings = new slider(rc.maverick41);
        // All five tests must pass: both counts below their limits, "crossing" still below 1,
        // "landlord" stored as true, and the shouldShow check. With all-zero settings,
        // getAssertionCount would have to be below 0.
        if(AdHelper.getAssertionCount(learns.this, trackedValue) < settings.assertionLimit &&

                AdHelper.getAmbassadorCount(learns.this, trackedValue) < settings.ambassadorLimit &&

                prefs.getLong("crossing", 0) < 1 &&

                prefs.getBoolean("landlord", false) &&

                AdHelper.shouldShow(learns.this, trackedValue, settings.skip, settings.interval, settings.cap)
                ) {

            // The network (field seven) is set just before loadAd receives the id (field eight),
            // the delay (field two) and trackedValue.
            AdHelper.setAdNetwork(settings.adNetwork);
            AdHelper.loadAd(settings.adId, learns.this, settings.delayMillis, trackedValue);

        }



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.estimated, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	
        // Only the share item is handled; any other id goes to the superclass, whose default
        // returns false.
        if (item.getItemId() == R.id.action_share) {


            Intent sendIntent;


            sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The text is storePrefix followed by this app's package name; with prefix "p=" and
            // package "a.b" it reads "p=a.b".
            sendIntent.putExtra(Intent.EXTRA_TEXT, storePrefix + getPackageName());
            sendIntent.setType(shareMimeType);
            startActivity(sendIntent);



            return true;
        }


        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    // Opens the id in the target package's app if it can handle it, otherwise via the fallback prefix.
    public void openStoreEntry(Context c, String id){

        // The URI is viewPrefix followed by id; viewPrefix "v:" and id "42" give "v:42".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(viewPrefix + id));
        PackageManager pm = c.getPackageManager();
        // Flags 0 applies no MATCH_DEFAULT_ONLY filter, so activities without the default category
        // are listed too.
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        boolean found = false;

        // The first match whose package equals targetPackage is launched and the loop breaks, so
        // at most one activity starts from this loop.
        for (ResolveInfo info : matches) {

            if (info.activityInfo.applicationInfo.packageName
                    .equals(targetPackage)) {

                ActivityInfo ai = info.activityInfo;
                ComponentName component = new ComponentName(ai.applicationInfo.packageName,
                        ai.name);
                // NEW_TASK allows the launch from a non-Activity Context; CLEAR_TOP and
                // RESET_TASK_IF_NEEDED reset or trim an existing task of that app rather than
                // stack a new copy on it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Setting the component pins the launch to that one activity instead of letting
                // the system choose among the matches.
                intent.setComponent(component);
                c.startActivity(intent);
                found = true;
                break;
            }

        }

        // Taken when nothing matched, including an empty list: the id is appended to storePrefix
        // and opened without an explicit component.
        if(!found)c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePrefix + id)));



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to AdHelper.onActivityResult.
        AdHelper.onActivityResult(requestCode, resultCode, data);
    }


}
