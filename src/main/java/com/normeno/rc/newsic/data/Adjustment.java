/*
 * Holds a location string with two int values, sehri and iftar, all set together by the
 * constructor and replaceable one at a time through setters. It carries no Gson annotations, so
 * its field names are not tied to any JSON keys here.
 */
package com.normeno.rc.newsic.data;

public class Adjustment {

    private String location;
    /**
     * Both values are plain ints, so they default to 0 and no range is checked anywhere in the
     * class.
     */
    private int sehri, iftar;

    public Adjustment(String location, int sehri, int iftar) {
        this.location = location;
        this.sehri = sehri;
        this.iftar = iftar;
    }

    public int getIftar() {
        return iftar;
    }

    public String getLocation() {
        return location;
    }

    public int getSehri() {
        return sehri;
    }

    public void setIftar(int iftar) {
        this.iftar = iftar;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSehri(int sehri) {
        this.sehri = sehri;
    }

    @Override
    public String toString() {
        return "Adjustment{" +
                "location='" + location + '\'' +
                ", sehri=" + sehri +
                ", iftar=" + iftar +
                '}';
    }
}
