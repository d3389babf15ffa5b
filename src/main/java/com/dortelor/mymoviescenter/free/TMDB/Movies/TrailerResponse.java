/*
 * Pairs an id with its list of Trailer entries, which are stored in videos. The no-argument
 * constructor leaves both null for the setters to fill. The two-argument constructor sets both at
 * once.
 */
package com.dortelor.mymoviescenter.free.TMDB.Movies;

import java.util.List;

public class TrailerResponse {

    private Integer id;

    private List<Trailer> videos;

    public TrailerResponse() {}

    public TrailerResponse(Integer trailerId, List<Trailer> trailerList) {
        id = trailerId;
        videos = trailerList;
    }

    public Integer getId() {
        return id;
    }

    public List<Trailer> getVideos() {
        return videos;
    }

    public void setId(Integer trailerId) {
        id = trailerId;
    }

    public void setVideos (List<Trailer> trailerList) {
        videos = trailerList;
    }
}
