/*
 * Runs a prompt screen whose texts, keys and URI prefixes all come from the "growing"
 * SharedPreferences file, and decides on each visit whether to call AdHelper's load and show
 * methods using two comma-separated rule strings parsed by RemoteConfig. onCreate caches the
 * stored values in fields, wires three buttons, and picks a plain or a rating layout from stored
 * counters. The primary button opens a browser link, starts teeth, or goes through openPackage and
 * bumps "dblp", which then blocks every ad check here. The "kushal" preference is a shared state
 * marker: onCreate, onDestroy and onResume reset it to savedState, other screens overwrite it, and
 * onResume finishes the activity when it holds a value it does not accept.
 */
package com.prisanex.dubaiwallpaper.wallpaperhd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

public class MainActivity extends Activity {

    ConfigData settingsHolder;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Value written to "kushal" whenever this screen takes over, and one of the values onResume
     * accepts.
     */
    String savedState;
    /**
     * Placement key for the ad checked and loaded in onCreate; exitKey serves the secondary button
     * and onResume.
     */
    String launchKey;
    String exitKey;
    String countdownState;
    String adShownState;
    String browserState;
    String allAdsKey;
    String survivingValue;
    String noaaValue;
    String disclosedPackage;
    String unusedText;
    String lyingValue;
    String predictsValue;
    String closeValue;
    String preventionValue;
    String thirdsValue;
    String scotlandValue;
    String buyingValue;
    String marketUriPrefix;
    String webUriPrefix;
    String browserUriPrefix;
    String dinnersValue;
    /**
     * Fallback for "uniforms"; onCreate runs Integer.parseInt on the result, so the chosen value
     * must be a decimal integer string.
     */
    String defaultIntentFlags;
    String loftValue;

    /**
     * Counts onResume calls since onCreate set it to 0.
     */
    long resumeCount;
    long historyCount;
    long dinerCount;
    long cohortCount;
    long highbeamCount;
    long remainderCount;
    /**
     * In-memory copies of the "dblp" and "silva" counters, bumped alongside the stored values so
     * later checks see the new count without rereading.
     */
    long rateCount;
    long rateOnlyCount;

    Button primaryButton;
    Button secondaryButton;

    int intentFlags;

    private InterstitialAd interstitialAd;

    /**
     * Finishes the activity directly with no ad check; attached to the top button.
     */
    class CloseClickListener implements View.OnClickListener {
        final MainActivity activity;

        CloseClickListener(MainActivity x) {
            this.activity = x;
        }

        public void onClick(View v) {

            activity.finish();

        }

    }

    class SecondaryClickListener implements View.OnClickListener {
        final MainActivity activity;

        SecondaryClickListener(MainActivity x) {
            this.activity = x;
        }

        public void onClick(View v) {

            Gson gs = new Gson();
            // Re-parses the config on every click, so a changed "fable" value is picked up; a JSON
            // object must be stored there, since Gson returns null for an empty string.
            ConfigData config = gs.fromJson(prefs.getString("fable", ""), ConfigData.class);
            if (config.continents32 == null) {
                config.continents32 = "";
            }
            // A malformed exit rule makes RemoteConfig zero every cap, so the maxShown and
            // maxClicks comparisons fail for any non-negative count.
            RemoteConfig re = new RemoteConfig(config.continents32);

            // All checks must pass: counts under the caps, "dblp" still 0, "polski" true, then
            // shouldShowAd; && short-circuits, so shouldShowAd is called only when the earlier
            // checks pass.
            int showAd = 0;
            // Check whether this incremental user could see an ad now or not
            if (((AdHelper.getShownCount(activity, exitKey) < re.maxShown && AdHelper.getClickCount(activity, exitKey) < re.maxClicks &&
                    (prefs.getLong("dblp", 0) < 1) && prefs.getBoolean("polski", false))
                    && AdHelper.shouldShowAd(activity, exitKey, re.threshold, re.interval, re.limit))) {

                showAd = 1;
            }

            if (!(showAd == 1)) {
                activity.finish();
            } else {

                // With no ad ready the click finishes just like the no-ad path; after showAd the
                // activity is not finished here.
                if (AdHelper.isAdReady(activity)) {
                    AdHelper.showAd(activity, re.delay, exitKey);
                } else {
                    activity.finish();
                }
            }

        }
    }

    class PrimaryClickListener implements View.OnClickListener {
        final MainActivity activity;
        /**
         * Parsed once in the constructor, which onCreate calls, so later changes to "fable" are
         * not seen by this listener.
         */
        ConfigData settings;

