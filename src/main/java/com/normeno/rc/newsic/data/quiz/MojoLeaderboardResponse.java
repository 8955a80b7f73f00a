/*
 * One leaderboard entry read from JSON, whose natural order puts higher scores first, so sorting
 * these entries yields a ranking.
 */
package com.normeno.rc.newsic.data.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MojoLeaderboardResponse implements Comparable {
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("name_bn")
    private String name_bn;

    @Expose
    @SerializedName("score")
    private long score;

    @Expose
    @SerializedName("trust_level")
    private long trust_level;

    @Expose
    @SerializedName("verified")
    private boolean verified;

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getName_bn() {
        return name_bn;
    }

    public long getScore() {
        return score;
    }

    public long getTrust_level() {
        return trust_level;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_bn(String name_bn) {
        this.name_bn = name_bn;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setTrust_level(long trust_level) {
        this.trust_level = trust_level;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Returns the other score minus this score: with this at 10 and the other at 25 it gives 15,
     * so this entry sorts after the other. The argument is cast to this type, so comparing with
     * another class throws ClassCastException. The long difference is cast to int, which keeps
     * only its low 32 bits, so the sign matches the score order only while scores differ by less
     * than 2^31.
     */
    @Override
    public int compareTo(Object o) {
        return (int)(((MojoLeaderboardResponse)o).getScore() - score);
    }
}
