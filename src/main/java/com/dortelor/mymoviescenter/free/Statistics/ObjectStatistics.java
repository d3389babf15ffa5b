package com.dortelor.mymoviescenter.free.Statistics;

/**
 * One row of the statistics lists: a year and the number of titles stored for it. Both are kept
 * as text exactly as set; ActivityStatistics13 reuses the two fields for other columns.
 */
public class ObjectStatistics {

    private String year;
    private String total;

    public ObjectStatistics() {
    }

    public String getYear() {
        return year;
    }

    public String getTotal() {
        return total;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