        PrimaryClickListener(MainActivity x) {
            this.activity = x;
            Gson gson = new Gson();
            this.settings = gson.fromJson(prefs.getString("fable", ""), ConfigData.class);
        }

        public void onClick(View v) {
            // The openPackage path runs only when nothing was shown under allAdsKey, rateCount is
            // 0 and rateOnlyCount is below 5; otherwise a link path runs.
            if (!(AdHelper.getShownCount(activity, allAdsKey) == 0) || activity.rateCount >= 1 || activity.rateOnlyCount >= 5) {
                // Browser path when violation, lowercased, equals noaaValue, or equals
                // survivingValue with an even counter sum; e.g. histories 3 and diner 1 give 4,
                // even, while 3 and 2 give 5 and fall through to teeth.
                if ((((activity.historyCount + activity.dinerCount) % 2 == 0 && (settings.violation).toLowerCase().equals(survivingValue)) || (settings.violation).toLowerCase().equals(noaaValue))) {
                    Uri uab = Uri.parse(browserUriPrefix + activity.prefs.getString("bipolar", ""));
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, uab);
                    linkIntent.addFlags(intentFlags);
                    try {
                        // onResume accepts countdownState, adShownState and savedState but not
                        // browserState, so unless the values coincide, returning here finishes the
                        // screen.
                        getSharedPreferences("growing", 0).edit().putString("kushal", browserState).apply();
                        activity.startActivity(linkIntent);
                    } catch (ActivityNotFoundException ex) {
                        activity.finish();
                    }
                } else {
                    activity.startActivity(new Intent(activity, teeth.class));
                }
            } else {

                try {
                    openPackage(activity, activity.getPackageName());

                    // Reached only if openPackage returned without throwing, so a failed launch
                    // leaves "dblp" unchanged and finishes instead.
                    editor = activity.prefs.edit();
                    // Any nonzero "dblp" makes every ad check in this class fail, since each
                    // requires it below 1.
                    editor.putLong("dblp", 1 + activity.prefs.getLong("dblp", 0));
                    editor.apply();
                    prefs = getSharedPreferences("growing", 0);

                    activity.rateCount += 1;

                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.finish();
                }
            }
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies defaults from the XML resource without overwriting stored values; with readAgain
        // false it is skipped once defaults have been applied.
        PreferenceManager.setDefaultValues(this, "growing", 0, R.xml.growing, false);

        resumeCount = 0;
        this.settingsHolder = new ConfigData();
        this.prefs = getSharedPreferences("growing", 0);
        // Each field caches one stored value that the listeners and lifecycle methods compare
        // against.
        savedState = prefs.getString("graceful", "");
        launchKey = prefs.getString("freeze", "");
        exitKey = prefs.getString("terrace", "");
        countdownState = prefs.getString("maandhata", "");
        adShownState = prefs.getString("transit", "");
        browserState = prefs.getString("manuals", "");
        allAdsKey = prefs.getString("autos", "");
        survivingValue = prefs.getString("surviving", "");
        noaaValue = prefs.getString("noaa", "");
        disclosedPackage = prefs.getString("disclosed", "");
        unusedText = "";
        lyingValue = prefs.getString("lying", "");
        predictsValue = prefs.getString("predicts", "");
        closeValue = prefs.getString("close", "");
        preventionValue = prefs.getString("prevention", "");
        thirdsValue = prefs.getString("thirds", "");
        scotlandValue = prefs.getString("scotland", "");
        buyingValue = prefs.getString("buying", "");
        marketUriPrefix = prefs.getString("sportswear", "");
        webUriPrefix = prefs.getString("liners", "");
        browserUriPrefix = prefs.getString("lets", "");
        dinnersValue = prefs.getString("dinners", "");
        defaultIntentFlags = prefs.getString("awhile", "");
        loftValue = prefs.getString("loft", "");
        intentFlags = Integer.parseInt(prefs.getString("uniforms", defaultIntentFlags));
        // Resets the marker at start so the next onResume compares against savedState.
        getSharedPreferences("growing", 0).edit().putString("kushal", savedState).apply();
        Gson gs = new Gson();
        // Needs a JSON object under "fable"; Gson returns null for an empty string.
        ConfigData config = gs.fromJson(prefs.getString("fable", ""), ConfigData.class);
        historyCount = prefs.getLong("histories", 0);
        dinerCount = prefs.getLong("diner", 0);
        cohortCount = prefs.getLong("cohort", 0);
        highbeamCount = prefs.getLong("highbeam", 0);
        remainderCount = prefs.getLong("remainder", 0);
        rateCount = prefs.getLong("dblp", 0);
        rateOnlyCount = prefs.getLong("silva", 0);
        // Must precede the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.idiot);

