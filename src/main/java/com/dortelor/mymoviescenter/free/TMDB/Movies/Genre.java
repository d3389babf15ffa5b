package com.dortelor.mymoviescenter.free.TMDB.Movies;

/**
 * One genre of a movie, with its TMDB id and its name.
 */
public class Genre {

    private int id;
    private String genreName;

    public String getGenreName() {
        return genreName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }
}
