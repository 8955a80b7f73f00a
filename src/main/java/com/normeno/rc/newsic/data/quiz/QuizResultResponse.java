package com.normeno.rc.newsic.data.quiz;

import java.util.List;

import za.a_2;
import za.c_2;

/**
 * Result of a quiz: the session plus one QuizQuestion per attempt. Either field is null until set.
 */
public class QuizResultResponse {
    @a_2
    @c_2("attempts")
    private List<QuizQuestion> attempts;

    @a_2
    @c_2("session")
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
