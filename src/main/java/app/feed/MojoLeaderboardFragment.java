/*
 * Shows a quiz leaderboard for one of three periods (week, month, all time): the top three entries
 * go into podium cards and the rest into a four-column grid. Each period's list is cached as JSON
 * in SharedPreferences together with the day of the year it was fetched. A tab click or a
 * pull-to-refresh reuses that cache when it was fetched today and is not empty; otherwise it asks
 * the server again through loadLeaderboard. Every result, cached or fetched, goes through
 * showList, which sorts it, fills the podium through bindTopThree and hands the remaining entries
 * to the grid adapter. onViewCreated must set up the views, the preferences and the adapter before
 * it calls bindViews, because bindViews ends by displaying or fetching the weekly list.
 */
package app.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.activity.CreateJournalActivity;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.quiz.MojoLeaderboardResponse;

import app.constants.AppConstants;
import app.feed2.LeaderboardAdapter;
import app.util.BadgeNavigationListener;
import app.util.NewsUtils;
import app.util.SessionManager;
import app.util.VisibilityCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

/**
 * Implements BadgeNavigationListener by providing openProfile, which every podium card click ends
 * up calling through onEntryClicked.
 */
public class MojoLeaderboardFragment extends Fragment implements BadgeNavigationListener {

    private GridLayoutManager layoutManager;
    /**
     * Points to the same RecyclerView as sessionsView; showList reaches the grid adapter through
     * it, so it must be set before bindViews first calls showList.
     */
    private WeakReference<RecyclerView> recyclerRef;
    private SwipeRefreshLayout swipeRefresh;
    private int unusedCount = 0;
    private RecyclerView sessionsView;
    private LeaderboardAdapter adapter;
    private View noInternetView;
    private View noDataView;
    private APIService apiService;
    private APIService leaderboardService;
    private View topLeaderboardView;
    private View bottomView;
    private View trophyView;
    // quiz leaderboards
    boolean isWeekly, isMonthly, isAll;
    /**
     * Podium cards for indexes 0, 1 and 2 of the active, already sorted list; their click handlers
     * read the same indexes.
     */
    View firstPlaceView, secondPlaceView, thirdPlaceView;
    View firstBadge, secondBadge, thirdBadge;
    CircleImageView firstAvatar, secondAvatar, thirdAvatar;
    CustomTextView firstName, secondName, thirdName;
    CustomTextView firstPoints, secondPoints, thirdPoints;
    /**
     * Tab indicator dots: the highlight methods colour firstDot for the all-time tab, secondDot
     * for monthly and thirdDot for weekly.
     */
    View firstDot, secondDot, thirdDot;
    CustomTextView allTab, weeklyTab, monthlyTab;
    /**
     * Per-period caches, restored from preferences in bindViews and replaced by the server result
     * in loadLeaderboard; any of them may be null after a restore.
     */
    List<MojoLeaderboardResponse> weeklyList;
    List<MojoLeaderboardResponse> monthlyList;
    List<MojoLeaderboardResponse> allList;
    /**
     * Day of the year (1 to 366) on which each list was last fetched; 0 means no fetch has been
     * stored, since that is the preference default. A cache counts as fresh only when this equals
     * today's day number.
     */
    int weeklyDay = 0, monthlyDay = 0, allDay = 0;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    /**
     * Preference file that holds the cached lists under the keys "weekly", "monthly" and "all",
     * and their fetch days under "weeklyTime", "monthlyTime" and "allTime".
     */
    String prefsName = "Save me!";
    // common
    VisibilityCallback activityListener;
    private FirebaseAnalytics analytics;
    public Toolbar toolbar;
    private CustomTextView createPostButton;
    /**
     * Copy of the sorted active list. After the podium is bound, its first three entries are
     * removed and the rest is passed to the grid adapter.
     */
    List<MojoLeaderboardResponse> rankedList;

