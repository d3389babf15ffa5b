package com.dortelor.mymoviescenter.free.TMDB.Movies;

/**
 * One video of a movie. key is the video id on its site, so for site "YouTube" it is what the
 * thumbnail URL and the player take.
 */
public class Trailer {

    private String id;
    private String key;
    private String title;
    private String site;
    private String type;
    private int size;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getSite() {
        return site;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
