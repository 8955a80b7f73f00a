/*
 * Drives the quiz feed, a RecyclerView of mixed rows whose kind comes from each item's getItemType
 * code: 1 title, 2 nested quiz list, 3 create card, 4 upcoming quiz, 5 mini leaderboard. While
 * networkState is set and not success, a footer row showing it follows the items, so every count
 * and position accounts for it. Callers add data through appendItems, insertTopItem and
 * replaceItems and register callbacks through the setters. onCreateViewHolder inflates a holder
 * for each code, and onBindViewHolder fills it and wires its clicks to those callbacks.
 */
package adapters;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.util.NewsUtils;
import app.util.TaskResult;

import com.normeno.rc.newsic.data.quiz.ListItem;
import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.normeno.rc.newsic.data.quiz.QuizLeaderBoardUser;
import com.normeno.rc.newsic.data.quiz.QuizMiniLeaderBoardResponse;
import com.normeno.rc.newsic.data.quiz.TitleItem;
import com.normeno.rc.newsic.data.quiz.UpcomingQuiz;
import com.normeno.rc.newsic.utils.NPALinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.arch.core.util.Function;
import viewholder.NetworkStateViewHolder;

import normeno.news.R;

public class QuizFeedAdapter extends RecyclerView.Adapter{
    androidx.fragment.app.FragmentActivity activity;
    /**
     * Feed rows in display order; the footer, when present, sits at index items.size() and is not
     * stored here.
     */
    List<ItemTypeProvider> items;
    private TaskResult networkState;
    /**
     * Callbacks are Function objects whose return value is ignored, and the Void ones are applied
     * with null. Those applied directly in this class are not null-checked, so they must be set
     * before their row can be tapped.
     */
    private Function<Void, Void> createQuizListener;
    private Function<QuizInfo, Void> quizClickListener;
    private Function<QuizInfo, Void> quizStartListener;
    private Function<Void, Void> leaderboardClickListener;
    private Function<Void, Void> loadLeaderboardListener;
    private Function<QuizInfo, Void> quizDetailListener;
    /**
     * Rebuilt on every bind of a type 2 row; only the most recent one is kept here.
     */
    private QuizListAdapter quizAdapter;
    private Function<QuizLeaderBoardUser, Void> userClickListener;
    private Function<Void, Void> retryListener;

    /**
     * Starts with an empty list, so the feed shows nothing, or only the footer, until data is
     * added.
     */
    public QuizFeedAdapter(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
    }

    // An extra footer row shows the network state while it is set and not success.
    private boolean hasNetworkState() {
        return (networkState != null) && (networkState != TaskResult.success);
    }

    /**
     * Logs the event through NewsUtils first, then applies createQuizListener with null.
     */
    private void onCreateQuizClick(View view) {
        NewsUtils.logFirebaseAndMixpanelEvent(activity, "QUIZ", "QUIZ", "QUIZ_CREATE");
        createQuizListener.apply(null);
    }

    private void onLeaderboardClick(View view) {
        leaderboardClickListener.apply(null);
    }

    /**
     * Appends to the end and announces only the new range: with 10 items and 3 new ones the list
     * grows to 13, and positions 10 to 12 are notified. Null or empty input does nothing.
     */
    public void appendItems(List<ItemTypeProvider> newItems) {
        if(newItems != null && !newItems.isEmpty()) {
            items.addAll(newItems);
            notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
        }
    }

    /**
     * Keeps at most one leaderboard at the top: if position 0 already holds a
     * QuizMiniLeaderBoardResponse, it is swapped in place and rebound; otherwise the item is
     * inserted above everything and the other rows shift down by one.
     */
    public void insertTopItem(ItemTypeProvider item) {
        if(!items.isEmpty() && items.get(0) instanceof QuizMiniLeaderBoardResponse) {
            items.remove(0);
            items.add(0, item);
            notifyItemChanged(0);
        }
        else {
            items.add(0, item);
            notifyItemInserted(0);
        }
    }

    /**
     * Swaps in a fresh copy of the given list and redraws everything. A null or empty list is
     * ignored, so this cannot clear the feed and the old items stay.
     */
    public void replaceItems(List<ItemTypeProvider> newItems) {
        if(newItems != null && !newItems.isEmpty()) {
            List<ItemTypeProvider> nl = new ArrayList<>();
            nl.addAll(newItems);
            items = nl;
            notifyDataSetChanged();
        }
    }

