/*
 * Checks how RemoteConfig splits a comma-separated string into six numbers and two texts, and that
 * any short or unparsable input turns into the all-zero, empty config that shows no ad.
 */
package com.prisanex.dubaiwallpaper.wallpaperhd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RemoteConfigTest {
    static void assertNoAd(RemoteConfig config) {
        // Sums the six numbers and joins the two texts, so one check covers every field.
        assertEquals(0, config.maxShown + config.delay + config.maxClicks + config.threshold + config.interval + config.limit);
        assertEquals("", config.action + config.target);
    }

    @Test
    public void parsesEightFieldsWithoutSpaces() {
        // Spaces are dropped, including those inside the target ("ca-app / 1" becomes "ca-app/1"),
        // and the action is lowercased.
        RemoteConfig config = new RemoteConfig(" 3, 1500 ,2, 4,5,6, AdMob ,ca-app / 1");
        assertEquals(3, config.maxShown);
        assertEquals(1500, config.delay);
        assertEquals(2, config.maxClicks);
        assertEquals(4, config.threshold);
        assertEquals(5, config.interval);
        assertEquals(6, config.limit);
        assertEquals("admob", config.action);
        assertEquals("ca-app/1", config.target);
    }

    @Test
    public void intervalIsAtLeastOne() {
        // An interval of 0 is raised to 1.
        assertEquals(1, new RemoteConfig("3,0,2,0,0,2,admob,x").interval);
    }

    @Test
    public void shortOrNonNumericConfigGivesNoAd() {
        // Seven fields, a word where a number belongs, a blank number and an empty string all give
        // the no-ad config.
        assertNoAd(new RemoteConfig("3,0,2,0,1,2,admob"));
        assertNoAd(new RemoteConfig("3,0,two,0,1,2,admob,x"));
        assertNoAd(new RemoteConfig("3,0,2,soon,1,2,admob,x"));
        assertNoAd(new RemoteConfig("3,0,2,0,1, ,admob,x"));
        assertNoAd(new RemoteConfig(""));
    }
}
