/*
 * Carries one search entry as plain values set one by one through its setters; id stays 0 and the
 * text fields stay null until set. Getters give back id, name, overview, poster path and release
 * date, while mediaType can only be set here.
 */
package com.dortelor.mymoviescenter.free.TMDB.Search;

/**
 * One entry of a TMDB search. name holds the movie's title; mediaType tells what kind of entry
 * it is.
 */
public class SearchResult {

    private String mediaType;
    private int id;
    private String name;
    private String overview;
    private String posterPath;
    /**
     * Kept as the text it was given; no date parsing is done here.
     */
    private String releaseDate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOverview() {
        return overview;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }
}
