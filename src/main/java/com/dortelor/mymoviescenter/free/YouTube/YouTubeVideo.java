package com.dortelor.mymoviescenter.free.YouTube;

/**
 * One video of a YouTube search: its id (the key PlayerActivity plays and the thumbnail URL
 * uses), title and description.
 */
public class YouTubeVideo {

    private String id;
    private String title;
    private String description;

    public YouTubeVideo() {}

    public String getId() {
        return id;
    }

    public void setId(String videoId) {
        id = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String videoTitle) {
        title = videoTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String videoDescription) {
        description = videoDescription;
    }
}
