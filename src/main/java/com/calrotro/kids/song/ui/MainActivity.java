package com.calrotro.kids.song.ui;

import android.app.Activity;

/**
 * The app's main screen; a check-push notification opens it with the extra "isPushed".
 */
public class MainActivity extends Activity {
}
