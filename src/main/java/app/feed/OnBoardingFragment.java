/*
 * Walks the user through four sections of an intro screen using a single Next button, then asks
 * the hosting MainActivity to close it. currentStep counts clicks: 1 shows section two and loads a
 * three-column grid of selectable topics, 2 shows section three, 3 shows section four, and any
 * later click calls closeIntroFragment. onAttach casts the host to MainActivity, so this fragment
 * can only attach to that activity.
 */
package app.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.local.TimestampedEntry;
import app.data.local.TopicSubscriptionDao;

import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.database.News_room_database;

import java.util.ArrayList;
import java.util.List;

import app.feed2.TopicNotificationAdapter;

import normeno.news.R;

public class OnBoardingFragment extends Fragment {

    private Context context;
    private View sectionOne;
    private View sectionTwo;
    private View sectionThree;
    private View sectionFour;
    private TextView nextButton;
    private RecyclerView topicsRecycler;

    private MainActivity activity;

    /**
     * Zero means the first section is showing. It only ever increases.
     */
    private int currentStep = 0;

    private void onNextClicked(View v) {
        // Incremented before the switch, so the first click yields 1 and moves to section two.
        currentStep = currentStep + 1;

        switch (currentStep) {
            case 1:
                sectionOne.setVisibility(View.GONE);
                sectionTwo.setVisibility(View.VISIBLE);
                // The topic grid is filled only on this step, so it is built once per fragment
                // instance.
                loadTopics();
                break;
            case 2:
                sectionTwo.setVisibility(View.GONE);
                sectionThree.setVisibility(View.VISIBLE);
                break;
            case 3:
                sectionThree.setVisibility(View.GONE);
                sectionFour.setVisibility(View.VISIBLE);
                break;
            default:
                // Reached on the fourth click (currentStep 4) and on any later click.
                activity.closeIntroFragment();
                break;
        }
    }

    /**
     * Builds a fixed in-memory topic list rather than reading it from the database. The "tops"
     * entry starts enabled and the other eleven start disabled. The adapter gets the DAO and true
     * as its third argument, where the notification settings screen passes false. With three
     * columns, the twelve entries fill four rows.
     */
    private void loadTopics() {
        List<TimestampedEntry> topics = new ArrayList<>();
        topics.add(new TimestampedEntry("tops", "শীর্ষ খবর", "দিনে সম্ভাব্য ২৪টি", true));
        topics.add(new TimestampedEntry("1", "\u099c\u09be\u09a4\u09c0\u09df", "দিনে সম্ভাব্য ৯০টি", false));
        topics.add(new TimestampedEntry("2", "রাজনীতি", "দিনে সম্ভাব্য ৪০টি", false));
        topics.add(new TimestampedEntry("3", "আন্তর্জাতিক", "দিনে সম্ভাব্য ৩০টি", false));
        topics.add(new TimestampedEntry("13", "অর্থনীতি", "দিনে সম্ভাব্য ২০টি", false));
        topics.add(new TimestampedEntry("27", "শিক্ষা", "দিনে সম্ভাব্য ১০টি", false));
        topics.add(new TimestampedEntry("10", "খেলাধুলা", "দিনে সম্ভাব্য ২৫টি", false));
        topics.add(new TimestampedEntry("33", "নির্বাচন", "দিনে সম্ভাব্য ৫টি", false));
        topics.add(new TimestampedEntry("7", "বিনোদন", "দিনে সম্ভাব্য ২৫টি", false));
        topics.add(new TimestampedEntry("12", "প্রযুক্তি", "দিনে সম্ভাব্য ১৫টি", false));
        topics.add(new TimestampedEntry("16", "অপরাধ", "দিনে সম্ভাব্য ২৫টি", false));
        topics.add(new TimestampedEntry("24", "দুর্নীতি", "দিনে সম্ভাব্য ৫টি", false));

        TopicSubscriptionDao dao = News_room_database.getDatabase(context).getTopicSubscriptionDao();
        TopicNotificationAdapter adapter = new TopicNotificationAdapter(
                topics, dao, true);
        topicsRecycler.setAdapter(adapter);
        topicsRecycler.setLayoutManager(new GridLayoutManager(context, 3));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = getContext();
        // Throws ClassCastException if the host is not MainActivity. The default branch of
        // onNextClicked relies on this type.
        this.activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_on_boarding, container, false);
        sectionOne = rootView.findViewById(R.id.section_1);
        sectionTwo = rootView.findViewById(R.id.section_2);
        sectionThree = rootView.findViewById(R.id.section_3);
        sectionFour = rootView.findViewById(R.id.section_4);
        nextButton = rootView.findViewById(R.id.btn_next);

        topicsRecycler = rootView.findViewById(R.id.topicRV);

        nextButton.setOnClickListener(this::onNextClicked);
        return rootView;
    }

}
