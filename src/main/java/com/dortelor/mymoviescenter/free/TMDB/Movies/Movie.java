package com.dortelor.mymoviescenter.free.TMDB.Movies;

import java.util.List;

/**
 * One movie as read from the TMDB lists and details. The screens fill it field by field, so a
 * list entry carries only id, titles, paths and date, while the details screen fills every field.
 * Budget, revenue, runtime and rating are boxed and stay null until set, which the details screen
 * shows as a missing value.
 */
public class Movie {

    private int id;
    private String title;
    private String posterPath;
    private String backdropPath;
    private String releaseDate;
    private String originalTitle;
    private String originalLanguage;
    private String overview;
    private String status;
    private Long budget;
    private Long revenue;
    private Integer runTime;
    private boolean video;
    private Double voteAverage;
    private List<Genre> genres;

    public Movie() {}

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public String getOriginalLanguage() {
        return originalLanguage;
    }

    public String getOverview() {
        return overview;
    }

    public String getStatus() {
        return status;
    }

    public Long getBudget() {
        return budget;
    }

    public Long getRevenue() {
        return revenue;
    }

    public Integer getRunTime() {
        return runTime;
    }

    public Double getVoteAverage() {
        return voteAverage;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public void setOriginalLanguage(String originalLanguage) {
        this.originalLanguage = originalLanguage;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Takes a Long so a budget missing from the response can be stored as null.
     */
    public void setBudget(Long budget) {
        this.budget = budget;
    }

    public void setRevenue(Long revenue) {
        this.revenue = revenue;
    }

    public void setRunTime(Integer runTime) {
        this.runTime = runTime;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setVoteAverage(Double voteAverage) {
        this.voteAverage = voteAverage;
    }

    public void setGenres(List<Genre> genres) {
        this.genres = genres;
    }
}
