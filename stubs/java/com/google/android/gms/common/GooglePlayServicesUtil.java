/*
 * Stand-in for Google Play services (not served): the availability check, which answers that
 * the services are on the device.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
