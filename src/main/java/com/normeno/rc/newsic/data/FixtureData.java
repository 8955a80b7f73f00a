package com.normeno.rc.newsic.data;

import java.util.List;

import za.a_2;
import za.c_2;

/**
 * Holds a series name and its teams. Either may be null.
 */
public class FixtureData {

    @a_2
    @c_2("series")
    private String series;

    @a_2
    @c_2("teams")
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
