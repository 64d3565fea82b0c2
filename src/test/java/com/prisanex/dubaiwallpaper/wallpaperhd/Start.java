package com.prisanex.dubaiwallpaper.wallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: opens the app's launcher screen under Robolectric, its host here, with the shipped
// settings and the ad stand-ins, and prints what it shows. Run by the README's start command only.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Views that are not TextViews, here the heinz stars, are printed as "rating stars".
        for (int id : new int[] {R.id.canon, R.id.worst, R.id.heinz, R.id.panthers, R.id.nine, R.id.circles, R.id.darfur}) {
            View view = activity.findViewById(id);
            String text = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : "rating stars";
            System.out.println(activity.getResources().getResourceEntryName(id) + ": " + text
                    + (view.getVisibility() == View.VISIBLE ? ", visible" : ", hidden"));
        }
        System.out.println("ad shown: " + AdHelper.lastPlacement);
        // Only the first started intent is printed; null means the screen started nothing, such as
        // a countdown or a store page.
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("started: " + (started == null ? "nothing" : started));
    }
}
