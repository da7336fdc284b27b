package me.youtube.model;

/**
 * One result of the YouTube Data API search.
 */
public class VideoItem {
    private Snippet snippet;

    public String getTitle() {
        return snippet.title;
    }

    private static class Snippet {
        private String title;
    }
}
