/*
 * Pairs a session summary with the list of attempted questions read from one JSON response; each
 * stays null when its key, "session" or "attempts", is absent.
 */
package com.normeno.rc.newsic.data.quiz;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizResultResponse {
    @Expose
    @SerializedName("attempts")
    private List<QuizQuestion> attempts;

    @Expose
    @SerializedName("session")
    private QuizSession session;

    public List<QuizQuestion> getAttempts() {
        return attempts;
    }

    public QuizSession getSession() {
        return session;
    }

    public void setAttempts(List<QuizQuestion> attempts) {
        this.attempts = attempts;
    }

    public void setSession(QuizSession session) {
        this.session = session;
    }
}
