/*
 * Loads and shows interstitial ads from one of three networks (Google AdMob, Facebook Audience
 * Network or Unity Ads), picking the network by comparing the lowercased adNetwork with network
 * keys read from SharedPreferences. init reads those keys once and setAdNetwork picks the network.
 * Then loadAd fills an auto-show slot and shows the ad as soon as it loads, while loadAdSimple
 * only preloads a second slot that isAdReady and showAd use later. showAd and showAdOnLoad can
 * first start the utensils activity for a result; onActivityResult then calls showPendingAd, which
 * reads fromLoadCallback to choose the slot. Per-day counts of show attempts ("assertion" keys)
 * and of click-through or Unity finish events ("ambassador" keys) are kept in the "commanders"
 * preferences, and all of this state is static and shared by every caller.
 */
package com.obronia.nicepicture.housewallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdHelper {
    /**
     * Default for most string preference reads and the replacement for dash in date keys; it is
     * set only by init, so methods that build keys need init to have run first.
     */
    private static String placeholder;
    /**
     * Network keys read in init, which adNetwork is compared against to choose a branch;
     * facebookKey also serves as the flag that keeps init from running twice.
     */
    private static String facebookKey;
    private static String unityKey;
    private static String admobKey;
    /**
     * Selected network, lowercased by setAdNetwork; the load, ready and show paths call equals on
     * it, so it must be set first or they throw into their catch blocks.
     */
    private static String adNetwork;
    /**
     * Number of load calls in this process; isAdReady reports false while it is zero.
     */
    private static int loadCount;
    /**
     * Shared handle on the "commanders" preferences; most methods re-fetch it from their activity,
     * and the ad callbacks read whichever handle was set last.
     */
    private static SharedPreferences prefs;

    /**
     * Set by showAd: the calling activity and its application context, used for toasts on the
     * showAd and showPendingAd paths.
     */
    private static Context appContext;
    private static Activity callerActivity;
    /**
     * Set by both load methods: the activity that asked for the load, used to show Unity ads, to
     * start utensils from showAdOnLoad and to toast from callbacks; isAdReady and showAd compare
     * its class name with the caller's.
     */
    private static Context toastContext;
    private static Activity hostActivity;
    /**
     * Suffix that loadAd's callbacks append to their per-day click keys; loadAdSimple's callbacks
     * use adSuffixAlt instead.
     */
    public static String adSuffix;

    /**
     * Used for requestCode when the "hopeful" preference is absent; init parses the chosen string.
     */
    private static String fallbackRequestCode;
    /**
     * Request code for starting utensils; onActivityResult acts only on results that carry this
     * code.
     */
    private static int requestCode;

    /**
     * A null argument throws here.
     */
    public static void setAdNetwork(String an){ adNetwork = an.toLowerCase(); }

    /**
     * The body runs only while facebookKey is null, because afterwards facebookKey holds the
     * stored string or placeholder. Nothing here is caught, so a non-numeric request code string
     * throws NumberFormatException out of init. Since facebookKey is assigned before the parse,
     * later calls then skip the body and dash stays unset.
     */
    public static void init(Activity activity){
        if(facebookKey == null){
            prefs = activity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
            loadCount = 0;
            placeholder = "";
            errorSuffix = prefs.getString("motions",placeholder);
            fallbackRequestCode = prefs.getString("pratt",placeholder);
            facebookKey = prefs.getString("spanish",placeholder);
            admobKey = prefs.getString("painting",placeholder);
            unityKey = prefs.getString("demos",placeholder);
            // The "hopeful" string wins and the "pratt" string is the fallback; a stored "1234",
            // for example, gives requestCode 1234.
            requestCode = Integer.parseInt(prefs.getString("hopeful", fallbackRequestCode));
            // Set last; every date key built below depends on it and on placeholder.
            dash = "-";
        }
    }

    /**
     * Separator that is replaced in the date text when per-day keys are built.
     */
    private static String dash;

    /**
     * Returns today's show-attempt count for ad, written by showAd and showAdOnLoad under
     * "assertion" + date + ad, or 0 when nothing was recorded.
     */
    public static long getAssertionCount(Activity activity, String ad){
        // java.sql.Date.toString gives yyyy-mm-dd in the default time zone, so replacing dash
        // yields a per-day key part and the counts start again at local midnight.
        String key = "assertion" + new Date(System.currentTimeMillis()).toString().replace(dash,placeholder) + ad;
        prefs = activity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
        return prefs.getLong(key,0);
    }

    /**
     * Returns today's count of click-through and Unity finish events for ad, stored by the ad
     * callbacks under "ambassador" + date + ad, or 0 when absent.
     */
    public static long getAmbassadorCount(Activity activity, String ad){
        String key = "ambassador" + new Date(System.currentTimeMillis()).toString().replace(dash,placeholder) + ad;
        prefs = activity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
        return prefs.getLong(key,0);
    }

    /**
     * Frequency gate: every call increments a counter for ad. It returns true on the first call
     * after skip calls and then on every interval-th call, as long as the stored show count is
     * below cap. With skip 2 and interval 3, calls 1 and 2 give false, call 3 gives adCount 0 and
     * true, calls 4 and 5 give false, and call 6 gives adCount 3 and true. An interval of 0 throws
     * ArithmeticException once the count passes skip.
     */
    public static Boolean shouldShow(Activity activity, String ad, Long skip, Long interval, Long cap){
        String key;
        prefs = activity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // This counter has no date part, so unlike the assertion and ambassador keys it keeps
        // growing across days and launches.
        key = "sausage" + ad;
        Long currentCount = prefs.getLong(key,0);
        currentCount += 1;
        editor.putLong(key,currentCount);
        editor.apply();

        prefs = activity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
        // The cap is checked against "ordinator" + ad, which this method reads but does not
        // increment.
        Long showCount = prefs.getLong("ordinator" + ad,0);

        // Zero on the first call after the skipped ones, so that call is the first to pass the
        // modulo test; a null skip throws here on unboxing.
        Long adCount = currentCount - skip - 1;

        if(currentCount > skip)
            if(adCount % interval == 0)
                if (showCount < cap)
                    return true;

        return false;
    }

    /**
     * Loads an interstitial into the auto-show slot (admobAdListened, facebookAdListened or
     * unityGameId/unityPlacementId) and shows it from the load callback, so the caller needn't
     * poll isAdReady. Only the AdMob branch forwards displayIfVisibleAfterMillis, through
     * showAdOnLoad. Exceptions while setting up the load are printed, and toasted when "frankfurt"
     * is true.
     */
    public static void loadAd(final String adId, final Activity activity, final Long displayIfVisibleAfterMillis, final String adSuffix)
    {
        prefs = activity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
        try
        {
            // Kept in fields because the callbacks run later and read them, not the parameters.
            hostActivity = activity;
            toastContext = activity;

            // Both suffix fields are overwritten, so a second load before the first callback fires
            // changes the key the first ad's clicks are counted under.
            AdHelper.adSuffix = adSuffix;
            lastAdSuffix = adSuffix;

            // isAdReady treats zero as nothing loaded yet.
            loadCount++;

            // Each call builds a fresh InterstitialAd and replaces the previous auto-show AdMob
            // ad.
            if(adNetwork.equals(admobKey))
            {
                admobAdListened = new InterstitialAd(activity);
                admobAdListened.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();

                admobAdListened.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded() {
                        // Goes through showAdOnLoad, which counts the attempt and may delay the
                        // show through utensils.
                        if(admobAdListened != null)
                            showAdOnLoad(hostActivity, displayIfVisibleAfterMillis, adSuffix);
                    }
                    // The error code is printed with errorSuffix appended; the toast appears only
                    // when "frankfurt" is true.
                    public void onAdFailedToLoad(int code){
                        System.out.println(code + errorSuffix);
                        if(prefs.getBoolean("frankfurt", false))
                            Toast.makeText(toastContext,code + errorSuffix,Toast.LENGTH_LONG).show();
                    }
                    // Records one click-through for today under two keys, the load's adSuffix and
                    // the name stored in "verifying", in a single apply.
                    public void onAdLeftApplication(){
                        SharedPreferences.Editor editor = prefs.edit();
                        Date d = new Date(System.currentTimeMillis());
                        String key = "ambassador"+d.toString().replace(dash,placeholder)+AdHelper.adSuffix;
                        long prevCount = prefs.getLong(key, 0);
                        prevCount = prevCount + 1;
                        editor.putLong(key,prevCount);

                        String adName = prefs.getString("verifying", placeholder);
                        key = "ambassador"+d.toString().replace(dash,placeholder)+adName;
                        prevCount = prefs.getLong(key, 0);
                        prevCount = prevCount + 1;
                        editor.putLong(key,prevCount);
                        editor.apply();
                        // Re-points the shared prefs at the host activity's preferences after the
                        // write.
                        prefs = hostActivity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
                    }
                    public void onAdClosed(){}
                    public void onAdOpened() {}
                });
                admobAdListened.loadAd(adRequest);
            }
            else if(adNetwork.equals(facebookKey))
            {
                // On this path the Facebook ad is shown directly from onAdLoaded, bypassing
                // showAdOnLoad, so no "assertion" count is recorded.
                facebookAdListened = new com.facebook.ads.InterstitialAd(activity, adId);
                facebookAdListened.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("frankfurt", false))
                            Toast.makeText(toastContext,adError.getErrorMessage(),Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if(facebookAdListened != null)
                            facebookAdListened.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same two-key daily click count as the AdMob branch.
                        SharedPreferences.Editor editor = prefs.edit();
                        Date d = new Date(System.currentTimeMillis());
                        String key = "ambassador"+d.toString().replace(dash,placeholder)+AdHelper.adSuffix;
                        long prevCount = prefs.getLong(key, 0);
                        prevCount = prevCount + 1;
                        editor.putLong(key,prevCount);

                        key = "ambassador"+d.toString().replace(dash,placeholder)+prefs.getString("verifying",placeholder);
                        prevCount = prefs.getLong(key, 0);
                        prevCount = prevCount + 1;
                        editor.putLong(key,prevCount);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookAdListened.loadAd();
            }
            else if(adNetwork.equals(unityKey))
            {
                // the Unity id is "gameId#placementId"
                String[] ids = adId.split("#");
                // Both IDs are cleared before parsing, so an adId that doesn't split in two leaves
                // them empty.
                AdHelper.unityGameId = "";
                AdHelper.unityPlacementId = "";
                // For example "123#video" gives game "123" and placement "video"; any other part
                // count only reaches the toast in the else branch.
                if (ids.length == 2)
                {
                    AdHelper.unityGameId = ids[0];
                    AdHelper.unityPlacementId = ids[1];
                    // Unity is initialized only when the placement isn't ready; if it is already
                    // ready, this call neither initializes nor shows.
                    if (!UnityAds.isReady(AdHelper.unityPlacementId))
                    {
                        // The last argument, Unity's test-mode switch, is the same "frankfurt"
                        // flag that enables toasts.
                        UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener() {
                                    @Override
                                    public void onUnityAdsReady(String s) {
                                        // Shows only when the placement that became ready is the
                                        // one this load asked for; other placements are ignored.
                                        if(s.equals(unityPlacementId))
                                            UnityAds.show(hostActivity, AdHelper.unityPlacementId);
                                    }

                                    @Override
                                    public void onUnityAdsStart(String s) {
                                        // Do nothing here.
                                    }

                                    @Override
                                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                        // Completed and errored finishes both add a two-key click
                                        // count, while skipped finishes add nothing.
                                        if (finishState == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            Date d = new Date(System.currentTimeMillis());
                                            String key = "ambassador"+d.toString().replace(dash,placeholder)+AdHelper.adSuffix;
                                            long prevCount = prefs.getLong(key, 0);
                                            prevCount = prevCount + 1;
                                            editor.putLong(key,prevCount);

                                            key = "ambassador"+d.toString().replace(dash,placeholder)+prefs.getString("verifying",placeholder);
                                            prevCount = prefs.getLong(key, 0);
                                            prevCount = prevCount + 1;
                                            editor.putLong(key,prevCount);
                                            editor.apply();
                                            prefs = hostActivity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
                                        } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                            // Do nothing
                                        } else if (finishState == UnityAds.FinishState.ERROR) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            Date d = new Date(System.currentTimeMillis());
                                            String key = "ambassador"+d.toString().replace(dash,placeholder)+AdHelper.adSuffix;
                                            long prevCount = prefs.getLong(key, 0);
                                            prevCount = prevCount + 1;
                                            editor.putLong(key,prevCount);

                                            key = "ambassador"+d.toString().replace(dash,placeholder)+prefs.getString("verifying",placeholder);
                                            prevCount = prefs.getLong(key, 0);
                                            prevCount = prevCount + 1;
                                            editor.putLong(key,prevCount);
                                            editor.apply();
                                            prefs = hostActivity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                        // Unity errors are printed, and toasted when "frankfurt"
                                        // is set.
                                        System.out.println(s);
                                        if(prefs.getBoolean("frankfurt", false))
                                            Toast.makeText(toastContext,s,Toast.LENGTH_LONG).show();
                                    }
                                },
                                prefs.getBoolean("frankfurt",false));
                    }
                }
                else
                {
                    // Here the else belongs to the part-count check, so it shows the "province"
                    // text when adId doesn't split into two parts.
                    if(prefs.getBoolean("frankfurt", false))
                        Toast.makeText(toastContext,prefs.getString("province",placeholder),Toast.LENGTH_LONG).show();
                }
            }

        }
        catch (Exception e)
        {
            // Any exception from the setup above ends the load; it is printed, then toasted when
            // "frankfurt" is set.
            System.out.println(e.getMessage());
            if(prefs.getBoolean("frankfurt", false))
                Toast.makeText(toastContext,e.getMessage(),Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Auto-show slots filled by loadAd; showPendingAd uses them when fromLoadCallback is true.
     */
    private static InterstitialAd admobAdListened;

    private static com.facebook.ads.InterstitialAd facebookAdListened;

    /**
     * Latest AdMob request, rebuilt and shared by both load methods.
     */
    private static AdRequest adRequest;

    /**
     * Unity IDs for loadAd's auto-show path; isAdReady clears them.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";

    /**
     * Unity IDs for loadAdSimple's preload path; isAdReady checks the Alt placement and
     * showPendingAd shows it.
     */
    public static String unityGameIdAlt = "";
    public static String unityPlacementIdAlt = "";
    /**
     * Suffix of the latest show attempt, set by showAd and showAdOnLoad.
     */
    public static String currentAdKey;

    /**
     * Text from the "motions" preference, appended to error codes and messages in logs and toasts.
     */
    private static String errorSuffix;

    /**
     * Preloads an interstitial into the second slot (admobAd, facebookAd or unityPlacementIdAlt)
     * without showing it. Its load callbacks are empty, so the caller has to check isAdReady and
     * call showAd later. Clicks are counted under adSuffixAlt, which loadAd doesn't overwrite.
     */
    public static void loadAdSimple(final String adId, final Activity activity, final String adSuffix)
    {
        prefs = activity.getSharedPreferences("commanders",Context.MODE_PRIVATE);

        try
        {
            hostActivity = activity;
            toastContext = activity;

            // adSuffixAlt is kept apart from the auto-show adSuffix.
            AdHelper.adSuffixAlt = adSuffix;
            lastAdSuffix = adSuffix;
            loadCount++;

            if(adNetwork.equals(admobKey))
            {
                admobAd = new InterstitialAd(activity);
                admobAd.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                // The empty onAdLoaded is what keeps this path from showing on load.
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }
                    public void onAdFailedToLoad(int code){
                        Log.e("adversely",code + errorSuffix);
                        if(prefs.getBoolean("frankfurt", false))
                            Toast.makeText(toastContext,code + errorSuffix,Toast.LENGTH_LONG).show();
                    }
                    public void onAdOpened() {
                    }
                    // Same two-key daily click count as loadAd, but keyed by adSuffixAlt.
                    public void onAdLeftApplication(){
                        SharedPreferences.Editor editor = prefs.edit();
                        Date d = new Date(System.currentTimeMillis());
                        String key = "ambassador"+d.toString().replace(dash,placeholder)+adSuffixAlt;
                        long prevCount = prefs.getLong(key, 0);
                        prevCount = prevCount + 1;
                        editor.putLong(key,prevCount);

                        key = "ambassador"+d.toString().replace(dash,placeholder)+prefs.getString("verifying",placeholder);
                        prevCount = prefs.getLong(key, 0);
                        prevCount = prevCount + 1;
                        editor.putLong(key,prevCount);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
                    }
                    public void onAdClosed(){
                    }
                });
                admobAd.loadAd(adRequest);
            }
            else if(adNetwork.equals(facebookKey))
            {
                facebookAd = new com.facebook.ads.InterstitialAd(activity, adId);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        Log.e("adversely", adError.getErrorMessage() + errorSuffix);
                        if(prefs.getBoolean("frankfurt", false))
                            Toast.makeText(toastContext,adError.getErrorMessage(),Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        Date d = new Date(System.currentTimeMillis());
                        String key = "ambassador"+d.toString().replace(dash,placeholder)+adSuffixAlt;
                        long prevCount = prefs.getLong(key, 0);
                        prevCount = prevCount + 1;
                        editor.putLong(key,prevCount);

                        key = "ambassador"+d.toString().replace(dash,placeholder)+prefs.getString("verifying",placeholder);
                        prevCount = prefs.getLong(key, 0);
                        prevCount = prevCount + 1;
                        editor.putLong(key,prevCount);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookAd.loadAd();
            }
            else if(adNetwork.equals(unityKey))
            {
                // the Unity id is "gameId#placementId"
                String[] ids = adId.split("#");
                // Cleared first, so a malformed adId leaves an empty preload placement.
                unityGameIdAlt = "";
                unityPlacementIdAlt = "";
                if (ids.length == 2)
                {
                    unityGameIdAlt = ids[0];
                    unityPlacementIdAlt = ids[1];
                    // Unity is initialized only when the placement isn't ready; the listener's
                    // ready callback is empty, so nothing is shown from here.
                    if (!UnityAds.isReady(unityPlacementIdAlt))
                    {
                        UnityAds.initialize(hostActivity, unityGameIdAlt, new IUnityAdsListener() {
                                    @Override
                                    public void onUnityAdsReady(String s) {
                                    }

                                    @Override
                                    public void onUnityAdsStart(String s) {
                                    }

                                    @Override
                                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                        // As in loadAd, completed and errored finishes count a
                                        // click under two keys and skipped ones don't.
                                        if (finishState == com.unity3d.ads.UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            Date d = new Date(System.currentTimeMillis());
                                            String key = "ambassador"+d.toString().replace(dash,placeholder)+adSuffixAlt;
                                            long prevCount = prefs.getLong(key, 0);
                                            prevCount = prevCount + 1;
                                            editor.putLong(key,prevCount);

                                            key = "ambassador"+d.toString().replace(dash,placeholder)+prefs.getString("verifying",placeholder);
                                            prevCount = prefs.getLong(key, 0);
                                            prevCount = prevCount + 1;
                                            editor.putLong(key,prevCount);
                                            editor.apply();
                                            prefs = hostActivity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
                                        } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                        } else if (finishState == UnityAds.FinishState.ERROR) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            Date d = new Date(System.currentTimeMillis());
                                            String key = "ambassador"+d.toString().replace(dash,placeholder)+adSuffixAlt;
                                            long prevCount = prefs.getLong(key, 0);
                                            prevCount = prevCount + 1;
                                            editor.putLong(key,prevCount);

                                            key = "ambassador"+d.toString().replace(dash,placeholder)+prefs.getString("verifying",placeholder);
                                            prevCount = prefs.getLong(key, 0);
                                            prevCount = prevCount + 1;
                                            editor.putLong(key,prevCount);
                                            editor.apply();
                                            prefs = hostActivity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                        System.out.println(s);
                                        if(prefs.getBoolean("frankfurt", false))
                                            Toast.makeText(toastContext,s,Toast.LENGTH_LONG).show();
                                    }
                                },
                                prefs.getBoolean("frankfurt",false));
                    }
                }
            }
            else
            {
                if(prefs.getBoolean("frankfurt", false))
                    Toast.makeText(toastContext,toastContext.getSharedPreferences("commanders",Context.MODE_PRIVATE).getString("province",placeholder),Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            // Failures are printed, logged with errorSuffix and optionally toasted.
            System.out.println(e.getMessage());
            Log.e("adversely", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("frankfurt", false))
                Toast.makeText(toastContext,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preload slot that showPendingAd uses when fromLoadCallback is false.
     */
    public static com.google.android.gms.ads.InterstitialAd admobAd;
    /**
     * Set by both loaders to their latest suffix.
     */
    public static String lastAdSuffix;
    public static String adSuffixAlt;
    private static com.facebook.ads.InterstitialAd facebookAd;

    /**
     * Reports whether the preloaded ad can be shown in activity. It gives false when either
     * activity is null, when their local class names differ, when nothing was loaded, on unknown
     * networks and on exceptions. AdMob and Facebook ask their preload slot, and Unity checks the
     * Alt placement.
     */
    public static boolean isAdReady(Activity activity)
    {

        if(hostActivity == null)
            return false;

        if(activity == null)
            return false;

        prefs = activity.getSharedPreferences("commanders",Context.MODE_PRIVATE);

        if(!hostActivity.getLocalClassName().equals(activity.getLocalClassName()))
            return false;

        try
        {
            if(loadCount == 0)
                return false;

            if(adNetwork.equals(admobKey))
            {
                if(admobAd == null)
                    return false;
                return admobAd.isLoaded();
            }
            else if(adNetwork.equals(facebookKey))
            {
                if(facebookAd == null)
                    return false;
                return facebookAd.isAdLoaded();
            }
            else if(adNetwork.equals(unityKey))
            {
                // Checking readiness also clears the auto-show Unity IDs, so only the preload
                // placement stays set after this call.
                AdHelper.unityGameId = "";
                AdHelper.unityPlacementId = "";
                return UnityAds.isReady(unityPlacementIdAlt);
            }
            else
            {
                if(prefs.getBoolean("frankfurt", false))
                    Toast.makeText(activity,prefs.getString("province",placeholder),Toast.LENGTH_LONG).show();
                return false;
            }
        }
        catch (Exception e)
        {
            Log.e("adversely",e.getMessage() + errorSuffix);
            if(prefs.getBoolean("frankfurt", false))
                Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Tells showPendingAd which slot to show: true after showAdOnLoad, false after showAd. Being
     * one static flag, it follows whichever of the two ran last before a pending result arrives.
     */
    private static boolean fromLoadCallback;

    /**
     * Shows the preloaded ad in activity. If activity's class differs from the loading one, it
     * toasts the "wednesday" text when enabled and returns without counting. Otherwise it records
     * one show attempt for today, then shows at once when displayIfVisibleAfterMillis is 0, or
     * starts utensils and leaves the show to onActivityResult.
     */
    public static void showAd(Activity activity, long displayIfVisibleAfterMillis, String adSuffix)
    {
        prefs = activity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
        fromLoadCallback = false;
        try
        {
            callerActivity = activity;
            appContext = callerActivity.getApplicationContext();
            // With no earlier load hostActivity is null, and the call throws into the catch.
            if(!hostActivity.getLocalClassName().equals(callerActivity.getLocalClassName()))
            {
                if(prefs.getBoolean("frankfurt", false))
                    Toast.makeText(appContext,prefs.getString("wednesday",placeholder),Toast.LENGTH_LONG).show();
                return;
            }

            currentAdKey = adSuffix;
            SharedPreferences.Editor editor = prefs.edit();
            Date d = new Date(System.currentTimeMillis());
            String key = "assertion"+d.toString().replace(dash,placeholder)+adSuffix;
            long prevCount = prefs.getLong(key, 0);
            prevCount = prevCount + 1;
            editor.putLong(key,prevCount);

            // The second counter gathers attempts for every suffix under the one name stored in
            // "verifying".
            key = "assertion"+d.toString().replace(dash,placeholder)+prefs.getString("verifying",placeholder);
            prevCount = prefs.getLong(key, 0);
            prevCount = prevCount + 1;
            editor.putLong(key,prevCount);

            editor.apply();

            prefs = activity.getSharedPreferences("commanders",Context.MODE_PRIVATE);

            // Any non-zero value, negatives included, takes the delayed path; the value goes to
            // utensils as "craft", with the "federally" string alongside.
            if(displayIfVisibleAfterMillis != 0)
            {
                Intent intent = new Intent(appContext, utensils.class);
                intent.putExtra("craft",displayIfVisibleAfterMillis);
                intent.putExtra("federally",prefs.getString("federally",placeholder));
                // Started from the caller, so the result arrives in that activity, which has to
                // hand it to onActivityResult for the ad to appear.
                callerActivity.startActivityForResult(intent, requestCode);
            }
            else
            {
                showPendingAd();
            }
        }
        catch (Exception e)
        {
            Log.e("adversely",e.getMessage() + errorSuffix);
            if(prefs.getBoolean("frankfurt", false))
                Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same counting and delay logic as showAd, for the auto-show slot. It sets fromLoadCallback,
     * skips the class-name check, and starts utensils from hostActivity with toastContext as the
     * intent context.
     */
    public static void showAdOnLoad(Activity activity, long displayIfVisibleAfterMillis, String adSuffix)
    {
        prefs = activity.getSharedPreferences("commanders",Context.MODE_PRIVATE);
        fromLoadCallback = true;
        try
        {
            currentAdKey = adSuffix;
            SharedPreferences.Editor editor = prefs.edit();
            Date d = new Date(System.currentTimeMillis());
            String key = "assertion"+d.toString().replace(dash,placeholder)+adSuffix;
            long prevCount = prefs.getLong(key, 0);
            prevCount = prevCount + 1;
            editor.putLong(key,prevCount);

            key = "assertion"+d.toString().replace(dash,placeholder)+prefs.getString("verifying",placeholder);
            prevCount = prefs.getLong(key, 0);
            prevCount = prevCount + 1;
            editor.putLong(key,prevCount);

            editor.apply();

            prefs = activity.getSharedPreferences("commanders",Context.MODE_PRIVATE);

            if(displayIfVisibleAfterMillis != 0)
            {
                // Before the delay screen starts, the "asylum" string is stored under "very";
                // showPendingAd later stores the "left" string there instead.
                String preempt = prefs.getString("asylum",placeholder);
                prefs.edit().putString("very", preempt).apply();

                Intent intent = new Intent(toastContext, utensils.class);
                intent.putExtra("craft",displayIfVisibleAfterMillis);
                intent.putExtra("federally",prefs.getString("federally",placeholder));
                hostActivity.startActivityForResult(intent, requestCode);
            }
            else
            {
                showPendingAd();
            }
        }
        catch (Exception e)
        {
            // Unlike showAd, failures here are only toasted, never logged.
            if(prefs.getBoolean("frankfurt", false))
                Toast.makeText(toastContext,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Releases the current network's interstitials. AdMob references are just dropped, Facebook
     * ads get destroy() but stay referenced, and Unity has nothing to release. A null adNetwork
     * makes it do nothing.
     */
    public static void destroyAd(Activity activity)
    {
        try
        {
            if (adNetwork != null) {

                if (adNetwork.equals(admobKey)) {
                    if (admobAd != null)
                        admobAd = null;
                    if (admobAdListened != null)
                        admobAdListened = null;
                } else if (adNetwork.equals(facebookKey)) {
                    if (facebookAd != null)
                        facebookAd.destroy();
                    if (facebookAdListened != null)
                        facebookAdListened.destroy();
                } else if (adNetwork.equals(unityKey)) {
                    // nothing to release for Unity
                } else {
                    // An unknown network only toasts the "province" text when "frankfurt" is set.
                    if(prefs.getBoolean("frankfurt", false))
                        Toast.makeText(activity, prefs.getString("province", placeholder), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            Log.e("adversely",e.getMessage());
            if(prefs.getBoolean("frankfurt", false))
                Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes the utensils result forwarded by the activity; only RESULT_OK with this helper's
     * requestCode shows the pending ad, so a cancelled or foreign result leaves it unshown.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == AdHelper.requestCode && resultCode == Activity.RESULT_OK)
        {
            showPendingAd();
        }
    }

    /**
     * Shows from the slot that fromLoadCallback chooses for the current network, storing the
     * "left" string under "very" just before each show. A null AdMob or Facebook slot is skipped
     * silently, while Unity shows its placement ID through hostActivity whatever its value.
     */
    static void showPendingAd()
    {
        String preemt;
        try
        {
            preemt = prefs.getString("left",placeholder);

            if(adNetwork.equals(admobKey))
            {
                if(fromLoadCallback)
                {
                    if(admobAdListened != null) {
                        prefs.edit().putString("very", preemt).apply();
                        admobAdListened.show();
                    }
                }
                else
                {
                    if(admobAd != null) {
                        prefs.edit().putString("very", preemt).apply();
                        admobAd.show();
                    }
                }

            }
            else if(adNetwork.equals(facebookKey))
            {
                if(fromLoadCallback)
                {
                    if(facebookAdListened != null) {
                        prefs.edit().putString("very", preemt).apply();
                        facebookAdListened.show();
                    }
                }
                else
                {
                    if(facebookAd != null) {
                        prefs.edit().putString("very", preemt).apply();
                        facebookAd.show();
                    }
                }

            }
            else if(adNetwork.equals(unityKey))
            {
                // The auto-show placement may have been cleared by isAdReady, in which case the
                // empty ID is passed to show.
                if(fromLoadCallback) {
                    prefs.edit().putString("very", preemt).apply();
                    UnityAds.show(hostActivity, unityPlacementId);
                }
                else {
                    prefs.edit().putString("very", preemt).apply();
                    UnityAds.show(hostActivity, unityPlacementIdAlt);
                }
            }
            else
            {
                // appContext is set only by showAd, so toasts on the showAdOnLoad path use
                // whatever context an earlier showAd left.
                if(prefs.getBoolean("frankfurt", false))
                    Toast.makeText(appContext,prefs.getString("province",placeholder),Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            // Show failures are logged without errorSuffix and toasted when enabled.
            Log.e("adversely",e.getMessage());
            if(prefs.getBoolean("frankfurt", false))
                Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

}
