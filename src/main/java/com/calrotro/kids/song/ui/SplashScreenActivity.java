/*
 * onCreate does its whole job at once and then finishes, so the splash leaves the back stack and
 * Back from MainActivity does not return to it.
 */
package com.calrotro.kids.song.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrotro.kids.song.CheckPushService;
import com.calrotro.kids.song.InitCheckPushService;
import com.calrotro.kids.song.InitGCM;

/**
 * The launcher: registers with GCM, sets the check push going and opens MainActivity.
 */
public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The InitGCM instance is not kept; only the work of its constructor counts.
        new InitGCM(this);

        startService(new Intent(this, CheckPushService.class));
        InitCheckPushService.checkPushService(this);

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
