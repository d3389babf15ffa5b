package com.dortelor.mymoviescenter.free.CardView;

/**
 * Plain holder for one stored title. The list queries fill id, title and year through the
 * three-argument constructor; the details query starts from the empty constructor and sets title,
 * year, date, time and the list name, leaving id null.
 */
public class ObjectMovie {

    private String id;
    private String title;
    private String year;
    private String date;
    private String time;
    private String list;

    public ObjectMovie() {
    }

    public ObjectMovie(String id, String title, String year) {
        this.id = id;
        this.title = title;
        this.year = year;
    }

    public String getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getList() {
        return list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setList(String list) {
        this.list = list;
    }
}
