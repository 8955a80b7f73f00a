package news.latestfeed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each swipe deck the repository of its category. Repositories live as long as the process,
 * so a deck opened again keeps its articles and the card the user reached.
 */
public class LatestNewsViewModel extends AndroidViewModel {

    private static final Map<Integer, LatestNewsRepository> repositories = new HashMap<>();

    public LatestNewsViewModel(Application application) {
        super(application);
    }

    public LatestNewsRepository getRepository(int categoryId) {
        synchronized (repositories) {
            LatestNewsRepository repository = repositories.get(categoryId);
            if (repository == null) {
                repository = new LatestNewsRepository(getApplication(), categoryId);
                repositories.put(categoryId, repository);
            }
            return repository;
        }
    }
}
