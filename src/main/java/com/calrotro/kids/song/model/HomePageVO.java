/*
 * Has only getters, so Gson fills its fields from the server's or the cache's JSON; a new instance
 * holds null strings and zero ints.
 */
package com.calrotro.kids.song.model;

/**
 * The home data that the app's server sends.
 */
public class HomePageVO {
    private String youtubeApiKey;
    private String search;
    private int timerCheckPush;
    private String pushId;
    private int notificationId;

    public String getYoutubeApiKey() {
        return youtubeApiKey;
    }

    public String getSearch() {
        return search;
    }

    public int getTimerCheckPush() {
        return timerCheckPush;
    }

    public String getPushId() {
        return pushId;
    }

    public int getNotificationId() {
        return notificationId;
    }
}
