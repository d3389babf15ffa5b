/*
 * Holds a movie id together with its list of Casts entries. Both are read and written through
 * plain getters and setters, and no constructor sets them.
 */
package com.dortelor.mymoviescenter.free.TMDB.Movies;

import java.util.List;

public class CastsResponse {

    private Integer id;

    private List<Casts> casts;

    public List<Casts> getCasts() {
        return casts;
    }

    public Integer getId() {
        return id;
    }

    public void setCasts(List<Casts> castList) {
        casts = castList;
    }

    public void setId(Integer castsId) {
        id = castsId;
    }
}
