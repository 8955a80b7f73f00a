/*
 * Gson-mapped container that bundles three unrelated payloads read from one JSON object: a list of
 * fixture responses, one horoscope object and one weather object, each from its own key. Callers
 * read each part through its getter, and any part whose key is missing stays null.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllMiscData {

    @Expose
    @SerializedName("fixture")
    private List<FixtureResponse> fixtures;

    @Expose
    @SerializedName("horoscope")
    private UserHoroscopeListData horoscope;

    /**
     * The key is "weather" and the type is a single Weather object, although the field and its
     * accessors use the plural name weathers.
     */
    @Expose
    @SerializedName("weather")
    private Weather weathers;

    public List<FixtureResponse> getFixtures() {
        return fixtures;
    }

    public UserHoroscopeListData getHoroscope() {
        return horoscope;
    }

    public Weather getWeathers() {
        return weathers;
    }

    public void setFixtures(List<FixtureResponse> fixtures) {
        this.fixtures = fixtures;
    }

    public void setHoroscope(UserHoroscopeListData horoscope) {
        this.horoscope = horoscope;
    }

    public void setWeathers(Weather weathers) {
        this.weathers = weathers;
    }

    /**
     * Prints the fields in a different order from their declaration and wraps horoscope in quotes.
     * The text of each part comes from that nested type's own toString.
     */
    @Override
    public String toString() {
        return "AllMiscData{" +
                "fixtures=" + fixtures +
                ", weathers=" + weathers +
                ", horoscope='" + horoscope + '\'' +
                '}';
    }
}
