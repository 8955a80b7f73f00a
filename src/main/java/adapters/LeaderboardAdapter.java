/*
 * Turns a list of quiz leaderboard entries into RecyclerView rows in one of two modes. With
 * showAll, each entry is its own row. Otherwise row 0 is a podium for the first one to three
 * entries, and each later row holds one entry from index 3 on. getItemCount, getItemViewType and
 * onBindViewHolder must keep this mapping in step. setItems reorders the list for the podium, and
 * LeaderboardViewHolder2 chooses what to fill from the size of the list it is handed.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.quiz.QuizLeaderBoardItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.arch.core.util.Function;

import normeno.news.R;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardViewHolder2> {

    private FragmentActivity activity;
    private List<QuizLeaderBoardItem> items;
    /**
     * Called with the user id of a tapped entry; it is handed unchanged to every holder.
     */
    private Function<Integer, Void> clickCallback;
    private boolean showAll;

    public LeaderboardAdapter(FragmentActivity activity, Function<Integer, Void> clickCallback) {
        this.activity = activity;
        this.clickCallback = clickCallback;
        items = new ArrayList<>();
    }

    private static int compareByScore(QuizLeaderBoardItem a, QuizLeaderBoardItem b) {
        return a.getScore().compareTo(b.getScore());
    }

    public void setItems(List<QuizLeaderBoardItem> items,boolean showAll, String blueLabel) {

        // showAll is stored before the null check, so a null list switches the mode but keeps the
        // old entries and skips the refresh.
        this.showAll = showAll;

        if (items == null)
            return;

        // The list is kept by reference, so the sort and swap below reorder the caller's list.
        this.items = items;

        // Without showAll, two entries are sorted by ascending score, so index 1 holds the higher
        // score, which bindTopTwo shows in first place.
        if (this.items.size() == 2 && !showAll) {
            Collections.sort(this.items, (QuizLeaderBoardItem a, QuizLeaderBoardItem b) -> LeaderboardAdapter.compareByScore(a, b));
        } else if (this.items.size() > 2 && !showAll) {
            // The holder draws index 1 as first place and index 0 as second, so this swap keeps
            // the incoming order on screen: [A, B, C] becomes [B, A, C] and A is shown first.
            QuizLeaderBoardItem t = this.items.get(0);
            this.items.set(0, this.items.get(1));
            this.items.set(1, t);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull LeaderboardViewHolder2 holder, int position) {

        List<QuizLeaderBoardItem> items = new ArrayList<>();

        if (showAll) {
            items.add(this.items.get(position));
            holder.bind(activity, items, clickCallback);
            return;
        }

        if (position == 0) {
            if (this.items.size() >= 3) {
                items.add(this.items.get(0));
                items.add(this.items.get(1));
                items.add(this.items.get(2));
                holder.bind(activity, items, clickCallback);
            } else if (this.items.size() == 2) {
                items.add(this.items.get(0));
                items.add(this.items.get(1));
                holder.bind(activity, items, clickCallback);
            } else if (this.items.size() == 1) {
                items.add(this.items.get(0));
                holder.bind(activity, items, clickCallback);
            }
        } else {
            // Row 0 used indices 0 to 2, so row p shows index p + 2; with five entries, rows 1 and
            // 2 show indices 3 and 4.
            items.add(this.items.get(position + 2));
            holder.bind(activity, items, clickCallback);
        }
    }


    @NonNull
    @Override
    public LeaderboardViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout id from getItemViewType and is inflated as is; every branch builds
        // the same holder type.
        View root = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.quiz_1st_layout:
                return new LeaderboardViewHolder2(root, activity);
            case R.layout.quiz_2_person_layout:
                return new LeaderboardViewHolder2(root, activity);
            case R.layout.quiz_3_person_layout:
                return new LeaderboardViewHolder2(root, activity);
            default:
                return new LeaderboardViewHolder2(root, activity);
        }

    }

    @Override
    public int getItemCount() {
        int n = items.size();
        if (showAll) {
            return n;
        }
        // One to three entries share the podium row, and each entry beyond that adds a row, so 5
        // entries give 1 + 2 = 3 rows.
        if (n == 0) {
            return 0;
        } else if (n == 1 || n == 2 || n == 3) {
            return 1;
        } else {
            return n - 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (showAll) {
            return R.layout.quiz_leaderboard_item_new;
        }
        if (position == 0) {
            if (items.size() == 1) {
                return R.layout.quiz_1st_layout;
            } else if (items.size() == 2) {
                return R.layout.quiz_2_person_layout;
            } else {
                return R.layout.quiz_3_person_layout;
            }
        } else {
            return R.layout.quiz_leaderboard_item_new;
        }
    }
}
