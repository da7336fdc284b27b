/*
 * The start: runs the app in its host here, Robolectric, with the stub server, doing the device's
 * part (launch, boot, the alarm, a GCM message) and printing what the app did.
 * mvn -q test -Dtest=DeviceRun
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.calrotro.kids.song.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceRun {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        StubServer server = Device.startServer();
        System.out.println("device: the user opens the app");
        launch();
        Device.runNextStartedService();
        report();

        System.out.println("device: BOOT_COMPLETED");
        Device.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Device.runNextStartedService();
        report();

        System.out.println("device: the alarm goes off");
        Device.alarm().operation.send();
        Device.runNextStartedService();
        report();

        System.out.println("device: a GCM message of type 2");
        Device.broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("message", "{\"type\":2,"
                        + "\"link\":\"https://example.com/songs\",\"title\":\"New songs\","
                        + "\"msg\":\"Ten new songs to sing\",\"info\":\"new\"}"));
        Device.runNextStartedService();
        report();

        System.out.println("device: the user opens the app again");
        launch();
        System.out.println("server: " + server.registrations.size() + " registration(s)");
        server.stop();
    }

    private void launch() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Device.finishBackgroundWork();
        System.out.println("app: opened "
                + shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());
    }

    private void report() {
        for (Notification notification : Device.notifications()) {
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            System.out.println("app: notification \"" + shadowOf(notification).getContentTitle()
                    + "\" / \"" + shadowOf(notification).getContentText() + "\", a tap opens "
                    + (tap.getComponent() != null ? tap.getComponent().getShortClassName()
                    : tap.getAction() + " " + tap.getData()));
        }
        System.out.println("app: alarm armed every " + Device.alarm().getIntervalMs() + " ms");
    }
}
