/*
 * Holds one day of a Ramadan timetable, a day number with date, sehri and iftar strings, and
 * presents it to the feed as a TypeItemProvider item.
 */
package com.normeno.rc.newsic.data;

import app.feed3.TypeItemProvider;

public class Ramadan implements TypeItemProvider {

    private int ramadan;
    private String date, sehri, iftar;

    /**
     * No field carries a JSON annotation and there is no no-arg constructor, so every value is
     * supplied through this constructor.
     */
    public Ramadan(int ramadan, String date, String sehri, String iftar) {
        this.ramadan = ramadan;
        this.date = date;
        this.sehri = sehri;
        this.iftar = iftar;
    }

    public String getDate() {
        return date;
    }

    public String getIftar() {
        return iftar;
    }

    public int getRamadan() {
        return ramadan;
    }

    public String getSehri() {
        return sehri;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIftar(String iftar) {
        this.iftar = iftar;
    }

    public void setRamadan(int ramadan) {
        this.ramadan = ramadan;
    }

    public void setSehri(String sehri) {
        this.sehri = sehri;
    }

    // Feed view type of the Ramadan timetable item.
    @Override
    public int getTypeItem() {
        return 13;
    }
}
