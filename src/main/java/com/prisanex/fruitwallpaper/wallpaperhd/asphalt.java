package com.prisanex.fruitwallpaper.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static ad helper for one network at a time, chosen by setNetwork, with two interstitial slots.
 * The primary slot is loaded by loadPrimary and shown as soon as it loads; the secondary slot is
 * loaded by loadSecondary and shown on demand. All state is static, so only one activity and one request
 * per slot are tracked at a time.
 */
public class asphalt {

    private static Activity currentActivity;
    private static Activity rewardActivity;
    private static InterstitialAd fbInterstitial;
    private static InterstitialAd fbInterstitialAlt;
    private static int loadCount;
    private static String modifyDefault;
    public static String displayKey;
    private static Context context;
    private static Context applicationContext;
    private static String network;
    private static boolean fromCallback;

    private static int requestCode;

    public static String loadKey;
    public static String primaryKey;
    public static String secondaryKey;

    private static String errorSuffix;
    private static String facebookName;
    private static String admobName;
    private static String unityName;

    private static String emptyString;
    private static String dateSeparator;
    private static String placeholder;

    public static String unityGameId = "";
    public static String unityPlacement = "";

    public static String unityGameIdAlt = "";
    public static String unityPlacementAlt = "";

    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialAlt;

    private static SharedPreferences prefs;

    private static AdRequest adRequest;

    /**
     * Network names are compared with equals against names from preferences, so the lowercased
     * value matches only names stored in lowercase. A null argument throws here, and methods that
     * use network before this call throw NullPointerException, which most of them catch.
     */
    public static void setNetwork(String networkName) {
        network = networkName.toLowerCase();
    }

    /**
     * Must run before any other method. It sets dateSeparator and emptyString, and every day-key
     * build calls replace with them, which throws NullPointerException while they are null. The
     * facebookName check makes the block run once per process. If parseInt below throws, the names
     * are already set, so later calls skip the block and leave requestCode at 0 and dateSeparator
     * null.
     */
    public static void init(Activity a) {
        if(facebookName == null) {
            prefs = a.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("epidemic", emptyString);
            modifyDefault = prefs.getString("modify", emptyString);
            facebookName = prefs.getString("leisure", emptyString);
            admobName = prefs.getString("chronicles", emptyString);
            unityName = prefs.getString("imported", emptyString);
            // The stored value must be a decimal integer. When the key is absent, the "modify"
            // value is parsed instead, and a non-numeric value throws NumberFormatException out of
            // this method.
            requestCode = Integer.parseInt(prefs.getString("braces", modifyDefault));
            dateSeparator = "-";
        }
    }

    public static long todayDisplays(Activity a, String p)
    {
        // java.sql.Date prints as yyyy-mm-dd in the default time zone. Removing the separators
        // gives an eight-digit day stamp, so the key below changes at local midnight and each day
        // starts again at 0.
        Date dat = new Date(System.currentTimeMillis()) ; // Figure out day and month
        String a_dat = dat.toString();
        String b_dat = a_dat.replace(dateSeparator, emptyString);
        String nestDate = "nest" + b_dat + p;

        prefs = a.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
        // Today's "nest" count for p. showSecondary and showPrimary increment it on each display request;
        // it is 0 on a new day or for an unknown p.
        return prefs.getLong(nestDate, 0);
    }

    public static long todayClicks(Activity a, String p)
    {
        Date dat = new Date(System.currentTimeMillis()) ; // Figure out day and month
        String a_dat = dat.toString();
        String b_dat = a_dat.replace(dateSeparator, emptyString);
        String alphaDate = "alpha" + b_dat + p;

        prefs = a.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
        // Today's "alpha" count for p. The listeners increment it on an AdMob leave-application, a
        // Facebook click, or a Unity COMPLETED or ERROR finish.
        return prefs.getLong(alphaDate, 0);
    }

