/*
 * Handles GCM messages on IntentService's worker thread and turns them into notifications.
 * onHandleIntent parses the "message" extra as JSON into a PushVO, waits a random delay, then
 * calls generateNotification. That method cancels the notification under HomePageDAO's id, caches
 * the push and dispatches on its type. Types 2 and 3 build different tap intents, a link view or
 * SplashScreenActivity, and both go through showNotification, which reads the sound and vibrator
 * preferences.
 */
package com.calrotro.kids.song;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.aka.constant.IC2M;
import com.aka.constant.IGoogleAnalytic;
import com.aka.tool.ApplicationUtil;
import com.aka.tool.BitmapManager;
import com.aka.tool.DebugUtil;
import com.aka.tool.SessionStore;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.calrotro.kids.song.datasource.HomePageDAO;
import com.calrotro.kids.song.datasource.PushDAO;
import com.calrotro.kids.song.model.PushVO;
import com.calrotro.kids.song.ui.SplashScreenActivity;

import java.util.Random;

public class GCMIntentService extends IntentService implements IC2M, IGoogleAnalytic {
    /**
     * Base of the random wait before a push is shown, in milliseconds.
     */
    private static final int BACKOFF_MILLI_SECONDS = 2000;

    /**
     * The name passed to super names the IntentService worker thread.
     */
    public GCMIntentService() {
        super("GcmIntentService");
        DebugUtil.logInfo(new Exception(), "[GCMIntentService][Start]");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you
        // received in the BroadcastReceiver.
        gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            String message = extras.getString("message");

            Gson gson = new Gson();
            // Gson returns null for a null string, so a missing "message" extra posts nothing.
            PushVO pushVO = gson.fromJson(message, PushVO.class);
            if (pushVO != null) {
                try {
                    Random random = new Random();
                    // nextInt(10000) gives 0..9999, so the wait is 2000..11999 ms. For example, a
                    // draw of 4321 sleeps 6321 ms.
                    long delay = BACKOFF_MILLI_SECONDS + random.nextInt(10000);
                    DebugUtil.logInfo(new Exception(), "Delay : " + delay);
                    // Sleeping is acceptable because onHandleIntent runs on the worker thread. An
                    // interrupt only logs, and the notification is still generated.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    DebugUtil.logInfo(new Exception(), "InterruptedException : " + e.toString());
                }

                generateNotification(this, pushVO);
            }
        }

        // Reached whether or not a push was parsed, so the receiver that started this service is
        // told the work is done.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Cancels the previous notification, caches the push and handles it by type.
     *
     * @param mContext : Context
     * @param pushVO   : PushVO
     */
    private void generateNotification(Context mContext, PushVO pushVO) {
        // Cancel old notification
        ApplicationUtil.CancelNotification(mContext,
                HomePageDAO.getNotificationId(mContext));

        // Save PushVO
        PushDAO.savePushToCache(mContext, pushVO);
        // 1: Movies (no action)
        // 2: Show external link
        // 3: Show advertisement
        switch (pushVO.getType()) {
            case 1:
                startPushTypeMovies(mContext, pushVO);
                break;
            case 2:
                startPushTypeLink(mContext, pushVO);
                break;
            case 3:
                startPushTypeAds(mContext, pushVO);
                break;
            // Unknown types and type 1 still cancel the old notification and cache the push, but
            // post nothing new.
            default:
                break;
        }
    }

    /**
     * Type 1 posts nothing; cancelling and caching already happened in generateNotification.
     */
    private void startPushTypeMovies(Context mContext, PushVO pushVO) {
    }

    private void startPushTypeAds(Context mContext, PushVO pushVO) {
        // Tapping an ad push opens SplashScreenActivity.
        Intent intent = new Intent(mContext, SplashScreenActivity.class);
        int smallIcon = R.drawable.ic_launcher;
        int largeIcon = R.drawable.ic_launcher;
        Bitmap icon = BitmapManager.getBitmapFromDrawable(
                mContext, largeIcon);
        showNotification(mContext, intent, pushVO, smallIcon, icon);
    }

    private void startPushTypeLink(Context mContext, PushVO pushVO) {
        // Tapping a link push views the URI from pushVO.getLink(). NEW_TASK lets it start outside
        // an existing activity task.
        Intent intent = new Intent(
                Intent.ACTION_VIEW, Uri.parse(pushVO
                .getLink()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int smallIcon = R.drawable.ic_launcher;
        int largeIcon = R.drawable.ic_launcher;
        Bitmap icon = BitmapManager
                .getBitmapFromDrawable(mContext, largeIcon);
        showNotification(mContext, intent, pushVO, smallIcon, icon);
    }

    /**
     * Show notification with Intent, PushVO, smallIcon, largeIcon
     *
     * @param mContext  : Context
     * @param intent    : Intent
     * @param pushVO    : PushVO
     * @param smallIcon : Icon small
     * @param largeIcon : Icon large
     */
    private void showNotification(Context mContext, Intent intent, PushVO pushVO,
                                  int smallIcon, Bitmap largeIcon) {
        String title = pushVO.getTitle();
        // Used as ticker and content text.
        String contentText = pushVO.getMsg();
        // The "isPushed" extra is added to whichever intent was passed in, including the link view
        // intent.
        intent.putExtra("isPushed", true);
        // Request code 0 with FLAG_UPDATE_CURRENT makes a matching earlier PendingIntent take
        // these extras.
        PendingIntent contentIntent = PendingIntent
                .getActivity(mContext, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // The default notification sound is only attached when the "sound" preference is true.
        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        boolean isSound = SessionStore.getBoolean("sound", mContext);
        boolean isVibrate = SessionStore.getBoolean("vibrator", mContext);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext());

        mBuilder.setSmallIcon(smallIcon);
        mBuilder.setLargeIcon(largeIcon);
        mBuilder.setTicker(contentText);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(contentText);
        // pushVO.getInfo() fills the small info text beside the content.
        mBuilder.setContentInfo(pushVO.getInfo());
        if (isSound) {
            mBuilder.setSound(soundUri);
        }
        mBuilder.setContentIntent(contentIntent);

        // The notification is canceled from the notification
        // drawer after the user selects it
        mBuilder.setAutoCancel(true);
        mBuilder.setLights(Color.GREEN, 300, 1000);

        // Play vibration
        if (isVibrate) {
            // Same pattern as CheckPushService: 200 ms wait, 300 on, 400 off, 200 on, 400 off.
            mBuilder.setVibrate(new long[]{200, 300, 400,
                    200, 400});
        }

        // get a NotificationManager object
        NotificationManager mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Pass the Notification object to the system
        mNotificationManager.notify(HomePageDAO.getNotificationId(mContext),
                mBuilder.build());
    }
}
