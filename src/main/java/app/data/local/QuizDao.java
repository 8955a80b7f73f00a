/*
 * Declares quiz storage operations: an observable list of all quizzes, plus insert and update of a
 * single quiz.
 */
package app.data.local;

import androidx.lifecycle.LiveData;

import com.normeno.rc.newsic.data.quiz.QuizInfo;

import java.util.List;

public abstract class QuizDao {
    public abstract LiveData<List<QuizInfo>> getQuizzes();
    public abstract void insertQuiz(QuizInfo quiz);
    public abstract void updateQuiz(QuizInfo quiz);
}
