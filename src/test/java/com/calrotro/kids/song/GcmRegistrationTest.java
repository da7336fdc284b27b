/*
 * Robolectric tests of GCM registration with the stub GoogleCloudMessaging and the stub server. A
 * launch registers only with home data cached and only once per versionCode, a refused
 * registration keeps no version, and InitGCM's display message reaches the receivers of its
 * action.
 */
package com.calrotro.kids.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.aka.tool.SessionStore;
import com.calrotro.kids.song.api.RequestAPI;
import com.calrotro.kids.song.datasource.HomePageDAO;
import com.calrotro.kids.song.ui.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.Device;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Device.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void launch() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Waits for the AsyncTasks the launch started, so the checks below see their outcome.
        Device.finishBackgroundWork();
    }

    @Test
    public void launcherRegistersOncePerVersionWhenHomeDataIsCached() throws Exception {
        // No home data, so no sender id: the failure is only logged.
        launch();
        assertEquals("", SessionStore.getString("deviceToken", app));
        assertTrue(server.registrations.isEmpty());

        // Fetching the home data from the stub server and caching it gives the next launch what it
        // needs to register.
        HomePageDAO.saveHomeResponseToCache(app, new RequestAPI().getHomeData(app).getData());
        launch();
        String token = SessionStore.getString("deviceToken", app);
        assertTrue(token.contains("123456789012"));
        // The registered versionCode is kept under "APP_VERSION", which is what stops the third
        // launch below from posting again.
        assertEquals(1, SessionStore.getInt("APP_VERSION", app));
        assertEquals(token, server.registrations.get(0).get("deviceToken"));

        launch();
        assertEquals(1, server.registrations.size());
    }

    @Test
    public void refusedRegistrationFailsAfterItsAttempts() {
        // The server refuses an empty token; each attempt waits twice as long as the one before.
        assertFalse(ServerUtilities.register(app, ""));
        // The server recorded nothing, since it refused every attempt.
        assertTrue(server.registrations.isEmpty());
        // No version is kept, so the next launch registers again.
        assertEquals(0, SessionStore.getInt("APP_VERSION", app));
    }

    @Test
    public void displayMessageReachesItsReceivers() {
        final List<String> messages = new ArrayList<>();
        // Listens on the action that InitGCM.getDisplayMessageAction gives for this app;
        // displayMessage is expected to send its text in the "message" extra.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter(InitGCM.getDisplayMessageAction(app)));
        InitGCM.displayMessage(app, "registered");
        // Broadcasts are delivered through the main looper, so it must be idled before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("registered"), messages);
    }
}
