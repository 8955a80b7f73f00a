package tasks;

import app.data.local.ContentDao;
import app.task.ArticleStatusTask;

/**
 * The article screen's name for ArticleStatusTask: looks up the stored news row, then calls back.
 */
public class FetchArticleTask extends ArticleStatusTask {

    public FetchArticleTask(String articleId, ContentDao repository, StatusCallback callback) {
        super(articleId, repository, callback);
    }
}
