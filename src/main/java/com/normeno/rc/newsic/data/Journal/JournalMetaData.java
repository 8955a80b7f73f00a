/*
 * Mutable pair of time and updated strings, stored as given with no parsing or format checks; both
 * read as null until set.
 */
package com.normeno.rc.newsic.data.Journal;

public class JournalMetaData {
    private String time;
    private String updated;

    public String getTime() {
        return this.time;
    }

    public String getUpdated() {
        return this.updated;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }
}
