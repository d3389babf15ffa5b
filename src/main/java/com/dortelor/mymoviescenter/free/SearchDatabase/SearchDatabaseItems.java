/*
 * Plain holder for one search result row, with ten string fields and a getter and setter for each.
 * The constructors set only title and year, plus id in the three-argument form, so every other
 * field stays null until its setter is called. The adapter reads title, year, list, id and
 * fragment number, and needs a non-null title and a fragment number that parses as an integer.
 */
package com.dortelor.mymoviescenter.free.SearchDatabase;

public class SearchDatabaseItems {

    private String id;
    private String title;
    private String year;
    private String selectedButton;
    private String list;
    /**
     * Kept as text even though the adapter converts it with Integer.parseInt on every bind.
     */
    private String fragmentNumber;
    private String category;
    private String episode;
    private String season;
    private String singer;

    /**
     * Leaves id null, so getID returns null for rows built this way.
     */
    public SearchDatabaseItems (String title, String year) {
        this.title = title;
        this.year = year;
    }

    public SearchDatabaseItems (String id, String title, String year) {
        this.id = id;
        this.title = title;
        this.year = year;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSelectedButton() {
        return selectedButton;
    }

    public void setSelectedButton(String selectedButton) {
        this.selectedButton = selectedButton;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getFragmentNumber() {
        return fragmentNumber;
    }

    public void setFragmentNumber(String fragmentNumber) {
        this.fragmentNumber = fragmentNumber;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }
}
