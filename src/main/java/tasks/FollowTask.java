package tasks;

import app.data.local.ContentDao;
import app.task.ArticleUpdateTask;

/**
 * The article screen's name for ArticleUpdateTask.
 */
public class FollowTask extends ArticleUpdateTask {

    public FollowTask(ContentDao repository, String articleId, String value) {
        super(repository, articleId, value);
    }
}
