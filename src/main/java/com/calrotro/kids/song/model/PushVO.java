package com.calrotro.kids.song.model;

/**
 * A GCM push, read from the JSON of its "message" extra.
 * type 1: movies (no action), 2: external link, 3: advertisement.
 */
public class PushVO {
    private int type;
    private String link;
    private String title;
    private String msg;
    private String info;

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getInfo() {
        return info;
    }
}
