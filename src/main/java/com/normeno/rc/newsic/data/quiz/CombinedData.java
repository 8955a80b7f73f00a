/*
 * Carries a mini leaderboard and a list of quiz sessions, read from one JSON object under the keys
 * "leaderboard" and "sessions". Either field stays null when its key is absent, so callers must
 * check before use.
 */
package com.normeno.rc.newsic.data.quiz;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CombinedData {

    @Expose
    @SerializedName("leaderboard")
    private QuizMiniLeaderBoardResponse leaderBoardResponse;

    @Expose
    @SerializedName("sessions")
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
