/*
 * Gson-mapped record with exactly twelve String fields, one per zodiac sign, each read from the
 * lower-case key of the same name and declared in alphabetical order. The class only stores and
 * returns these strings, with a getter and setter per sign. It has no lookup by sign name, so
 * callers must choose the matching getter themselves.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HoroscopeListData {


    /**
     * Every sign is a plain String. A sign missing from the JSON leaves its field null rather than
     * empty, so each getter may return null.
     */
    @Expose
    @SerializedName("aquarius")
    private String aquarius;

    @Expose
    @SerializedName("aries")
    private String aries;

    @Expose
    @SerializedName("cancer")
    private String cancer;

    @Expose
    @SerializedName("capricorn")
    private String capricorn;

    @Expose
    @SerializedName("gemini")
    private String gemini;

    @Expose
    @SerializedName("leo")
    private String leo;

    @Expose
    @SerializedName("libra")
    private String libra;

    @Expose
    @SerializedName("pisces")
    private String pisces;

    @Expose
    @SerializedName("sagittarius")
    private String sagittarius;

    @Expose
    @SerializedName("scorpio")
    private String scorpio;

    @Expose
    @SerializedName("taurus")
    private String taurus;

    @Expose
    @SerializedName("virgo")
    private String virgo;

    /**
     * The getters follow the same alphabetical order as the fields and return each value
     * unchanged. Code that maps a sign name to text must handle all twelve cases itself.
     */
    public String getAquarius() {
        return aquarius;
    }

    public String getAries() {
        return aries;
    }

    public String getCancer() {
        return cancer;
    }

    public String getCapricorn() {
        return capricorn;
    }

    public String getGemini() {
        return gemini;
    }

    public String getLeo() {
        return leo;
    }

    public String getLibra() {
        return libra;
    }

    public String getPisces() {
        return pisces;
    }

    public String getSagittarius() {
        return sagittarius;
    }

    public String getScorpio() {
        return scorpio;
    }

    public String getTaurus() {
        return taurus;
    }

    public String getVirgo() {
        return virgo;
    }

    /**
     * The setters replace one sign's text at a time and accept null. No setter checks or trims its
     * input.
     */
    public void setAquarius(String aquarius) {
        this.aquarius = aquarius;
    }

    public void setAries(String aries) {
        this.aries = aries;
    }

    public void setCancer(String cancer) {
        this.cancer = cancer;
    }

    public void setCapricorn(String capricorn) {
        this.capricorn = capricorn;
    }

    public void setGemini(String gemini) {
        this.gemini = gemini;
    }

    public void setLeo(String leo) {
        this.leo = leo;
    }

    public void setLibra(String libra) {
        this.libra = libra;
    }

    public void setPisces(String pisces) {
        this.pisces = pisces;
    }

    public void setSagittarius(String sagittarius) {
        this.sagittarius = sagittarius;
    }

    public void setScorpio(String scorpio) {
        this.scorpio = scorpio;
    }

    public void setTaurus(String taurus) {
        this.taurus = taurus;
    }

    public void setVirgo(String virgo) {
        this.virgo = virgo;
    }
}
