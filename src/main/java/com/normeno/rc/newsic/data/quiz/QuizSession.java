package com.normeno.rc.newsic.data.quiz;

import za.a_2;
import za.c_2;

/**
 * A played session. QuizInfo(QuizSession) converts it, widening the int scores to long.
 */
public class QuizSession {

    @a_2
    @c_2("answer_expose")
    private int ansExposeType;

    /**
     * int here but long in QuizInfo; the widening in QuizInfo's constructor is lossless.
     */
    @a_2
    @c_2("base_score")
    private int baseScore;

    @a_2
    @c_2("correct")
    private int correct;

    @a_2
    @c_2("count")
    private int count;

    @a_2
    @c_2("date_created")
    private String dateCreated;

    @a_2
    @c_2("end_time")
    private String endTime;

    @a_2
    @c_2("expiry_time")
    private String expiryTime;

    /**
     * Copied into QuizInfo.sessionId by QuizInfo(QuizSession).
     */
    @a_2
    @c_2("id")
    private long id;

    /**
     * Not read by QuizInfo(QuizSession), which always sets the question index to 1.
     */
    @a_2
    @c_2("progress")
    private int progress;

    @a_2
    @c_2("score")
    private int score;

    /**
     * Primitive, so it reads 0 when never set; QuizInfo treats status 0 as playable.
     */
    @a_2
    @c_2("status")
    private int status;

    /**
     * Not copied by QuizInfo(QuizSession), so converted sessions have a null timer.
     */
    @a_2
    @c_2("timer")
    private String timer;

    @a_2
    @c_2("title")
    private String title;

    /**
     * QuizInfo(QuizSession) copies this value into both its id and its type.
     */
    @a_2
    @c_2("type")
    private int type;

    @a_2
    @c_2("wrong")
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
