package login;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.normeno.account.R;
import com.normeno.account.StringIds;
import com.normeno.account.activitykt.NormenoAccount2Activity;

import app.login.GoogleLoginRepository;
import app.support.Gizmos;
import viewmodel.FbLoginViewModel;

/**
 * Sign in with Google One Tap, from the sign-in hub: the One Tap sheet gives an ID token, the
 * account server's social login takes it. A known user goes on to the main app's authenticate
 * URL; a new one goes to the phone step with the server's reply; otherwise the hub goes back.
 */
public class GoogleLoginFragment extends Fragment {
    private static final String TAG = "GoogleLoginFragment";

    private GoogleLoginRepository repository;
    private ActivityResultLauncher<IntentSenderRequest> signInLauncher;

    public static GoogleLoginFragment newInstance() {
        return new GoogleLoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FbLoginViewModel viewModel = new ViewModelProvider(requireActivity()).get(FbLoginViewModel.class);
        repository = viewModel.getGoogleRepository();
        signInLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                result -> repository.handleSignInResult(result));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fb_login, container, false);
        // Swallow clicks on the root view
        root.setOnClickListener(view -> {
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        repository.getSignInStateLiveData().observe(getViewLifecycleOwner(), this::onSignInState);
        if (savedInstanceState == null) {
            repository.beginSignIn()
                    .addOnSuccessListener(result -> signInLauncher.launch(
                            new IntentSenderRequest.Builder(result.getPendingIntent().getIntentSender()).build()))
                    .addOnFailureListener(e -> {
                        Log.e(TAG, "One Tap is not available: " + e);
                        if (getContext() != null && isAdded()) {
                            Toast.makeText(getContext(), StringIds.something_went_wrong, Toast.LENGTH_SHORT).show();
                            requireActivity().onBackPressed();
                        }
                    });
        }
    }

    private void onSignInState(GoogleLoginRepository.GoogleLoginResult state) {
        if (state == GoogleLoginRepository.GoogleLoginResult.DEFAULT) return;
        NormenoAccount2Activity activity = (NormenoAccount2Activity) requireActivity();
        repository.resetSignInState();
        if (state == GoogleLoginRepository.GoogleLoginResult.SUCCESS_EXISTING_USER) {
            Gizmos.initSdk(activity.getApplication(), repository.getDataModel());
            activity.handleLoginData(repository.getDataModel());
        } else if (state == GoogleLoginRepository.GoogleLoginResult.SUCCESS_NEW_USER) {
            activity.showPhoneFragment(repository.getErrorModel());
        } else {
            Toast.makeText(activity, StringIds.something_went_wrong, Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
        }
    }
}
