package com.normeno.rc.newsic.data.quiz;

import java.util.List;

import za.a_2;
import za.c_2;

/**
 * Pairs a leaderboard with a list of sessions; either is null until set.
 */
public class CombinedData {

    @a_2
    @c_2("leaderboard")
    private QuizMiniLeaderBoardResponse leaderBoardResponse;

    @a_2
    @c_2("sessions")
    private List<QuizInfo> quizSessions;

    public QuizMiniLeaderBoardResponse getLeaderBoardResponse() {
        return leaderBoardResponse;
    }

    public List<QuizInfo> getQuizSessions() {
        return quizSessions;
    }

    public void setLeaderBoardResponse(QuizMiniLeaderBoardResponse leaderBoardResponse) {
        this.leaderBoardResponse = leaderBoardResponse;
    }

    public void setQuizSessions(List<QuizInfo> quizSessions) {
        this.quizSessions = quizSessions;
    }
}
