/*
 * One row of a quiz leaderboard read from JSON: the user, their standing and score, correct and
 * wrong counts, finish time, and win and reward fields. Standing and score are boxed Longs, so
 * they stay null when their keys are absent, while the int fields fall back to 0; callers that
 * unbox getPosition or getScore must check for null first.
 */
package com.normeno.rc.newsic.data.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizLeaderBoardItem {

    /**
     * Kept as the raw string from JSON; no parsing happens in this class.
     */
    @Expose
    @SerializedName("finish_time")
    private String finish_time;

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("correct")
    private int correct;

    /**
     * Filled from the "standing" key and read through getPosition.
     */
    @Expose
    @SerializedName("standing")
    private Long position;

    @Expose
    @SerializedName("score")
    private Long score;

    /**
     * Nested user object; null when the row has no "user" key.
     */
    @Expose
    @SerializedName("user")
    private QuizLeaderBoardUser user;

    @Expose
    @SerializedName("win_status")
    private int win_status;

    @Expose
    @SerializedName("win_text")
    private String win_text;

    @Expose
    @SerializedName("reward_type")
    private int reward_type;

    @Expose
    @SerializedName("wrong")
    private int wrong;

    public int getCorrect() {
        return correct;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public long getId() {
        return id;
    }

    public Long getPosition() {
        return position;
    }

    public int getReward_type() {
        return reward_type;
    }

    public Long getScore() {
        return score;
    }

    public QuizLeaderBoardUser getUser() {
        return user;
    }

    public int getWin_status() {
        return win_status;
    }

    public String getWin_text() {
        return win_text;
    }

    public int getWrong() {
        return wrong;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPosition(Long position) {
        this.position = position;
    }

    public void setReward_type(int reward_type) {
        this.reward_type = reward_type;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public void setUser(QuizLeaderBoardUser user) {
        this.user = user;
    }

    public void setWin_status(int win_status) {
        this.win_status = win_status;
    }

    public void setWin_text(String win_text) {
        this.win_text = win_text;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }
}