    /**
     * Run-counter gate. Example: with first_show 2 and show_gap 3, runs 1 and 2 return false, and
     * runs 3, 6 and 9 return true (diff 0, 3, 6), as long as clicks stays below max. The counter
     * rises on every call, whether shown or not. A show_gap of 0 throws ArithmeticException, and a
     * null argument throws NullPointerException on unboxing.
     */
    public static Boolean shouldShow(Activity activity_i, String key, Long first_show, Long show_gap, Long max)
    {
        // Show the ad once the run count passes first_show, every show_gap runs,
        // as long as the stored clicks stay below max

        prefs = activity_i.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        // increase current run number

        String keyVar = "beverage" + key;
        Long curr_run = prefs.getLong(keyVar, 0);
        curr_run++;
        edit.putLong(keyVar, curr_run);
        // apply writes to disk asynchronously but updates the in-memory map at once, so the next
        // call already sees the new count.
        edit.apply();

        // Get clicks for display

        prefs = activity_i.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
        // This method only reads the "those" count; it never changes it.
        Long clicks = prefs.getLong("those" + key, 0);

        Boolean showAd = false;

        // diff is negative for runs at or below first_show. The curr_run check keeps those values
        // from the modulo, where for example -3 % 3 is 0 and would show an ad early.
        Long diff = curr_run - first_show - 1;

        if (curr_run > first_show)
        {
            if (diff%show_gap == 0) {
                if (clicks < max) {
                    showAd = true;
                }
            }
        }

        return showAd;
    }

