package com.dortelor.mymoviescenter.free.TMDB.Movies;

/**
 * One cast member of a movie: the actor's name, the character played and the path of the
 * profile picture. All three stay null until set.
 */
public class Casts {

    private String profilePath;
    private String name;
    private String character;

    public String getProfilePath() {
        return profilePath;
    }

    public String getName() {
        return name;
    }

    public String getCharacter() {
        return character;
    }

    public void setProfilePath(String profilePath) {
        this.profilePath = profilePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
