/*
 * Renders the mini leaderboard row: a podium for the top three entries plus three period tabs,
 * weekly, monthly and overall, each marked by a dot and tab text that take colorPrimary when
 * selected. bind must run first, because it looks up every view and stores the three period lists
 * from the response, and the tab methods and showLeaderboard use those fields. bind then shows the
 * weekly list. The feed adapter keeps selectedTab current in its click handlers and reads the
 * stored lists to route podium taps to the right user.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.data.quiz.QuizLeaderBoardItem;
import com.normeno.rc.newsic.data.quiz.QuizMiniLeaderBoardResponse;

import java.util.List;

import app.util.NewsUtils;

import normeno.news.R;

public class LeaderboardViewHolder extends RecyclerView.ViewHolder {
    private CircleImageView firstAvatar;
    private CustomTextView firstNameText;
    private CustomTextView firstPointsText;
    private CircleImageView secondAvatar;
    private CustomTextView secondNameText;
    private CustomTextView secondPointsText;
    private CircleImageView thirdAvatar;
    private CustomTextView thirdNameText;
    private CustomTextView thirdPointsText;
    private Context context;
    /**
     * Period the feed adapter treats as active: 0 weekly, 1 monthly, 2 overall. These codes differ
     * from the 1, 2, 3 type codes that showLeaderboard takes.
     */
    public int selectedTab;
    private View allDot;
    private View weeklyDot;
    private View monthlyDot;
    CustomTextView allTab;
    CustomTextView weeklyTab;
    CustomTextView monthlyTab;
    View leaderboardView;
    View firstPlaceView;
    View secondPlaceView;
    View thirdPlaceView;
    View topLeaderboardView;
    private View badge1;
    private View badge2;
    private View badge3;
    private View noTopLeaderView;
    private TextView emptyText;
    /**
     * Taken from the last bound response; a null list means the response had none for that period,
     * and the feed adapter then applies its load callback when that tab is tapped.
     */
    List<QuizLeaderBoardItem> overallItems;
    List<QuizLeaderBoardItem> monthlyItems;
    List<QuizLeaderBoardItem> weeklyItems;

    /**
     * Only stores the context and starts on the weekly tab code; views are found later in bind, so
     * no other method may run before bind.
     */
    public LeaderboardViewHolder(View view, Context context) {
        super(view);
        selectedTab = 0;
        this.context = context;
    }

    /**
     * Marks overall as active: its dot and text take colorPrimary and the other two tabs revert to
     * quiz_leaderboard. Only colours change; showing the list is left to showLeaderboard.
     */
    public void selectAllTab() {
        weeklyDot.setBackgroundColor(context.getResources().getColor(R.color.quiz_leaderboard));
        monthlyDot.setBackgroundColor(context.getResources().getColor(R.color.quiz_leaderboard));
        allDot.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        allTab.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        monthlyTab.setTextColor(context.getResources().getColor(R.color.quiz_leaderboard));
        weeklyTab.setTextColor(context.getResources().getColor(R.color.quiz_leaderboard));
    }

    /**
     * Same colour swap, with monthly as the highlighted tab.
     */
    public void selectMonthlyTab() {
        weeklyDot.setBackgroundColor(context.getResources().getColor(R.color.quiz_leaderboard));
        monthlyDot.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        allDot.setBackgroundColor(context.getResources().getColor(R.color.quiz_leaderboard));
        weeklyTab.setTextColor(context.getResources().getColor(R.color.quiz_leaderboard));
        monthlyTab.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        allTab.setTextColor(context.getResources().getColor(R.color.quiz_leaderboard));
    }

    /**
     * Same colour swap with weekly highlighted; bind calls this so a freshly bound row opens on
     * the weekly tab.
     */
    public void selectWeeklyTab() {
        weeklyDot.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        monthlyDot.setBackgroundColor(context.getResources().getColor(R.color.quiz_leaderboard));
        allDot.setBackgroundColor(context.getResources().getColor(R.color.quiz_leaderboard));
        weeklyTab.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        monthlyTab.setTextColor(context.getResources().getColor(R.color.quiz_leaderboard));
        allTab.setTextColor(context.getResources().getColor(R.color.quiz_leaderboard));
    }

    /**
     * Looks up every view on each call rather than once in the constructor, so the fields match
     * this holder's itemView before anything reads them.
     */
    public void bind(QuizMiniLeaderBoardResponse item) {
        firstAvatar = (CircleImageView) itemView.findViewById(R.id.avatar_1);
        firstNameText = (CustomTextView) itemView.findViewById(R.id.name_1);
        firstPointsText = (CustomTextView) itemView.findViewById(R.id.points_1);
        secondAvatar = (CircleImageView) itemView.findViewById(R.id.avatar_2);
        secondNameText = (CustomTextView) itemView.findViewById(R.id.name_2);
        secondPointsText = (CustomTextView) itemView.findViewById(R.id.points_2);
        thirdAvatar = (CircleImageView) itemView.findViewById(R.id.avatar_3);
        thirdNameText = (CustomTextView) itemView.findViewById(R.id.name_3);
        thirdPointsText = (CustomTextView) itemView.findViewById(R.id.points_3);
        badge1 = itemView.findViewById(R.id.badge_1);
        badge2 = itemView.findViewById(R.id.badge_2);
        badge3 = itemView.findViewById(R.id.badge_3);
        emptyText = (TextView) itemView.findViewById(R.id.noLeaderBoardText);
        topLeaderboardView = itemView.findViewById(R.id.topLeaderboard);
        noTopLeaderView = itemView.findViewById(R.id.noTopLeader);
        leaderboardView = itemView.findViewById(R.id.leaderboard);
        // Hidden first; showLeaderboard turns it back on only when the shown list is null or
        // empty.
        noTopLeaderView.setVisibility(View.GONE);
        // The lists are kept so the tab and podium click handlers can switch periods without
        // another response.
        monthlyItems = item.getMonthly();
        weeklyItems = item.getWeekly();
        overallItems = item.getOverall();
        allDot = itemView.findViewById(R.id.dot1);
        monthlyDot = itemView.findViewById(R.id.dot2);
        weeklyDot = itemView.findViewById(R.id.dot3);
        firstPlaceView = itemView.findViewById(R.id.first);
        secondPlaceView = itemView.findViewById(R.id.second);
        thirdPlaceView = itemView.findViewById(R.id.third);
        allTab = (CustomTextView) itemView.findViewById(R.id.all);
        monthlyTab = (CustomTextView) itemView.findViewById(R.id.monthly);
        weeklyTab = (CustomTextView) itemView.findViewById(R.id.weekly);

        // Shows the weekly list with the weekly empty message, then colours the weekly tab to
        // match.
        showLeaderboard(weeklyItems, 1);
        selectWeeklyTab();
    }

    // type selects the empty message: 1 weekly, 2 monthly, 3 overall.
    public void showLeaderboard(List<QuizLeaderBoardItem> items, int type) {
        // Null and empty lists share one path: the period's empty message is shown, the podium is
        // hidden, and all three slots are cleared to blank text and a white avatar so a recycled
        // row keeps no earlier names. A type outside 1 to 3 leaves the message text unchanged.
        if (items == null || items.size() <= 0) {
            if (type == 1) {
                emptyText.setText(context.getResources().getString(R.string.not_leaderboard_weekley));
            } else if (type == 2) {
                emptyText.setText(context.getResources().getString(R.string.not_leaderboard_monthly));
            } else if (type == 3) {
                emptyText.setText(context.getResources().getString(R.string.not_leaderboard_total));
            }

            noTopLeaderView.setVisibility(View.VISIBLE);
            topLeaderboardView.setVisibility(View.GONE);
            firstNameText.setText("");
            firstPointsText.setText("");
            firstAvatar.setImageResource(R.color.white);

            secondNameText.setText("");
            secondPointsText.setText("");
            secondAvatar.setImageResource(R.color.white);

            thirdNameText.setText("");
            thirdPointsText.setText("");
            thirdAvatar.setImageResource(R.color.white);
        } else {
            noTopLeaderView.setVisibility(View.GONE);
            topLeaderboardView.setVisibility(View.VISIBLE);
            // All badges are shown up front; each slot below hides its own badge, and the badges
            // after it, when it has no entry.
            badge1.setVisibility(View.VISIBLE);
            badge2.setVisibility(View.VISIBLE);
            badge3.setVisibility(View.VISIBLE);

            // The size check always passes here because the list is non-empty; a null first entry
            // clears all three slots, after which the checks below may fill the second and third
            // again.
            if (items.size() > 0 && items.get(0) != null) {
                if (items.get(0).getUser() != null) {
                    // The large avatar URL is the stored image URL plus the _lg.png suffix, so abc
                    // becomes abc_lg.png; a null image URL is passed on as null together with the
                    // user's name.
                    String url = items.get(0).getUser().getImageURL() != null ? items.get(0).getUser().getImageURL() + "_lg.png" : null;

                    NewsUtils.loadCircleImageOrInitial(
                            context,
                            url,
                            items.get(0).getUser().getName(),
                            firstAvatar, 70, 70);

                    firstNameText.setText(items.get(0).getUser().getName());
                }
                // The score goes through the timeCount string format and is set even when the
                // entry has no user, in which case the slot's name and avatar are not touched.
                firstPointsText.setText(context.getResources().getString(R.string.timeCount, items.get(0).getScore()));
            } else {
                // A missing first entry also blanks the second and third slots and hides every
                // badge.
                firstNameText.setText("");
                badge1.setVisibility(View.GONE);
                firstPointsText.setText("");
                firstAvatar.setImageResource(R.color.white);

                secondNameText.setText("");
                secondPointsText.setText("");
                badge2.setVisibility(View.GONE);
                secondAvatar.setImageResource(R.color.white);

                thirdNameText.setText("");
                thirdPointsText.setText("");
                badge3.setVisibility(View.GONE);
                thirdAvatar.setImageResource(R.color.white);
            }

            // Same steps for index 1; a list of size 1 takes the else branch, which blanks slots
            // two and three.
            if (items.size() > 1 && items.get(1) != null) {
                if (items.get(1).getUser() != null) {
                    String url = items.get(1).getUser().getImageURL() != null ?
                            items.get(1).getUser().getImageURL() + "_lg.png" : null;
                    NewsUtils.loadCircleImageOrInitial(
                            context,
                            url,
                            items.get(1).getUser().getName(),
                            secondAvatar, 70, 70
                    );

                    secondNameText.setText(items.get(1).getUser().getName());
                }
                secondPointsText.setText(context.getResources().getString(R.string.timeCount, items.get(1).getScore()));
            } else {
                secondNameText.setText("");
                secondPointsText.setText("");
                badge2.setVisibility(View.GONE);
                secondAvatar.setImageResource(R.color.white);

                thirdNameText.setText("");
                thirdPointsText.setText("");
                badge3.setVisibility(View.GONE);
                thirdAvatar.setImageResource(R.color.white);
            }

            // Same steps for index 2; a list of size 2 clears only this slot and hides badge_3.
            if (items.size() > 2 && items.get(2) != null) {
                if (items.get(2).getUser() != null){
                    String url = items.get(2).getUser().getImageURL() != null ?
                            items.get(2).getUser().getImageURL() + "_lg.png" : null;

                    NewsUtils.loadCircleImageOrInitial(
                            context,
                            url,
                            items.get(2).getUser().getName(),
                            thirdAvatar, 70, 70
                    );

                    thirdNameText.setText(items.get(2).getUser().getName());
                }

                thirdPointsText.setText(context.getResources().getString(R.string.timeCount, items.get(2).getScore()));
            } else {
                thirdNameText.setText("");
                thirdPointsText.setText("");
                badge3.setVisibility(View.GONE);
                thirdAvatar.setImageResource(R.color.white);
            }
        }
    }

}
