package com.normeno.rc.newsic.data;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Current weather for the "More" card. Serializable so it can travel to the details screen as the
 * "weather" argument; lat and lon are not part of the reply and are filled in by the caller.
 */
public class Weather implements Serializable {

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("location")
    private String location;

    @Expose
    @SerializedName("temperature")
    private double temperature;

    @Expose
    @SerializedName("feels_like")
    private Double feelsLike;

    @Expose
    @SerializedName("weather")
    private MiniWeather weather;

    /**
     * Part of day: "d" or "n".
     */
    @Expose
    @SerializedName("pod")
    private String pod;

    @Expose
    @SerializedName("sunrise")
    private String sunrise;

    @Expose
    @SerializedName("sunset")
    private String sunset;

    private float lat;

    private float lon;

    public String getTime() {
        return time;
    }

    public String getLocation() {
        return location;
    }

    public double getTemperature() {
        return temperature;
    }

    public Double getFeelsLike() {
        return feelsLike;
    }

    public MiniWeather getWeather() {
        return weather;
    }

    public String getPod() {
        return pod;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }
}
