/*
 * Robolectric tests of GCM pushes sent through GCMBroadcastReceiver to GCMIntentService. They
 * check the notification each type posts, where a tap on it leads, its sound and vibration against
 * the SessionStore flags, and the JSON saved under PushDAO.KEY_PUSH.
 */
package com.calrotro.kids.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.aka.tool.SessionStore;
import com.calrotro.kids.song.datasource.PushDAO;
import com.calrotro.kids.song.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Delivers the message as GCM does and lets GCMIntentService handle it.
     */
    private void push(String message) throws Exception {
        Device.broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("message", message));
        Device.runNextStartedService();
        // The latest wake lock must be released once the service is done, or the device would stay
        // awake.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void linkPushOpensItsLinkWithTheStoredSoundAndVibration() throws Exception {
        app.getSharedPreferences(SessionStore.PREFS_NAME, 0).edit()
                .putBoolean("sound", true).putBoolean("vibrator", true).commit();
        // Gson writes PushVO's fields in declaration order, so this message equals the JSON saved
        // for it below.
        String message = "{\"type\":2,\"link\":\"https://example.com/song\",\"title\":\"New song\","
                + "\"msg\":\"Listen now\",\"info\":\"3 min\"}";
        push(message);

        Notification notification = Device.notifications().get(0);
        assertEquals("New song", shadowOf(notification).getContentTitle());
        assertEquals("Listen now", shadowOf(notification).getContentText());
        assertEquals("3 min", shadowOf(notification).getContentInfo());
        // The preset flags are why sound and vibration are set here; the next test, with no flag
        // preset, has neither.
        assertNotNull(notification.sound);
        assertNotNull(notification.vibrate);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // A type 2 tap opens the link with ACTION_VIEW rather than an app screen.
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("https://example.com/song"), tap.getData());
        assertEquals(message, SessionStore.getString(PushDAO.KEY_PUSH, app));
    }

    @Test
    public void adsPushOpensTheSplashScreenAndMoviesPushReplacesIt() throws Exception {
        push("{\"type\":3,\"title\":\"Sale\",\"msg\":\"Songs at half price\"}");
        Notification notification = Device.notifications().get(0);
        // No flag is preset here, so the notification has neither sound nor vibration.
        assertNull(notification.sound);
        assertNull(notification.vibrate);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // A tap on a type 3 (advertisement) push opens the splash screen.
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());

        push("{\"type\":1,\"title\":\"Movie\",\"msg\":\"Watch\"}");
        // The type 1 push posts nothing, and the advertisement shown before is gone.
        assertEquals(0, Device.notifications().size());
        // Gson leaves out the null link and info, so the saved JSON is still the message as sent.
        assertEquals("{\"type\":1,\"title\":\"Movie\",\"msg\":\"Watch\"}",
                SessionStore.getString(PushDAO.KEY_PUSH, app));
    }
}