        primaryButton = findViewById(R.id.darfur);
        primaryButton.setText(prefs.getString("wont", ""));

        secondaryButton = findViewById(R.id.circles);
        secondaryButton.setText(prefs.getString("oven", ""));

        // Built after the fields load because PrimaryClickListener parses the config in its
        // constructor.
        View.OnClickListener buttonListenerBuy = new PrimaryClickListener(MainActivity.this);
        View.OnClickListener buttonListenerClose = new SecondaryClickListener(MainActivity.this);
        primaryButton.setOnClickListener(buttonListenerBuy);

        secondaryButton.setOnClickListener(buttonListenerClose);

        Button topTxt = findViewById(R.id.canon);
        RatingBar stars = findViewById(R.id.heinz);
        // Hidden by default and made visible only in the rating branch below.
        stars.setVisibility(View.GONE);


        View.OnClickListener topTxtClose = new CloseClickListener(MainActivity.this);
        topTxt.setOnClickListener(topTxtClose);
        if (config.continents31 == null) {
            config.continents31 = "";
        }
        AdHelper.init(this);

        // continents31 holds the launch rule; continents32 holds the exit rule.
        RemoteConfig re = new RemoteConfig(config.continents31);

        int showAd = 0;
        // Check whether this incremental user could see an ad now or not
        if (((AdHelper.getShownCount(this, launchKey) < re.maxShown && AdHelper.getClickCount(this, launchKey) < re.maxClicks &&
                (prefs.getLong("dblp", 0) < 1) && prefs.getBoolean("polski", false))
                && AdHelper.shouldShowAd(this, launchKey, re.threshold, re.interval, re.limit))) {

            showAd = 1;
        }

