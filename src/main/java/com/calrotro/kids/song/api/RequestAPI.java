package com.calrotro.kids.song.api;

import android.content.Context;

import com.aka.tool.ApplicationUtil;
import com.aka.tool.DebugUtil;
import com.aka.tool.SessionStore;
import com.calrotro.kids.song.model.response.ResponseHomePage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import me.youtube.model.VideoSearchResponse;

/**
 * Requests to the app's server and to the YouTube Data API search.
 */
public class RequestAPI {
    // Settings: the app's server and the YouTube search address (system properties api.server
    // and api.youtube, or set here).
    public static String serverUrl = System.getProperty("api.server", "http://127.0.0.1:8089");
    public static String youtubeSearchUrl = System.getProperty("api.youtube",
            "https://www.googleapis.com/youtube/v3/search");
    private static final int TIMEOUT = 15000;

    /**
     * @return the home data; on a failed request a response with the status "-1"
     */
    public ResponseHomePage getHomeData(Context context) {
        try {
            ResponseHomePage response = new Gson().fromJson(
                    request(serverUrl + "/home", null), ResponseHomePage.class);
            if (response != null) {
                return response;
            }
        } catch (IOException | JsonParseException e) {
            DebugUtil.logError(new Exception(), e.toString());
        }
        return new ResponseHomePage("-1");
    }

    /**
     * @return the videos found for the search term, or null when the search failed
     */
    public static VideoSearchResponse searchVideo(String apiKey, String search) {
        try {
            String url = youtubeSearchUrl + "?part=snippet&q=" + URLEncoder.encode(search, "UTF-8")
                    + "&key=" + URLEncoder.encode(apiKey, "UTF-8");
            return new Gson().fromJson(request(url, null), VideoSearchResponse.class);
        } catch (IOException | RuntimeException e) {
            DebugUtil.logError(new Exception(), e.toString());
            return null;
        }
    }

    /**
     * Posts the stored "deviceToken" and the app version to the server.
     *
     * @throws IOException when the server does not take the registration
     */
    public void register(Context context) throws IOException {
        String form = "deviceToken="
                + URLEncoder.encode(SessionStore.getString("deviceToken", context), "UTF-8")
                + "&version=" + ApplicationUtil.getVersionCodeApp(context);
        request(serverUrl + "/register", form);
    }

    /**
     * GETs the url, or POSTs the form to it when one is given.
     *
     * @return the body of the answer
     * @throws IOException when the request fails or the answer is not 2xx
     */
    private static String request(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            if (form != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : "";
            }
        } finally {
            connection.disconnect();
        }
    }
}
