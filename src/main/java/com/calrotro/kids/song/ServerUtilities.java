package com.calrotro.kids.song;

import android.content.Context;

import com.aka.constant.IC2M;
import com.aka.tool.ApplicationUtil;
import com.aka.tool.DebugUtil;
import com.aka.tool.SessionStore;
import com.calrotro.kids.song.api.RequestAPI;

import java.util.Random;

/**
 * Helper class used to register the device with the server.
 */
public final class ServerUtilities implements IC2M {
    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();

    /**
     * Register this account/device pair within the server.
     *
     * @param regId The GCM registration ID for the device.
     */
    static boolean register(final Context context, final String regId) {
        DebugUtil.log(new Exception(), "registering device (regId = " + regId
                + ")");

        // The backoff starts at 2000–2999 ms and doubles after each failure. With 2500 the waits
        // are 2500, 5000, 10000 and 20000 ms before attempts 2–5.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        // The token is stored before the server call, which posts it. The version is stored only
        // once the server accepts it, so InitGCM registers again after all attempts fail.
        SessionStore.setString("deviceToken", regId, context);
        // Retry up to MAX_ATTEMPTS times with exponential backoff.
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            DebugUtil.log(new Exception(), "Attempt #" + i
                    + " to register");
            try {
                // Post registration values to web server
                RequestAPI requestAPI = new RequestAPI();
                // Counts as success unless it throws.
                requestAPI.register(context);
                SessionStore.setInt("APP_VERSION",
                        ApplicationUtil.getVersionCodeApp(context), context);
                return true;
            } catch (Exception e) {
                DebugUtil.log(e, "[Failed to register on attempt]"
                        + e.toString());
                // No sleep after the last attempt.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    DebugUtil.log(e, "[Sleeping for " + backoff
                            + " ms before retry]");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    // Interrupted while waiting - exit.
                    DebugUtil.log(e1,
                            "Thread interrupted: abort remaining retries!"
                                    + e1.toString());
                    // Restores the interrupt status for the caller.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            // increase backoff exponentially
            backoff *= 2;
        }

        // All five attempts failed.
        return false;
    }
}