        TextView scoreTxt = findViewById(R.id.worst);
        // Plain text when any ad was shown, an ad is due now, the user already tapped the primary
        // button's rating path or saw the rating view 5 times; otherwise the rating layout.
        if (!(AdHelper.getShownCount(this, allAdsKey) == 0) || showAd == 1 || rateCount >= 1 || rateOnlyCount >= 5) {
            scoreTxt.setText(prefs.getString("basically", ""));

        } else {
            scoreTxt.setText(prefs.getString("vinyl", ""));
            stars.setVisibility(View.VISIBLE);

            Gson gson = new Gson();
            ConfigData config2 = gson.fromJson(prefs.getString("fable", ""), ConfigData.class);
            if (config2.continents32 == null) {
                config2.continents32 = "";
            }
            RemoteConfig re2 = new RemoteConfig(config2.continents32);

            // Inside this branch the shown count is already 0, so the first part reduces to sum
            // above meridian and fraternity equal to loftValue; the second needs cohort plus
            // highbeam above 15 and sum above 1, e.g. 10 + 6 = 16 with histories 2 and diner 0.
            if (((!(prefs.getBoolean("polski", false)) || AdHelper.getShownCount(this, allAdsKey) == 0) && this.historyCount + this.dinerCount > config2.meridian && ((config2.fraternity).equals(loftValue))) ||
                    ((this.cohortCount + this.highbeamCount > 15 && this.historyCount + this.dinerCount > 1))) {

                secondaryButton.setVisibility(View.GONE);

                primaryButton = findViewById(R.id.darfur);
                RelativeLayout.LayoutParams parent = (RelativeLayout.LayoutParams) primaryButton.getLayoutParams();
                // Drops the right alignment and centres the primary button, which stands alone
                // once the secondary one is hidden.
                parent.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                parent.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                primaryButton.setLayoutParams(parent);

                editor = prefs.edit();
                // Counts rating-only views; once "silva" reaches 5, later launches take the plain
                // layout.
                editor.putLong("silva", prefs.getLong("silva", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("growing", 0);
                rateOnlyCount += 1;
            }

        }

        TextView selectSysTxt = findViewById(R.id.panthers);
        selectSysTxt.setText(prefs.getString("questions", ""));

        TextView urlTxt = findViewById(R.id.nine);
        urlTxt.setText(prefs.getString("baasim", ""));

        // Only this call uses the launch rule's action, target and delay; no code in this class
        // shows the launch-placement ad itself.
        if (showAd == 1) {
            AdHelper.setAdNetwork(re.action);
            AdHelper.loadAd(re.target, this, re.delay, launchKey);
        }

        if (config.continents32 == null) {
            config.continents32 = "";
        }

        RemoteConfig re2 = new RemoteConfig(config.continents32);

        // Check whether this incremental user could see an ad now or not
        if ((AdHelper.getShownCount(this, exitKey) < re2.maxShown && AdHelper.getClickCount(this, exitKey) < re2.maxClicks &&
                (prefs.getLong("dblp", 0) < 1) && prefs.getBoolean("polski", false))) {

            AdHelper.setAdNetwork(re2.action);
            AdHelper.loadAdAlt(re2.target, this, exitKey);

        }
    }

    protected void onDestroy() {

        // Leaves the marker at savedState once this screen is gone.
        getSharedPreferences("growing", 0).edit().putString("kushal", savedState).apply();
        super.onDestroy();
    }

    // Fire In-App Offers onResume()
    protected void onResume() {
        super.onResume();

        this.resumeCount += 1;

        // The first resume directly follows onCreate and is skipped; later ones are judged by the
        // marker.
        if (this.resumeCount <= 1) {
            return;
        }

        // Known when the stored state is one this screen expects to come back from
        boolean known = false;


        // Always true here, since counts of 1 or less returned above.
        if (this.resumeCount > 1) {
            if (getSharedPreferences("growing", 0).getString("kushal", "").equals(countdownState)) {
                known = true;
            } else if (getSharedPreferences("growing", 0).getString("kushal", "").equals(adShownState)) {

                if (AdHelper.lastPlacement.equals(launchKey)) {
                    known = true;
                } else {
                    if (AdHelper.lastPlacement.equals(exitKey)) {
                    }
                }
            } else if (getSharedPreferences("growing", 0).getString("kushal", "").equals(savedState)) {
                known = true;

            }
        } else {
            known = false;
        }

        if (known) {
            Gson gson = new Gson();
            ConfigData config = gson.fromJson(prefs.getString("fable", ""), ConfigData.class);

            if (config.continents32 == null) {

                config.continents32 = "";
            }

            RemoteConfig re2 = new RemoteConfig(config.continents32);

            // Same caps as the preload in onCreate, so a fresh exit ad is prepared on each
            // accepted return.
            if ((AdHelper.getShownCount(this, exitKey) < re2.maxShown && AdHelper.getClickCount(this, exitKey) < re2.maxClicks &&
                    (prefs.getLong("dblp", 0) < 1) && prefs.getBoolean("polski", false))) {

                if (AdHelper.isAdReady(this)) {
                    // A ready ad is kept when altKeySuffix equals exitKey; otherwise it is
                    // destroyed and reloaded for the exit placement.
                    if (AdHelper.altKeySuffix.equals(exitKey)) {
                    } else {
                        AdHelper.destroyAd(this);
                        AdHelper.setAdNetwork(re2.action);
                        AdHelper.loadAdAlt(re2.target, this, exitKey);
                    }
                } else {
                    AdHelper.setAdNetwork(re2.action);
                    AdHelper.loadAdAlt(re2.target, this, exitKey);
                }
            }
        }


        // Both branches reset the marker so the next resume starts from savedState; an unaccepted
        // return also closes the screen.
        if (!known) {
            getSharedPreferences("growing", 0).edit().putString("kushal", savedState).apply();
            this.finish();
        } else {
            getSharedPreferences("growing", 0).edit().putString("kushal", savedState).apply();
        }

    }

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent dataIntent) {
        // Forwards every activity result unchanged to AdHelper.
        AdHelper.handleResult(requestCode, resultCode, dataIntent);
    }

    /**
     * Launches the handler of marketUriPrefix + idname whose package equals disclosedPackage; with
     * no match it starts a VIEW intent for webUriPrefix + idname, which can throw
     * ActivityNotFoundException to the caller.
     */
    public void openPackage(Context context, String idname) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUriPrefix + idname));
        android.content.pm.PackageManager pacman = context.getPackageManager();
        boolean shown = false;
        for (android.content.pm.ResolveInfo resInfo : pacman.queryIntentActivities(intent, 0)) {
            String packageName = resInfo.activityInfo.applicationInfo.packageName;
            if (packageName.equals(disclosedPackage)) {
                ComponentName componentName = new ComponentName(resInfo.activityInfo.applicationInfo.packageName, resInfo.activityInfo.name);
                // NEW_TASK allows starting from any Context; RESET_TASK_IF_NEEDED and CLEAR_TOP
                // bring the target's task forward.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                shown = true;
                break;
            }
        }
        if (!shown) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUriPrefix + idname)));
        }
    }
}
