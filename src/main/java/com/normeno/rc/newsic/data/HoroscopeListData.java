package com.normeno.rc.newsic.data;

import za.a_2;
import za.c_2;

/**
 * One String per sign in alphabetical order, with no lookup by sign name. Callers must pick the
 * matching getter, and any sign missing from the data stays null.
 */
public class HoroscopeListData {


    @a_2
    @c_2("aquarius")
    private String aquarius;

    @a_2
    @c_2("aries")
    private String aries;

    @a_2
    @c_2("cancer")
    private String cancer;

    @a_2
    @c_2("capricorn")
    private String capricorn;

    @a_2
    @c_2("gemini")
    private String gemini;

    @a_2
    @c_2("leo")
    private String leo;

    @a_2
    @c_2("libra")
    private String libra;

    @a_2
    @c_2("pisces")
    private String pisces;

    @a_2
    @c_2("sagittarius")
    private String sagittarius;

    @a_2
    @c_2("scorpio")
    private String scorpio;

    @a_2
    @c_2("taurus")
    private String taurus;

    @a_2
    @c_2("virgo")
    private String virgo;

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