    /**
     * Loads the primary slot for the current network. app_i is the ad unit id, or for Unity a game
     * id and a placement id joined by "#". currentActivity, context and primaryKey are overwritten
     * on every call, and the listeners read these statics when they fire, not when they are
     * created. waitMillis is used only on the AdMob path.
     */
    public static void loadPrimary(String app_i, Activity ac, Long waitMillis, String p)
    {
        prefs = ac.getSharedPreferences("craigslist", Context.MODE_PRIVATE);

        try {
            currentActivity = ac;
            context = ac;
            primaryKey = p;
            loadKey = p;

            // Counts calls, not successful loads, and rises even when network matches no known
            // name. isSecondaryReady uses it only to tell whether any load was attempted.
            loadCount++;

            if (network.equals(admobName))
            {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(ac);
                admobInterstitial.setAdUnitId(app_i);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        if (admobInterstitial != null) {
                            // An AdMob primary ad goes straight to showPrimary on load. showPrimary
                            // counts a display, then either shows the ad or first launches
                            // banquet.
                            showPrimary(currentActivity, waitMillis, p);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        System.out.println(errorCode + errorSuffix);

                        // Toasts appear only when the boolean flag in the preferences file is
                        // true; otherwise errors go only to standard output.
                        if(prefs.getBoolean("comcast", false)) {
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor prefs_edit = prefs.edit();
                        Date dateTime = new Date(System.currentTimeMillis()) ; // Figure out day and month

                        // Update store value for clicks on this day
                        String dateString = dateTime.toString();
                        String cleanDateString = dateString.replace(dateSeparator, emptyString);

                        // Keyed by primaryKey as it is when the click happens, not when the load
                        // was requested. A later loadPrimary call therefore changes which key an
                        // earlier ad reports to.
                        String dayKey = "alpha" + cleanDateString + primaryKey;
                        Long show_index = prefs.getLong(dayKey, 0);
                        show_index++;
                        prefs_edit.putLong(dayKey, show_index);

                        // Update store value for clicks by this gamer
                        String gamerKey = "alpha" + cleanDateString + prefs.getString("gamer", emptyString);

                        // Second counter for the same day, keyed by the stored "gamer" string, so
                        // every placement adds to one per-user total.
                        Long show_gamer_index = prefs.getLong(gamerKey, 0);
                        show_gamer_index++;
                        prefs_edit.putLong(gamerKey, show_gamer_index);

                        prefs_edit.apply();

                        // getSharedPreferences returns the cached instance for a file name, so
                        // this re-fetch reads the same data.
                        prefs = currentActivity.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when when the interstitial ad is closed.
                    }
                });

                admobInterstitial.loadAd(adRequest);

            }
            else if (network.equals(facebookName)) {
                fbInterstitial = new InterstitialAd(ac, app_i);

                InterstitialAdListener fbInterstitialAdListener = new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Interstitial ad failed to load
                        System.out.println(adError.getErrorMessage());

                        if (prefs.getBoolean("comcast", false))
                        {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        if (fbInterstitial != null) {
                            // Unlike the AdMob path, the Facebook primary ad is shown directly on
                            // load without going through showPrimary. So no "nest" count is recorded
                            // and banquet is never launched.
                            fbInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Interstitial ad clicked
                        SharedPreferences.Editor prefs_edit = prefs.edit();

                        Date dateTime = new Date(System.currentTimeMillis()) ; // Figure out day and month

                        // Update store value for transactions on this day

                        String dateString = dateTime.toString();
                        String cleanDateString = dateString.replace(dateSeparator, emptyString);

                        String dayKey = "alpha" + cleanDateString + primaryKey;
                        Long show_index = prefs.getLong(dayKey, 0);
                        show_index++;
                        prefs_edit.putLong(dayKey, show_index);

                        // Update store value for transactions by this gamer

                        String gamerKey = "alpha" + cleanDateString + prefs.getString("gamer", emptyString);

                        Long show_gamer_index = prefs.getLong(gamerKey, 0);
                        show_gamer_index++;
                        prefs_edit.putLong(gamerKey, show_gamer_index);

                        prefs_edit.apply();

                        prefs = currentActivity.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                fbInterstitial.setAdListener(fbInterstitialAdListener);

                fbInterstitial.loadAd();

            }
            else if(network.equals(unityName)) {

                // Exactly one "#" is required. With none or more than one, nothing loads and at
                // most the "consist" message is toasted.
                String[] clientArray = app_i.split("#");

                unityGameId = "";
                unityPlacement = "";

                if (clientArray.length == 2) {
                    unityGameId = clientArray[0];
                    unityPlacement = clientArray[1];
                    // When the placement is already ready, initialize is skipped and this call
                    // shows nothing; the ad then appears only through showPending. The boolean that
                    // enables toasts is also passed to initialize as Unity's test-mode argument.
                    if (!UnityAds.isReady(unityPlacement)) {

                        // Initialize the Unity Ads SDK:
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementID) {
                                // onUnityAdsReady can fire for any placement of the game, so only
                                // the placement named in this request is shown.
                                if (placementID.equals(unityPlacement)) {
                                    UnityAds.show(currentActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsFinish(String placementID, UnityAds.FinishState state) {
                                // COMPLETED and ERROR both add to the "alpha" counters; SKIPPED
                                // leaves them unchanged.
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefs_edit = prefs.edit();

                                    Date dateTime = new Date(System.currentTimeMillis()) ; // Figure out day and month

                                    // Update store value for transactions on this day

                                    String dateString = dateTime.toString();
                                    String cleanDateString = dateString.replace(dateSeparator, emptyString);

                                    String dayKey = "alpha" + cleanDateString + primaryKey;
                                    Long show_index = prefs.getLong(dayKey, 0);
                                    show_index++;
                                    prefs_edit.putLong(dayKey, show_index);

                                    // Update store value for transactions by this gamer

                                    String gamerKey = "alpha" + cleanDateString + prefs.getString("gamer", emptyString);

                                    Long show_gamer_index = prefs.getLong(gamerKey, 0);
                                    show_gamer_index++;
                                    prefs_edit.putLong(gamerKey, show_gamer_index);

                                    prefs_edit.apply();

                                    prefs = currentActivity.getSharedPreferences("craigslist", Context.MODE_PRIVATE);

                                } else if (state == UnityAds.FinishState.SKIPPED) {

                                } else if (state == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefs_edit = prefs.edit();

                                    Date dateTime = new Date(System.currentTimeMillis()) ; // Figure out day and month

                                    // Update store value for transactions on this day

                                    String dateString = dateTime.toString();
                                    String cleanDateString = dateString.replace(dateSeparator, emptyString);

                                    String dayKey = "alpha" + cleanDateString + primaryKey;
                                    Long show_index = prefs.getLong(dayKey, 0);
                                    show_index++;
                                    prefs_edit.putLong(dayKey, show_index);

                                    // Update store value for transactions by this gamer

                                    String gamerKey = "alpha" + cleanDateString + prefs.getString("gamer", emptyString);

                                    Long show_gamer_index = prefs.getLong(gamerKey, 0);
                                    show_gamer_index++;
                                    prefs_edit.putLong(gamerKey, show_gamer_index);

                                    prefs_edit.apply();

                                    prefs = currentActivity.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementID) {

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError e, String message) {
                                System.out.println(message);

                                if (prefs.getBoolean("comcast", false)) {
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("comcast", false));
                    }
                }
                else
                {
                    if (prefs.getBoolean("comcast", false)) {
                        Toast.makeText(context, prefs.getString("consist", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception e) {
            System.out.println(e.getMessage());
            if (prefs.getBoolean("comcast", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // For loading up more than one instance of the same network

    public static void loadSecondary(String app_i, Activity ac, String p)
    {
        // Loads the secondary slot. Its listeners never show the ad on load. It waits for
        // isSecondaryReady to report it ready and for showSecondary or showPending to show it.
        prefs = ac.getSharedPreferences("craigslist", Context.MODE_PRIVATE);

        try {
            currentActivity = ac;
            context = ac;
            secondaryKey = p;
            loadKey = p;

            loadCount++;

            if (network.equals(admobName))
            {
                admobInterstitialAlt = new com.google.android.gms.ads.InterstitialAd(ac);
                admobInterstitialAlt.setAdUnitId(app_i);
                adRequest = new AdRequest.Builder().build();
                admobInterstitialAlt.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        Log.e("mesh", errorCode + errorSuffix);

                        if(prefs.getBoolean("comcast", false)) {
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor prefs_edit = prefs.edit();
                        Date dateTime = new Date(System.currentTimeMillis()) ; // Figure out day and month

                        // Update store value for clicks on this day
                        String dateString = dateTime.toString();
                        String cleanDateString = dateString.replace(dateSeparator, emptyString);

                        String dayKey = "alpha" + cleanDateString + secondaryKey;
                        Long show_index = prefs.getLong(dayKey, 0);
                        show_index++;
                        prefs_edit.putLong(dayKey, show_index);

                        // Update store value for clicks by this gamer
                        String gamerKey = "alpha" + cleanDateString + prefs.getString("gamer", emptyString);

                        Long show_gamer_index = prefs.getLong(gamerKey, 0);
                        show_gamer_index++;
                        prefs_edit.putLong(gamerKey, show_gamer_index);

                        prefs_edit.apply();

                        prefs = currentActivity.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when when the interstitial ad is closed.
                    }
                });

                admobInterstitialAlt.loadAd(adRequest);

            }
            else if (network.equals(facebookName)) {
                fbInterstitialAlt = new InterstitialAd(ac, app_i);

                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Interstitial ad failed to load
                        Log.e("mesh", adError.getErrorMessage() + errorSuffix);

                        if(prefs.getBoolean("comcast", false)) {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Interstitial ad clicked
                        SharedPreferences.Editor prefs_edit = prefs.edit();

                        Date dateTime = new Date(System.currentTimeMillis()) ; // Figure out day and month

                        // Update store value for transactions on this day

                        String dateString = dateTime.toString();
                        String cleanDateString = dateString.replace(dateSeparator, emptyString);

                        String dayKey = "alpha" + cleanDateString + secondaryKey;
                        Long show_index = prefs.getLong(dayKey, 0);
                        show_index++;
                        prefs_edit.putLong(dayKey, show_index);

                        // Update store value for transactions by this gamer

                        String gamerKey = "alpha" + cleanDateString + prefs.getString("gamer", emptyString);

                        Long show_gamer_index = prefs.getLong(gamerKey, 0);
                        show_gamer_index++;
                        prefs_edit.putLong(gamerKey, show_gamer_index);

                        prefs_edit.apply();

                        prefs = currentActivity.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                fbInterstitialAlt.setAdListener(interstitialAdListener);

                fbInterstitialAlt.loadAd();

            }
            else if(network.equals(unityName)) {

                // Same "#" format as loadPrimary. A malformed value on this path loads nothing and
                // shows no message.
                String[] clientArray = app_i.split("#");

                unityGameIdAlt = "";
                unityPlacementAlt = "";

                if (clientArray.length == 2) {
                    unityGameIdAlt = clientArray[0];
                    unityPlacementAlt = clientArray[1];
                    if (!UnityAds.isReady(unityPlacementAlt))
                    {
                        // Initialize the Unity Ads SDK:
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsReady(String placementID) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementID, UnityAds.FinishState state) {
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefs_edit = prefs.edit();

                                    Date dateTime = new Date(System.currentTimeMillis()) ; // Figure out day and month

                                    // Update store value for transactions on this day

                                    String dateString = dateTime.toString();
                                    String cleanDateString = dateString.replace(dateSeparator, emptyString);

                                    String dayKey = "alpha" + cleanDateString + primaryKey;
                                    Long show_index = prefs.getLong(dayKey, 0);
                                    show_index++;
                                    prefs_edit.putLong(dayKey, show_index);

                                    // Update store value for transactions by this gamer

                                    String gamerKey = "alpha" + cleanDateString + prefs.getString("gamer", emptyString);

                                    Long show_gamer_index = prefs.getLong(gamerKey, 0);
                                    show_gamer_index++;
                                    prefs_edit.putLong(gamerKey, show_gamer_index);

                                    prefs_edit.apply();

                                    prefs = currentActivity.getSharedPreferences("craigslist", Context.MODE_PRIVATE);

                                } else if (state == UnityAds.FinishState.SKIPPED) {
                                } else if (state == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefs_edit = prefs.edit();

                                    Date dateTime = new Date(System.currentTimeMillis()) ; // Figure out day and month

                                    // Update store value for transactions on this day

                                    String dateString = dateTime.toString();
                                    String cleanDateString = dateString.replace(dateSeparator, emptyString);

                                    String dayKey = "alpha" + cleanDateString + primaryKey;
                                    Long show_index = prefs.getLong(dayKey, 0);
                                    show_index++;
                                    prefs_edit.putLong(dayKey, show_index);

                                    // Update store value for transactions by this gamer

                                    String gamerKey = "alpha" + cleanDateString + prefs.getString("gamer", emptyString);

                                    Long show_gamer_index = prefs.getLong(gamerKey, 0);
                                    show_gamer_index++;
                                    prefs_edit.putLong(gamerKey, show_gamer_index);

                                    prefs_edit.apply();

                                    prefs = currentActivity.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
                                }
                            }
                            @Override
                            public void onUnityAdsStart(String placementID) {

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError e, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("comcast", false)) {
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("comcast", false));
                    }
                }
            }
            else
            {
                if (prefs.getBoolean("comcast", false)) {
                    Toast.makeText(context, context.getSharedPreferences("craigslist", Context.MODE_PRIVATE).getString("consist", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch(Exception e) {
            System.out.println(e.getMessage());
            Log.e("mesh", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("comcast", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reports whether the secondary slot can be shown in ac. Returns false until a load was
     * attempted, when ac's class differs from the activity that last loaded, or when the slot is
     * null (as after release for AdMob). Activities are compared by local class name, so a new
     * instance of the same class counts as a match.
     */
    public static boolean isSecondaryReady(Activity ac)
    {
        boolean ready = false;

        if (currentActivity == null) {
            return false;
        }

        if (ac == null) {
            return false;
        }

        prefs = ac.getSharedPreferences("craigslist", Context.MODE_PRIVATE);

        if (!currentActivity.getLocalClassName().equals(ac.getLocalClassName())) {
            return false;
        }

        try {
            if (loadCount == 0) {
                return false;
            }

            String network_curr = network;

            if (network_curr.equals(admobName)) {
                if (admobInterstitialAlt == null) {
                    return false;
                }
                else {
                    ready = admobInterstitialAlt.isLoaded();
                }
            } else if (network_curr.equals(facebookName)) {
                if (fbInterstitialAlt == null) {
                    return false;
                }
                else {
                    ready = fbInterstitialAlt.isAdLoaded();
                }
            } else if (network_curr.equals(unityName)) {
                unityGameId = "";
                unityPlacement = "";

                // Readiness comes from the secondary Unity placement only.
                ready = UnityAds.isReady(unityPlacementAlt);
            }
            else {
                if (prefs.getBoolean("comcast", false)) {
                    Toast.makeText(applicationContext, prefs.getString("consist", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e) {
            Log.e("mesh", e.getMessage() + errorSuffix);

            if(prefs.getBoolean("comcast", false)) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        return ready;
    }

    /**
     * Requests a display from the secondary slot. fromCallback is cleared first so showPending picks
     * the secondary slot. If showPrimary runs before the banquet result comes back, fromCallback is
     * true again and showPending shows the primary slot instead. Needs currentActivity from an
     * earlier loadPrimary or loadSecondary call; without it the NullPointerException is caught and only
     * toasted.
     */
    public static void showSecondary(Activity activity_i, long waitMillis, String p) {
        prefs = activity_i.getSharedPreferences("craigslist", Context.MODE_PRIVATE);

        fromCallback = false;

        try {
            rewardActivity = activity_i;
            applicationContext = activity_i.getApplicationContext();

            if (!currentActivity.getLocalClassName().equals(rewardActivity.getLocalClassName()))
            {
                if (prefs.getBoolean("comcast", false))
                {
                    Toast.makeText(applicationContext, prefs.getString("corrosion", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }

            displayKey = p;

            SharedPreferences.Editor prefs_edit = prefs.edit();
            Date dateTime = new Date(System.currentTimeMillis()) ; // Figure out day and month

            String dateString = dateTime.toString();
            String cleanDateString = dateString.replace(dateSeparator, emptyString);

            // The "nest" count rises on every request, whether or not the ad is shown later.
            String dayKey = "nest" + cleanDateString + p;
            Long show_index = prefs.getLong(dayKey, 0);
            show_index++;
            prefs_edit.putLong(dayKey, show_index);

            String gamerKey = "nest" + cleanDateString + prefs.getString("gamer", emptyString);

            Long show_gamer_index = prefs.getLong(gamerKey, 0);
            show_gamer_index++;
            prefs_edit.putLong(gamerKey, show_gamer_index);

            prefs_edit.apply();

            prefs = activity_i.getSharedPreferences("craigslist", Context.MODE_PRIVATE);

            // A non-zero waitMillis first opens banquet for a result. The ad is shown only when
            // onActivityResult receives RESULT_OK with requestCode. Zero shows it at once.
            if (waitMillis != 0) {
                Intent in = new Intent(applicationContext, banquet.class);
                in.putExtra("crusade", waitMillis);
                in.putExtra("kusumesh", prefs.getString("kusumesh", emptyString));

                rewardActivity.startActivityForResult(in, requestCode);

            } else {
                showPending();
            }
        } catch (Exception e) {
            Log.e("mesh", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("comcast", false)) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Primary-slot counterpart of showSecondary, called from the AdMob load listener. Setting
     * fromCallback to true makes showPending show the primary slot. Unlike showSecondary, it does not
     * compare activity classes and launches from currentActivity.
     */
    public static void showPrimary(Activity activity_i, long waitMillis, String p)
    {
        prefs = activity_i.getSharedPreferences("craigslist", Context.MODE_PRIVATE);

        fromCallback = true;

        try {
            displayKey = p;

            SharedPreferences.Editor prefs_edit = prefs.edit();
            Date dateTime = new Date(System.currentTimeMillis()) ; // Figure out day and month

            String dateString = dateTime.toString();
            String cleanDateString = dateString.replace(dateSeparator, emptyString);

            String dayKey = "nest" + cleanDateString + p;
            Long show_index = prefs.getLong(dayKey, 0);
            show_index++;
            prefs_edit.putLong(dayKey, show_index);

            String gamerKey = "nest" + cleanDateString + prefs.getString("gamer", emptyString);

            Long show_gamer_index = prefs.getLong(gamerKey, 0);
            show_gamer_index++;
            prefs_edit.putLong(gamerKey, show_gamer_index);

            prefs_edit.apply();

            prefs = activity_i.getSharedPreferences("craigslist", Context.MODE_PRIVATE);

            if (waitMillis != 0) {
                // Copies one stored string to another key before launching banquet; showPending
                // overwrites that key again just before showing.
                String monument = prefs.getString("monument", emptyString);
                prefs.edit().putString("narendra", monument).apply();
                Intent in = new Intent(context, banquet.class);
                in.putExtra("crusade", waitMillis);
                in.putExtra("kusumesh", prefs.getString("kusumesh", emptyString));

                currentActivity.startActivityForResult(in, requestCode);

            } else {
                showPending();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("comcast", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases ad objects for the current network. AdMob slots are only dropped as references,
     * Facebook slots are destroyed and left in their fields, and Unity holds nothing here.
     */
    public static void release(Activity ac)
    {
        try {
            if (network != null) {
                String netcurr = network;
                if (netcurr.equals(admobName)) {
                    if (admobInterstitialAlt != null) {
                        admobInterstitialAlt = null;
                    }
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                } else if (netcurr.equals(facebookName)) {
                    if (fbInterstitialAlt != null) {
                        fbInterstitialAlt.destroy();
                    }
                    if (fbInterstitial != null) {
                        fbInterstitial.destroy();
                    }
                } else if (netcurr.equals(unityName)) {

                } else {
                    if (prefs.getBoolean("comcast", false)) {
                        Toast.makeText(ac, prefs.getString("consist", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception er) {
            Log.e("mesh", er.getMessage());

            if (prefs.getBoolean("comcast", false)) {
                Toast.makeText(ac, er.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the pending ad only when the result matches requestCode and is RESULT_OK; any other
     * result shows nothing.
     */
    static void onActivityResult(int requestCode_i, int resultCode_i, Intent intent)
    {
        if (requestCode_i == requestCode && resultCode_i == Activity.RESULT_OK)
        {
            showPending();
        }
    }

    /**
     * Shows the slot chosen by fromCallback (true for primary, false for secondary), first storing
     * the "camping" value under another key. AdMob and Facebook show only when the slot exists;
     * Unity shows without checking readiness. Relies on prefs and network set by earlier calls.
     */
    static void showPending()
    {
        try {
            String camping = prefs.getString("camping", emptyString);

            if (network.equals(admobName)) {
                if (fromCallback) {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("narendra", camping).apply();
                        admobInterstitial.show();
                    }
                } else {
                    if (admobInterstitialAlt != null) {
                        prefs.edit().putString("narendra", camping).apply();
                        admobInterstitialAlt.show();
                    }
                }
            } else if (network.equals(facebookName)) {
                if (fromCallback) {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("narendra", camping).apply();
                        fbInterstitial.show();
                    }
                } else {
                    if (fbInterstitialAlt != null) {
                        prefs.edit().putString("narendra", camping).apply();
                        fbInterstitialAlt.show();
                    }
                }
            } else if (network.equals(unityName)) {
                if (fromCallback) {
                    prefs.edit().putString("narendra", camping).apply();
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("narendra", camping).apply();
                    UnityAds.show(currentActivity, unityPlacementAlt);
                }
            } else {
                if (prefs.getBoolean("comcast", false)) {
                    Toast.makeText(applicationContext, prefs.getString("consist", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception z) {
            Log.e("mesh", z.getMessage());
            if (prefs.getBoolean("comcast", false)) {
                Toast.makeText(applicationContext, z.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
