/*
 * Wraps the quiz DAO. The LiveData quiz query is created once in the constructor and returned
 * as-is, while each save or removal runs on a new AsyncTask, so the DAO call happens off the main
 * thread.
 */
package app.article;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import app.data.local.QuizDao;

import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.normeno.rc.newsic.database.News_room_database;

import java.util.List;

public class QuizRepository {
    private QuizDao dao;
    private LiveData<List<QuizInfo>> quizzes;

    public QuizRepository(Application application) {
        News_room_database db = News_room_database.getDatabase(application.getApplicationContext());
        // The quiz DAO comes from getNewsDao on the shared database instance.
        dao = db.getNewsDao();
        quizzes = dao.getQuizzes();
    }

    public LiveData<List<QuizInfo>> getQuizzes() {
        return quizzes;
    }

    public void saveQuiz(QuizInfo quizInfo) {
        new SaveQuizTask(dao).execute(quizInfo);
    }

    public void removeQuiz(QuizInfo quizInfo) {
        new RemoveQuizTask(dao).execute(quizInfo);
    }

    private static class SaveQuizTask extends AsyncTask<QuizInfo, Void, Void> {
        private QuizDao dao;

        public SaveQuizTask(QuizDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(QuizInfo... quizzes) {
            // Only the first argument is used; saveQuiz always passes exactly one quiz.
            dao.insertQuiz(quizzes[0]);
            return null;
        }
    }

    private static class RemoveQuizTask extends AsyncTask<QuizInfo, Void, Void> {
        private QuizDao dao;

        public RemoveQuizTask(QuizDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(QuizInfo... quizzes) {
            // removeQuiz ends in a call to updateQuiz with the single quiz it was given.
            dao.updateQuiz(quizzes[0]);
            return null;
        }
    }
}
