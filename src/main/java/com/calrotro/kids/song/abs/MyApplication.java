/*
 * Keeps the last YouTube search answer in a static field shared by the whole process; it is null
 * until set.
 */
package com.calrotro.kids.song.abs;

import android.app.Application;

import me.youtube.model.VideoSearchResponse;

public class MyApplication extends Application {
    private static VideoSearchResponse videoListResponse;

    public static VideoSearchResponse getVideoListResponse() {
        return videoListResponse;
    }

    public static void setVideoListResponse(VideoSearchResponse videoListResponse) {
        MyApplication.videoListResponse = videoListResponse;
    }
}