    public void setCreateQuizListener(Function<Void, Void> createQuizListener) {
        this.createQuizListener = createQuizListener;
    }

    public void setLeaderboardClickListener(Function<Void, Void> leaderboardClickListener) {
        this.leaderboardClickListener = leaderboardClickListener;
    }

    public void setQuizClickListener(Function<QuizInfo, Void> quizClickListener) {
        this.quizClickListener = quizClickListener;
    }

    public void setLoadLeaderboardListener(Function<Void, Void> loadLeaderboardListener) {
        this.loadLeaderboardListener = loadLeaderboardListener;
    }

    /**
     * Compares footer presence before and after the change. Going from null or success to any
     * other value inserts the footer at items.size(), the reverse removes it from that position,
     * and staying visible with a different value rebinds the last row. With 5 items, null then a
     * non-success value inserts at 5, and success afterwards removes at 5.
     */
    public void setNetworkState(TaskResult newNetworkState) {
        TaskResult previousState = networkState;
        boolean hadExtraRow = hasNetworkState();
        networkState = newNetworkState;
        boolean hasExtraRow = hasNetworkState();
        if (hadExtraRow != hasExtraRow) {
            if(hadExtraRow)
                notifyItemRemoved(items.size());
            else
                notifyItemInserted(items.size());
        } else if (hasExtraRow && previousState != newNetworkState) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setUserClickListener(Function<QuizLeaderBoardUser, Void> userClickListener) {
        this.userClickListener = userClickListener;
    }

    public void setRetryListener(Function<Void, Void> retryListener) {
        this.retryListener = retryListener;
    }

    public void setQuizStartListener(Function<QuizInfo, Void> quizStartListener) {
        this.quizStartListener = quizStartListener;
    }

    public void setQuizDetailListener(Function<QuizInfo, Void> quizDetailListener) {
        this.quizDetailListener = quizDetailListener;
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer: 5 items with a non-success state give 6.
        return items.size() + (hasNetworkState() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer's type is its layout resource id, a generated value far above the item codes
        // 1 to 5, so it cannot match them.
        if(hasNetworkState() && position == getItemCount() - 1)
            return R.layout.network_state_item;
        else
            return items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reuses getItemViewType so that each branch casts the holder to the class
        // onCreateViewHolder made for that code.
        switch (getItemViewType(position)) {
            case R.layout.network_state_item:
                ((NetworkStateViewHolder)holder).bind(networkState);
                break;
            case 1:
                ((TitleViewHolder)holder).bind((TitleItem) items.get(position));
                break;
            case 2:
                QuizListViewHolder vh = (QuizListViewHolder)holder;
                RecyclerView recyclerView = vh.quizListHolder;
                ListItem listItem = (ListItem) items.get(position);
                List<QuizInfo> quizList = listItem.getQuizList();
                // Each bind makes a new layout manager and nested adapter for this row's quiz list
                // and hands it four of this adapter's callbacks; the card colour comes from
                // quiz_card_color, and dark mode sets the builder's showClosed flag.
                boolean dark = NewsUtils.isDarkMode(activity);
                NPALinearLayoutManager linearLayout = new NPALinearLayoutManager(activity);
                try {
                    quizAdapter = new QuizListAdapter.Builder(activity)
                            .quizzes(quizList)
                            .leaderboardListener(quizClickListener)
                            .itemListener(quizStartListener)
                            .playListener(quizDetailListener)
                            .changeListener(createQuizListener)
                            .selectionMode(activity.getResources().getColor(R.color.quiz_card_color))
                            .showClosed(dark)
                            .build();

                    recyclerView.setLayoutManager(linearLayout);
                    recyclerView.setAdapter(quizAdapter);


                    // The divider uses quiz_row_divider; requireNonNull throws if the drawable is
                    // missing, and the catch below logs that.
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, LinearLayout.VERTICAL);
                    Drawable mDivider = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.quiz_row_divider);
                    Objects.requireNonNull(mDivider);
                    Drawable drawable = (Drawable) mDivider;
                    dividerItemDecoration.setDrawable(mDivider);
                    // Added only when the nested list has no decoration yet, so rebinding a
                    // recycled row does not stack dividers.
                    if (recyclerView.getItemDecorationCount() == 0)
                        recyclerView.addItemDecoration(dividerItemDecoration);

                } catch (Exception e) {
                    // Any failure while building or attaching the nested list is logged and
                    // swallowed, and the row stays in whatever state it reached.
                    Log.e("AllQuiz", "exception: " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            case 3:
                CreateQuizViewHolder holder1 = (CreateQuizViewHolder) holder;
                // The tap goes through onCreateQuizClick so it is logged before createQuizListener
                // runs.
                holder1.addNewLayout.setOnClickListener(view -> onCreateQuizClick(view));
                break;
            case 4:
                ((QuizViewHolder)holder).bind((UpcomingQuiz) items.get(position));
                break;
            case 5:
                LeaderboardViewHolder holder2 = (LeaderboardViewHolder) holder;
                // bind looks up the views and resets the row to weekly; the listeners below are
                // attached after it because they use views it assigns, such as leaderboardView and
                // the tab views.
                holder2.bind((QuizMiniLeaderBoardResponse)items.get(position));
                holder2.leaderboardView.setOnClickListener(view -> onLeaderboardClick(view));
                // Each tab handler sets selectedTab, logs, recolours the tabs and shows that
                // period's list. When that list is null it first applies loadLeaderboardListener;
                // because selectedTab was just set, the chain that follows shows the same
                // still-null list, so the period's empty message appears. Tapping overall with no
                // overall list gives selectedTab 2 and showLeaderboard(null, 3).
                holder2.allTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder2.selectedTab = 2;
                        NewsUtils.logFirebaseAndMixpanelEvent(activity, "QUIZ", "QUIZ", "QUIZ_LEADERBOARD");
                        holder2.selectAllTab();
                        if (holder2.overallItems == null) {
                            loadLeaderboardListener.apply(null);
                            if (holder2.selectedTab == 2) {
                                holder2.showLeaderboard(holder2.overallItems, 3);
                            } else if (holder2.selectedTab == 0) {
                                holder2.showLeaderboard(holder2.weeklyItems, 1);
                            } else if (holder2.selectedTab == 1) {
                                holder2.showLeaderboard(holder2.monthlyItems, 2);
                            }
                        } else {
                            holder2.showLeaderboard(holder2.overallItems, 3);
                        }
                    }
                });
                // Monthly: selectedTab 1, with empty message type 2.
                holder2.monthlyTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder2.selectedTab = 1;
                        NewsUtils.logFirebaseAndMixpanelEvent(activity, "QUIZ", "QUIZ", "QUIZ_LEADERBOARD");
                        holder2.selectMonthlyTab();
                        if (holder2.monthlyItems == null) {
                            loadLeaderboardListener.apply(null);
                            if (holder2.selectedTab == 2) {
                                holder2.showLeaderboard(holder2.overallItems, 3);
                            } else if (holder2.selectedTab == 0) {
                                holder2.showLeaderboard(holder2.weeklyItems, 1);
                            } else if (holder2.selectedTab == 1) {
                                holder2.showLeaderboard(holder2.monthlyItems, 2);
                            }
                        } else {
                            holder2.showLeaderboard(holder2.monthlyItems, 2);
                        }
                    }
                });
                // Weekly: selectedTab 0, with empty message type 1.
                holder2.weeklyTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder2.selectedTab = 0;
                        NewsUtils.logFirebaseAndMixpanelEvent(activity, "QUIZ", "QUIZ", "QUIZ_LEADERBOARD");
                        holder2.selectWeeklyTab();
                        if (holder2.weeklyItems == null) {
                            loadLeaderboardListener.apply(null);
                            if (holder2.selectedTab == 2) {
                                holder2.showLeaderboard(holder2.overallItems, 3);
                            } else if (holder2.selectedTab == 0) {
                                holder2.showLeaderboard(holder2.weeklyItems, 1);
                            } else if (holder2.selectedTab == 1) {
                                holder2.showLeaderboard(holder2.monthlyItems, 2);
                            }
                        } else {
                            holder2.showLeaderboard(holder2.weeklyItems, 1);
                        }
                    }
                });
                // Podium taps pick the active period's list by selectedTab and pass the user at
                // index 0, 1 or 2 to userClickListener; nothing is sent when that list is null,
                // too short or holds null there, though the user passed may itself be null.
                holder2.firstPlaceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsUtils.logFirebaseAndMixpanelEvent(activity, "QUIZ", "QUIZ", "QUIZ_LEADERBOARD_PROFILE");
                        if (holder2.selectedTab == 0) {
                            if (holder2.weeklyItems != null && holder2.weeklyItems.size() > 0 && holder2.weeklyItems.get(0) != null)
                                userClickListener.apply(holder2.weeklyItems.get(0).getUser());
                            return;
                        }
                        if (holder2.selectedTab == 1) {
                            if (holder2.monthlyItems != null && holder2.monthlyItems.size() > 0 && holder2.monthlyItems.get(0) != null)
                                userClickListener.apply(holder2.monthlyItems.get(0).getUser());
                            return;
                        }
                        if (holder2.selectedTab == 2) {
                            if (holder2.overallItems != null && holder2.overallItems.size() > 0 && holder2.overallItems.get(0) != null)
                                userClickListener.apply(holder2.overallItems.get(0).getUser());
                        }
                    }
                });
                // Second place reads index 1, so a list of size 1 sends nothing.
                holder2.secondPlaceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsUtils.logFirebaseAndMixpanelEvent(activity, "QUIZ", "QUIZ", "QUIZ_LEADERBOARD_PROFILE");
                        if (holder2.selectedTab == 0) {
                            if (holder2.weeklyItems != null && holder2.weeklyItems.size() > 1 && holder2.weeklyItems.get(1) != null)
                                userClickListener.apply(holder2.weeklyItems.get(1).getUser());
                            return;
                        }
                        if (holder2.selectedTab == 1) {
                            if (holder2.monthlyItems != null && holder2.monthlyItems.size() > 1 && holder2.monthlyItems.get(1) != null)
                                userClickListener.apply(holder2.monthlyItems.get(1).getUser());
                            return;
                        }
                        if (holder2.selectedTab == 2) {
                            if (holder2.overallItems != null && holder2.overallItems.size() > 1 && holder2.overallItems.get(1) != null)
                                userClickListener.apply(holder2.overallItems.get(1).getUser());
                        }
                    }
                });
                // Third place reads index 2.
                holder2.thirdPlaceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsUtils.logFirebaseAndMixpanelEvent(activity, "QUIZ", "QUIZ", "QUIZ_LEADERBOARD_PROFILE");
                        if (holder2.selectedTab == 0) {
                            if (holder2.weeklyItems != null && holder2.weeklyItems.size() > 2 && holder2.weeklyItems.get(2) != null)
                                userClickListener.apply(holder2.weeklyItems.get(2).getUser());
                            return;
                        }
                        if (holder2.selectedTab == 1) {
                            if (holder2.monthlyItems != null && holder2.monthlyItems.size() > 2 && holder2.monthlyItems.get(2) != null)
                                userClickListener.apply(holder2.monthlyItems.get(2).getUser());
                            return;
                        }
                        if (holder2.selectedTab == 2) {
                            if (holder2.overallItems != null && holder2.overallItems.size() > 2 && holder2.overallItems.get(2) != null)
                                userClickListener.apply(holder2.overallItems.get(2).getUser());
                        }
                    }
                });
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Builds the holder for each type code; the upcoming quiz and leaderboard holders also
        // receive the activity.
        switch (viewType) {
            case R.layout.network_state_item:
                // retryListener is read here, when the footer holder is created, not at bind.
                return NetworkStateViewHolder.create(parent, retryListener);
            case 1:
                return new TitleViewHolder(
                    LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_quiz_list_title, parent, false));
            case 2:
                return new QuizListViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_quiz_list_view, parent, false));
            case 3:
                return new CreateQuizViewHolder(
                    LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.quiz_card_create_own, parent, false));
            case 4:
                return new QuizViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_upcoming_quiz_container_updated, parent, false),
                        activity
                );
            case 5:
                return new LeaderboardViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_mini_leaderboard_quiz, parent, false),
                        activity
                );
            default:
                // Any code other than 1 to 5 and the footer's layout id throws.
                throw new IllegalArgumentException("unknown view type $viewType");
        }
    }
}
