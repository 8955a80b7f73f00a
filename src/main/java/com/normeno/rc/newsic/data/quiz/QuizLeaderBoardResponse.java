/*
 * A quiz's leaderboard as read from JSON: the top rows, the row under "self", a readiness flag and
 * the quiz expiry time. The top list and self row are null when their keys are absent.
 */
package com.normeno.rc.newsic.data.quiz;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizLeaderBoardResponse {
    @Expose
    @SerializedName("top")
    private List<QuizLeaderBoardItem> top;

    /**
     * Starts true, so a response without "leaderboard_ready" counts as ready; only an explicit
     * false changes it.
     */
    @Expose
    @SerializedName("leaderboard_ready")
    private boolean leaderboardReady = true;

    /**
     * Null unless the response supplies it, and kept as the raw string.
     */
    @Expose
    @SerializedName("quiz_expiry_time")
    private String quizExpiryTime = null;

    @Expose
    @SerializedName("self")
    private QuizLeaderBoardItem self;

    public String getQuizExpiryTime() {
        return quizExpiryTime;
    }

    public QuizLeaderBoardItem getSelf() {
        return self;
    }

    public List<QuizLeaderBoardItem> getTop() {
        return top;
    }

    public boolean isLeaderboardReady() {
        return leaderboardReady;
    }

    public void setLeaderboardReady(boolean leaderboardReady) {
        this.leaderboardReady = leaderboardReady;
    }

    public void setQuizExpiryTime(String quizExpiryTime) {
        this.quizExpiryTime = quizExpiryTime;
    }

    public void setSelf(QuizLeaderBoardItem self) {
        this.self = self;
    }

    public void setTop(List<QuizLeaderBoardItem> top) {
        this.top = top;
    }
}
