/*
 * Saves a HomePageVO as JSON under one SessionStore key and parses it again in every getter, so
 * each read sees the last save. Before any save the string is "", Gson parses it to null, and the
 * getters read a blank HomePageVO with null strings and zero ints.
 */
package com.calrotro.kids.song.datasource;

import android.content.Context;

import com.aka.tool.SessionStore;
import com.calrotro.kids.song.model.HomePageVO;
import com.google.gson.Gson;

/**
 * Keeps the server's home data and reads its settings back.
 */
public class HomePageDAO {
    private static final String KEY_HOME = "homePage";
    // Period of the check push while no home data gives one: one hour.
    private static final int DEFAULT_TIMER_CHECK_PUSH = 60 * 60 * 1000;

    /**
     * A null homePageVO is saved as "null", which also reads back as blank.
     */
    public static void saveHomeResponseToCache(Context context, HomePageVO homePageVO) {
        SessionStore.setString(KEY_HOME, new Gson().toJson(homePageVO), context);
    }

    private static HomePageVO getHomePage(Context context) {
        HomePageVO homePageVO = new Gson().fromJson(
                SessionStore.getString(KEY_HOME, context), HomePageVO.class);
        return homePageVO == null ? new HomePageVO() : homePageVO;
    }

    public static String getYoutubeApiKey(Context context) {
        return getHomePage(context).getYoutubeApiKey();
    }

    public static String getSearch(Context context) {
        return getHomePage(context).getSearch();
    }

    public static int getTimerCheckPush(Context context) {
        int timer = getHomePage(context).getTimerCheckPush();
        // Example: with nothing cached the timer is 0, so the result is 3600000 ms; a served
        // 1800000 is kept. Negative values fall back as well.
        return timer > 0 ? timer : DEFAULT_TIMER_CHECK_PUSH;
    }

    public static String getPushId(Context context) {
        return getHomePage(context).getPushId();
    }

    public static int getNotificationId(Context context) {
        return getHomePage(context).getNotificationId();
    }
}
