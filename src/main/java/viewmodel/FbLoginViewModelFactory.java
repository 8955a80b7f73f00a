package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the FbLoginViewModel of an activity with the main app's base URL; the view model made
 * first is kept, so later factories' URLs are not used.
 */
public class FbLoginViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final String mainAppBaseUrl;

    public FbLoginViewModelFactory(Application application, String mainAppBaseUrl) {
        this.application = application;
        this.mainAppBaseUrl = mainAppBaseUrl;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new FbLoginViewModel(application, mainAppBaseUrl);
    }
}
