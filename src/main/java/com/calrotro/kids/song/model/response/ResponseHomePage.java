package com.calrotro.kids.song.model.response;

import com.calrotro.kids.song.model.HomePageVO;

/**
 * The server's answer to the home request; statusCode "000" means success.
 */
public class ResponseHomePage {
    private String statusCode;
    private HomePageVO data;

    public ResponseHomePage(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public HomePageVO getData() {
        return data;
    }
}
