package com.dortelor.mymoviescenter.free.TMDB.Movies;

import java.util.List;

/**
 * One page of a TMDB movie list. page and totalPages are plain ints, so the screens can compare
 * them with == to find the last page; results is null until set.
 */
public class AllMoviesResponse {

    private int page;
    private int totalPages;
    private int totalResults;
    private List<Movie> results;

    public AllMoviesResponse() {}

    public int getPage() {
        return page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<Movie> getResults() {
        return results;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public void setResults(List<Movie> results) {
        this.results = results;
    }
}
