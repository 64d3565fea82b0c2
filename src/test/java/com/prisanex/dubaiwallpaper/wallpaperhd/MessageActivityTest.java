/*
 * Checks the countdown screen that MainActivity opens for a result: it shows the "advocate" text
 * and finishes with RESULT_OK once "guess" milliseconds have passed on the main looper. Without
 * extras it shows an empty text and stays open.
 */
package com.prisanex.dubaiwallpaper.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    static String message(Activity activity) {
        // The screen's text is taken as the first child of the first view set as content.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) layout.getChildAt(0)).getText().toString();
    }

    @Test
    public void showsTheMessageThenReturnsOk() {
        Intent intent = new Intent().putExtra("guess", 1500L).putExtra("advocate", "Wait");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals("Wait", message(activity));

        // Advancing the main looper clock by 1000 of the 1500 ms leaves the screen open, and the
        // remaining 500 ms finish it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutExtrasShowsNothingAndStays() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Even a full minute without a "guess" extra never finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("", message(activity));
        assertFalse(activity.isFinishing());
    }
}
