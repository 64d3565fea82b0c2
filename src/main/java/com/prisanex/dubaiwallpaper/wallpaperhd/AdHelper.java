/*
 * Wraps the AdMob, Facebook and Unity Ads interstitial SDKs behind one static API, choosing among
 * them by comparing the name given to setAdNetwork with three network names that init reads from
 * the "growing" preferences file. There are two pipelines. loadAd builds the secondary ad objects
 * and shows the ad as soon as it loads. loadAdAlt only preloads the primary objects, which
 * isAdReady polls and showAd later displays. Daily shown and click counters live in the same
 * preferences file, keyed by a prefix, a yyyymmdd stamp and a caller key, and shouldShowAd
 * combines them with a lifetime call count to decide whether to show. init must run first, and an
 * optional MessageActivity step between a show call and the ad returns through handleResult.
 */
package com.prisanex.dubaiwallpaper.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Every field is static, so one set of ad objects, keys and activities is shared by all screens,
 * and a call from one screen overwrites what another stored.
 */
public class AdHelper {
    /**
     * Preloaded AdMob interstitial of the loadAdAlt pipeline; isAdReady polls it and showAd
     * displays it.
     */
    public static InterstitialAd admobAd;
    /**
     * AdMob interstitial of the loadAd pipeline, shown from its own onAdLoaded callback.
     */
    private static InterstitialAd admobAdSecondary;
    /**
     * facebookAd serves loadAdAlt and facebookAdSecondary serves loadAd, mirroring the two AdMob
     * fields.
     */
    private static com.facebook.ads.InterstitialAd facebookAd, facebookAdSecondary;
    /**
     * init fills the three network names, errorSuffix, dateSeparator and emptyString, and
     * setAdNetwork fills adNetwork. Every branch chain compares adNetwork with the three names
     * using equals, so adNetwork must be set and match one of them exactly.
     */
    private static String admobNetwork, facebookNetwork, unityNetwork, adNetwork, errorSuffix, dateSeparator, emptyString, defaultRequestCode;
    /**
     * adKeySuffix and altKeySuffix hold the keys passed to loadAd and loadAdAlt, and the click
     * callbacks read them later to pick which daily counter to raise. lastAdTag holds the key of
     * whichever load ran last, and lastPlacement holds the key last passed to a show method.
     */
    public static String adKeySuffix, lastAdTag, altKeySuffix, lastPlacement;
    /**
     * Unity game id and placement, split from a gameId#placement unit id. The plain pair serves
     * loadAd and the Alt pair serves loadAdAlt; each pair is reset to empty before its parse.
     */
    public static String unityPlacement = "", unityGameId = "", unityPlacementAlt = "", unityGameIdAlt = "";
    /**
     * requestCode tags the MessageActivity launch so handleResult can recognise its result.
     * adCallCount counts loads of either kind and matters only to isAdReady, as zero versus
     * nonzero.
     */
    private static int requestCode, adCallCount;
    /**
     * currentActivity is the screen of the most recent load; it shows Unity ads and launches
     * MessageActivity for showAdImmediately. pendingActivity is the screen passed to showAd.
     */
    private static Activity currentActivity, pendingActivity;
    /**
     * Only showAd sets appContext, which the toasts in showAd, isAdReady and showLoadedAd use;
     * activityContext follows the latest load.
     */
    private static Context appContext, activityContext;
    private static AdRequest adRequest;
    /**
     * Selects what showLoadedAd displays. It is true after showAdImmediately (secondary objects,
     * plain Unity placement) and false after showAd (primary objects, Alt placement). It is read
     * when showLoadedAd runs, so a later show call changes what a pending handleResult displays.
     */
    private static boolean showImmediately;
    /**
     * Handle to the "growing" preferences file. Almost every method reassigns it from the activity
     * it receives, and callbacks read whatever it last pointed to.
     */
    private static SharedPreferences prefs;

    /**
     * Lowercases the name before storing it, so only lowercase network names stored in preferences
     * can ever match the equals checks; a null argument throws.
     */
    public static void setAdNetwork(String newAdNetwork) {
        adNetwork = newAdNetwork.toLowerCase();
    }

