/*
 * Drives MainActivity under Robolectric through the states kept in the "growing" preferences and
 * through the ad settings stored under "fable", then checks the texts, visibility, started screens
 * and ad counts that result. The static helpers here are shared with the other tests: growing()
 * gives the preferences, fable() builds the stored settings, open() creates and resumes the
 * screen, and field() reads private fields. Settings must be written before open(), because the
 * screen reads them while it is created.
 */
package com.prisanex.dubaiwallpaper.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String ADMOB = "ca-app-pub-3940256099942544/1033173712";
    /**
     * In the order that RemoteConfig parses, this config has 0 as its first field, so it never
     * shows an ad; it fills whichever placement a test does not exercise.
     */
    static final String NO_AD = "0,0,0,0,1,0,admob,x";

    static SharedPreferences growing() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("growing", 0);
    }

    /**
     * Builds the JSON stored under "fable": the launch config goes under "continents31", the exit
     * config under "continents32", and the other keys stay fixed.
     */
    static String fable(String launch, String exit) {
        return "{\"continents31\": \"" + launch + "\", \"continents32\": \"" + exit
                + "\", \"violation\": \"alternate\", \"fraternity\": \"on\", \"meridian\": 3}";
    }

    static ActivityController<MainActivity> open() {
        // setup() takes the screen through create, start and resume, so any launch ad has already
        // run when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Object field(Object owner, String name) throws Exception {
        // When owner is a Class, the field is read as a static one by passing null to get;
        // otherwise it is read from the instance.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    @Test
    public void newUserSeesSettingsTextsAndStars() {
        // Setting "polski" to false keeps the launch ad from showing, as the launch count of 0
        // below confirms.
        growing().edit().putBoolean("polski", false).apply();
        MainActivity activity = open().get();

        assertEquals("Rate us", text(activity, R.id.darfur));
        assertEquals("Exit", text(activity, R.id.circles));
        assertEquals("More wallpapers:", text(activity, R.id.panthers));
        assertEquals("play.google.com/store/search?q=prisanex", text(activity, R.id.nine));
        assertEquals("Enjoying Dubai Wallpaper HD? Rate it 5 stars", text(activity, R.id.worst));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.heinz).getVisibility());
        assertEquals(0, AdHelper.getShownCount(activity, "launch"));
    }

    @Test
    public void returningUserSeesThanksWithoutStars() {
        // A non-zero "silva" switches the message to thanks and hides the rating stars.
        growing().edit().putBoolean("polski", false).putLong("silva", 5).apply();
        MainActivity activity = open().get();

        assertEquals("Thanks for using Dubai Wallpaper HD", text(activity, R.id.worst));
        assertEquals(View.GONE, activity.findViewById(R.id.heinz).getVisibility());
    }

    @Test
    public void visitsPastTheThresholdHideExitAndCentreRate() {
        // With "histories" at 3 the exit button stays visible; at 4 it is hidden.
        growing().edit().putBoolean("polski", false).putLong("histories", 3).apply();
        assertEquals(View.VISIBLE, open().get().findViewById(R.id.circles).getVisibility());

        growing().edit().putLong("histories", 4).apply();
        MainActivity activity = open().get();
        // getRules is indexed by the layout verb: 0 means the rule is off and RelativeLayout.TRUE
        // means it is on.
        int[] rules = ((RelativeLayout.LayoutParams) activity.findViewById(R.id.darfur).getLayoutParams()).getRules();

        assertEquals(View.GONE, activity.findViewById(R.id.circles).getVisibility());
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        // Passing the visit threshold also sets "silva" to 1.
        assertEquals(1, growing().getLong("silva", 0));
    }

    @Test
    public void launchAdShowsAtOnceAndExitAdIsPreloaded() {
        // No "fable" is written, so the shipped settings apply: the launch ad shows at once and
        // the exit ad is then loaded, as altKeySuffix and isAdReady confirm.
        MainActivity activity = open().get();

        assertEquals("launch", AdHelper.lastPlacement);
        assertEquals("ad", growing().getString("kushal", ""));
        assertEquals(1, AdHelper.getShownCount(activity, "launch"));
        assertEquals(1, AdHelper.getShownCount(activity, "daily"));
        // Showing the launch ad also switches the message to thanks.
        assertEquals("Thanks for using Dubai Wallpaper HD", text(activity, R.id.worst));
        assertEquals("exit", AdHelper.altKeySuffix);
        assertTrue(AdHelper.isAdReady(activity));
    }

    @Test
    public void launchAdOfFacebookAndUnity() throws Exception {
        growing().edit().putString("fable", fable("3,0,2,0,1,2,Facebook,fb_launch", NO_AD)).apply();
        MainActivity activity = open().get();
        // Reads the static field, so field() receives the class itself.
        com.facebook.ads.InterstitialAd facebookAd = (com.facebook.ads.InterstitialAd) field(AdHelper.class, "facebookAdSecondary");
        assertTrue(facebookAd.isAdLoaded());
        ((com.facebook.ads.InterstitialAdListener) field(facebookAd, "listener")).onAdClicked(facebookAd);
        assertEquals(1, AdHelper.getClickCount(activity, "launch"));

        // Unity shows the launch placement once it is ready, and counts its finish as a click
        growing().edit().putString("fable", fable("3,0,2,0,1,2,unity,game#launchPlacement", NO_AD)).apply();
        activity = open().get();
        assertEquals(2, AdHelper.getClickCount(activity, "launch"));
        assertEquals(2, AdHelper.getClickCount(activity, "daily"));
    }

    @Test
    public void launchAdWithDelayShowsAfterTheCountdown() {
        // A delay of 1500 puts a countdown screen before the ad; "kushal" records "countdown"
        // until the result comes back.
        growing().edit().putString("fable", fable("3,1500,2,0,1,2,admob," + ADMOB, NO_AD)).apply();
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();

        IntentForResult countdown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MessageActivity.class.getName(), countdown.intent.getComponent().getClassName());
        assertEquals(1500, countdown.intent.getLongExtra("guess", 0));
        assertEquals("Your ad starts in a moment", countdown.intent.getStringExtra("advocate"));
        assertEquals("countdown", growing().getString("kushal", ""));

        // Delivering RESULT_OK shows the ad, "kushal" becomes "ad", and a later resume leaves the
        // screen open.
        shadowOf(activity).receiveResult(countdown.intent, Activity.RESULT_OK, new Intent());
        assertEquals("ad", growing().getString("kushal", ""));
        controller.pause().resume();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noLaunchAdWhenBoundReachedRatedOrAdsOff() {
        // The three opens cover one blocking cause each: a first field of 0, "dblp" set to 1, and
        // "polski" set to false.
        growing().edit().putString("fable", fable("0,0,2,0,1,2,admob," + ADMOB, NO_AD)).apply();
        assertEquals(0, AdHelper.getShownCount(open().get(), "launch"));

        growing().edit().putString("fable", fable("3,0,2,0,1,2,admob," + ADMOB, NO_AD)).putLong("dblp", 1).apply();
        assertEquals(0, AdHelper.getShownCount(open().get(), "launch"));

        growing().edit().putLong("dblp", 0).putBoolean("polski", false).apply();
        assertEquals(0, AdHelper.getShownCount(open().get(), "launch"));
    }

    @Test
    public void rateTakesNewUserToTheStorePage() {
        // No store app resolves the market link yet, so the rate button opens the web page; either
        // way "dblp" becomes 1.
        growing().edit().putBoolean("polski", false).apply();
        MainActivity activity = open().get();
        activity.findViewById(R.id.darfur).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), web.getDataString());
        assertEquals(1, growing().getLong("dblp", 0));

        growing().edit().putLong("dblp", 0).apply();
        activity = open().get();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        // Registering a handler for the market intent makes it resolvable, so the rate button now
        // opens the store package instead of the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        activity.findViewById(R.id.darfur).performClick();
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, growing().getLong("dblp", 0));
    }

    @Test
    public void rateGivesReturningUserTheLinkOrTheOtherScreen() {
        // With "silva" set, "histories" 1 sends rate to the teeth screen, while 2 opens the search
        // link in a new task.
        growing().edit().putBoolean("polski", false).putLong("silva", 5).putLong("histories", 1).apply();
        MainActivity activity = open().get();
        activity.findViewById(R.id.darfur).performClick();
        assertEquals(teeth.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        growing().edit().putLong("histories", 2).apply();
        ActivityController<MainActivity> controller = open();
        activity = controller.get();
        activity.findViewById(R.id.darfur).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/search?q=prisanex", link.getDataString());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("browser", growing().getString("kushal", ""));
        // Because "kushal" is "browser", returning to the screen closes it, unlike the "ad" case
        // above.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitShowsTheReadyExitAdAfterTheCountdownThenCloses() {
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();
        // With the shipped settings the exit ad is ready, so the exit button starts a 2000 ms
        // countdown and counts the show at once, without closing yet.
        activity.findViewById(R.id.circles).performClick();

        IntentForResult countdown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2000, countdown.intent.getLongExtra("guess", 0));
        assertEquals(1, AdHelper.getShownCount(activity, "exit"));
        assertFalse(activity.isFinishing());

        shadowOf(activity).receiveResult(countdown.intent, Activity.RESULT_OK, new Intent());
        assertEquals("exit", AdHelper.lastPlacement);
        // Only after the countdown result has shown the exit ad does the next resume close the
        // screen.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitClosesWhenNoExitAdIsAllowedOrReady() {
        // A blank exit target fails to load, and a first field of 0 forbids the ad; in both cases
        // exit closes at once and starts nothing.
        growing().edit().putString("fable", fable(NO_AD, "5,0,2,0,1,2,admob, ")).apply();
        MainActivity activity = open().get();
        activity.findViewById(R.id.circles).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, AdHelper.getShownCount(activity, "exit"));

        growing().edit().putString("fable", fable(NO_AD, "0,0,2,0,1,2,admob," + ADMOB)).apply();
        activity = open().get();
        activity.findViewById(R.id.circles).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closeFinishes() {
        MainActivity activity = open().get();
        activity.findViewById(R.id.canon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void comingBackReloadsTheExitAdUnlessReadyForExit() {
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();
        Object exitAd = AdHelper.admobAd;
        // While the loaded ad is for exit, resuming keeps the same ad object.
        controller.pause().resume();
        assertSame(exitAd, AdHelper.admobAd);
        assertFalse(activity.isFinishing());

        // Loading for "launch" replaces the ready exit ad, so the next resume must load a new exit
        // ad and set altKeySuffix back to "exit".
        AdHelper.loadAdAlt(ADMOB, activity, "launch");
        Object launchAd = AdHelper.admobAd;
        controller.pause().resume();
        assertNotSame(launchAd, AdHelper.admobAd);
        assertEquals("exit", AdHelper.altKeySuffix);
        assertFalse(activity.isFinishing());
    }
}
