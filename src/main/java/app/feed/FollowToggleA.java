/*
 * Carries out a follow or unfollow of one source for SourceFragment's edit-button handler when the
 * viewer is looking at another profile. It reads and writes the fragment's following flag, follow
 * button, follower text, view model and followListener directly. If the fragment already follows
 * the source, onGranted only opens a confirmation dialog, and confirmUnfollow does the work when
 * its button is pressed. Otherwise the follow is applied at once. onDenied leaves everything
 * unchanged.
 */
package app.feed;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.data.local.SourceFollowing;

import app.util.AuthCallback;
import app.util.NewsUtils;
import app.util.SessionManager;

import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.Source;

import java.lang.ref.WeakReference;

import normeno.news.R;

class FollowToggleA implements AuthCallback {

    final SourceFragment owner;
    final Source source;
    FollowToggleA(SourceFragment ref, Source source) {
        owner = ref;
        this.source = source;
    }

    @Override
    public void onGranted() {
        // The token is read once here and captured by the unfollow click lambda, so the dialog
        // uses the token that was current when it opened.
        String cachedAuthToken = SessionManager.getInstance(owner.getActivity()).getAuthToken(owner.getActivity());
        if (owner.following) {
            final Dialog dialog = new Dialog(owner.context, R.style.Theme_Dialog);
            dialog.setContentView(R.layout.unfollow_action_dialog_layout);

            CircleImageView imageView = (CircleImageView) dialog.findViewById(R.id.profile_image_in_dialog);
            // If the image fails to load, the error is only logged and the dialog still shows its
            // text and buttons.
            try {
                NewsUtils.loadSourceImage(owner.context, source, imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // the name is escaped so it is shown as plain text inside the HTML
            String name = source.getName() != null ? TextUtils.htmlEncode(source.getName()) : null;
            String text = owner.context.getString(R.string.fragment_source_unfollow) + " <b>" + name + "</b> ?";
            TextView textView = (TextView) dialog.findViewById(R.id.unfollow_text);
            textView.setText(Html.fromHtml(text));

            View cancelDialog = (View) dialog.findViewById(R.id.cancel_dialog);
            cancelDialog.setOnClickListener(view -> dismissDialog(dialog, view));


            View unfollow = (View) dialog.findViewById(R.id.unfollow);
            unfollow.setOnClickListener(view -> confirmUnfollow(source, cachedAuthToken, dialog, view));

            // With both turned off, only the cancel and unfollow buttons can close the dialog;
            // back presses and outside touches do nothing.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            owner.followButton.setText(owner.context.getString(R.string.fragment_source_following));
            owner.followButton.setBackgroundResource(R.drawable.button_style_with_gradient);
            owner.followButton.setTextColor(Color.parseColor("#8D92A4"));
            // The shown count is followerCount plus one (41 shows 42), but followerCount itself is
            // not changed here; in SourceFragment only followListener adjusts it.
            owner.followersView.setText(NewsUtils.formatCount(owner.followerCount + 1, 3, new WeakReference<>(owner.context)));

            owner.following = true;
            // The local record stores the id as a decimal string, the same form confirmUnfollow
            // passes to removeEntryAsync, so the follow and the removal refer to the same entry.
            SourceFollowing sourceFollowing = new SourceFollowing();
            sourceFollowing.setSelected(false);
            sourceFollowing.setName(source.getName());
            sourceFollowing.setImage(source.getImage());
            sourceFollowing.setImgVersion(source.getImg_ver());
            sourceFollowing.setSourceId("" + source.getId());
            sourceFollowing.setBell(false);
            sourceFollowing.setFollowing(true);
            owner.viewModel.insertQuizAsync(sourceFollowing);

            // The server call uses owner.sourceId with the type "source", while the local record
            // uses source.getId().
            NewsUtils.followTopic(owner.context, owner.apiService, cachedAuthToken, "source", owner.sourceId, owner.followListener);

        }
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void onDenied() {
    }

    /**
     * Reverses the follow branch: restores the follow style, shows the count minus one (42 shows
     * 41), removes the local record, clears the flag, asks the server to unfollow and then closes
     * the dialog.
     */
    private void confirmUnfollow(Source source, String cachedAuthToken, Dialog dialog, View view) {
        owner.followButton.setText(owner.context.getString(R.string.fragment_source_follow));
        owner.followButton.setBackgroundResource(R.drawable.button_style_with_gradient_selected);
        owner.followButton.setTextColor(Color.WHITE);
        owner.followersView.setText(NewsUtils.formatCount(owner.followerCount - 1, 3, new WeakReference<>(owner.context)));
        owner.viewModel.removeEntryAsync(String.valueOf(source.getId()));
        owner.following = false;
        NewsUtils.unfollowTopic(owner.context, owner.apiService, cachedAuthToken, "source", owner.sourceId, owner.followListener);
        dialog.dismiss();
    }
}
