/*
 * Gson model of a quiz session reply, holding the current question, the correct and wrong counts,
 * score, title, standing and its hidden flag, a status string and the nested session, each with a
 * plain getter and setter. The @Expose marks only matter when Gson is built with
 * excludeFieldsWithoutExposeAnnotation; otherwise @SerializedName alone decides which JSON key
 * fills each field.
 */
package com.normeno.rc.newsic.data.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizStartSession {

    /**
     * Gson skips keys missing from the reply, so absent numbers stay 0, absent booleans stay false
     * and absent objects or strings stay null.
     */
    @SerializedName("question")
    @Expose
    private QuizQuestion question;

    @SerializedName("correct")
    @Expose
    private int correct;

    @SerializedName("wrong")
    @Expose
    private int wrong;


    @SerializedName("score")
    @Expose
    private long score;

    @SerializedName("title")
    @Expose
    private int title;

    /**
     * The JSON key is "standing" but the field and its accessors are named position, so a rename
     * on either side breaks the mapping.
     */
    @SerializedName("standing")
    @Expose
    private long position;

    @SerializedName("standing_hidden")
    @Expose
    private boolean standingHidden;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("session")
    @Expose
    private QuizSession session;

    public int getCorrect() {
        return correct;
    }

    public long getPosition() {
        return position;
    }

    public QuizQuestion getQuestion() {
        return question;
    }

    public long getScore() {
        return score;
    }

    public QuizSession getSession() {
        return session;
    }

    public String getStatus() {
        return status;
    }

    public int getTitle() {
        return title;
    }

    public int getWrong() {
        return wrong;
    }

    public boolean isStandingHidden() {
        return standingHidden;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setQuestion(QuizQuestion question) {
        this.question = question;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setSession(QuizSession session) {
        this.session = session;
    }

    public void setStandingHidden(boolean standingHidden) {
        this.standingHidden = standingHidden;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }
}
