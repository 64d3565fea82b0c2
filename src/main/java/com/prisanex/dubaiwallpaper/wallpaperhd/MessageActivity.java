/*
 * Full-screen view that shows the "advocate" extra as centred white 20sp text and, when the
 * "guess" extra is positive, closes after that many milliseconds with RESULT_OK and one extra
 * keyed by the stored "squirrel" value. Creating it sets the "kushal" marker to the stored
 * "maandhata" value, which MainActivity's onResume accepts as a known return.
 */
package com.prisanex.dubaiwallpaper.wallpaperhd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MessageActivity extends Activity {

    String message;
    long timeoutMillis;
    Bundle extras;

    SharedPreferences prefs;

    String resultKey;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.extras = getIntent().getExtras();
        // Without extras the timeout is 0, so no timer starts and the screen stays until the user
        // leaves.
        if (this.extras == null) {
            this.timeoutMillis = 0;
            this.message = "";
        } else {
            this.timeoutMillis = this.extras.getLong("guess");
            this.message = this.extras.getString("advocate");
        }

        // Shared preferences and preset initializations
        this.prefs = getSharedPreferences("growing", 0);
        resultKey = this.prefs.getString("squirrel", "");

        this.prefs.edit().putString("kushal", this.prefs.getString("maandhata","")).apply();


        // Must run before setContentView, which Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout layout = new RelativeLayout(this);
        TextView messageTextView = new TextView(this);

        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        messageTextView.setText(this.message);
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        messageTextView.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams middleWidget = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        middleWidget.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        layout.addView(messageTextView, middleWidget);

        setContentView(layout);

        if (this.timeoutMillis > 0) {
            // Interval equals the total, so the empty onTick does nothing and onFinish fires once;
            // e.g. guess 3000 closes after about 3 seconds.
            new CountDownTimer(this.timeoutMillis, this.timeoutMillis) {
                @Override
                public void onFinish() {

                    Intent returnIntent = new Intent();
                    // The value is empty; only the stored key matters to the receiver.
                    returnIntent.putExtra(resultKey, "");
                    setResult(RESULT_OK,returnIntent);
                    finish();
                }
                @Override
                public void onTick(long millisUntilFinished) {}
            }.start();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
