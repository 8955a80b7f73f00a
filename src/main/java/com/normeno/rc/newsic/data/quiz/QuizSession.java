/*
 * One quiz session's record from JSON: counts, scores, status, times and title. Every numeric
 * field is a primitive, so an absent key reads as 0 rather than null. QuizInfo's session
 * constructor copies most of these fields, derives a duration in minutes from dateCreated and
 * endTime, and leaves progress and timer behind.
 */
package com.normeno.rc.newsic.data.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizSession {

    @Expose
    @SerializedName("answer_expose")
    private int ansExposeType;

    /**
     * An int here but a long in QuizInfo; the copy widens it, so no value is lost.
     */
    @Expose
    @SerializedName("base_score")
    private int baseScore;

    @Expose
    @SerializedName("correct")
    private int correct;

    @Expose
    @SerializedName("count")
    private int count;

    /**
     * ISO date string; QuizInfo subtracts this from endTime to get a duration, and falls back to 1
     * ms when either string fails to parse.
     */
    @Expose
    @SerializedName("date_created")
    private String dateCreated;

    @Expose
    @SerializedName("end_time")
    private String endTime;

    @Expose
    @SerializedName("expiry_time")
    private String expiryTime;

    /**
     * Copied into QuizInfo's sessionId, not its id.
     */
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("progress")
    private int progress;

    @Expose
    @SerializedName("score")
    private int score;

    /**
     * A primitive int, so a QuizInfo copied from a session gets a non-null status, and since its
     * start time stays null, isPlayable then depends only on whether this value is 0.
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("timer")
    private String timer;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * QuizInfo copies this value into both its id and its type.
     */
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("wrong")
    private int wrong;

    public int getAnsExposeType() {
        return ansExposeType;
    }

    public int getBaseScore() {
        return baseScore;
    }

    public int getCorrect() {
        return correct;
    }

    public int getCount() {
        return count;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public long getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getTimer() {
        return timer;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getWrong() {
        return wrong;
    }

    public void setAnsExposeType(int ansExposeType) {
        this.ansExposeType = ansExposeType;
    }

    public void setBaseScore(int baseScore) {
        this.baseScore = baseScore;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }
}
