package com.normeno.rc.newsic.data.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A quiz question with its four options. answer is the right option (1 to 4) and status the
 * result of the player's attempt, both filled only in results.
 */
public class QuizQuestion {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("serial")
    private int serial;

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("option1")
    private String option1;

    @Expose
    @SerializedName("option2")
    private String option2;

    @Expose
    @SerializedName("option3")
    private String option3;

    @Expose
    @SerializedName("option4")
    private String option4;

    @Expose
    @SerializedName("hint")
    private String hint;

    @Expose
    @SerializedName("image_url")
    private String imageURL;

    @Expose
    @SerializedName("answer")
    private int answer;

    @Expose
    @SerializedName("status")
    private int status;

    public long getId() {
        return id;
    }

    public int getSerial() {
        return serial;
    }

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getHint() {
        return hint;
    }

    public String getImageURL() {
        return imageURL;
    }

    public int getAnswer() {
        return answer;
    }

    public int getStatus() {
        return status;
    }
}
