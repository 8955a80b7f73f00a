/*
 * Holds the quiz list LiveData from QuizRepository and passes save and remove calls on to it,
 * which then run as background tasks.
 */
package app.article;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.util.HistoryStack;

import com.normeno.rc.newsic.data.quiz.QuizInfo;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class QuizViewModel extends AndroidViewModel {
    private QuizRepository repository;
    private LiveData<List<QuizInfo>> quizzes;
    public HistoryStack loader;
    public Executor executor;

    public QuizViewModel(Application application) {
        super(application);
        // One repository per view model, so the quiz query is built once for each instance.
        repository = new QuizRepository(application);
        quizzes = repository.getQuizzes();
        // A public five-thread pool that screens can use for their own work; the save and remove
        // calls here go through the repository's tasks instead.
        this.executor = Executors.newFixedThreadPool(5);
        this.loader = new HistoryStack();
    }

    public void saveQuiz(QuizInfo quizInfo) {
        repository.saveQuiz(quizInfo);
    }

    public void removeQuiz(QuizInfo quizInfo) {
        repository.removeQuiz(quizInfo);
    }
}
