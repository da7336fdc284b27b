/*
 * Schedules and cancels the repeating alarm that starts CheckPushService. Every schedule and
 * cancel builds the same service PendingIntent with request code 0, so they all act on one alarm.
 */
package com.calrotro.kids.song;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calrotro.kids.song.datasource.HomePageDAO;

import java.util.Calendar;

public class InitCheckPushService {
    /**
     * Re-arms using the period stored in HomePageDAO.
     */
    public static void restartCheckPush(Context mContext) {
        checkPushService(mContext);
    }

    public static void checkPushService(Context mContext) {
        int timer = HomePageDAO.getTimerCheckPush(mContext);
        checkPushService(mContext, timer);
    }

    public static void checkPushService(Context mContext, int millisecond) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The first trigger is one period from now. For example, 3600000 ms fires in one hour and
        // then hourly.
        cal.add(Calendar.MILLISECOND, millisecond);

        // Create a Pending Intent that retrieves an Alarm Service
        PendingIntent pIntent;
        // Create an Intent that points towards your service
        Intent serviceIntent = new Intent(mContext, CheckPushService.class);
        pIntent = PendingIntent.getService(mContext, 0, serviceIntent, 0);

        // Get hold of an AlarmManager
        AlarmManager alarmMgr;
        alarmMgr = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        // Cancelling first leaves just one alarm for this PendingIntent before the new one is set.
        // RTC_WAKEUP wakes the device when it fires.
        alarmMgr.cancel(pIntent);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                millisecond, pIntent);
    }

    /**
     * Builds an equal PendingIntent so cancel matches the alarm set above.
     */
    public static void cancelCheckPushService(Context mContext) {
        PendingIntent pIntent;
        // Create an Intent that points towards your service
        Intent serviceIntent = new Intent(mContext, CheckPushService.class);
        pIntent = PendingIntent.getService(mContext, 0, serviceIntent, 0);

        // Get hold of an AlarmManager
        AlarmManager alarmMgr;
        alarmMgr = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(pIntent);
    }
}
