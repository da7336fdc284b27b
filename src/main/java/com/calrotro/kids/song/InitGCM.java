package com.calrotro.kids.song;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.aka.constant.IC2M;
import com.aka.tool.ApplicationUtil;
import com.aka.tool.DebugUtil;
import com.aka.tool.SessionStore;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calrotro.kids.song.datasource.HomePageDAO;

import java.io.IOException;

/**
 * Gets a GCM registration token when none is stored or the app version changed.
 */
public class InitGCM implements IC2M {
    private AsyncTask<Void, Void, Void> mRegisterTask;
    private GoogleCloudMessaging gcm;

    public InitGCM(Activity activity) {
        // 1. Check Service Google
        if (ApplicationUtil.checkPlayServices(activity)) {
            gcm = GoogleCloudMessaging.getInstance(activity);

            String regId = SessionStore.getString("deviceToken", activity);
            int registeredVersion = SessionStore.getInt("APP_VERSION",
                    activity);
            // Registers again when "deviceToken" is empty or the stored APP_VERSION differs from
            // the current version code.
            if (regId.isEmpty() || registeredVersion != ApplicationUtil
                    .getVersionCodeApp(activity)) {
                // 2. Get deviceToken
                registerInBackground(activity);
            }
        } else {
            DebugUtil.logDebug(new Exception(),
                    "No valid Google Play Services APK found.");
        }
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p/>
     * Stores the registration ID and the app versionCode in the application's shared
     * preferences.
     */
    private void registerInBackground(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // register() blocks on the network, so it runs in doInBackground. The sender
                    // id comes from HomePageDAO.getPushId.
                    String regid = gcm.register(HomePageDAO.getPushId(context));

                    // Send the registration ID to the server.
                    ServerUtilities.register(context, regid);
                } catch (IOException ex) {
                    // Only logged, with no retry. Nothing is stored here, so the next InitGCM
                    // tries again.
                    DebugUtil.logError(new Exception(), ex.toString());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mRegisterTask = null;
            }
        }.execute(null, null, null);
    }

    /**
     * @param context : Context
     * @return action of the display message broadcast
     */
    public static String getDisplayMessageAction(Context context) {
        // Package-scoped action. For package a.b the action is "a.b.DISPLAY_MESSAGE".
        return context.getPackageName() + ".DISPLAY_MESSAGE";
    }

    /**
     * Notifies UI to display a message.
     *
     * @param context context
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Reaches receivers registered for that action and carries the text in "message".
        Intent intent = new Intent(getDisplayMessageAction(context));
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }
}
