/*
 * Lists followable entries with a name, a logo, a follow button and a bell button, and handles
 * taps on each. An entry whose isSelected is true is handled as a "topic" and any other as a
 * "source"; the source id "-1" marks a fixed top stories entry. When an auth token exists, follow
 * and bell taps flip their button at once and call NewsUtils to reach the server. The outcome
 * comes back through one of two SelectionListener lambdas built on each bind. Those lambdas save
 * the new state through the NewsViewModel and update FCM topic subscriptions, and for topics they
 * also add or drop a category row that matches the follow state.
 */
package app.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;
import app.constants.AppConstants;
import app.data.local.ContentDao;
import app.data.local.SourceFollowing;
import app.feed.SeeAllFragment;
import app.feed.SourceFragment;
import app.util.AuthCallback;
import app.util.NewsUtils;
import app.util.SelectionListener;
import app.util.SessionManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.activity.login.LoginActivity;
import com.normeno.rc.newsic.activity.topics.TopicsActivity;
import com.normeno.rc.newsic.data.Category;
import com.normeno.rc.newsic.data.FirstFetch;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.database.News_room_database;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

    List<SourceFollowing> topics;
    Context context;
    APIService apiService;
    ContentDao topicDao;
    private NewsViewModel actionHandler;
    SharedPreferences prefs;
    private String language;
    private boolean isHorizontal = false;


    /**
     * Static, so the task holds no reference to the adapter or its context. It fetches categories
     * synchronously on the background thread. It yields null on an unsuccessful response, a
     * missing category list or an IOException. With a list, the unfollowed topic's hidden
     * category is removed from the stored ones, unless the server lists it as a category.
     */
    private static class SaveCategoryTask extends AsyncTask<Void, Void, List<Category>> {

        NewsViewModel handler;
        Category category;

        @Override
        protected List<Category> doInBackground(Void... voids) {
            try {
                Call<FirstFetch> call = RetrofitClient.getAPIService().getCategory(true);
                Response<FirstFetch> response = call.execute();
                if (response.isSuccessful() && response.body().getCategories() != null) {
                    return response.body().getCategories();
                } else {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Category> categories) {
            if (categories == null) return;
            for (Category c : categories) if (c.getId() == category.getId()) return;
            List<Category> stored = handler.newsDao.getAllCategories();
            // Iterates from the end, so removing an element never shifts an index not yet visited,
            // and every copy of the id is removed. Example: stored ids [3, 7, 7] with id 7 removes
            // index 2, then index 1, leaving [3].
            for (int i = stored.size() - 1; i >= 0; i--) if (stored.get(i).getId() == category.getId()) stored.remove(i);
            handler.newsDao.replaceCategories(stored);
        }

        private SaveCategoryTask(NewsViewModel h, Category c) {
            handler = h;
            category = c;
        }
    }

    /**
     * The passed list object itself is kept, so updateTopics and any outside change to that list
     * act on the same object.
     */
    public TopicAdapter(Context context, ArrayList<SourceFollowing> topics, SharedPreferences prefs, NewsViewModel handler) {
        this.topics = topics;
        this.actionHandler = handler;
        this.context = context;
        apiService = RetrofitClient.getAPIService();
        topicDao = News_room_database.getDatabase(context).getArticleDao();
        this.prefs = prefs;
        // This cached copy is what showNotificationToast uses; onBindViewHolder reads the language
        // again on every bind.
        language = NewsUtils.getLanguage(context);
    }


    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        String language = NewsUtils.getLanguage(context);
        // In Bangla the Bangla name is shown when present, falling back to the plain name. Other
        // languages always use the plain name, and only the Bangla path sets visibility.
        if (language.equals("bn")) {
            if (topics.get(position).getBanglaName() != null) {
                holder.textView.setText(topics.get(position).getBanglaName());
                holder.textView.setVisibility(View.VISIBLE);
            } else {
                holder.textView.setText(topics.get(position).getName());
                holder.textView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.textView.setText(topics.get(position).getName());
        }
        topics.get(position).isSelected();
        // Entries other than "-1" use their own image; the "-1" entry always gets the square
        // top_stories drawable.
        if (!topics.get(position).getSourceId().equals("-1")) {
            String image = topics.get(position).getImage();
            if (image != null) {

                if (image.startsWith("/media/https%3A/"))
                    image = "https://" + image.substring(15);

                // An empty string loads nothing, leaving the view's previous drawable in place.
                if (!image.equals("")) {
                    if (topics.get(position).isSelected()) {
                        // Topic logos are sized to a square of topic_logo_width_height, already
                        // in pixels.
                        holder.imageView.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.topic_logo_width_height);
                        holder.imageView.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.topic_logo_width_height);
                        Picasso.get().load(image).into(holder.imageView);
                    } else {
                        // For non-topic entries, an image version containing "dk" selects a
                        // suffixed file: dark mode loads "_lt.png" and light mode loads "_dk.png".
                        // Any other or missing version uses NewsUtils.setInitialAvatar with the
                        // separate width and height dimens.
                        if (topics.get(position).getImgVersion() != null) {
                            if (topics.get(position).getImgVersion().contains("dk")) {
                                if (NewsUtils.isDarkMode(context))
                                    Picasso.get().load(image + "_lt.png").into(holder.imageView);
                                else
                                    Picasso.get().load(image + "_dk.png").into(holder.imageView);
                            } else
                                NewsUtils.setInitialAvatar(context, topics.get(position).getName(), holder.imageView, (int) context.getResources().getDimension(R.dimen.topic_logo_width), (int) context.getResources().getDimension(R.dimen.topic_logo_height));
                        } else
                            NewsUtils.setInitialAvatar(context, topics.get(position).getName(), holder.imageView, (int) context.getResources().getDimension(R.dimen.topic_logo_width), (int) context.getResources().getDimension(R.dimen.topic_logo_height));

                    }
                }
            } else {
                // A null image also falls back to setInitialAvatar.
                NewsUtils.setInitialAvatar(context, topics.get(position).getName(), holder.imageView, (int) context.getResources().getDimension(R.dimen.topic_logo_width), (int) context.getResources().getDimension(R.dimen.topic_logo_height));
            }

        } else {
            holder.imageView.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.topic_logo_width_height);
            holder.imageView.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.topic_logo_width_height);
            Picasso.get().load(R.drawable.top_stories).into(holder.imageView);
        }
        // Topic entries hide both buttons; others show them with the stored follow and bell
        // states. The tap listeners below are set only for non-topic rows.
        if (topics.get(position).isSelected()) {
            holder.follow.setVisibility(View.GONE);
            holder.acIvBell.setVisibility(View.GONE);
        } else {
            holder.follow.setVisibility(View.VISIBLE);
            holder.acIvBell.setVisibility(View.VISIBLE);
            NewsUtils.setFollowState(topics.get(position).isFollowing(), holder.follow);
            NewsUtils.setSubscribedState(topics.get(position).isBell(), holder.acIvBell);
        }
        // The context must be a MainActivity and the source id must parse as an int, or the tap
        // throws. Topic rows open SeeAllFragment through showTopStories with the name in the
        // current language; other rows open SourceFragment.
        holder.aboutBtn.setOnClickListener(v -> {
            if (topics.get(position).isSelected()) {
                SeeAllFragment f = new SeeAllFragment();
                ((MainActivity) context).showTopStories(f, Integer.parseInt(topics.get(position).getSourceId()), NewsUtils.getLanguage(context).equals("bn") ? topics.get(position).getBanglaName() : topics.get(position).getName(), topics.get(position));
            } else {
                SourceFragment f = new SourceFragment();
                ((MainActivity) context).showSourceFragment(f, Integer.parseInt(topics.get(position).getSourceId()));
            }
        });
        // Passed to the NewsUtils server calls as the entry kind, using the same isSelected split
        // as the rest of this bind.
        String type = topics.get(position).isSelected() ? "topic" : "source";
        // Handles results for topics. Action 0 records a follow change (bell passed as false, kind
        // 0), and any other action records a bell change (kind 1). Failed results change nothing
        // here.
        SelectionListener topicSelectionListener = (action, success, isFollowing, isBell) -> {
            if (action == 0) {
                if (success) {
                    actionHandler.saveQuizAsync(topics.get(position).getSourceId(), isFollowing, false, 0, true, topics.get(position));
                    SourceFollowing src = topics.get(position);
                    // Built from the numeric source id and both names, with visibility off and
                    // weight 9999. Following adds it at once; unfollowing hands it to
                    // SaveCategoryTask.
                    Category cat = new Category(Integer.parseInt(src.getSourceId()));
                    cat.setName(src.getName());
                    cat.setBanglaName(src.getBanglaName());
                    cat.setVisibility(false);
                    cat.setWeight(9999);
                    if (isFollowing) {
                        actionHandler.addCategoryAsync(cat);
                    } else {
                        new SaveCategoryTask(actionHandler, cat).execute();
                    }
                }
            } else {
                if (success) {
                    actionHandler.saveQuizAsync(topics.get(position).getSourceId(), isFollowing, isBell, 1, true, topics.get(position));
                    if (isBell) {
                        Log.e("nadia-bell", " topic tp-" + topics.get(position).getSourceId());
                        // FCM topic names are "tp-" plus the source id for topics, so id 12 gives
                        // "tp-12"; the source listener uses "us-" instead.
                        FirebaseMessaging.getInstance().subscribeToTopic("tp-" + topics.get(position).getSourceId());
                        showNotificationToast(position, true);
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("tp-" + topics.get(position).getSourceId());
                        showNotificationToast(position, false);
                    }
                }
            }
        };
        // Matches the topic listener, but with the kind flag false and "us-" FCM topics. A failed
        // follow also resets the button to the entry's stored follow state, undoing the flip made
        // at tap time.
        SelectionListener sourceSelectionListener = (action, success, isFollowing, isBell) -> {
            if (action == 0) {
                if (success) {
                    actionHandler.saveQuizAsync(topics.get(position).getSourceId(), isFollowing, false, 0, false, topics.get(position));
                } else {
                    NewsUtils.setFollowState(topics.get(position).isFollowing(), holder.follow);
                }

            } else {
                if (success) {
                    actionHandler.saveQuizAsync(topics.get(position).getSourceId(), isFollowing, isBell, 1, false, topics.get(position));
                    if (isBell) {
                        FirebaseMessaging.getInstance().subscribeToTopic("us-" + topics.get(position).getSourceId());
                        showNotificationToast(position, true);

                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("us-" + topics.get(position).getSourceId());
                        showNotificationToast(position, false);
                    }
                }
            }
        };
        if (!topics.get(position).isSelected()) {
            holder.follow.setOnClickListener(v -> {
                AuthCallback callback = new AuthCallback() {
                    @Override
                    public void onGranted() {
                        NewsUtils.onTopicFollowClicked(context, apiService, topicSelectionListener, sourceSelectionListener, holder.follow, type, topics.get(position));
                    }

                    @Override
                    public void onDenied() {

                    }
                };

                // Follow taps on the "-1" entry do nothing. With a token the button flips at once.
                // Without one, the topic or source last-update time is stored 90,000,000 ms (25
                // hours) in the past.
                if (!topics.get(position).getSourceId().equals("-1")) {
                    // Only a null token counts as absent here, while the bell tap below also
                    // treats an empty token as absent.
                    String authToken = SessionManager.getInstance(context).getAuthToken(context);
                    if (authToken != null) {
                        boolean isFollowed = !topics.get(position).isFollowing();
                        NewsUtils.setFollowState(isFollowed, holder.follow);
                    } else {
                        long lastUpdateTime = System.currentTimeMillis() - 90000000L;
                        if (topics.get(position).isSelected())
                            prefs.edit().putLong(AppConstants.topicLastUpdateTimeKey, lastUpdateTime).commit();
                        else
                            prefs.edit().putLong(AppConstants.sourceLastUpdateTimeKey, lastUpdateTime).commit();
                    }
                    // The follow request itself is made only if the view model calls back
                    // onGranted; onDenied does nothing.
                    actionHandler.notifyItemPositionCallback(callback, 1001);
                }
            });
            // The "-1" entry's bell toggles the shared "tp-tops" subscription locally, without an
            // auth check. It then saves the negated isBell through the view model and mirrors it
            // to the "top_alert_enabled" preference.
            if (topics.get(position).getSourceId().equals("-1")) {
                holder.acIvBell.setOnClickListener(v -> {
                    boolean isBell = topics.get(position).isBell();
                    if (isBell) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("tp-tops");
                        Toast.makeText(context, context.getResources().getString(R.string.fragment_topics_notification_enable_for_top_stories), Toast.LENGTH_SHORT).show();
                    } else {
                        FirebaseMessaging.getInstance().subscribeToTopic("tp-tops");
                        Toast.makeText(context, context.getResources().getString(R.string.fragment_topics_notification_disable_for_top_stories), Toast.LENGTH_SHORT).show();
                    }
                    NewsUtils.setSubscribedState(!isBell, holder.acIvBell);
                    actionHandler.saveQuizAsync(topics.get(position).getSourceId(), true, !isBell, 1, true, topics.get(position));
                    prefs.edit().putBoolean("top_alert_enabled", !isBell).apply();
                });

            } else {
                holder.acIvBell.setOnClickListener(v -> {

                    String authToken = SessionManager.getInstance(context).getAuthToken(context);
                    if (authToken != null && !authToken.isEmpty()) {
                        Log.i(TopicsActivity.TAG, "Authorization Token : present");
                    // The icon flips before the request. The current isBell picks unbell or bell,
                    // and isSelected picks the topic or source listener. Long.parseLong throws on
                    // a non-numeric source id.
                    NewsUtils.setSubscribedState(!topics.get(position).isBell(), holder.acIvBell);
                        if (topics.get(position).isBell()) {
                            if (topics.get(position).isSelected())
                            {
                                NewsUtils.unbellTopic(context, apiService, authToken, type, Long.parseLong(topics.get(position).getSourceId()), topicSelectionListener);
                            }
                            else
                            {
                                NewsUtils.unbellTopic(context, apiService, authToken, type, Long.parseLong(topics.get(position).getSourceId()),sourceSelectionListener);
                            }
                        } else {
                            if (topics.get(position).isSelected())
                            {
                                NewsUtils.bellTopic(context, apiService, authToken, type, Long.parseLong(topics.get(position).getSourceId()), topicSelectionListener);
                            }
                            else
                            {
                                NewsUtils.bellTopic(context, apiService, authToken, type, Long.parseLong(topics.get(position).getSourceId()), sourceSelectionListener);
                            }
                        }
                    } else {
                        // Same 25-hour backdating as the follow tap, then login starts through
                        // SessionManager; the context must be an Activity for this cast.
                        long lastUpdateTime = System.currentTimeMillis() - 90000000L;
                        String dateString = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(lastUpdateTime);
                        if (topics.get(position).isSelected())
                            prefs.edit().putLong(AppConstants.topicLastUpdateTimeKey, lastUpdateTime).commit();
                        else
                            prefs.edit().putLong(AppConstants.sourceLastUpdateTimeKey, lastUpdateTime).commit();

                        SessionManager.getInstance(context).startActivityOrLogin((Activity) context, LoginActivity.class);
                    }
                });
            }
        }
    }
    /**
     * Bangla puts the Bangla name before the message; other languages put the message before the
     * plain name.
     */
    private void showNotificationToast(int position, boolean isBell) {
        if (isBell) {
            if (language.equals("bn")) {
                Toast.makeText(context, topics.get(position).getBanglaName() + " " + context.getResources().getString(R.string.fragment_topics_notification_enable), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.fragment_topics_notification_enable) + " " + topics.get(position).getName(), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (language.equals("bn")) {
                Toast.makeText(context, topics.get(position).getBanglaName() + " " + context.getResources().getString(R.string.fragment_topics_notification_disable), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.fragment_topics_notification_disable) + " " + topics.get(position).getName(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list falls through to the full bind. Otherwise only the first payload
        // is read and it must be a Bundle. Its "name" replaces the title unless it is missing,
        // empty or the literal "null".
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Bundle o = (Bundle) payloads.get(0);
            if (o.size() != 0) {
                String name = o.getString("name", null);
                if (name != null && !name.isEmpty() && !name.equals("null")) {
                    holder.textView.setText(name);
                }

            }
        }
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // isHorizontal picks the horizontal row layout; otherwise list_item_topic is used.
        View view = isHorizontal
                ? LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_topic_horizontally, parent, false)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_topic, parent, false);

        return new TopicViewHolder(view);
    }

    public void updateTopics(List<SourceFollowing> list) {
        // The list is cleared before the copy, so passing the adapter's own list object would
        // leave it empty.
        topics.clear();
        topics.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (topics != null) return topics.size();
        return 0;
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
        TextView acIvBell;
        TextView follow;
        LinearLayout aboutBtn;


        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivTopicLogo);
            textView = itemView.findViewById(R.id.textViewTopicName);
            acIvBell = itemView.findViewById(R.id.ivBellIcon);
            follow = itemView.findViewById(R.id.btnFollowing);
            aboutBtn = itemView.findViewById(R.id.topic_details);

        }
    }
}
