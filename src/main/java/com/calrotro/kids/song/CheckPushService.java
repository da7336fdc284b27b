/*
 * Checks for new videos in the background and turns one into a local notification. Each start runs
 * RequestCheckPushAsync: doInBackground fetches home data, caches it, and searches videos with the
 * key and query from HomePageDAO. onPostExecute then runs on the main thread, picks one random
 * result, builds a CheckPushVO and passes it to showNotification. Finally it re-arms the alarm
 * through InitCheckPushService and stops the service. GCMIntentService posts under the same
 * HomePageDAO.getNotificationId value.
 */
package com.calrotro.kids.song;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.aka.tool.BitmapManager;
import com.aka.tool.DebugUtil;
import com.aka.tool.SessionStore;
import com.calrotro.kids.song.abs.MyApplication;
import com.calrotro.kids.song.api.RequestAPI;
import com.calrotro.kids.song.datasource.HomePageDAO;
import com.calrotro.kids.song.model.CheckPushVO;
import com.calrotro.kids.song.model.response.ResponseHomePage;
import com.calrotro.kids.song.ui.MainActivity;

import java.util.List;

import me.youtube.model.VideoItem;
import me.youtube.model.VideoSearchResponse;

/**
 * Started by the repeating alarm. Each start fetches home data, searches videos, may post one
 * notification, re-arms the alarm and stops the service.
 */
public class CheckPushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        boolean isCheckPush = true;
        if (isCheckPush) {
            // execute returns at once and the work continues on a background thread, so the alarm
            // is re-armed here before the task finishes, and again in onPostExecute.
            RequestCheckPushAsync checkPushAsync = new RequestCheckPushAsync();
            checkPushAsync.execute();

            // Re set check push.
            InitCheckPushService.restartCheckPush(CheckPushService.this);
        } else {
            int timer = 2 * 60 * 1000;
            InitCheckPushService.checkPushService(CheckPushService.this, timer);
        }
    }

    /**
     * Show notification with CheckPushVO
     *
     * @param mContext    : Context
     * @param checkPushVO : CheckPushVO
     */
    private void showNotification(Context mContext, CheckPushVO checkPushVO) {
        int smallIcon = R.drawable.ic_launcher;
        int largeIcon = R.drawable.ic_launcher;
        Bitmap icon = BitmapManager.getBitmapFromDrawable(
                mContext, largeIcon);
        // The "vibrator" preference decides whether the vibration pattern below is added.
        boolean isVibrate = SessionStore.getBoolean("vibrator", mContext);

        // The text of the ticker message.
        String tickerText = checkPushVO.getMsg();
        // The text that is displayed in the status bar
        String contentText = checkPushVO.getMsg();
        String title = checkPushVO.getTitle();

        // The tap intent is marked with "isPushed" = true so the launch carries that flag.
        Intent notificationIntent = new Intent(mContext, MainActivity.class);
        notificationIntent.putExtra("isPushed", true);
        // SINGLE_TOP reuses a MainActivity already on top of its task instead of stacking a new
        // one. The PendingIntent below uses request code 0 with FLAG_UPDATE_CURRENT, so an earlier
        // matching one gets these extras instead of a new one being made.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Opens MainActivity when the notification is tapped
        PendingIntent contentIntent = PendingIntent
                .getActivity(mContext, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext());

        mBuilder.setSmallIcon(smallIcon);
        mBuilder.setLargeIcon(icon);
        mBuilder.setTicker(tickerText);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(contentText);
        mBuilder.setContentIntent(contentIntent);

        // The notification is canceled from the notification
        // drawer after the user selects it
        mBuilder.setAutoCancel(true);
        // Green light, on for 300 ms and off for 1000 ms.
        mBuilder.setLights(Color.GREEN, 300, 1000);

        // Play vibration
        if (isVibrate) {
            // Waits 200 ms, vibrates 300, pauses 400, vibrates 200, then pauses 400.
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

    /**
     * Network work runs in doInBackground and the result goes to onPostExecute on the main thread.
     * A null result means nothing is posted, but the service is still re-armed and stopped.
     */
    class RequestCheckPushAsync extends
            AsyncTask<Void, Void, VideoSearchResponse> {

        @Override
        protected VideoSearchResponse doInBackground(Void... args) {
            RequestAPI requestAPI = new RequestAPI();
            ResponseHomePage responseHomePage = requestAPI
                    .getHomeData(CheckPushService.this);
            VideoSearchResponse videoSearchResponse = null;
            // Only a status code of "000" leads to caching and the video search. Any other code
            // leaves the result null.
            if (responseHomePage.getStatusCode().equals("000")) {
                HomePageDAO.saveHomeResponseToCache(CheckPushService.this,
                        responseHomePage.getData());

                // The key and query are read only after the save above, from the same HomePageDAO.
                String apikey = HomePageDAO.getYoutubeApiKey(CheckPushService.this);
                String search = HomePageDAO.getSearch(CheckPushService.this);

                videoSearchResponse = RequestAPI.searchVideo(apikey, search);
            }

            return videoSearchResponse;
        }

        @Override
        protected void onPostExecute(VideoSearchResponse videoSearchResponse) {

            // Null here covers both a non-"000" status and a null return from searchVideo.
            if (videoSearchResponse != null) {
                // An empty item list posts no notification.
                if (videoSearchResponse.getItems().size() > 0) {
                    CheckPushVO checkPushVO = new CheckPushVO(CheckPushService.this);
                    List<VideoItem> listYoutubeVOs = videoSearchResponse.getItems();
                    // Pick a random item from the list
                    if (listYoutubeVOs != null && listYoutubeVOs.size() > 0) {
                        // Save list like cache.
                        MyApplication.setVideoListResponse(videoSearchResponse);
                        // Math.random() is in [0, 1), so the index falls in 0..size-1. For
                        // example, with 5 items and 0.73 drawn, 3.65 truncates to 3.
                        int numberIndex = (int) (Math.random() * listYoutubeVOs.size());
                        VideoItem youtubeVO = listYoutubeVOs.get(numberIndex);

                        // The app name becomes the title and the chosen video's title becomes the
                        // message.
                        String title = getString(R.string.app_name);
                        String msg = youtubeVO.getTitle();

                        checkPushVO.setTitle(title);
                        checkPushVO.setMsg(msg);
                    }
                    DebugUtil.logInfo(new Exception(), checkPushVO.toJson());

                    // Show Notification
                    showNotification(CheckPushService.this, checkPushVO);
                }
            }

            // Re set check push.
            InitCheckPushService.restartCheckPush(CheckPushService.this);
            // The re-armed alarm must be set before stopping, because the next start comes only
            // from that alarm.
            stopSelf();

            super.onPostExecute(videoSearchResponse);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service is only started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