    /**
     * Marks the all-time tab as active: firstDot and the all tab get colorPrimary, and the other
     * two tabs and dots get the leaderboard colour.
     */
    private void highlightAllTab() {
        thirdDot.setBackgroundColor(getResources().getColor(R.color.quiz_leaderboard));
        secondDot.setBackgroundColor(getResources().getColor(R.color.quiz_leaderboard));
        firstDot.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        allTab.setTextColor(getResources().getColor(R.color.colorPrimary));
        monthlyTab.setTextColor(getResources().getColor(R.color.quiz_leaderboard));
        weeklyTab.setTextColor(getResources().getColor(R.color.quiz_leaderboard));
    }

    /**
     * Same pattern as highlightAllTab, with secondDot and the monthly tab getting colorPrimary.
     */
    private void highlightMonthlyTab() {
        thirdDot.setBackgroundColor(getResources().getColor(R.color.quiz_leaderboard));
        secondDot.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        firstDot.setBackgroundColor(getResources().getColor(R.color.quiz_leaderboard));
        weeklyTab.setTextColor(getResources().getColor(R.color.quiz_leaderboard));
        monthlyTab.setTextColor(getResources().getColor(R.color.colorPrimary));
        allTab.setTextColor(getResources().getColor(R.color.quiz_leaderboard));
    }

    /**
     * Same pattern, with thirdDot and the weekly tab getting colorPrimary.
     */
    private void highlightWeeklyTab() {
        thirdDot.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        secondDot.setBackgroundColor(getResources().getColor(R.color.quiz_leaderboard));
        firstDot.setBackgroundColor(getResources().getColor(R.color.quiz_leaderboard));
        weeklyTab.setTextColor(getResources().getColor(R.color.colorPrimary));
        monthlyTab.setTextColor(getResources().getColor(R.color.quiz_leaderboard));
        allTab.setTextColor(getResources().getColor(R.color.quiz_leaderboard));
    }

    /**
     * Starts the spinner and hides every status view, then requests the list for the active
     * period. sessionsView is not hidden here, so a list already on screen stays visible until the
     * reply arrives.
     */
    private void loadLeaderboard() {
        swipeRefresh.setRefreshing(true);
        noDataView.setVisibility(View.GONE);
        noInternetView.setVisibility(View.GONE);
        trophyView.setVisibility(View.GONE);
        topLeaderboardView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);

