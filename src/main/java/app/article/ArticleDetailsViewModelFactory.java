/*
 * Supplies ArticleDetailsViewModel instances that all share the single ArticleDetailsRepo given to
 * this factory.
 */
package app.article;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.normeno.rc.newsic.data.repository.ArticleDetailsRepo;

public final class ArticleDetailsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
   private final ArticleDetailsRepo repository;
   public ArticleDetailsViewModelFactory(ArticleDetailsRepo repository) {
      super();
      this.repository = repository;
   }

   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      // modelClass is ignored, so every request gets an ArticleDetailsViewModel, and the unchecked
      // cast fails at the caller if another class was asked for.
      return (T) new ArticleDetailsViewModel(repository);
   }
}
