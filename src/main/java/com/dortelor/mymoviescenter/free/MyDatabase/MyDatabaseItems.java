/*
 * Holds one row of the list: id, title, year, list label and a fragment number that
 * MyDatabaseAdapter uses to color the label.
 */
package com.dortelor.mymoviescenter.free.MyDatabase;

public class MyDatabaseItems {

    private String id;
    private String title;
    private String year;
    /**
     * Neither constructor sets this or fragmentNumber. They stay null and 0 until the setters run.
     */
    private String list;
    private int fragmentNumber;

    public MyDatabaseItems(String id, String title, String year) {
        this.id = id;
        this.title = title;
        this.year = year;
    }

    /**
     * Leaves id null; getID returns null until setID is called.
     */
    public MyDatabaseItems(String title, String year) {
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

    public String getList() {
        return list;
    }

    public int getFragmentNumber() {
        return fragmentNumber;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setFragmentNumber(int fragmentNumber) {
        this.fragmentNumber = fragmentNumber;
    }
}
