/*
 * Holds three text entries that Gson reads from the JSON keys "today", "this_week" and "tomorrow",
 * with a toString that prints all three.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserHoroscopeListData {
    @Expose
    @SerializedName(value = "today")
    private String today;
    @Expose
    @SerializedName(value = "this_week")
    private String this_week;
    @Expose
    @SerializedName(value = "tomorrow")
    private String tomorrow;

    public String getThis_week() {
        return this_week;
    }

    public String getToday() {
        return today;
    }

    public String getTomorrow() {
        return tomorrow;
    }

    public void setThis_week(String this_week) {
        this.this_week = this_week;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public void setTomorrow(String tomorrow) {
        this.tomorrow = tomorrow;
    }

    /**
     * Builds the text by string concatenation, so a null field prints as the word null inside the
     * quotes. Example: today "A" with the other two fields null gives
     * UserHoroscopeListData{today='A', this_week='null', tomorrow='null'}.
     */
    @Override
    public String toString() {
        return "UserHoroscopeListData{" +
                "today='" + today + '\'' +
                ", this_week='" + this_week + '\'' +
                ", tomorrow='" + tomorrow + '\'' +
                '}';
    }
}
