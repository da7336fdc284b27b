/*
 * Saves a push as Gson JSON under KEY_PUSH in SessionStore, replacing the one saved before; the
 * tests read that key back.
 */
package com.calrotro.kids.song.datasource;

import android.content.Context;

import com.aka.tool.SessionStore;
import com.calrotro.kids.song.model.PushVO;
import com.google.gson.Gson;

public class PushDAO {
    public static final String KEY_PUSH = "push";

    public static void savePushToCache(Context context, PushVO pushVO) {
        SessionStore.setString(KEY_PUSH, new Gson().toJson(pushVO), context);
    }
}