    /**
     * The body runs once per process: it sets facebookNetwork to a non-null value (the empty
     * string if the key is absent), so later calls skip. Missing keys default to the empty string.
     * requestCode falls back to the stored "birthday" value, which parseInt must be able to read
     * or init throws.
     */
    public static void init(Activity activity) {
        if (facebookNetwork == null) {
            prefs = activity.getSharedPreferences("growing", Context.MODE_PRIVATE);
            adCallCount = 0;

            emptyString = "";

            errorSuffix = prefs.getString("lying", emptyString);
            defaultRequestCode = prefs.getString("birthday", emptyString);

            facebookNetwork = prefs.getString("fuckers", emptyString);
            admobNetwork = prefs.getString("floral", emptyString);
            unityNetwork = prefs.getString("personally", emptyString);

            requestCode = Integer.parseInt(prefs.getString("recap", defaultRequestCode));

            // java.sql.Date.toString yields yyyy-mm-dd, so removing this separator gives the
            // eight-digit yyyymmdd stamp used in every daily counter key.
            dateSeparator = "-";
        }
    }

    /**
     * Reads today's shown counter, which showAd and showAdImmediately store under "designers" +
     * yyyymmdd + key. It returns 0 when nothing was shown today, since the date is part of the key
     * and a new day starts a new key.
     */
    public static long getShownCount(Activity activity, String key) {
        String sharedPrefString = "designers" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + key;

        prefs = activity.getSharedPreferences("growing", Context.MODE_PRIVATE);

        return prefs.getLong(sharedPrefString, 0);
    }

    /**
     * Reads today's click counter, which the click and Unity finish callbacks store under "giles"
     * + yyyymmdd + key. Like getShownCount, it effectively resets each day because the stamp is in
     * the key.
     */
    public static long getClickCount(Activity activity, String key) {
        String sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + key;

        prefs = activity.getSharedPreferences("growing", Context.MODE_PRIVATE);

        return prefs.getLong(sharedPrefString, 0);
    }

