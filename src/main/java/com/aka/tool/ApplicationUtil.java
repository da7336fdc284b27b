/*
 * Static helpers that share no state: they cancel a notification by its id, check for Google Play
 * services and read the app's versionCode from its package info.
 */
package com.aka.tool;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class ApplicationUtil {
    public static void CancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that has no notification showing does nothing.
        notificationManager.cancel(notificationId);
    }

    /**
     * @return true when Google Play services are available on the device
     */
    public static boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            // The new Exception only supplies the log tag, which is the file and line of this
            // call; it is never thrown.
            DebugUtil.logError(new Exception(), "Google Play services: " + resultCode);
            return false;
        }
        return true;
    }

    /**
     * @return the versionCode of the app's manifest
     */
    public static int getVersionCodeApp(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception is wrapped, so callers need not handle it.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
