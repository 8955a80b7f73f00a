/*
 * Bottom sheet that shows the comments on one post. It has a second mode for the replies to a
 * chosen comment, which reuses the same list, input box, count view and progress bar. replyingMode
 * is the shared switch: 0 sends new text to the comment adapter, while 1 sends it to the reply
 * adapter and makes back return to comments instead of dismissing. Loads start by calling
 * performClick on a retry button; CommentsLoadCallback and RepliesLoadCallback then fill the views
 * and install the pagers that scrolling drives. Like and dislike on the shown parent comment
 * recolour the buttons at once and leave counts and the stored reaction to the nested callbacks.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.normeno.rc.newsic.UI.FontText;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.Comment;
import com.normeno.rc.newsic.data.Reply;
import com.normeno.rc.newsic.data.UserIcon;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import normeno.news.R;

import app.reply.ui.ExploreCommentAdapter;
import app.reply.ui.ExploreReplyAdapter;

import app.util.BadgeNavigationListener;
import app.util.DateUtils2;
import app.util.NewsUtils;
import app.util.SessionManager;

import app.feed4.ExploreCommentsPager;
import app.feed4.ExploreRepliesPager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsModalFragment extends BottomSheetDialogFragment {

    /**
     * Resolved in onAttach. closeWithCommentCount and closeWithReplyCount pass a count to it
     * before dismissing.
     */
    private BadgeNavigationListener callback;

    private EditText commentInput;
    private FontText sendButton;
    TextView totalCommentsView;
    private TextView titleView;
    RecyclerView commentList;
    /**
     * Post whose comments are shown, read from the "post_id" argument. It is 0 when the argument
     * is absent.
     */
    int postId;
    ProgressBar progressBar;

    TextView errorView;
    Button retryButton;
    /**
     * 0 means comment mode and 1 means reply mode. enterReplyMode sets it, onBackClicked clears
     * it, and sendComment and onBackClicked read it.
     */
    private int replyingMode = 0;

    private CircleImageView profilePic;
    private TextView usernameView, timeView, commentText;
    TextView likeCountView;
    TextView dislikeCountView;
    private FontText likedButton;
    private FontText dislikedButton;
    private FontText optionButton;

    private TextView replyCountView;
    /**
     * The comment whose replies are open. The like and dislike handlers and their callbacks read
     * and update it, so enterReplyMode must set it before those buttons act.
     */
    Comment selectedComment;
    /**
     * Comment total captured on entering reply mode, because the count view is reused for the
     * reply total. onBackClicked puts it back.
     */
    private int savedCommentCount;

    ExploreCommentAdapter commentAdapter;
    ExploreReplyAdapter replyAdapter;
    /**
     * Created by CommentsLoadCallback on the first successful load, so it is null until then.
     */
    ExploreCommentsPager commentPagination;

    /**
     * Replaced by RepliesLoadCallback after each successful reply load.
     */
    ExploreRepliesPager replyPagination;
    Button retryReplyButton;
    private FontText backButton;

    /**
     * Text colour for the button that matches the stored reaction; inactiveColor is used for the
     * other button.
     */
    private int activeColor = 0xffa1ffa1;

    private int inactiveColor = 0xff414141;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attach the callback to recognize listener
        Fragment parent = getParentFragment();
        // A nested sheet reports to its parent fragment, otherwise to the host context. Either one
        // must implement BadgeNavigationListener, or the cast throws ClassCastException.
        if (parent != null) {
            callback = (BadgeNavigationListener) parent;
        } else {
            callback = (BadgeNavigationListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.modal_comments, container, false);

        // bind views
        commentInput = view.findViewById(R.id.input_comment);
        sendButton = view.findViewById(R.id.send);
        totalCommentsView = view.findViewById(R.id.total_comments);
        titleView = view.findViewById(R.id.title);
        commentList = view.findViewById(R.id.rv);

        progressBar = view.findViewById(R.id.progress_bar);

        errorView = view.findViewById(R.id.error_msg);
        retryButton = view.findViewById(R.id.retry_button);

        retryReplyButton = view.findViewById(R.id.retry_reply);

        // getArguments() must not be null here, so the sheet has to be created with an arguments
        // Bundle.
        postId = getArguments().getInt("post_id", 0);

        backButton = view.findViewById(R.id.back);
        // bindViews also hides the parent comment header, so the sheet opens in comment mode.
        bindViews(view);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // tapping view4 opens the comment input
        view.findViewById(R.id.view4).setOnClickListener(v -> openCommentInput(view, v));

        // Set the adapter
        commentList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list and input start hidden and the count starts at "0". CommentsLoadCallback
        // reveals them only once the first page arrives. incrementCommentCount relies on this text
        // always parsing as an integer.
        totalCommentsView.setText("0");
        view.findViewById(R.id.input_holder).setVisibility(View.GONE);
        commentList.setVisibility(View.GONE);

        retryButton.setVisibility(View.GONE);
        retryReplyButton.setVisibility(View.GONE);

        commentList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The adapter calls back into the fragment through these four functions: load more pages,
        // open a comment's replies, raise the visible total, and close with a count.
        commentAdapter = new ExploreCommentAdapter(postId,
                (v) -> refreshCommentPages(v),
                (c) -> openReplies(view, c),
                (v) -> incrementCommentCount(v),
                (s) -> closeWithCommentCount(s)
        );

        commentList.setAdapter(commentAdapter);

        // get api service object
        APIService service = RetrofitClient.getAPIService();

        retryButton.setOnClickListener((v) -> loadComments(view, service, v));
        commentInput.setOnClickListener((v) -> promptLogin(v));
        sendButton.setOnClickListener((v) -> sendComment(v));

        // The first load goes through the retry path, so the initial load and every retry run the
        // same code in loadComments.
        retryButton.performClick();
        backButton.setOnClickListener((v) -> onBackClicked(view, v));
    }

    /**
     * Always requests with 0 as the paging argument. Logged-in users send their auth token and
     * others use the anonymous endpoint; both report to a fresh CommentsLoadCallback.
     */
    private void loadComments(View view, APIService service, View v) {
        // hide retry button
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        CommentsLoadCallback cb = new CommentsLoadCallback(this, view);
        if (SessionManager.getInstance(getActivity()).isLoggedIn(getActivity())) {
            service.getCommentsWithAuthForExplore(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), postId, 0)
                    .enqueue(cb);
        } else {
            service.getCommentsForExplore(postId, 0).enqueue(cb);
        }
    }

    /**
     * Lets the comment adapter ask the pager for more. commentPagination must exist by then, which
     * is true once the first load has succeeded.
     */
    private Void refreshCommentPages(Void v) {
        commentPagination.loadComments(commentAdapter);
        return null;
    }

    private Void openReplies(View view, Comment comment) {
        // switch to reply mode
        enterReplyMode(view, postId, comment);
        return null;
    }

    /**
     * Tapping the input while logged out sends the user to login instead.
     */
    private void promptLogin(View v) {
        if(!SessionManager.getInstance(getActivity()).isLoggedIn(getActivity())){
            SessionManager.getInstance(getActivity()).startActivityOrLogin(getActivity(), null);
        }
    }

    /**
     * Builds the new comment or reply locally with zero counts and the session user's id, name and
     * image fields, then hands it to the adapter for the current mode. This method itself sends no
     * request.
     */
    private void sendComment(View v) {
        // check for blank input
        if (TextUtils.isEmpty(commentInput.getText())) {
            // Empty input is rejected with a shake animation, and nothing is added.
            Animation animFadein = AnimationUtils.loadAnimation(getContext(),
                    R.anim.shake);
            commentInput.startAnimation(animFadein);
        } else {
            // check for comment mode or reply mode
            if (replyingMode == 0) {
                // comment mode
                Comment comment = new Comment();
                comment.setDislike(0);
                comment.setLike(0);
                comment.setMe(0);
                comment.setText(commentInput.getText().toString());
                comment.setReplyCount(0);
                comment.setReplies(new ArrayList<>());

                UserIcon user = new UserIcon();
                user.setId(SessionManager.getInstance(getActivity()).getUser2(getActivity()).getId());
                user.setName(SessionManager.getInstance(getActivity()).getUserName(getActivity()));
                user.setImageURL(SessionManager.getInstance(getActivity()).getImageUrlRoot(getActivity()));
                user.setImageVersions(SessionManager.getInstance(getActivity()).getUser2(getActivity()).getImageVersion());

                comment.setUser(user);
                // After the adapter takes the item, the input is cleared and the list jumps to
                // position 0.
                commentAdapter.addComment(comment);

                commentInput.setText("");
                commentList.scrollToPosition(0);
            } else {
                // reply mode
                Reply comment = new Reply();
                comment.setDislike(0);
                comment.setLike(0);
                comment.setMe(0);
                comment.setText(commentInput.getText().toString());

                UserIcon user = new UserIcon();
                user.setId(SessionManager.getInstance(getActivity()).getUser2(getActivity()).getId());
                user.setName(SessionManager.getInstance(getActivity()).getUserName(getActivity()));
                user.setImageURL(SessionManager.getInstance(getActivity()).getImageUrlRoot(getActivity()));
                user.setImageVersions(SessionManager.getInstance(getActivity()).getUser2(getActivity()).getImageVersion());

                comment.setUser(user);
                replyAdapter.addReply(comment);

                commentInput.setText("");
                commentList.scrollToPosition(0);
            }
            NewsUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * Reads the current total back from the view text, so "12" becomes "13". The text must hold an
     * integer, and it does, because it is only ever set from integers.
     */
    private Void incrementCommentCount(Void v) {
        int c = Integer.parseInt(totalCommentsView.getText().toString());
        c++;
        totalCommentsView.setText(Integer.toString(c));
        return null;
    }

    /**
     * Used in reply mode, where the total view holds the reply count. With "4" shown, both the
     * total and the parent comment's reply count become "5".
     */
    private Void incrementCounts(Void v) {
        int c = Integer.parseInt(totalCommentsView.getText().toString());
        c++;
        totalCommentsView.setText(Integer.toString(c));
        replyCountView.setText(Integer.toString(c));
        return null;
    }

    /**
     * The listener receives the count before the sheet is dismissed.
     */
    private Void closeWithCommentCount(Integer s) {
        callback.onNavigate(s);
        dismiss();
        return null;
    }

    private Void closeWithReplyCount(Integer s) {
        callback.onNavigate(s);
        dismiss();
        return null;
    }

    /**
     * In reply mode, back restores the comment adapter, moves scroll handling from the reply pager
     * back to the comment pager, and restores the comment total saved on entry. In comment mode it
     * closes the sheet.
     */
    private void onBackClicked(View view, View v) {
        if (replyingMode == 1) {
            // replies => comment mode switch
            commentList.setVisibility(View.VISIBLE);
            commentList.setAdapter(commentAdapter);
            commentList.removeOnScrollListener(replyPagination);
            commentList.addOnScrollListener(commentPagination);
            totalCommentsView.setText(Integer.toString(savedCommentCount));
            titleView.setText(R.string.modal_comment_comments);
            replyingMode = 0;
            view.findViewById(R.id.parent_comment).setVisibility(View.GONE);
            commentInput.setText("");
            commentInput.setHint(R.string.modal_comment_comments_hint);
        } else {
            dismiss();
        }
    }

    /**
     * Same pattern as loadComments, but for one comment's replies. The progress bar stays visible
     * until RepliesLoadCallback hides it.
     */
    private void loadReplies(View view, int postId, int commentId, APIService service, View v) {
        retryReplyButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        RepliesLoadCallback cb = new RepliesLoadCallback(this, view, postId, commentId);
        if (SessionManager.getInstance(getActivity()).isLoggedIn(getActivity())) {
            service.getRepliesWithAuthExplore(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), postId, commentId, 0)
                    .enqueue(cb);
        } else {
            service.getRepliesExplore(postId, commentId, 0).enqueue(cb);
        }
    }

    /**
     * Lets the reply adapter ask the current reply pager for more replies.
     */
    private Void resetReplyPages(Void v) {
        replyPagination.loadReplies(replyAdapter);
        return null;
    }

    // reaction states: 3 = liked, 4 = disliked, anything else = none
    final void updateReactionColors() {
        // The stored reaction changes only on success, so the callbacks call this to undo an
        // optimistic colour change after a failure.
        if (selectedComment.getMe() == 3) {
            likedButton.setTextColor(activeColor);
            dislikedButton.setTextColor(inactiveColor);

        } else if (selectedComment.getMe() == 4) {
            dislikedButton.setTextColor(activeColor);
            likedButton.setTextColor(inactiveColor);

        } else {
            likedButton.setTextColor(inactiveColor);
            dislikedButton.setTextColor(inactiveColor);
        }
    }

    final void showMessage(String message) {
    }

    @SuppressLint("SetTextI18n")
    private void enterReplyMode(View view, int postId, Comment comment) {
        // Switches the sheet to the replies of one comment. It fills the header from the comment,
        // creates a new reply adapter, resets the visible state, and starts loading through
        // retryReplyButton.
        NewsUtils.hideKeyboard(getActivity());

        // show the parent comment
        final View _view = view;
        view.findViewById(R.id.parent_comment).setVisibility(View.VISIBLE);
        int commentId = comment.getId();
        selectedComment = comment;

        // set profile pic
        if (comment.getUser().getImageURL() != null && comment.getUser().getImageVersions() != null) {
            // The large image is preferred. If neither "lg" nor "lt" is listed, or the URL or
            // version list is null, no image is loaded and the view keeps what it showed before.
            boolean hasLargeImage = comment.getUser().getImageVersions().contains("lg");
            boolean hasLittleImage = comment.getUser().getImageVersions().contains("lt");
            if (hasLargeImage) {
                Picasso.get().load(comment.getUser().getImageURL() + "_lg.png").into(profilePic);
            } else if (hasLittleImage) {
                Picasso.get().load(comment.getUser().getImageURL() + "_lt.png").into(profilePic);
            }
        }

        // set user name
        usernameView.setText(comment.getUser().getName());

        // update time
        try {
            // A time that fails to parse, or any other exception here, leaves the time blank
            // instead of stopping the switch.
            long timestamp = DateUtils2.parseIsoDate(comment.getTime()).getTime();
            timeView.setText(NewsUtils.getTimeAgo(timestamp, new WeakReference<>(_view.getContext())));
        } catch (Exception error) {
            timeView.setText("");
            error.printStackTrace();
        }

        // update comment text
        commentText.setText(comment.getText());

        // update replyCount
        replyCountView.setText(Integer.toString(comment.getReplyCount()));

        // update likeCount
        likeCountView.setText(Integer.toString(comment.getLike()));

        // dislike count
        dislikeCountView.setText(Integer.toString(comment.getDislike()));

        // Read before the count view is reset to "0" below; otherwise the comment total would be
        // lost when going back.
        savedCommentCount = Integer.parseInt(totalCommentsView.getText().toString());
        // A new reply adapter is made for each opened comment, so replies from a comment opened
        // earlier are not kept.
        replyAdapter = new ExploreReplyAdapter(postId, commentId,
                (v) -> resetReplyPages(v),
                (v) -> incrementCounts(v),
                (s) -> closeWithReplyCount(s)
        );

        totalCommentsView.setText("0");
        view.findViewById(R.id.input_holder).setVisibility(View.GONE);
        commentList.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        titleView.setText(R.string.modal_comment_reply);
        // From here on, sendComment adds to replyAdapter and back returns to comments.
        replyingMode = 1;

        APIService service = RetrofitClient.getAPIService();

        // Rebound on every entry, so a retry loads replies for this comment and not an earlier
        // one.
        retryReplyButton.setOnClickListener((v) -> loadReplies(view, postId, commentId, service, v));

        // load replies
        retryReplyButton.performClick();

        commentInput.setHint(R.string.modal_comment_reply_hint);
    }

    /**
     * Binds the parent comment header used in reply mode and hides it until a comment is opened.
     * The like and dislike buttons act on selectedComment.
     */
    private void bindViews(View view) {
        profilePic = view.findViewById(R.id.pro_pic);
        usernameView = view.findViewById(R.id.username);
        timeView = view.findViewById(R.id.time);
        commentText = view.findViewById(R.id.comment);
        likedButton = view.findViewById(R.id.liked);
        likeCountView = view.findViewById(R.id.like_count);
        dislikedButton = view.findViewById(R.id.disliked);
        dislikeCountView = view.findViewById(R.id.dislike_count);
        optionButton = view.findViewById(R.id.option);
        replyCountView = view.findViewById(R.id.reply_count);
        view.findViewById(R.id.parent_comment).setVisibility(View.GONE);

        // toggle textview expand
        commentText.setOnClickListener(v -> toggleTextExpanded(v));

        APIService service = RetrofitClient.getAPIService();
        likedButton.setOnClickListener(v -> toggleLike(service, v));
        dislikedButton.setOnClickListener(v -> toggleDislike(service, v));
    }

    /**
     * Switches on the current ellipsize setting. Truncated text expands to all lines; otherwise it
     * collapses to four lines ending in an ellipsis.
     */
    private void toggleTextExpanded(View v) {
        if (commentText.getEllipsize() != null) {
            commentText.setEllipsize(null);
            commentText.setMaxLines(Integer.MAX_VALUE);
        } else {
            commentText.setMaxLines(4); // Set the maximum number of lines
            commentText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Logged-out users go to login, and getContext() must be an Activity for that cast. Otherwise
     * the colours change before the request returns. A comment not liked (reaction other than 3)
     * gets action 3; a liked one gets action 0. The callback updates counts and the stored
     * reaction only on success.
     */
    private void toggleLike(APIService service, View v) {
        if(!SessionManager.getInstance(getActivity()).isLoggedIn(getActivity())){
            SessionManager.getInstance(getActivity()).startActivityOrLogin((Activity)getContext(), null);
            return;
        }
        if (selectedComment.getMe() != 3) {
            updateLikeColors(true);
            service.commentAction(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), selectedComment.getId(), 3)
                    .enqueue(new LikeCallback(this));
        } else {
            updateLikeColors(false);
            service.commentAction(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), selectedComment.getId(), 0)
                    .enqueue(new UnlikeCallback(this));
        }
    }

    /**
     * Mirrors toggleLike using reaction 4. An already disliked comment gets action 0 and
     * RemoveDislikeCallback.
     */
    private void toggleDislike(APIService service, View v) {
        if(!SessionManager.getInstance(getActivity()).isLoggedIn(getActivity())){
            SessionManager.getInstance(getActivity()).startActivityOrLogin((Activity)getContext(), null);
            return;
        }
        if (selectedComment.getMe() != 4) {
            // dislike
            updateDislikeColors(true);
            service.commentAction(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), selectedComment.getId(), 4)
                    .enqueue(new DislikeCallback(this));
        } else {
            updateDislikeColors(false);
            service.commentAction(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), selectedComment.getId(), 0)
                    .enqueue(new RemoveDislikeCallback(this));
        }
    }

    /**
     * Turning a like off greys only the like button and leaves the dislike button as it is.
     */
    private void updateLikeColors(boolean isLiked) {
        if (isLiked) {
            likedButton.setTextColor(activeColor);
            dislikedButton.setTextColor(inactiveColor);
        } else {
            likedButton.setTextColor(inactiveColor);
        }
    }

    /**
     * Logged-out users go to login. Otherwise the input gets focus, the soft keyboard is
     * requested, and view4 is hidden.
     */
    private void openCommentInput(View view, View viewOrigin) {
        if(!SessionManager.getInstance(getActivity()).isLoggedIn(getActivity())){
            SessionManager.getInstance(getActivity()).startActivityOrLogin(getActivity(), null);
        } else {
            commentInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
            view.findViewById(R.id.view4).setVisibility(View.GONE);
        }
    }

    private void updateDislikeColors(boolean isDisliked) {
        if (isDisliked) {
            dislikedButton.setTextColor(activeColor);
            likedButton.setTextColor(inactiveColor);
        } else {
            dislikedButton.setTextColor(inactiveColor);
        }
    }

    /**
     * Confirms an optimistic like by recording reaction 3 and adding one to the like count. An error
     * response or a failure reverts the colours from the unchanged selectedComment.
     * (Moved here from LikeCallback.2.java, whose name app.feed.LikeCallback serves CommentModal.)
     */
    static class LikeCallback implements Callback<ResponseBody> {

        final CommentsModalFragment fragment;

        LikeCallback(CommentsModalFragment fragment) {
            this.fragment = fragment;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                // The reaction is checked before it is overwritten, so switching from a dislike
                // removes one dislike. For example, like 2, dislike 5, reaction 4 becomes like 3,
                // dislike 4, reaction 3.
                if (fragment.selectedComment.getMe() == 4) {
                    fragment.selectedComment.setDislike(fragment.selectedComment.getDislike() - 1);
                    fragment.dislikeCountView.setText(Integer.toString(fragment.selectedComment.getDislike()));
                }
                fragment.selectedComment.setMe(3);
                fragment.selectedComment.setLike(fragment.selectedComment.getLike() + 1);
                fragment.likeCountView.setText(Integer.toString(fragment.selectedComment.getLike()));
            } else {
                fragment.updateReactionColors();
                fragment.showMessage("Like failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            fragment.updateReactionColors();
            fragment.showMessage("Like failed");
        }
    }

    /**
     * Confirms an optimistic dislike by recording reaction 4 and adding one to the dislike count.
     * Otherwise the colours return to the stored reaction. (Moved here from DislikeCallback.2.java.)
     */
    static class DislikeCallback implements Callback<ResponseBody> {

        final CommentsModalFragment fragment;

        DislikeCallback(CommentsModalFragment fragment) {
            this.fragment = fragment;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                // Switching from a like takes one like away first. For example, like 3, dislike 1,
                // reaction 3 becomes like 2, dislike 2, reaction 4.
                if (fragment.selectedComment.getMe() == 3) {
                    fragment.selectedComment.setLike(fragment.selectedComment.getLike() - 1);
                    fragment.likeCountView.setText(Integer.toString(fragment.selectedComment.getLike()));
                }
                fragment.selectedComment.setMe(4);
                fragment.selectedComment.setDislike(fragment.selectedComment.getDislike() + 1);
                fragment.dislikeCountView.setText(Integer.toString(fragment.selectedComment.getDislike()));
            } else {
                fragment.updateReactionColors();
                fragment.showMessage("Dislike failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            fragment.updateReactionColors();
            fragment.showMessage("Dislike failed");
        }
    }

    /**
     * Confirms removing a like by recording reaction 0 and subtracting one from the like count.
     * Otherwise the colours return to the stored reaction. (Moved here from UnlikeCallback.2.java.)
     */
    static class UnlikeCallback implements Callback<ResponseBody> {

        final CommentsModalFragment fragment;

        UnlikeCallback(CommentsModalFragment fragment) {
            this.fragment = fragment;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                fragment.selectedComment.setMe(0);
                fragment.selectedComment.setLike(fragment.selectedComment.getLike() - 1);
                fragment.likeCountView.setText(Integer.toString(fragment.selectedComment.getLike()));
            } else {
                fragment.updateReactionColors();
                fragment.showMessage("Unlike failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            fragment.updateReactionColors();
            fragment.showMessage("Unlike failed");
        }
    }
}
