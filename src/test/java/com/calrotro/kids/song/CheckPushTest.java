/*
 * Robolectric tests of the check push against the stub server: a launch, a boot or a direct start
 * runs it, the alarm period follows the cached home data, and cancelling removes the alarm.
 */
package com.calrotro.kids.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.aka.tool.SessionStore;
import com.calrotro.kids.song.abs.MyApplication;
import com.calrotro.kids.song.api.RequestAPI;
import com.calrotro.kids.song.ui.MainActivity;
import com.calrotro.kids.song.ui.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubs.Device;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckPushTest {
    // The titles of stubs/data/videos.json that the served term "nursery rhymes" matches.
    private static final List<String> MATCHED = Arrays.asList(
            "Twinkle Twinkle Little Star - Nursery Rhymes", "Wheels on the Bus | Rhymes for Kids");
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Device.startServer also points RequestAPI's static URLs at this server, so every request
        // the app makes reaches it.
        server = Device.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherStartsCheckPushAndOpensMainActivity() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Lets the AsyncTasks the launch started finish before the started intents are read.
        Device.finishBackgroundWork();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Runs the service the splash started; it must leave one notification and an armed alarm.
        Device.runNextStartedService();
        assertEquals(1, Device.notifications().size());
        assertNotNull(Device.alarm());
    }

    @Test
    public void bootEndsInVideoNotificationAndAlarmAtServedPeriod() throws Exception {
        // The preset "vibrator" flag is why the notification below must carry a vibration pattern.
        app.getSharedPreferences(SessionStore.PREFS_NAME, 0).edit()
                .putBoolean("vibrator", true).commit();
        // Nothing is cached at boot, so the alarm uses the default period: 60 * 60 * 1000 =
        // 3600000 ms.
        Device.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(3600000, Device.alarm().getIntervalMs());
        Device.runNextStartedService();

        assertEquals(1, Device.notifications().size());
        Notification notification = Device.notifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertTrue(MATCHED.contains(shadowOf(notification).getContentText().toString()));
        assertNotNull(notification.vibrate);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("isPushed", false));
        // The whole search answer is kept in MyApplication, and it holds both matched items.
        assertEquals(2, MyApplication.getVideoListResponse().getItems().size());
        // Once the home data is cached, the alarm is rearmed at the served period of 1800000 ms.
        assertEquals(1800000, Device.alarm().getIntervalMs());
    }

    @Test
    public void failedRequestsPostNothingAndStillRearm() throws Exception {
        String served = RequestAPI.serverUrl;
        // The home request now goes to an unknown path and fails, so nothing is cached and the
        // period stays at the default.
        RequestAPI.serverUrl = served + "/missing";
        Device.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Device.runNextStartedService();
        assertEquals(3600000, Device.alarm().getIntervalMs());

        // The home data comes, but the search fails.
        RequestAPI.serverUrl = served;
        RequestAPI.youtubeSearchUrl = served + "/missing";
        app.startService(new Intent(app, CheckPushService.class));
        Device.runNextStartedService();
        // The failed search posts nothing, but the home data fetched in the same run still sets
        // the served period.
        assertEquals(0, Device.notifications().size());
        assertEquals(1800000, Device.alarm().getIntervalMs());
    }

    @Test
    public void cancelLeavesNoAlarm() {
        // The two-argument form arms the alarm at the period it is given.
        InitCheckPushService.checkPushService(app, 60000);
        assertEquals(60000, Device.alarm().getIntervalMs());
        InitCheckPushService.cancelCheckPushService(app);
        assertNull(Device.alarm());
    }
}
