/*
 * Receives the result of saving the profile for EditProfileFragment, using the fragment's
 * package-private fields directly. On success it shows a toast and reloads savedName and
 * savedEmail from the session, so hasChanges compares against the newly stored values. Both
 * outcomes hide the spinner, show the save button and call enableEditing.
 */
package app.feed;

import android.view.View;
import android.widget.Toast;

import app.util.LoginCallback;
import app.util.SessionManager;

import normeno.news.R;

class ProfileUpdateHandler implements LoginCallback {
    final EditProfileFragment fragment;

    ProfileUpdateHandler(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(fragment.context, fragment.context.getString(R.string.edit_profile_fragment_updated), Toast.LENGTH_SHORT).show();

        fragment.saveButton.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        EditProfileFragment.savedName = SessionManager.getInstance(fragment.getActivity()).getUser2(fragment.getActivity()).getName();
        EditProfileFragment.savedEmail = SessionManager.getInstance(fragment.getActivity()).getUser2(fragment.getActivity()).getEmail();
        // Same null-to-empty rule as in onCreateView, so hasChanges does not see a false email
        // change.
        if (EditProfileFragment.savedEmail == null) {
            EditProfileFragment.savedEmail = "";
        }

        fragment.enableEditing();
    }

    @Override
    public void onFailure() {
        fragment.saveButton.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.enableEditing();
    }
}
