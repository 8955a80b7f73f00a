package tasks;

import app.data.local.ContentDao;
import app.task.ArticleFetchTask;

/**
 * The article screen's name for ArticleFetchTask: the stored article for the id given to
 * execute, or null.
 */
public class CheckCachedArticleTask extends ArticleFetchTask {

    public CheckCachedArticleTask(ContentDao dao, ArticleCallback callback) {
        super(dao, callback);
    }
}
