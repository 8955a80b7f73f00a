/*
 * A bottom-sheet dialog that lists the comments of the article named by the "aid" argument, lets
 * the user add comments, and switches to a reply view for a tapped comment. onCreateView binds the
 * views; onViewCreated builds the CommentAdapter and clicks the retry button once, which starts
 * the first page load handled by CommentsCallback. Tapping a comment runs showCommentDetail, which
 * sets replyMode to 1, creates a ReplyAdapter and loads replies through RepliesCallback; the back
 * button reverses this or closes the sheet. The package-visible fields are shared with the
 * callback classes, which write to them when responses arrive. Like and dislike recolor the
 * buttons at once, and the vote callbacks then update counts or restore the colors from
 * selectedComment.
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
import java.util.Date;

import app.reply.ui.CommentAdapter;
import app.reply.ui.ReplyAdapter;
import app.feed4.CommentsPager;
import app.feed4.ReplyPager;
import retrofit2.Call;
import normeno.news.R;
import app.util.BadgeNavigationListener;
import app.util.DateUtils2;
import app.util.NewsUtils;
import app.util.SessionManager;
import okhttp3.ResponseBody;

public class CommentModal extends BottomSheetDialogFragment {
    private FontText backButton;
    private EditText commentInput;
    private FontText sendButton;
    /**
     * Stays null until CommentsCallback gets a successful first page and creates it; it is then
     * the scroll listener for the comment list.
     */
    CommentsPager commentPaginator;
    /**
     * Created by RepliesCallback on a successful reply load; onBackClicked detaches it from the
     * list again.
     */
    ReplyPager replyPaginator;
    private CircleImageView profileImage;
    private TextView usernameText;
    private TextView timeText;
    private TextView commentBody;
    private FontText likeButton;
    private FontText dislikeButton;
    private FontText optionButton;
    TextView likeCountText;
    TextView dislikeCountText;
    private TextView replyCountText;
    TextView totalCommentsText;
    private TextView titleText;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView errorText;
    Button retryButton;
    Button retryReplyButton;
    /**
     * 0 shows the comment list and 1 shows replies to selectedComment. The value decides which
     * adapter sendComment adds to and whether back returns to the list or dismisses.
     */
    private int replyMode = 0;
    /**
     * ARGB colors for the highlighted vote button and the dimmed one.
     */
    private int activeColor = 0xFFA1FFA1;
    private int inactiveColor = 0xFF414141;
    /**
     * Header total saved on entering reply mode, because reply mode overwrites totalCommentsText
     * with the reply count; onBackClicked writes it back.
     */
    private int savedCommentCount;
    private BadgeNavigationListener parentListener;
    CommentAdapter commentAdapter;
    /**
     * Set by showCommentDetail and read and changed by the vote callbacks. Its getMe() value is 3
     * for liked, 4 for disliked, and 0 after a vote is removed.
     */
    Comment selectedComment;
    ReplyAdapter replyAdapter;
    String articleId;

    final void showVoteError(String message) {}

    /**
     * Called through the lambda given to CommentAdapter; it asks commentPaginator to load into
     * commentAdapter, and returns Void to fit that function-style callback.
     */
    private Void resetCommentPaging(Void voidd) {
        commentPaginator.loadComments(commentAdapter);
        return null;
    }

    private Void onCommentClicked(View parentView, Comment comment) {
        showCommentDetail(parentView, articleId, comment);
        return null;
    }

    /**
     * Reads the number shown in the header and adds one, e.g. "12" becomes "13". totalCommentsText
     * must hold an integer string, which is why onViewCreated starts it at "0" before the server
     * count replaces it.
     */
    private Void incrementCommentCount(Void voidd) {
        int newCount = Integer.parseInt(totalCommentsText.getText().toString()) + 1;
        totalCommentsText.setText(Integer.toString(newCount));
        return null;
    }

    /**
     * Passes an adapter position on to the host listener and then closes the sheet.
     */
    private Void onCommentPositionSelected(Integer pos) {
        parentListener.onPositionSelected(pos);
        dismiss();
        return null;
    }

    /**
     * Hides retry, shows the spinner and requests offset 0 for articleId. When a session is logged
     * in it uses the endpoint that takes the auth token, otherwise the anonymous one;
     * CommentsCallback applies the result.
     */
    private void loadComments(View parentView, APIService safeBackend, View vv) {
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The callback keeps parentView so it can reveal input_holder when the page arrives.
        CommentsCallback callback = new CommentsCallback(this, parentView);
        if (SessionManager.getInstance(getActivity())
                .isLoggedIn(getActivity())) {
            safeBackend
                    .getCommentsWithAuth(
                            SessionManager.getInstance(getActivity())
                                    .getAuthToken(getActivity()),
                            articleId, 0)
                    .enqueue(callback);
        } else {
            safeBackend
                    .getComments(articleId, 0)
                    .enqueue(callback);
        }
    }

    /**
     * Click listener for the input box; its only effect is to start the login flow when no user is
     * logged in.
     */
    private void requireLogin(View v) {
        if(!SessionManager.getInstance(getActivity())
                .isLoggedIn(getActivity())) {
            SessionManager.getInstance(getActivity())
                    .startActivityOrLogin(getActivity(), null);
        }
    }

    /**
     * An empty input shakes the field and nothing else happens. Otherwise it builds a Comment or
     * Reply with zero counts, no vote, and the current user's id, name, image root and image
     * versions read from SessionManager, gives it to the active adapter's prepend method, clears
     * the input, scrolls to the top and hides the keyboard.
     */
    private void sendComment(View vv) {
        if (TextUtils.isEmpty(commentInput.getText())) {
            Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            commentInput.startAnimation(shake);
        } else {
            // replyMode picks the item type and adapter: a top-level Comment with an empty reply
            // list in mode 0, or a Reply under selectedComment in mode 1.
            if (replyMode == 0) {
                Comment postedComment = new Comment();
                postedComment.setDislike(0);
                postedComment.setLike(0);
                postedComment.setMe(0);
                postedComment.setText(commentInput.getText().toString());
                postedComment.setReplyCount(0);
                postedComment.setReplies(new ArrayList<>());

                UserIcon u = new UserIcon();
                u.setId(SessionManager.getInstance(getActivity())
                        .getUser2(getActivity())
                        .getId());
                u.setName(SessionManager.getInstance(getActivity())
                        .getUserName(getActivity()));
                u.setImageURL(SessionManager.getInstance(getActivity())
                        .getImageUrlRoot(getActivity()));
                u.setImageVersions(SessionManager.getInstance(getActivity())
                        .getUser2(getActivity())
                        .getImageVersion());
                postedComment.setUser(u);

                commentAdapter.prependComment(postedComment);
                commentInput.setText("");
                // The new item is placed at index 0, so scrolling there makes it visible.
                recyclerView.scrollToPosition(0);
            } else {
                Reply postedComment = new Reply();
                postedComment.setDislike(0);
                postedComment.setLike(0);
                postedComment.setMe(0);
                postedComment.setText(commentInput.getText().toString());

                UserIcon u = new UserIcon();
                u.setId(SessionManager.getInstance(getActivity())
                        .getUser2(getActivity())
                        .getId());
                u.setName(SessionManager.getInstance(getActivity())
                        .getUserName(getActivity()));
                u.setImageURL(SessionManager.getInstance(getActivity())
                        .getImageUrlRoot(getActivity()));
                u.setImageVersions(SessionManager.getInstance(getActivity())
                        .getUser2(getActivity())
                        .getImageVersion());
                postedComment.setUser(u);

                replyAdapter.prependReply(postedComment);
                commentInput.setText("");
                recyclerView.scrollToPosition(0);
            }

            NewsUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * In reply mode this rebuilds the comment view: comment adapter, comment scroll paging, saved
     * total, title, hidden parent panel, empty input and comment hint. In comment mode back simply
     * dismisses the sheet.
     */
    private void onBackClicked(View parentView, View v) {
        if (replyMode == 1) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(commentAdapter);
            // The reply pager is removed before the comment pager is added, so only one pager gets
            // scroll events.
            recyclerView.removeOnScrollListener(replyPaginator);
            recyclerView.addOnScrollListener(commentPaginator);
            totalCommentsText.setText(Integer.toString(savedCommentCount));
            titleText.setText(R.string.modal_comment_comments);
            replyMode = 0;
            parentView.findViewById(R.id.parent_comment)
                    .setVisibility(View.GONE);
            commentInput.setText("");
            commentInput.setHint(R.string.modal_comment_comments_hint);
        } else {
            dismiss();
        }
    }

    /**
     * In reply mode the header shows the reply count, so the new value is written to both the
     * header and the panel's reply count to keep them equal, e.g. "4" becomes "5" in both.
     */
    private Void incrementReplyCount(Void aVoid) {
        int newCount = Integer.parseInt(totalCommentsText.getText().toString()) + 1;
        totalCommentsText.setText(Integer.toString(newCount));
        replyCountText.setText(Integer.toString(newCount));
        return null;
    }

    /**
     * The listener is the parent fragment when the sheet is hosted inside one, and the host
     * activity otherwise. The cast throws ClassCastException if that object does not implement
     * BadgeNavigationListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Does fragment have a parent?
        Fragment parent = getParentFragment();
        if (parent != null) {
            parentListener = (BadgeNavigationListener) parent;
        } else {
            parentListener = (BadgeNavigationListener) context;
        }
    }

    private Void onReplyPositionSelected(Integer pos) {
        parentListener.onPositionSelected(pos);
        dismiss();
        return null;
    }

    /**
     * Works like loadComments but for one comment thread. showCommentDetail passes the article id
     * as cid and the root comment id as rid, and RepliesCallback receives both for its pager.
     */
    private void loadReplies(View parentView, String cid, int rid, APIService safeBackend, View vv) {
        retryReplyButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        RepliesCallback callback = new RepliesCallback(this, parentView, cid, rid);
        if (SessionManager.getInstance(getActivity())
                .isLoggedIn(getActivity())) {
            safeBackend
                    .getRepliesWithAuth(
                            SessionManager.getInstance(getActivity())
                                    .getAuthToken(getActivity()),
                            cid, rid, 0)
                    .enqueue(callback);
        } else {
            safeBackend
                    .getReplies(cid, rid, 0)
                    .enqueue(callback);
        }
    }

    private Void resetReplyPaging(Void voidd) {
        replyPaginator.loadMoreReplies(replyAdapter);
        return null;
    }

    /**
     * Rebuilds both button colors from selectedComment's stored vote: 3 highlights like, 4
     * highlights dislike, and any other value dims both. The vote callbacks call it after a
     * failure to undo the early highlight.
     */
    final void updateVoteColors() {
        if (selectedComment.getMe() == 3) {
            // liked
            likeButton.setTextColor(activeColor);
            dislikeButton.setTextColor(inactiveColor);
        } else if (selectedComment.getMe() == 4) {
            // disliked
            dislikeButton.setTextColor(activeColor);
            likeButton.setTextColor(inactiveColor);
        } else {
            // none
            likeButton.setTextColor(inactiveColor);
            dislikeButton.setTextColor(inactiveColor);
        }
    }

    /**
     * Used before a dislike request completes. Turning the highlight on also dims like, since only
     * one vote is shown at a time; turning it off changes only the dislike button.
     */
    private void setDislikeHighlight(boolean isDislikeHighlighted) {
        if (isDislikeHighlighted) {
            dislikeButton.setTextColor(activeColor);
            likeButton.setTextColor(inactiveColor);
        } else {
            dislikeButton.setTextColor(inactiveColor);
        }
    }

    private void setLikeHighlight(boolean isLikeHighlighted) {
        if (isLikeHighlighted) {
            likeButton.setTextColor(activeColor);
            dislikeButton.setTextColor(inactiveColor);
        } else {
            likeButton.setTextColor(inactiveColor);
        }
    }

    /**
     * Fills the parent-comment panel from the tapped comment, saves the header total, creates a
     * ReplyAdapter for this comment, and puts the sheet in its loading state for replies. The
     * reply load starts when retryReplyButton is clicked in code at the end.
     */
    @SuppressLint("SetTextI18n")
    private void showCommentDetail(View parentView, String articleId, Comment comment) {
        NewsUtils.hideKeyboard(getActivity());
        parentView.findViewById(R.id.parent_comment).setVisibility(View.VISIBLE);
        int rootCommentId = comment.getId();
        selectedComment = comment;
        if (comment.getUser().getImageURL() != null
                && comment.getUser().getImageVersions() != null) {
            // The "lg" image is preferred over "lt". If neither is listed, or the URL or version
            // list is null, Picasso is not called and profileImage keeps what it showed before.
            boolean hasLargeImage = comment.getUser().getImageVersions().contains("lg");
            boolean hasThumbnailImage = comment.getUser().getImageVersions().contains("lt");

            if (hasLargeImage) {
                Picasso.get()
                        .load(comment.getUser().getImageURL() + "_lg.png")
                        .into(profileImage);
            } else if (hasThumbnailImage) {
                Picasso.get()
                        .load(comment.getUser().getImageURL() + "_lt.png")
                        .into(profileImage);
            }
        }
        usernameText.setText(comment.getUser().getName());
        // If the time is missing or cannot be parsed, the exception is caught and the time label
        // is left blank so the panel still opens.
        try {
            Date createdAt = DateUtils2.parseIsoDate(comment.getTime());
            long createdAtMilis = createdAt.getTime();
            timeText.setText(NewsUtils.getTimeAgo(createdAtMilis, new WeakReference<Context>(parentView.getContext())));
        } catch (Exception e) {
            timeText.setText("");
            e.printStackTrace();
        }
        commentBody.setText(comment.getText());
        replyCountText.setText(Integer.toString(comment.getReplyCount()));

        likeCountText.setText(Integer.toString(comment.getLike()));
        dislikeCountText.setText(Integer.toString(comment.getDislike()));
        // The total must be read here, before the header is set to "0" a few lines below.
        savedCommentCount = Integer.parseInt(totalCommentsText.getText().toString());
        // A new adapter is made on every open, bound to this comment's id, so replies from an
        // earlier thread are not kept.
        replyAdapter = new ReplyAdapter(
                articleId,
                rootCommentId,
                vv -> resetReplyPaging(vv),
                vv -> incrementReplyCount(vv),
                pos -> onReplyPositionSelected(pos));
        totalCommentsText.setText("0");
        // Input, list and comment retry stay hidden until RepliesCallback reveals them or shows
        // retryReplyButton.
        parentView.findViewById(R.id.input_holder).setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        titleText.setText(R.string.modal_comment_reply);
        // replyMode changes before the load finishes, so back already returns to the comment list
        // while replies are loading.
        replyMode = 1;
        APIService safeBackend = RetrofitClient.getAPIService();
        // The retry listener also performs the first load. performClick runs it now, and the same
        // listener serves later retries with the same ids.
        retryReplyButton.setOnClickListener(
                view -> loadReplies(parentView, articleId, rootCommentId, safeBackend, view));
        retryReplyButton.performClick();
        commentInput.setHint(R.string.modal_comment_reply_hint);
    }

    /**
     * Binds the parent-comment panel, hides it until a comment is opened, and attaches the vote
     * handlers, which share one API service instance.
     */
    private void bindViews(View parentView) {
        profileImage = (CircleImageView) parentView.findViewById(R.id.pro_pic);
        usernameText = (TextView)  parentView.findViewById(R.id.username);
        timeText = (TextView) parentView.findViewById(R.id.time);
        commentBody = (TextView) parentView.findViewById(R.id.comment);
        likeButton = (FontText) parentView.findViewById(R.id.liked);
        likeCountText = (TextView) parentView.findViewById(R.id.like_count);
        dislikeButton = (FontText) parentView.findViewById(R.id.disliked);
        dislikeCountText = (TextView)parentView.findViewById(R.id.dislike_count);
        optionButton = (FontText) parentView.findViewById(R.id.option);
        replyCountText = (TextView) parentView.findViewById(R.id.reply_count);
        parentView.findViewById(R.id.parent_comment).setVisibility(View.GONE);
        commentBody.setOnClickListener(this::toggleTextEllipsis);

        APIService safeBackend = RetrofitClient.getAPIService();
        likeButton.setOnClickListener(
                v -> likeComment(safeBackend, v));

        dislikeButton.setOnClickListener(
                v -> dislikeComment(safeBackend, v));
    }

    /**
     * Whether ellipsize is set serves as the state: an ellipsized body expands to unlimited lines,
     * and an expanded one collapses to four lines with a trailing ellipsis.
     */
    private void toggleTextEllipsis(View v) {
        if (commentBody.getEllipsize() != null) {
            commentBody.setEllipsize(null);
            commentBody.setMaxLines(Integer.MAX_VALUE);
        } else {
            commentBody.setMaxLines(4);
            commentBody.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * A logged-out user is sent to login and nothing else happens. Otherwise the like highlight
     * changes at once and the request is sent; the stored vote and the counts change only in
     * LikeCallback or UnlikeCallback on success.
     */
    private void likeComment(APIService safeBackend, View view) {
        if (!SessionManager.getInstance(getActivity()).isLoggedIn(getActivity())) {
            SessionManager
                    .getInstance(getActivity())
                    .startActivityOrLogin((Activity) getContext(), null);
            return;
        }

        // When the comment is not liked yet, action 3 is sent. For example, from a dislike (vote
        // 4), LikeCallback then moves one count from dislike to like. When it is already liked,
        // action 0 removes the vote.
        if (selectedComment.getMe() != 3) {
            setLikeHighlight(true);

            Call<ResponseBody> call = safeBackend.commentAction(
                    SessionManager.getInstance(getActivity()).getAuthToken(getActivity()),
                    selectedComment.getId(),
                    3
            );
            call.enqueue(new LikeCallback(this));
        } else {
            setLikeHighlight(false);

            Call<ResponseBody> call = safeBackend.commentAction(
                    SessionManager.getInstance(getActivity()).getAuthToken(getActivity()),
                    selectedComment.getId(),
                    0
            );
            call.enqueue(new UnlikeCallback(this));
        }
    }

    private void dislikeComment(APIService safeBackend, View view) {
        if (!SessionManager.getInstance(getActivity()).isLoggedIn(getActivity())) {
            SessionManager
                    .getInstance(getActivity())
                    .startActivityOrLogin((Activity) getContext(), null);
            return;
        }

        // Mirrors likeComment with action 4 for a dislike and action 0 to remove an existing
        // dislike.
        if (selectedComment.getMe() != 4) {
            setDislikeHighlight(true);

            Call<ResponseBody> call = safeBackend.commentAction(
                    SessionManager.getInstance(getActivity()).getAuthToken(getActivity()),
                    selectedComment.getId(),
                    4
            );
            call.enqueue(new DislikeCallback(this));
        } else {
            setDislikeHighlight(false);

            Call<ResponseBody> call = safeBackend.commentAction(
                    SessionManager.getInstance(getActivity()).getAuthToken(getActivity()),
                    selectedComment.getId(),
                    0
            );
            call.enqueue(new UndislikeCallback(this));
        }
    }

    /**
     * A logged-out user gets the login flow. Otherwise the input gets focus, the soft keyboard is
     * shown, and view4, the view whose click led here, is hidden.
     */
    private void focusCommentInput(View parentView, View v) {
        if (!SessionManager.getInstance(getActivity()).isLoggedIn(getActivity())) {
            SessionManager.getInstance(getActivity()).startActivityOrLogin(getActivity(), null);
        } else {
            commentInput.requestFocus();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
            parentView.findViewById(R.id.view4).setVisibility(View.GONE);
        }
    }

    /**
     * Lets the host run the same logic as the back button, so in reply mode it returns to the
     * comment list instead of dismissing.
     */
    public void clickBackButton() {
        backButton.performClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle bundle) {
        // Inflates the sheet and binds the header, input and list views that onViewCreated and the
        // callbacks use.
        View view = inflater.inflate(R.layout.modal_comments, container, false);
        commentInput = (EditText) view.findViewById(R.id.input_comment);
        sendButton = (FontText) view.findViewById(R.id.send);
        totalCommentsText = (TextView) view.findViewById(R.id.total_comments);
        titleText = (TextView) view.findViewById(R.id.title);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        errorText = (TextView) view.findViewById(R.id.error_msg);
        retryButton = (Button) view.findViewById(R.id.retry_button);
        retryReplyButton = (Button) view.findViewById(R.id.retry_reply);

        // The sheet needs an arguments bundle; if getArguments() returns null this line throws,
        // and a missing "aid" leaves articleId null for every request.
        articleId = getArguments().getString("aid");

        backButton = (FontText) view.findViewById(R.id.back);

        bindViews(view);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sets the starting state with everything hidden except the spinner set by loadComments,
     * builds the comment adapter with its callbacks, and starts the first load.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(final View parentView, Bundle savedInstanceState) {
        parentView.findViewById(R.id.view4)
                .setOnClickListener(
                        v -> focusCommentInput(parentView, v));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The "0" placeholder keeps the Integer.parseInt calls in the count handlers and
        // showCommentDetail from failing before the server count arrives.
        totalCommentsText.setText("0");
        parentView.findViewById(R.id.input_holder).setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        retryReplyButton.setVisibility(View.GONE);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        commentAdapter = new CommentAdapter(
                articleId,
                vv -> resetCommentPaging(vv),
                comment -> onCommentClicked(parentView, comment),
                vv -> incrementCommentCount(vv),
                pos -> onCommentPositionSelected(pos)
        );
        recyclerView.setAdapter(commentAdapter);

        APIService safeBackend = RetrofitClient.getAPIService();

        // The retry listener is also the first loader; performClick below runs it once.
        retryButton.setOnClickListener(vv -> loadComments(parentView, safeBackend, vv));

        commentInput.setOnClickListener(this::requireLogin);
        sendButton.setOnClickListener(this::sendComment);
        retryButton.performClick();
        backButton.setOnClickListener(vv -> onBackClicked(parentView, vv));
    }
}
