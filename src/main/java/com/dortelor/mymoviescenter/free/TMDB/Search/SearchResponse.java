package com.dortelor.mymoviescenter.free.TMDB.Search;

import java.util.List;

/**
 * One page of a TMDB movie search. page and totalPages are plain ints, so the search screen can
 * compare them with == to find the last page; results is null until set.
 */
public class SearchResponse {

    private int page;
    private int totalPages;
    private int totalResults;
    private List<SearchResult> results;

    public SearchResponse() {}

    public int getPage() {
        return page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<SearchResult> getResults() {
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

    public void setResults(List<SearchResult> results) {
        this.results = results;
    }
}
