package me.youtube.model;

import java.util.List;

/**
 * An answer of the YouTube Data API search.
 */
public class VideoSearchResponse {
    private List<VideoItem> items;

    public List<VideoItem> getItems() {
        return items;
    }
}