    /**
     * Counts this call and decides whether it is an ad turn. The call counter under "drawing" +
     * key has no date, so it grows for the life of the install, while clickLimit is checked
     * against today's clicks only. With startAfter 2 and displayEvery 3: calls 1 and 2 return
     * false; call 3 gives (3-2-1)%3 = 0 and returns true; calls 4 and 5 leave remainders 1 and 2;
     * call 6 returns true again, as long as today's clicks stay below clickLimit. A displayEvery
     * of zero makes the modulo throw ArithmeticException.
     */
    public static Boolean shouldShowAd(Activity activity, String key, Long startAfter, Long displayEvery, Long clickLimit) {
        prefs = activity.getSharedPreferences("growing", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String sharedPrefString = "drawing" + key;

        // The counter is written before the check, so a call that returns false still advances the
        // cadence.
        Long callCount = 1L + prefs.getLong(sharedPrefString, 0L);
        editor.putLong(sharedPrefString, callCount);
        editor.apply();

        prefs = activity.getSharedPreferences("growing", Context.MODE_PRIVATE);
        Long clickCount = getClickCount(activity, key);

        if ((callCount > startAfter) && ((callCount - startAfter - 1) % displayEvery == 0) && (clickCount < clickLimit)) {
            return true;
        }

        return false;
    }

    /**
     * Loads an interstitial into the secondary objects and shows it as soon as the network reports
     * it ready, without waiting for the caller. The active network picks the branch. t reaches
     * showAdImmediately on the AdMob path only, and key becomes adKeySuffix for click counting.
     * Exceptions from building or requesting the ad are caught at the end, printed, and toasted
     * when the kaarikaa flag is set.
     */
    public static void loadAd(final String adUnitId, final Activity activity, final Long t, final String key) {
        prefs = activity.getSharedPreferences("growing", Context.MODE_PRIVATE);

        try {
            // The asynchronous callbacks read these statics later, so they must be set before any
            // ad is requested. A second load before a callback fires points that callback at the
            // newer activity and key.
            currentActivity = activity;
            activityContext = activity;
            adKeySuffix = key;
            lastAdTag = key;

            // Any load raises this count, so isAdReady passes its zero check even if only this
            // pipeline has run.
            adCallCount++;

            if (adNetwork.equals(admobNetwork)) {
                admobAdSecondary = new InterstitialAd(activity);
                admobAdSecondary.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                admobAdSecondary.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Going through showAdImmediately raises the shown counters and, when t is
                        // nonzero, runs MessageActivity first.
                        if (admobAdSecondary != null) {
                            showAdImmediately(currentActivity, t, key);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println("" + errorCode + errorSuffix);
                        // The error is always printed; a toast appears only when the boolean
                        // preference kaarikaa is true.
                        if (prefs.getBoolean("kaarikaa", false)) {
                            Toast.makeText(activityContext, "" + errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // A tap that leaves the app counts as a click. Today's counter for
                        // adKeySuffix and a second counter whose suffix comes from the "autos"
                        // preference each rise by one and are written together by one apply.
                        // getClickCount and shouldShowAd read these counters.
                        SharedPreferences.Editor editor = prefs.edit();

                        String sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + adKeySuffix;
                        Long clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                        editor.putLong(sharedPrefString, clickCount);

                        sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("autos", emptyString);
                        clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                        editor.putLong(sharedPrefString, clickCount);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("growing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                admobAdSecondary.loadAd(adRequest);
            } else if (adNetwork.equals(facebookNetwork)) {
                // On this network the unit id passed in is used directly as the Facebook placement
                // id.
                facebookAdSecondary = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                facebookAdSecondary.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("kaarikaa", false)) {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAdSecondary != null) {
                            // Unlike the AdMob path, this shows the ad directly, so the shown
                            // counters are not raised and MessageActivity is never started.
                            facebookAdSecondary.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Raises the same two daily click counters as the AdMob
                        // onAdLeftApplication callback.
                        SharedPreferences.Editor editor = prefs.edit();

                        String sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + adKeySuffix;
                        Long clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                        editor.putLong(sharedPrefString, clickCount);

                        sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("autos", emptyString);
                        clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                        editor.putLong(sharedPrefString, clickCount);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("growing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }
                });

                facebookAdSecondary.loadAd();
            } else if (adNetwork.equals(unityNetwork)) {
                // Unity unit ids have the form gameId#placement. "abc#video" splits into two
                // parts. "abc" or "abc#" yields one part and "a#b#c" three, so those go to the
                // else branch below.
                String[] unityInfoArray = adUnitId.split("#");
                unityGameId = unityPlacement = "";
                if (unityInfoArray.length == 2) {
                    unityGameId = unityInfoArray[0];
                    unityPlacement = unityInfoArray[1];

                    // If the placement is already ready, neither initialize nor show runs, so this
                    // call displays nothing.
                    if (!UnityAds.isReady(unityPlacement)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // The ready callback can fire for other placements of the game, so
                                // only the parsed one is shown. It reads the static unityPlacement
                                // when the callback runs, and a later parse may have replaced it.
                                if (placementId.equals(unityPlacement)) {
                                    UnityAds.show(currentActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Completed and errored plays both raise the two daily click
                                // counters; a skipped play changes nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + adKeySuffix;
                                    Long clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                                    editor.putLong(sharedPrefString, clickCount);

                                    sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("autos", emptyString);
                                    clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                                    editor.putLong(sharedPrefString, clickCount);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("growing", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + adKeySuffix;
                                    Long clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                                    editor.putLong(sharedPrefString, clickCount);

                                    sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("autos", emptyString);
                                    clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                                    editor.putLong(sharedPrefString, clickCount);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("growing", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("kaarikaa", false)) {
                                    Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("kaarikaa", false));
                    }
                } else {
                    // Reached only when the unit id did not split into exactly two parts; the
                    // toast text is the stored "torque" string.
                    if (prefs.getBoolean("kaarikaa", false)) {
                        Toast.makeText(activityContext, prefs.getString("torque", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Also catches a null adNetwork, whose equals call throws when setAdNetwork was never
            // called.
            System.out.println(e.getMessage());

            if (prefs.getBoolean("kaarikaa", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an interstitial into the primary objects without showing it; showAd displays it
     * later, once isAdReady reports it loaded. Clicks are counted under altKeySuffix. Unlike
     * loadAd, an unrecognised network name produces the "torque" toast here.
     */
    public static void loadAdAlt(final String adUnitId, final Activity activity, final String key) {
        prefs = activity.getSharedPreferences("growing", Context.MODE_PRIVATE);

        try {
            currentActivity = activity;
            activityContext = activity;
            altKeySuffix = key;
            lastAdTag = key;

            adCallCount++;

            if (adNetwork.equals(admobNetwork)) {
                admobAd = new InterstitialAd(activity);
                admobAd.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                admobAd.setAdListener(new AdListener() {
                    // This onAdLoaded is empty, so the pipeline never displays by itself.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Failures on this pipeline go to Log.e with the tag adhelper rather than
                        // to standard output.
                        Log.e("adhelper", "" + errorCode + errorSuffix);
                        if (prefs.getBoolean("kaarikaa", false)) {
                            Toast.makeText(activityContext, "" + errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Same two-counter click update as the loadAd pipeline, keyed by
                        // altKeySuffix.
                        SharedPreferences.Editor editor = prefs.edit();

                        String sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + altKeySuffix;
                        Long clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                        editor.putLong(sharedPrefString, clickCount);

                        sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("autos", emptyString);
                        clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                        editor.putLong(sharedPrefString, clickCount);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("growing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                admobAd.loadAd(adRequest);
            } else if (adNetwork.equals(facebookNetwork)) {
                facebookAd = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("adhelper", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("kaarikaa", false)) {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Empty for the same reason as the AdMob onAdLoaded: display waits for showAd.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();

                        String sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + altKeySuffix;
                        Long clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                        editor.putLong(sharedPrefString, clickCount);

                        sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("autos", emptyString);
                        clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                        editor.putLong(sharedPrefString, clickCount);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("growing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }
                });

                facebookAd.loadAd();
            } else if (adNetwork.equals(unityNetwork)) {
                // Same gameId#placement parsing as loadAd, stored in the Alt fields that isAdReady
                // and showLoadedAd read.
                String[] unityInfoArray = adUnitId.split("#");
                unityGameIdAlt = unityPlacementAlt = "";
                if (unityInfoArray.length == 2) {
                    unityGameIdAlt = unityInfoArray[0];
                    unityPlacementAlt = unityInfoArray[1];

                    // A placement that is already ready is left for showAd, and the listener below
                    // has an empty onUnityAdsReady.
                    if (!UnityAds.isReady(unityPlacementAlt)) {
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Finish handling matches loadAd but counts against altKeySuffix.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + altKeySuffix;
                                    Long clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                                    editor.putLong(sharedPrefString, clickCount);

                                    sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("autos", emptyString);
                                    clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                                    editor.putLong(sharedPrefString, clickCount);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("growing", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + altKeySuffix;
                                    Long clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                                    editor.putLong(sharedPrefString, clickCount);

                                    sharedPrefString = "giles" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("autos", emptyString);
                                    clickCount = 1L + prefs.getLong(sharedPrefString, 0);
                                    editor.putLong(sharedPrefString, clickCount);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("growing", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("kaarikaa", false)) {
                                    Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("kaarikaa", false));
                    }
                }
            } else {
                // This else belongs to the network chain, not the split check, so a Unity id that
                // does not split into two parts is ignored silently here.
                if (prefs.getBoolean("kaarikaa", false)) {
                    Toast.makeText(activityContext, activityContext.getSharedPreferences("growing", Context.MODE_PRIVATE).getString("torque", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("adhelper", "" + e.getMessage() + errorSuffix);

            if (prefs.getBoolean("kaarikaa", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reports whether the loadAdAlt ad can be shown on the given screen. It returns false before
     * any load, for a null activity, when the loading screen's class differs from the caller's,
     * and when the primary ad object is missing or not loaded; any exception also yields false.
     */
    public static boolean isAdReady(Activity activity) {
        if (currentActivity == null) {
            return false;
        }

        if (activity == null) {
            return false;
        }

        prefs = activity.getSharedPreferences("growing", Context.MODE_PRIVATE);

        // Class names are compared, not instances, so a new instance of the same screen class
        // still matches.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }

        try {
            if (adCallCount == 0) {
                return false;
            }

            if (adNetwork.equals(admobNetwork)) {
                if (admobAd == null) {
                    return false;
                } else {
                    return admobAd.isLoaded();
                }
            } else if (adNetwork.equals(facebookNetwork)) {
                if (facebookAd == null) {
                    return false;
                } else {
                    return facebookAd.isAdLoaded();
                }
            } else if (adNetwork.equals(unityNetwork)) {
                // Checking Unity readiness clears the loadAd pipeline's game id and placement as a
                // side effect, and tests only the Alt placement.
                unityGameId = unityPlacement = "";
                return UnityAds.isReady(unityPlacementAlt);
            } else {
                if (prefs.getBoolean("kaarikaa", false)) {
                    Toast.makeText(appContext, prefs.getString("torque", emptyString), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        } catch (Exception e) {
            Log.e("adhelper", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("kaarikaa", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Displays the ad preloaded by loadAdAlt. It refuses when the loading screen differs by class
     * from the caller. Otherwise it adds the display to today's shown counters and either shows
     * now or, for a nonzero timeToShowInVideo, first launches MessageActivity for a result. If no
     * load has run, currentActivity is null and the exception is caught and logged.
     */
    public static void showAd(Activity activity, long timeToShowInVideo, String key) {
        prefs = activity.getSharedPreferences("growing", Context.MODE_PRIVATE);

        // A false flag makes showLoadedAd pick the primary objects and the Alt Unity placement.
        showImmediately = false;

        try {
            pendingActivity = activity;
            appContext = pendingActivity.getApplicationContext();

            // On a class mismatch, the toast shows the stored "kate" string and no counter
            // changes.
            if (!currentActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())) {
                if (prefs.getBoolean("kaarikaa", false)) {
                    Toast.makeText(appContext, prefs.getString("kate", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }

            lastPlacement = key;

            SharedPreferences.Editor editor = prefs.edit();

            // The shown counters rise before anything is displayed, even if the ad later fails to
            // show or the MessageActivity result is not OK; getShownCount reads these keys.
            String sharedPrefString = "designers" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + key;
            Long clickCount = 1L + prefs.getLong(sharedPrefString, 0);
            editor.putLong(sharedPrefString, clickCount);

            sharedPrefString = "designers" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("autos", emptyString);
            clickCount = 1L + prefs.getLong(sharedPrefString, 0);
            editor.putLong(sharedPrefString, clickCount);

            editor.apply();
            prefs = activity.getSharedPreferences("growing", Context.MODE_PRIVATE);

            // The delay travels to MessageActivity as the extra "guess", along with the stored
            // "advocate" string. The ad then appears only if the result reaches handleResult.
            if (timeToShowInVideo != 0) {
                Intent videoIntent = new Intent(appContext, MessageActivity.class);
                videoIntent.putExtra("guess", timeToShowInVideo);
                videoIntent.putExtra("advocate", prefs.getString("advocate", emptyString));

                pendingActivity.startActivityForResult(videoIntent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            Log.e("adhelper", "" + e.getMessage() + errorSuffix);

            if (prefs.getBoolean("kaarikaa", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Counterpart of showAd for the loadAd pipeline; loadAd's AdMob onAdLoaded callback calls it.
     * It skips the screen check, adds the display to today's shown counters, and, when a delay is
     * given, launches MessageActivity from currentActivity rather than from the activity passed
     * in.
     */
    public static void showAdImmediately(Activity activity, long timeToShowInVideo, String key) {
        prefs = activity.getSharedPreferences("growing", Context.MODE_PRIVATE);

        showImmediately = true;

        try {
            lastPlacement = key;

            SharedPreferences.Editor editor = prefs.edit();

            String sharedPrefString = "designers" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + key;
            Long clickCount = 1L + prefs.getLong(sharedPrefString, 0);
            editor.putLong(sharedPrefString, clickCount);

            sharedPrefString = "designers" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("autos", emptyString);
            clickCount = 1L + prefs.getLong(sharedPrefString, 0);
            editor.putLong(sharedPrefString, clickCount);

            editor.apply();
            prefs = activity.getSharedPreferences("growing", Context.MODE_PRIVATE);

            if (timeToShowInVideo != 0) {
                // Before the MessageActivity step, kushal takes the maandhata value; showLoadedAd
                // overwrites kushal with the transit value just before the ad opens.
                prefs.edit().putString("kushal", prefs.getString("maandhata", emptyString)).apply();

                Intent videoIntent = new Intent(activityContext, MessageActivity.class);
                videoIntent.putExtra("guess", timeToShowInVideo);
                videoIntent.putExtra("advocate", prefs.getString("advocate", emptyString));

                currentActivity.startActivityForResult(videoIntent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            // Unlike showAd, failures here are not logged, only toasted when the flag is set.
            if (prefs.getBoolean("kaarikaa", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the ad objects for the current network. AdMob references are dropped, so isAdReady
     * and showLoadedAd treat them as absent. Facebook ads are destroyed but their fields still
     * point at them. Unity needs no release. A null adNetwork makes the call do nothing.
     */
    public static void destroyAd(Activity activity) {
        try {
            if (adNetwork != null) {
                if (adNetwork.equals(admobNetwork)) {
                    if (admobAd != null) {
                        admobAd = null;
                    }

                    if (admobAdSecondary != null) {
                        admobAdSecondary = null;
                    }
                } else if (adNetwork.equals(facebookNetwork)) {
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }

                    if (facebookAdSecondary != null) {
                        facebookAdSecondary.destroy();
                    }
                } else if (adNetwork.equals(unityNetwork)) {
                    // do nothing
                } else {
                    // An unrecognised network name shows the stored "torque" string when the flag
                    // is set.
                    if (prefs.getBoolean("kaarikaa", false)) {
                        Toast.makeText(activity, prefs.getString("torque", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("adhelper", e.getMessage());

            if (prefs.getBoolean("kaarikaa", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Receives the MessageActivity result from showAd or showAdImmediately. The ad appears only
     * when the request code matches the one read in init and the result is RESULT_OK, so a
     * cancelled MessageActivity step suppresses it. The parameter shadows the static field, which
     * is why the field is reached through the class name.
     */
    static void handleResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == AdHelper.requestCode) && (resultCode == Activity.RESULT_OK)) {
            showLoadedAd();
        }
    }

    /**
     * Displays whichever pipeline the last show call selected through showImmediately, writing the
     * transit value to kushal just before each display. AdMob and Facebook ads are shown only if
     * their object exists; the Unity branch always shows, using currentActivity and the placement
     * parsed by the matching load. It takes no activity, so prefs and adNetwork must already be
     * set.
     */
    static void showLoadedAd() {
        try {
            String openTag = prefs.getString("transit", emptyString);

            if (adNetwork.equals(admobNetwork)) {
                if (showImmediately) {
                    if (admobAdSecondary != null) {
                        prefs.edit().putString("kushal", openTag).apply();
                        admobAdSecondary.show();
                    }
                } else {
                    if (admobAd != null) {
                        prefs.edit().putString("kushal", openTag).apply();
                        admobAd.show();
                    }
                }
            } else if (adNetwork.equals(facebookNetwork)) {
                if (showImmediately) {
                    if (facebookAdSecondary != null) {
                        prefs.edit().putString("kushal", openTag).apply();
                        facebookAdSecondary.show();
                    }
                } else {
                    if (facebookAd != null) {
                        prefs.edit().putString("kushal", openTag).apply();
                        facebookAd.show();
                    }
                }
            } else if (adNetwork.equals(unityNetwork)) {
                // Unity has no ad object to check, so the placement string stored by the matching
                // load decides what appears.
                if (showImmediately) {
                    prefs.edit().putString("kushal", openTag).apply();
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("kushal", openTag).apply();
                    UnityAds.show(currentActivity, unityPlacementAlt);
                }
            } else {
                // The "torque" toast uses appContext, which only showAd sets.
                if (prefs.getBoolean("kaarikaa", false)) {
                    Toast.makeText(appContext, prefs.getString("torque", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Errors from any SDK show call are logged and toasted only when the kaarikaa flag is
            // set.
            Log.e("adhelper", e.getMessage());

            if (prefs.getBoolean("kaarikaa", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
