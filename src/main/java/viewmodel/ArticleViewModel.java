package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;

import java.util.List;

import app.article.NewsViewModel;
import app.data.local.ArticleEntity;
import app.data.local.NewsEntity;
import app.data.local.SourceFollowing;
import app.util.AuthCallback;
import app.util.SessionManager;
import common.ActionCallback;
import model.ArticleData;

/**
 * NewsViewModel under the names the WebView article screen uses for it.
 */
public class ArticleViewModel extends NewsViewModel {

    /**
     * The ids whose view or read was reported already (NewsViewModel.timestamps, loaded here).
     */
    public List<Long> readArticleIds;

    public ArticleViewModel(@NonNull Application application) {
        super(application);
        loadTimesCallback.apply(null);
        readArticleIds = timestamps;
    }

    /**
     * A signed-in user's action runs at once; otherwise it goes to the host's login gate.
     */
    @Override
    public void notifyItemCallback(AuthCallback callback) {
        if (SessionManager.getInstance(getApplication()).isLoggedIn(getApplication()))
            callback.onGranted();
        else
            super.notifyItemCallback(callback);
    }

    public void runWithLogin(ActionCallback callback) {
        notifyItemCallback(callback);
    }

    public Function<Void, Void> getThemeToggle() {
        return getUpdateCallback();
    }

    public void insertNews(NewsEntity news) {
        insertArticleAsync(news);
    }

    /**
     * Stores the news row's liked state.
     */
    public void updateNews(NewsEntity news) {
        updateArticleAsync(news);
    }

    /**
     * Stores the article; ArticleEntity is the one ArticleData there is.
     */
    public void updateNews(ArticleData article) {
        insertItemAsync((ArticleEntity) article);
    }

    public void saveRelatedNews(String articleId, String relatedNews) {
        newsDao.insertRelatedNews(articleId, relatedNews);
    }

    public void addFollowedSource(SourceFollowing source) {
        insertQuizAsync(source);
    }

    public void removeFollowedSource(String sourceId) {
        removeEntryAsync(sourceId);
    }
}
