package com.prisanex.dubaiwallpaper.wallpaperhd;

import android.app.Activity;

// The screen that a returning user is sent to from MainActivity
public class teeth extends Activity {
}
