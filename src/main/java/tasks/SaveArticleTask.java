package tasks;

import androidx.arch.core.util.Function;

import app.data.local.ContentDao;
import app.data.local.NewsEntity;
import app.task.ArticleLoadTask;

/**
 * The article screen's name for ArticleLoadTask: stores the article when it is not stored yet and
 * hands back the stored copy (null when there was none).
 */
public class SaveArticleTask extends ArticleLoadTask {

    public SaveArticleTask(ContentDao dao, NewsEntity article, Function<NewsEntity, Void> callback) {
        super(dao, article, callback);
    }
}