        // Maps the active tab to the server's period argument. "all" is also the value sent when
        // no flag is set.
        String monthType = "all";
        if (isWeekly) monthType = "week";
        else if (isMonthly) monthType = "month";
        else if (isAll) monthType = "all";
        final boolean forWeekly = isWeekly, forMonthly = isMonthly, forAll = isAll;

        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views directly.
        Call<List<MojoLeaderboardResponse>> call = leaderboardService.getMojoLeaderBoardFromServer(monthType);
        call.enqueue(new Callback<List<MojoLeaderboardResponse>>() {
            @Override
            public void onResponse(Call<List<MojoLeaderboardResponse>> call, Response<List<MojoLeaderboardResponse>> response) {
                // The spinner is stopped first so that it ends in every outcome below.
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful()) {
                    List<MojoLeaderboardResponse> data = response.body();
                    // A null or empty body gets the same no-data screen as an unsuccessful HTTP
                    // status.
                    if (data == null || data.size() <= 0) {
                        noDataView.setVisibility(View.VISIBLE);
                        noInternetView.setVisibility(View.GONE);
                        sessionsView.setVisibility(View.GONE);
                        trophyView.setVisibility(View.GONE);
                        topLeaderboardView.setVisibility(View.GONE);
                        bottomView.setVisibility(View.GONE);
                    } else {
                        Date d = new Date();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(d);
                        // The fetch is stamped with today's day number; for example, 9 February
                        // gives 40, which later tab clicks on the same day compare against.
                        int timeInDays = calendar.get(Calendar.DAY_OF_YEAR);
                        prefsEditor = prefs.edit();
                        Gson gson = new Gson();

                        // The tab flags are captured when the request is sent. So the result is
                        // stored under the tab it was requested for, and shown only if that tab
                        // is still active.
                        if (forWeekly) {
                            if (weeklyList != null) weeklyList.clear();
                            else weeklyList = new ArrayList<>();
                            weeklyList = data;
                            String jsonValue = gson.toJson(weeklyList);
                            // commit writes synchronously, so the cache is already on disk when
                            // the list is displayed or the view is rebuilt.
                            prefsEditor.putString("weekly", jsonValue);
                            prefsEditor.putInt("weeklyTime", timeInDays);
                            prefsEditor.commit();
                            weeklyDay = timeInDays;
                            // When the user has already switched tabs, the weekly result is only
                            // cached, and a later click on the weekly tab that same day shows it
                            // without fetching again.
                            if (isWeekly) showList(weeklyList);
                        } else if (forMonthly) {
                            if (monthlyList != null) monthlyList.clear();
                            else monthlyList = new ArrayList<>();
                            monthlyList = data;
                            String jsonValue = gson.toJson(monthlyList);
                            prefsEditor.putString("monthly", jsonValue);
                            prefsEditor.putInt("monthlyTime", timeInDays);
                            prefsEditor.commit();
                            monthlyDay = timeInDays;
                            if (isMonthly) showList(monthlyList);
                        } else if (forAll) {
                            if (allList != null) allList.clear();
                            else allList = new ArrayList<>();
                            allList = data;
                            String jsonValue = gson.toJson(allList);
                            prefsEditor.putString("all", jsonValue);
                            prefsEditor.putInt("allTime", timeInDays);
                            prefsEditor.commit();
                            allDay = timeInDays;
                            if (isAll) showList(allList);
                        }
                    }
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    noInternetView.setVisibility(View.GONE);
                    sessionsView.setVisibility(View.GONE);
                    trophyView.setVisibility(View.GONE);
                    topLeaderboardView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<MojoLeaderboardResponse>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                noDataView.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
                sessionsView.setVisibility(View.GONE);
                trophyView.setVisibility(View.GONE);
                topLeaderboardView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Restores the cached lists, binds the podium and tab views, wires all click and refresh
     * handlers, and finally shows or fetches the weekly board. It relies on prefs, swipeRefresh,
     * the status views and the recycler adapter that onViewCreated sets up first.
     */
    private void bindViews(View v) {
        // bind top leaderboard
        firstAvatar = (CircleImageView) v.findViewById(R.id.avatar_1);
        firstName = (CustomTextView) v.findViewById(R.id.name_1);
        firstPoints = (CustomTextView) v.findViewById(R.id.points_1);
        secondAvatar = (CircleImageView) v.findViewById(R.id.avatar_2);
        secondName = (CustomTextView) v.findViewById(R.id.name_2);
        secondPoints = (CustomTextView) v.findViewById(R.id.points_2);
        thirdAvatar = (CircleImageView) v.findViewById(R.id.avatar_3);
        thirdName = (CustomTextView) v.findViewById(R.id.name_3);
        thirdPoints = (CustomTextView) v.findViewById(R.id.points_3);

        firstBadge = v.findViewById(R.id.badge_1);
        secondBadge = v.findViewById(R.id.badge_2);
        thirdBadge = v.findViewById(R.id.badge_3);

        firstPlaceView = v.findViewById(R.id.first);
        secondPlaceView = v.findViewById(R.id.second);
        thirdPlaceView = v.findViewById(R.id.third);

        Date d = new Date();
        Calendar calendar = Calendar.getInstance();
        // Computed once per bindViews call. Every handler below compares against this same value
        // for as long as this view exists.
        int today = calendar.get(Calendar.DAY_OF_YEAR);

        // A missing key yields a null JSON string, and Gson returns null for that, so the
        // corresponding list becomes null. The null checks in the handlers and in showList cover
        // that case.
        try {
            Gson gson = new Gson();
            String json = prefs.getString("weekly", null);
            weeklyDay = prefs.getInt("weeklyTime", 0);
            Type type = new TypeToken<List<MojoLeaderboardResponse>>() {
            }.getType();
            if (type != null) weeklyList = gson.fromJson(json, type);

            json = prefs.getString("monthly", null);
            monthlyDay = prefs.getInt("monthlyTime", 0);
            type = new TypeToken<List<MojoLeaderboardResponse>>() {
            }.getType();
            if (type != null) monthlyList = gson.fromJson(json, type);

            json = prefs.getString("all", null);
            allDay = prefs.getInt("allTime", 0);
            type = new TypeToken<List<MojoLeaderboardResponse>>() {
            }.getType();
            if (type != null) allList = gson.fromJson(json, type);
        } catch (Exception e) {
            weeklyList = new ArrayList<>();
            monthlyList = new ArrayList<>();
            allList = new ArrayList<>();
        }

        // card click
        firstPlaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWeekly && weeklyList != null) {
                    if (weeklyList.size() > 0 && weeklyList.get(0) != null) onEntryClicked(weeklyList.get(0));
                } else if (isMonthly && monthlyList != null) {
                    if (monthlyList.size() > 0 && monthlyList.get(0) != null) onEntryClicked(monthlyList.get(0));
                } else if (isAll && allList != null) {
                    if (allList.size() > 0 && allList.get(0) != null) onEntryClicked(allList.get(0));
                }
            }
        });

