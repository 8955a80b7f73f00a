/*
 * Lists the notification topic subscriptions stored in the Room database, plus one extra quiz
 * entry, in a RecyclerView. onCreateView gets the DAO and starts LoadTopicsTask, which reads every
 * row off the main thread. On the main thread, the task then calls either onTopicsLoaded
 * (addQuizTopic) or onTopicsEmpty (showEmpty). context and activity are captured in onAttach, and
 * onCreateView relies on them being set.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.local.TimestampedEntry;
import app.data.local.TopicSubscriptionDao;

import com.normeno.rc.newsic.database.News_room_database;

import java.util.List;

import app.feed2.TopicNotificationAdapter;

import app.util.PrefsUtil;

import normeno.news.R;

public class NotificationTopicFragment extends Fragment {

    private Context context;
    private Activity activity;

    private RecyclerView topicRecycler;
    private TopicSubscriptionDao topicDao;
    /**
     * Method references bound to this fragment, handed to the static task as generic Function
     * callbacks. The Void return types exist only to fit Function's signature.
     */
    private androidx.arch.core.util.Function<List<TimestampedEntry>, Void> onTopicsLoaded = this::addQuizTopic;
    private androidx.arch.core.util.Function<Void, Void> onTopicsEmpty = this::showEmpty;
    private View emptyView;

    public NotificationTopicFragment() {}

    /**
     * Runs only when the database returned at least one row, so the quiz entry is never shown when
     * the table is empty. The quiz entry's enabled state comes from the "quiz_alert_enabled"
     * preference, which defaults to true. The entry is appended to the list returned by the DAO.
     * The adapter is built with false as its third argument, whereas the onboarding screen passes
     * true.
     */
    private Void addQuizTopic(List<TimestampedEntry> topics) {
        // add quiz topic
        TimestampedEntry quiz = new TimestampedEntry("quiz",
                "কুইজ", "",
                PrefsUtil.getBoolean2(context, "quiz_alert_enabled", true));
        topics.add(quiz);

        TopicNotificationAdapter notificationTopicAdapter = new TopicNotificationAdapter(
                topics, topicDao, false);
        topicRecycler.setAdapter(notificationTopicAdapter);
        topicRecycler.setLayoutManager(new LinearLayoutManager(context));
        return null;
    }

    /**
     * Only reveals the empty view. The recycler gets no adapter in this case.
     */
    private Void showEmpty(Void v) {
        emptyView.setVisibility(View.VISIBLE);
        return null;
    }

    private void onBackClicked(View v) {
        activity.onBackPressed();
    }

    /**
     * Static, so it holds no implicit reference to the fragment. The raw Function types let apply
     * accept any argument, and the callbacks still capture the fragment through the method
     * references.
     */
    private static class LoadTopicsTask extends AsyncTask<Void, Void, List<TimestampedEntry>> {

        private TopicSubscriptionDao dao;

        private androidx.arch.core.util.Function onSuccess;

        private androidx.arch.core.util.Function onEmpty;

        LoadTopicsTask(TopicSubscriptionDao dao, androidx.arch.core.util.Function onSuccess, androidx.arch.core.util.Function onEmpty) {
            this.dao = dao;
            this.onSuccess = onSuccess;
            this.onEmpty = onEmpty;
        }

        @Override
        protected List<TimestampedEntry> doInBackground(Void... integers) {
            // Runs on a background thread, because Room by default rejects queries on the main
            // thread.
            return dao.getAll();
        }

        @Override
        protected void onPostExecute(List<TimestampedEntry> topics) {
            // Runs on the main thread. A null result and an empty list both take the empty path.
            if (topics == null || topics.isEmpty()) onEmpty.apply(null);
            else onSuccess.apply(topics);
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // After super.onAttach, getContext returns the host, so both fields point at the attaching
        // activity.
        this.context = getContext();
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_notification_topic, container, false);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        topicRecycler = rootView.findViewById(R.id.topic_rv);
        emptyView = rootView.findViewById(R.id.empty_view);

        topicDao = News_room_database.getDatabase(context).getTopicSubscriptionDao();
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        setRetainInstance(true);
        // A new task starts each time the view is created, so the list is re-read from the
        // database on every view creation.
        new LoadTopicsTask(topicDao, onTopicsLoaded, onTopicsEmpty).execute();
        return rootView;
    }
}
