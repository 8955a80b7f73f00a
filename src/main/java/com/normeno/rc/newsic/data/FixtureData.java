/*
 * Gson-mapped fixture holding a series name string and a list of TeamData entries read from
 * "teams". The list is null when the key is absent.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FixtureData {

    @Expose
    @SerializedName("series")
    private String series;

    @Expose
    @SerializedName("teams")
    private List<TeamData> teams;

    public String getSeries() {
        return series;
    }

    public List<TeamData> getTeams() {
        return teams;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setTeams(List<TeamData> teams) {
        this.teams = teams;
    }
}
