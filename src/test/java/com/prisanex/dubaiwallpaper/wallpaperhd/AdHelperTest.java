/*
 * Exercises AdHelper's per-placement counters and its error toasts by opening MainActivity under
 * Robolectric with the helpers of MainActivityTest, then calling AdHelper directly or firing ad
 * callbacks by hand. Results are read back through getShownCount and getClickCount, and every open
 * within one test adds to the same stored counts.
 */
package com.prisanex.dubaiwallpaper.wallpaperhd;

import static com.prisanex.dubaiwallpaper.wallpaperhd.MainActivityTest.field;
import static com.prisanex.dubaiwallpaper.wallpaperhd.MainActivityTest.fable;
import static com.prisanex.dubaiwallpaper.wallpaperhd.MainActivityTest.growing;
import static com.prisanex.dubaiwallpaper.wallpaperhd.MainActivityTest.NO_AD;
import static com.prisanex.dubaiwallpaper.wallpaperhd.MainActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    @Test
    public void showsEveryNthCallAfterTheFirstOnes() {
        MainActivity activity = open().get();
        // With placement "rule" and the arguments 2, 3 and 5, only the third and sixth calls are
        // expected to return true, so each call must advance a count kept for that placement
        // between calls.
        boolean[] expected = {false, false, true, false, false, true};
        for (boolean shown : expected) {
            assertEquals(shown, AdHelper.shouldShowAd(activity, "rule", 2L, 3L, 5L));
        }
    }

    @Test
    public void clicksCountForThePlacementAndTheDayAndCapTheAds() throws Exception {
        MainActivity activity = open().get();
        // Reads the private listener of the exit ad that open() preloaded, so that clicks can be
        // fired without showing the ad.
        AdListener exitListener = (AdListener) field(AdHelper.admobAd, "listener");
        exitListener.onAdLeftApplication();
        exitListener.onAdLeftApplication();

        // One click is recorded both under the placement and under "daily".
        assertEquals(2, AdHelper.getClickCount(activity, "exit"));
        assertEquals(2, AdHelper.getClickCount(activity, "daily"));
        // With two clicks recorded, a last argument of 3 still allows the ad and a last argument
        // of 2 refuses it.
        assertTrue(AdHelper.shouldShowAd(activity, "exit", 0L, 1L, 3L));
        assertFalse(AdHelper.shouldShowAd(activity, "exit", 0L, 1L, 2L));
    }

    @Test
    public void unityExitAdFinishCountsForTheExitPlacement() {
        growing().edit().putString("fable", fable(NO_AD, "5,0,2,0,1,2,unity,game#exitPlacement")).apply();
        MainActivity activity = open().get();
        // The exit button shows the Unity ad at once, and its finish is counted both as a show and
        // as a click.
        activity.findViewById(R.id.circles).performClick();

        assertEquals(1, AdHelper.getShownCount(activity, "exit"));
        assertEquals(1, AdHelper.getClickCount(activity, "exit"));
    }

    @Test
    public void errorsAreToastedOnlyInDebug() {
        // The blank exit target loses its space and becomes an empty id, so the AdMob load fails
        // with code 1; while "kaarikaa" is unset, no toast appears.
        growing().edit().putString("fable", fable(NO_AD, "5,0,2,0,1,2,admob, ")).apply();
        open();
        assertEquals(0, ShadowToast.shownToastCount());

        growing().edit().putBoolean("kaarikaa", true).apply();
        open();
        assertEquals("1 ad failed to load", ShadowToast.getTextOfLatestToast());

        // An action other than the known networks is reported as an unknown network.
        growing().edit().putString("fable", fable(NO_AD, "5,0,2,0,1,2,other,x")).apply();
        MainActivity activity = open().get();
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());

        // Showing the ad from a teeth screen while it was loaded on MainActivity is refused with a
        // toast and leaves the exit count at 0.
        AdHelper.showAd(Robolectric.buildActivity(teeth.class).setup().get(), 0, "exit");
        assertEquals("The ad was loaded on another screen", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AdHelper.getShownCount(activity, "exit"));
    }
}