        // Second-place card: index 1 of the active list, and only when the list has at least two
        // entries.
        secondPlaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWeekly && weeklyList != null) {
                    if (weeklyList.size() > 1 && weeklyList.get(1) != null) onEntryClicked(weeklyList.get(1));
                } else if (isMonthly && monthlyList != null) {
                    if (monthlyList.size() > 1 && monthlyList.get(1) != null) onEntryClicked(monthlyList.get(1));
                } else if (isAll && allList != null) {
                    if (allList.size() > 1 && allList.get(1) != null) onEntryClicked(allList.get(1));
                }
            }
        });

        // Third-place card: index 2, and only when the list has at least three entries.
        thirdPlaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWeekly && weeklyList != null) {
                    if (weeklyList.size() > 2 && weeklyList.get(2) != null) onEntryClicked(weeklyList.get(2));
                } else if (isMonthly && monthlyList != null) {
                    if (monthlyList.size() > 2 && monthlyList.get(2) != null) onEntryClicked(monthlyList.get(2));
                } else if (isAll && allList != null) {
                    if (allList.size() > 2 && allList.get(2) != null) onEntryClicked(allList.get(2));
                }
            }
        });

        // The weekly tab is the default every time the view is built. The flags must be set before
        // the final display step, which reads them indirectly through loadLeaderboard.
        isWeekly = true;
        isMonthly = false;
        isAll = false;

        // Pull-to-refresh follows the same freshness rule as the tabs. A pull on the day of the
        // last fetch, with entries cached, only redisplays the cache and does not contact the
        // server.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Local copies of the current field values, so that the checks below see the
                // latest fetch days.
                int weeklyDay = MojoLeaderboardFragment.this.weeklyDay;
                int monthlyDay = MojoLeaderboardFragment.this.monthlyDay;
                int allDay = MojoLeaderboardFragment.this.allDay;

                if (isWeekly) {
                    highlightWeeklyTab();
                    // Example: weeklyDay 40, today 40 and a non-empty list means the cache is
                    // shown; weeklyDay 0 or 39 means a fetch.
                    if (weeklyDay != 0 && today == weeklyDay) {
                        if (weeklyList != null && weeklyList.size() > 0) {
                            showList(weeklyList);
                        } else {
                            loadLeaderboard();
                        }
                    } else {
                        loadLeaderboard();
                    }
                } else if (isMonthly) {
                    highlightMonthlyTab();
                    if (monthlyDay != 0 && today == monthlyDay) {
                        if (monthlyList != null && monthlyList.size() > 0) {
                            showList(monthlyList);
                        } else {
                            loadLeaderboard();
                        }
                    } else {
                        loadLeaderboard();
                    }
                } else if (isAll) {
                    highlightAllTab();
                    if (allDay != 0 && today == allDay) {
                        if (allList != null && allList.size() > 0) {
                            showList(allList);
                        } else {
                            loadLeaderboard();
                        }
                    } else {
                        loadLeaderboard();
                    }
                }
            }
        });
        apiService = RetrofitClient.getAPIService();
        // The dots and tabs are bound after the listeners above because those listeners only use
        // them when the user acts. They must still exist before the closing highlightWeeklyTab
        // call.
        firstDot = v.findViewById(R.id.dot1);
        secondDot = v.findViewById(R.id.dot2);
        thirdDot = v.findViewById(R.id.dot3);

        allTab = (CustomTextView) v.findViewById(R.id.all);
        weeklyTab = (CustomTextView) v.findViewById(R.id.weekly);
        monthlyTab = (CustomTextView) v.findViewById(R.id.monthly);

        // Switches to the all-time tab, then reuses today's non-empty cache or fetches.
        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWeekly = false;
                isMonthly = false;
                isAll = true;
                highlightAllTab();
                if (allDay != 0 && today == allDay) {
                    if (allList != null && allList.size() > 0) {
                        showList(allList);
                    } else {
                        loadLeaderboard();
                    }
                } else {
                    loadLeaderboard();
                }
            }
        });
        // Same flow as the all-time tab, for the monthly list.
        monthlyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWeekly = false;
                isMonthly = true;
                isAll = false;
                highlightMonthlyTab();
                if (monthlyDay != 0 && today == monthlyDay) {
                    if (monthlyList != null && monthlyList.size() > 0) {
                        showList(monthlyList);
                    } else {
                        loadLeaderboard();
                    }
                } else {
                    loadLeaderboard();
                }
            }
        });
        weeklyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so a fetch that completed after bindViews ran is
                // taken into account.
                int weeklyDay = MojoLeaderboardFragment.this.weeklyDay;
                isWeekly = true;
                isMonthly = false;
                isAll = false;
                highlightWeeklyTab();

                if (weeklyDay != 0 && today == weeklyDay) {
                    if (weeklyList != null && weeklyList.size() > 0) {
                        showList(weeklyList);
                    } else {
                        loadLeaderboard();
                    }
                } else {
                    loadLeaderboard();
                }
            }
        });

        // The first display shows any non-empty cached weekly list without checking its fetch day;
        // only an empty or null list triggers a fetch.
        if (weeklyList != null && weeklyList.size() != 0) {
            highlightWeeklyTab();
            showList(weeklyList);
        } else {
            highlightWeeklyTab();
            loadLeaderboard();
        }
    }

    /**
     * Toolbar navigation hands back handling to the host activity.
     */
    private void goBack(View view) {
        getActivity().onBackPressed();
    }

    /**
     * Delegates to SessionManager with CreateJournalActivity as the target.
     */
    private void openCreatePost(View view) {
        SessionManager.getInstance(getActivity()).startActivityOrLogin(getActivity(), CreateJournalActivity.class);
    }

    /**
     * The entry id is narrowed to int by a cast before the profile screen is opened.
     */
    private void onEntryClicked(MojoLeaderboardResponse selectedSession) {
        openProfile((int) selectedSession.getId());
    }

    /**
     * Sorts the given list in place, using the element's own compareTo. That ordering decides who
     * appears on the podium and the order of the grid, and it also reorders the cached list, which
     * the podium clicks rely on.
     */
    private void showList(List<MojoLeaderboardResponse> list) {
        swipeRefresh.setRefreshing(false);

        if (list != null && list.size() > 0) {
            noDataView.setVisibility(View.GONE);
            noInternetView.setVisibility(View.GONE);
            sessionsView.setVisibility(View.VISIBLE);
            trophyView.setVisibility(View.GONE);
            topLeaderboardView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);

            Collections.sort(list);
            // A separate copy, so that removing the podium entries below leaves the cached list
            // whole.
            rankedList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                rankedList.add(list.get(i));
            }

            // The podium is bound from the full sorted copy, before its first three entries are
            // removed.
            MojoLeaderboardFragment.this.bindTopThree(rankedList);

            // Example: 10 entries put indexes 0 to 2 on the podium and 7 in the grid. Three
            // entries or fewer clear the grid.
            if (rankedList.size() > 3) {
                rankedList.remove(0);
                rankedList.remove(0);
                rankedList.remove(0);

                // Assumes onViewCreated set a LeaderboardAdapter on the recycler; a null adapter
                // here would throw.
                LeaderboardAdapter newAdapter = (LeaderboardAdapter) recyclerRef.get().getAdapter();
                newAdapter.updateList(rankedList);
            } else {
                ((LeaderboardAdapter) recyclerRef.get().getAdapter()).updateList(new ArrayList<>());
            }
        } else {
            // A null or empty list shows the no-data view and hides all leaderboard content.
            noDataView.setVisibility(View.VISIBLE);
            noInternetView.setVisibility(View.GONE);
            sessionsView.setVisibility(View.GONE);

            trophyView.setVisibility(View.GONE);
            topLeaderboardView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the three podium slots from indexes 0 to 2 and blanks any slot that has no entry.
     * Nothing is done while the fragment has no context, for example when a late network reply
     * arrives after it has detached.
     */
    private void bindTopThree(List<MojoLeaderboardResponse> list) {
        if (list != null && list.size() > 0 && getContext() != null) {
            topLeaderboardView.setVisibility(View.VISIBLE);

            // All badges are shown first; the branches below hide the badge of each empty slot.
            firstBadge.setVisibility(View.VISIBLE);
            secondBadge.setVisibility(View.VISIBLE);
            thirdBadge.setVisibility(View.VISIBLE);

            if (list.size() > 0 && list.get(0) != null) {
                String photo = null;
                if (list.get(0) != null) {
                    if (list.get(0).getImage() != null)
                        photo = list.get(0).getImage() + "_lg.png";
                    // The first-place avatar is requested at 100 by 100; second and third place
                    // use 70 by 70.
                    NewsUtils.loadCircleImageOrInitial(getContext(), photo, list.get(0).getName(), firstAvatar, 100, 100);

                    firstName.setText(list.get(0).getName());
                }
                firstPoints.setText(getContext().getResources().getString(R.string.timeCount, list.get(0).getScore()));
            } else {
                // Because size is already above 0 here, this branch runs only when the first entry
                // is null. It blanks all three slots.
                firstName.setText("");
                firstBadge.setVisibility(View.GONE);
                firstPoints.setText("");
                firstAvatar.setImageResource(R.color.white);
                secondName.setText("");
                secondPoints.setText("");
                secondBadge.setVisibility(View.GONE);
                secondAvatar.setImageResource(R.color.white);

                thirdName.setText("");
                thirdPoints.setText("");
                thirdBadge.setVisibility(View.GONE);
                thirdAvatar.setImageResource(R.color.white);
            }
            if (list.size() > 1 && list.get(1) != null) {
                String photo = null;
                if (list.get(1).getImage() != null)
                    photo = list.get(1).getImage() + "_lg.png";

                if (list.get(1) != null) {
                    NewsUtils.loadCircleImageOrInitial(getContext(), photo, list.get(1).getName(), secondAvatar, 70, 70);
                    secondName.setText(list.get(1).getName());
                }
                secondPoints.setText(getResources().getString(R.string.timeCount, list.get(1).getScore()));
            } else {
                // Runs when there is no usable second entry and also blanks the third slot.
                // Example: with two entries, slots one and two are filled and slot three is
                // cleared.
                secondName.setText("");
                secondPoints.setText("");
                secondBadge.setVisibility(View.GONE);
                secondAvatar.setImageResource(R.color.white);
                thirdName.setText("");
                thirdPoints.setText("");
                thirdBadge.setVisibility(View.GONE);
                thirdAvatar.setImageResource(R.color.white);
            }
            if (list.size() > 2 && list.get(2) != null) {
                String photo = null;
                if (list.get(2) != null) {
                    if (list.get(2).getImage() != null)
                        photo = list.get(2).getImage() + "_lg.png";
                    NewsUtils.loadCircleImageOrInitial(getContext(), photo, list.get(2).getName(), thirdAvatar, 70, 70);
                    thirdName.setText(list.get(2).getName());
                }
                thirdPoints.setText(getResources().getString(R.string.timeCount, list.get(2).getScore()));
            } else {
                // With fewer than three entries, or a null third entry, only the third slot is
                // blanked.
                thirdName.setText("");
                thirdPoints.setText("");
                thirdBadge.setVisibility(View.GONE);
                thirdAvatar.setImageResource(R.color.white);
            }
        }
    }

    /**
     * The host context is cast to MainActivity, so this works only when the fragment lives in
     * MainActivity. The method opens a SettingsSheet for the given user id and returns null to
     * satisfy the Void return type.
     */
    @Override
    public Void openProfile(int userId) {
        SettingsSheet javaSharedPostFragment = new SettingsSheet();
        ((MainActivity) getContext()).showSourceScreen(javaSharedPostFragment, userId);
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The analytics instance is created once per attach, before the host type is checked.
        analytics = FirebaseAnalytics.getInstance(getContext());
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            activityListener = (VisibilityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(messageReceiver, new IntentFilter(AppConstants.seeAllKey));
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that onCreate registered, before the base class tears the
        // fragment down.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /**
     * Only logs the "data" list carried by the broadcast; nothing on screen changes.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("receiver", "Got message: " + intent.getParcelableArrayListExtra("data").toString());

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; every view is looked up and wired in onViewCreated.
        return inflater.inflate(R.layout.fragment_mojo_leaderboard, container, false);
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        // Nothing is reloaded on resume; the data on screen changes only through tabs, refresh or
        // fetch replies.
        super.onResume();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // No tab or list state is saved here. bindViews resets the tab to weekly each time the
        // view is built, and the lists come back from preferences.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: services, views, preferences and the adapter must all exist before
        // bindViews runs at the end.
        super.onViewCreated(view, savedInstanceState);

        leaderboardService = RetrofitClient.getAPIService();
        // A retained instance keeps the fields across configuration changes, but this method still
        // runs again for each new view and rebuilds everything.
        this.setRetainInstance(true);
        toolbar = (Toolbar) view.findViewById(R.id.navbar);
         // The lists start empty; bindViews immediately replaces them with the cached copies.
         weeklyList = new ArrayList<>();
         monthlyList = new ArrayList<>();
         allList = new ArrayList<>();
         rankedList = new ArrayList<>();

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefresh.setRefreshing(false);

        topLeaderboardView = view.findViewById(R.id.topLeaderboard);
        bottomView = view.findViewById(R.id.view);

        trophyView = view.findViewById(R.id.trophyForWinner);
        trophyView.setVisibility(View.GONE);

        noInternetView = view.findViewById(R.id.no_internet);
        noInternetView.setVisibility(View.GONE);

        noDataView = view.findViewById(R.id.no_data_available);
        noDataView.setVisibility(View.GONE);

        createPostButton = (CustomTextView) view.findViewById(R.id.create_post);

        toolbar.setNavigationOnClickListener(this::goBack);
        createPostButton.setOnClickListener(this::openCreatePost);

        apiService = RetrofitClient.getAPIService();
        sessionsView = (RecyclerView) view.findViewById(R.id.sessions);
        sessionsView.setVisibility(View.GONE);
        // The weak reference to the recycler that showList uses to reach the grid adapter.
        recyclerRef = new WeakReference<>(sessionsView);

        topLeaderboardView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);

        // The preferences must be opened before bindViews reads the cached lists.
        prefs = getContext().getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);

        // If building the adapter throws, the error is only printed, and the recycler is left
        // without an adapter.
        try {
            adapter = new LeaderboardAdapter.LeaderboardAdapterBuilder(getContext())
                    .setData(new ArrayList<>())
                    .build();
            // A grid of four columns for the entries ranked below the podium.
            layoutManager = new GridLayoutManager(getContext(), 4);
            sessionsView.setLayoutManager(layoutManager);
            sessionsView.setHasFixedSize(true);
            sessionsView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Last step: it restores the caches, wires the handlers and shows or fetches the weekly
        // leaderboard.
        MojoLeaderboardFragment.this.bindViews(view);
    }
}
