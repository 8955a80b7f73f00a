/*
 * Holds the server's reply to one submitted answer: the next question, the previous answer value,
 * the running score and standing, a flag for hiding the standing, a status string, and the correct
 * and wrong counts. Values are only stored and read back; nothing is derived here.
 */
package com.normeno.rc.newsic.data.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuesSubmitResponse {

    /**
     * Null when the reply has no "next" key.
     */
    @Expose
    @SerializedName("next")
    private QuizQuestion nextQues;

    /**
     * Boxed Integer, so a reply without "prev_answer" leaves it null rather than 0, which keeps a
     * missing value apart from an answer of 0.
     */
    @Expose
    @SerializedName("prev_answer")
    private Integer prevAns;

    @Expose
    @SerializedName("score")
    private long score;

    /**
     * Filled from the "standing" key and read through getPosition.
     */
    @Expose
    @SerializedName("standing")
    private long position;

    /**
     * Like the other primitive fields, it falls back to its default when its key is absent: false
     * here, 0 for the numeric fields.
     */
    @Expose
    @SerializedName("standing_hidden")
    private boolean standingHidden;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("wrong")
    private int wrong;

    @Expose
    @SerializedName("correct")
    private int correct;

    public int getCorrect() {
        return correct;
    }

    public QuizQuestion getNextQues() {
        return nextQues;
    }

    public long getPosition() {
        return position;
    }

    public Integer getPrevAns() {
        return prevAns;
    }

    public long getScore() {
        return score;
    }

    public String getStatus() {
        return status;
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

    public void setNextQues(QuizQuestion nextQues) {
        this.nextQues = nextQues;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setPrevAns(Integer prevAns) {
        this.prevAns = prevAns;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setStandingHidden(boolean standingHidden) {
        this.standingHidden = standingHidden;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }
}
