/*
 * Shared row binding for feed media. It fills in the author, text, like count, source icon, time
 * and saved state, and wires the like, save, share, comment and source-link actions. A like tap
 * flips the button at once and hands a LikeTask or UnlikeTask to the presenter. The matching
 * response handler later confirms or reverts the change and calls back into updateLikeCount.
 * Saving changes only local state, marking or unmarking a FeedEntry through the presenter.
 */
package app.social.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;
import app.data.local.FeedEntry;
import app.data.local.MiscEntry;
import app.feed.ExternalWebSheet;
import app.util.NewsUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.normeno.rc.newsic.UI.FontNavigationButton;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.connection.APIService;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

import androidx.arch.core.util.Function;

import normeno.news.R;

public abstract class MediaViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by the subclass; in MediaImageViewHolder, 1 means an image-only row and 2 a video row.
     */
    public int viewType;
    public View mediaView;
    public final CircleImageView avatarView;
    public final TextView nameView;
    public final ImageView linkIcon;
    public final TextView timeView;
    public final TextView contentView;
    public final FontNavigationButton likeButton;
    public final FontNavigationButton saveButton;
    public final TextView likeCountView;
    public final TextView saveTextView;
    public final View optionsView;
    public final FontNavigationButton commentButton;
    /**
     * Kept from the constructor and used by the save handlers; the like path uses the presenter
     * passed to bind.
     */
    private NewsViewModel presenter;

    /**
     * Every listener is set again on each bind, because a recycled holder would otherwise act on
     * the item it showed before.
     */
    public void bind(MiscEntry item, Context context, APIService apiService, NewsViewModel presenter,
                     Function<Long, Boolean> savedStateProvider, Function<Integer, Void> onCommentClick) {

        NewsUtils.loadCircleImage(context, item.getThumbnail(), item.getAuthor(), avatarView, 30, 30);
        nameView.setText(item.getAuthor());
        contentView.setText(item.getText());

        updateLikeCount(item.getLikeCount());

        // A viewer state of 3 is what LikeResponseHandler writes after a successful like, and 0
        // after an unlike.
        if(item.getViewerState() == 3) {
            likeButton.select();
        } else {
            likeButton.deselect();
        }

        contentView.setOnClickListener(v -> {
            toggleContentExpanded(v);
        });

        likeButton.setOnClickListener(v -> {
            onLikeClicked(item, apiService, presenter, savedStateProvider, context, v);
        });
        // Tapping the like button while it is already selected reaches this listener and removes
        // the like.
        likeButton.setReselectItemListener(state -> {
            onLikeReselected(item, apiService, presenter, savedStateProvider, context, state);
        });

        // The base comes from the news.static.url system property, falling back to a default. A
        // source of "ABC" loads social/abc.png under that base. A null source throws from
        // toLowerCase.
        String url = String.format(System.getProperty("news.static.url", "http://cdn.feedapp.example/") + "social/%s.png",item.getSource().toLowerCase());
        Picasso.get().load(url).into(linkIcon);
        linkIcon.setOnClickListener(v -> showExternalDialog(context, item, v));

        // The provider decides from the item id whether it is saved; this sets both the button
        // state and its label.
        if(savedStateProvider.apply(item.getId())) {
            saveButton.select();
            saveTextView.setText(R.string.midia_view_holder_saved);
        } else {
            saveButton.deselect();
            saveTextView.setText(R.string.midia_view_holder_save_for_later);
        }
        saveButton.setOnClickListener(v -> onSaveClicked(item, v));
        saveButton.setReselectItemListener(state -> onSaveReselected(item, state));

        timeView.setText(NewsUtils.getTimeAgo(item.getPostedTime(),
                new WeakReference<>(context)));

        optionsView.setOnClickListener(v -> shareItem(context, item, v));

        if(onCommentClick != null) {
            commentButton.setOnClickListener(v -> onCommentClicked(onCommentClick, item, v));
        }

    }

    public MediaViewHolder(View itemView, NewsViewModel presenter){
        super(itemView);

        this.presenter = presenter;
        mediaView = itemView.findViewById(R.id.media);
        avatarView = itemView.findViewById(R.id.avatar);
        nameView = itemView.findViewById(R.id.name);
        linkIcon = itemView.findViewById(R.id.link);
        timeView = itemView.findViewById(R.id.time);
        contentView = itemView.findViewById(R.id.text);
        likeButton = itemView.findViewById(R.id.like);
        saveButton = itemView.findViewById(R.id.save_icon);
        likeCountView = itemView.findViewById(R.id.like_count);
        saveTextView = itemView.findViewById(R.id.save_text);
        optionsView = itemView.findViewById(R.id.options);
        commentButton = itemView.findViewById(R.id.comment);

    }

    private static void onCommentClicked(Function<Integer, Void> onCommentClick, MiscEntry item,
                                         View view) {
        // Narrows the long id to int, because the callback takes an Integer.
        onCommentClick.apply((int) item.getId());
    }

    private static void shareItem(Context context, MiscEntry item, View view) {
        NewsUtils.shareArticle(context, String.valueOf(item.getId()), item.getText(),
                item.getAuthor(),
                true,
                null,
                item.getId());

    }

    /**
     * A non-null ellipsize marks the text as collapsed. Expanding clears it and lifts the line
     * limit; collapsing restores three lines ending in an ellipsis.
     */
    private void toggleContentExpanded(View view) {
        if(contentView.getEllipsize() != null) {
            contentView.setEllipsize(null);
            contentView.setMaxLines(Integer.MAX_VALUE);
        } else {
            contentView.setMaxLines(3);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * The button is selected before the request, so the row shows the like at once; the task's
     * callbacks revert it on denial or failure.
     */
    private void onLikeClicked(MiscEntry item, APIService apiService, NewsViewModel presenter,
                               Function<Long, Boolean> savedStateProvider, Context context, View view) {

        likeButton.select();

        sendLikeRequest(item, apiService, presenter, savedStateProvider,  3, context);
    }

    /**
     * The reselect state is ignored; any action other than 3 sends an unlike.
     */
    private void onLikeReselected(MiscEntry item, APIService apiService, NewsViewModel presenter,
                                  Function<Long, Boolean> savedStateProvider, Context context, int state) {

        sendLikeRequest(item, apiService, presenter, savedStateProvider, 4, context);
    }

    /**
     * Any exception while building or showing the sheet is printed and reported to Crashlytics
     * instead of propagating out of the click listener.
     */
    private static void showExternalDialog(Context context, MiscEntry item, View view) {
        try{
            ExternalWebSheet dialog = new ExternalWebSheet(context);
            dialog.setUrl(item.getUrl());
            dialog.setContentView(R.layout.fragment_external);
            dialog.show();
        } catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Saving calls no server; it only marks the item through the presenter and updates the label.
     */
    private void onSaveClicked(MiscEntry item, View view) {
        saveButton.select();
        presenter.markItemAsync(new FeedEntry(item), true);
        saveTextView.setText(R.string.midia_view_holder_saved);
    }

    private void onSaveReselected(MiscEntry item, int state) {
        saveButton.deselect();
        presenter.markItemAsync(new FeedEntry(item), false);
        saveTextView.setText(R.string.midia_view_holder_save_for_later);
    }

    // action 3 likes the item, any other value removes the like
    private void sendLikeRequest(MiscEntry item, APIService apiService, NewsViewModel presenter,
                                 Function<Long, Boolean> savedStateProvider, int action, Context context) {

        // The button is flipped at once either way. The task is an AuthCallback: its onGranted
        // sends the request and its onDenied undoes the flip. Handing it to notifyItemCallback is
        // the only place it is passed on here.
        if(action == 3) {

            likeButton.select();

            presenter.notifyItemCallback(new LikeTask(this, apiService, context, item, presenter, savedStateProvider));

        } else {

            likeButton.deselect();

            presenter.notifyItemCallback(new UnlikeTask(this, apiService, context, item, presenter, savedStateProvider));
        }
    }

    /**
     * Package-private so the response handlers can refresh the count. Zero shows only the
     * formatted number. A count of 5 shows the formatted number, a space, then the likes string.
     */
    final void updateLikeCount(long newCount) {

        if(newCount == 0) {

            likeCountView.setText(
                    NewsUtils.formatCount(newCount, 0, new WeakReference<>(itemView.getContext()))) ;
        }else{
            likeCountView.setText(
                    NewsUtils.formatCount(newCount, 0, new WeakReference<>(itemView.getContext()))
                            + " " + itemView.getContext().getResources().getString(R.string.likes));
        }

    }


}
