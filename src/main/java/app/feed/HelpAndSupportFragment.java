package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.normeno.rc.newsic.MainActivity;

import app.constants.AppConstants;

import normeno.news.R;

/**
 * Help and support, opened from settings: the privacy policy, the terms of use and the contact
 * page of the app's site, each shown in PrivacyPolicyFragment under its title.
 */
public class HelpAndSupportFragment extends Fragment {

    /**
     * The page on the app's site, or on the backend stand-in when news.static.url names one.
     */
    private static String siteAddress(String url) {
        return url.replace(AppConstants.siteUrl, System.getProperty("news.static.url", AppConstants.siteUrl));
    }

    private void openPage(String url, int titleRes) {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", siteAddress(url));
        bundle.putString("title", getString(titleRes));
        fragment.setArguments(bundle);
        ((MainActivity) getActivity()).showPlainFragment(fragment);
    }

    private void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_and_support, container, false);

        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(this::onBackClicked);

        view.findViewById(R.id.privacy_policy_layer).setOnClickListener(v -> openPage(AppConstants.privacyPolicyUrl, R.string.privacy_policy));
        view.findViewById(R.id.terms_layer).setOnClickListener(v -> openPage(AppConstants.termsUrl, R.string.terms_of_use));
        view.findViewById(R.id.contact_layer).setOnClickListener(v -> openPage(AppConstants.contactUrl, R.string.contact_us));
        return view;
    }
}
