/*
 * Holds the title and message of a check-push notification: the title starts as the app's name and
 * the message as "", and toJson gives both in Gson's JSON form.
 */
package com.calrotro.kids.song.model;

import android.content.Context;

import com.calrotro.kids.song.R;
import com.google.gson.Gson;

/**
 * What a check-push notification shows.
 */
public class CheckPushVO {
    private String title;
    private String msg;

    public CheckPushVO(Context context) {
        title = context.getString(R.string.app_name);
        msg = "";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
