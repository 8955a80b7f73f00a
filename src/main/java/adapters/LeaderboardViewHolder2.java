/*
 * Fills one leaderboard row from a list of one, two or three entries. bind dispatches on the list
 * size to a flat single-entry binder or to a two- or three-slot podium binder. Each binder looks
 * up its views under root, derives a correct-answer percentage, formats the finish time, loads the
 * avatar through NewsUtils, and sets click listeners that log an event and pass the user id to the
 * callback. Holders are reused, so resetTextColour and restoreHeight first undo the green colour
 * and zero height a previous bind may have left. The podium binders read index 1 as first place
 * and index 0 as second, the order LeaderboardAdapter.setItems arranges.
 */
package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.quiz.QuizLeaderBoardItem;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

import androidx.arch.core.util.Function;

import app.util.DateUtils2;
import app.util.NewsUtils;

import normeno.news.R;

public class LeaderboardViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * Same view as itemView; every findViewById in the binders searches under it.
     */
    public View root;
    /**
     * Held weakly so the holder does not keep the activity alive; get() returns null once the
     * activity has been collected, and that result is what the click handlers pass to the event
     * logger.
     */
    WeakReference<FragmentActivity> fragmentRef;
    private FirebaseAnalytics analytics;

    /**
     * root is the inflated row from the adapter, and the activity is only referenced weakly.
     */
    public LeaderboardViewHolder2(@NonNull View itemView, FragmentActivity activity) {
        super(itemView);
        this.root = itemView;
        this.fragmentRef = new WeakReference<>(activity);
    }

    /**
     * Fills a flat row for one entry, looking views up again on every call, so the same holder can
     * switch between entries as it is recycled.
     */
    private void bindSingle(Context context, QuizLeaderBoardItem item, Function<Integer, Void> callback) {

        CircleImageView imageView = root.findViewById(R.id.avatar);
        TextView name = root.findViewById(R.id.name);
        name.setText(item.getUser().getName());

        TextView points = root.findViewById(R.id.points);

        View badge = root.findViewById(R.id.badge);
        TextView position2 = root.findViewById(R.id.player_position);
        TextView position = root.findViewById(R.id.position);
        TextView playerText = root.findViewById(R.id.th);

        // Places 1, 2 and 3 get green, blue and brown badges with fixed ordinal text; any other
        // place falls to the purple branch.
        if (item.getPosition().longValue() == 1) {
            badge.setBackground(context.getResources().getDrawable(R.drawable.green_badge_bg));
            position2.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, 1));
            playerText.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position_1st));
        } else if (item.getPosition().longValue() == 2) {
            badge.setBackground(context.getResources().getDrawable(R.drawable.blue_badge_bg));
            position2.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, 2));
            playerText.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position_2nd));
        } else if (item.getPosition().longValue() == 3) {
            badge.setBackground(context.getResources().getDrawable(R.drawable.brown_badge_bg));
            position2.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, 3));
            playerText.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position_3rd));
        } else {
            badge.setBackground(context.getResources().getDrawable(R.drawable.purple_badge_bg));
            // Places beyond 3 pass the position value through the same string resource used for
            // the fixed places.
            position2.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, item.getPosition()));

            // The suffix string is picked from the last digit: place 22 gets the second-place
            // suffix, and place 24 gets the literal th.
            if (item.getPosition().longValue() % 10 == 1) {
                playerText.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position_1st));
            } else if (item.getPosition().longValue() % 10 == 2) {
                playerText.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position_2nd));
            } else if (item.getPosition().longValue() % 10 == 3) {
                playerText.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position_3rd));
            } else
                playerText.setText("th");
        }

        // Places below 4 show the badge group and blank the plain position text; from 4 on, the
        // badge group is hidden and the number goes into the plain position view instead.
        if (item.getPosition() < 4) {
            if (position != null)
                position.setText("");
            badge.setVisibility(View.VISIBLE);
            position2.setVisibility(View.VISIBLE);
            playerText.setVisibility(View.VISIBLE);
        } else {
            position.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, item.getPosition()));
            badge.setVisibility(View.GONE);
            position2.setVisibility(View.GONE);
            playerText.setVisibility(View.GONE);
        }

        // The row avatar is requested at 50 dp square, converted to pixels.
        int width = (int) NewsUtils.dpToPx(50, context);
        int height = (int) NewsUtils.dpToPx(50, context);
        // The image URL is built the same way as in bindAvatar, and it is null when either URL
        // part is missing.
        NewsUtils.loadCircleImage(context, item.getUser().getImageURL() == null || item.getUser().getImageVersion() == null ? null : item.getUser().getImageURL() + "_" + item.getUser().getImageVersion() + ".png", item.getUser().getName(), imageView, width, height);

        // A zero score shows as --; any other score goes through the position string resource.
        if (item.getScore().longValue() == 0) {
            points.setText("--");
        } else {
            points.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, item.getScore()));
        }

        TextView correctPercentageView = root.findViewById(R.id.correct_percentage);

        int correctPercentage = 0;
        try {
            // Integer division floors the rate: 7 correct and 3 wrong give 700 / 10 = 70. With no
            // answers, the division by zero throws and is caught, leaving 0, which shows as --
            // just like a real 0%.
            correctPercentage = item.getCorrect() * 100 / (item.getCorrect() + item.getWrong());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (correctPercentage == 0) {
            correctPercentageView.setText("--");
        } else {
            correctPercentageView.setText(correctPercentage + "%");
        }


        // Colours are restored before the green rule is applied, so a recycled row that showed a
        // perfect score does not stay green.
        resetTextColour(points);
        resetTextColour(correctPercentageView);
        if (correctPercentage == 100) {
            // a perfect score is shown in green
            points.setTextColor(Color.parseColor("#00D339"));
            correctPercentageView.setTextColor(Color.parseColor("#00D339"));
        }

        TextView finishView = root.findViewById(R.id.finish_time);

        String finishTime = item.getFinish_time();
        // Undoes a zero height from an earlier bind before deciding whether to collapse again.
        restoreHeight(finishView);
        if (finishTime != null && !finishTime.isEmpty()) {
            try {
                // A parse failure collapses the view to zero height; any old text stays in it but
                // is hidden.
                finishView.setText(DateUtils2.formatMonthDayTime(finishTime));
            } catch (ParseException e) {
                finishView.setHeight(0);
                e.printStackTrace();
            }
        } else {
            // An absent or empty finish time also collapses the view.
            finishView.setHeight(0);
        }

        TextView rewardText = root.findViewById(R.id.reward_text);

        // The reward line appears only for a positive win status; otherwise it is removed from the
        // layout.
        if (item.getWin_status() > 0) {
            rewardText.setText(item.getWin_text());
            rewardText.setVisibility(View.VISIBLE);
        } else {
            rewardText.setVisibility(View.GONE);
        }

        // Replaces any listener from an earlier bind, so a tap always reports the user of the
        // entry bound last.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NewsUtils.logFirebaseAndMixpanelEvent(fragmentRef.get(), "QUIZ", "QUIZ", "QUIZ_LEADERBOARD_PROFILE");
                callback.apply(item.getUser().getId());
            }
        });
    }

    /**
     * Fills a three-slot podium. Views without a suffix belong to first place, _2 views to second
     * and _3 views to third. The method first does the lookups, percentage and time work for each
     * slot, then sets names, badges, scores, avatars and click targets per slot.
     */
    private void bindTopThree(Context context, List<QuizLeaderBoardItem> items, Function<Integer, Void> callback) {
        // Index 1 is drawn as first place and index 0 as second, matching the swap of the first
        // two entries in LeaderboardAdapter.setItems.
        QuizLeaderBoardItem first = items.get(1);
        QuizLeaderBoardItem second = items.get(0);
        QuizLeaderBoardItem third = items.get(2);

        // Reused by all three slots in turn.
        int correctPercentage = 0;

        // >>>>> FIRST POSITION HOLDER <<<<< //

        TextView name = root.findViewById(R.id.name);

        View badge = root.findViewById(R.id.badge);
        TextView position2 = root.findViewById(R.id.player_position);
        TextView playerText = root.findViewById(R.id.th);
        TextView points = root.findViewById(R.id.points);

        CircleImageView avatar = root.findViewById(R.id.avatar);

        TextView correctPercentageView = root.findViewById(R.id.correct_percentage);
        // Each slot's colours are reset before its own green check, so colours from a previous
        // binding of this row are dropped.
        resetTextColour(points);
        resetTextColour(correctPercentageView);


        try {
            correctPercentage = first.getCorrect() * 100 / (first.getCorrect() + first.getWrong());
        } catch (Exception e) {
            e.printStackTrace();
            correctPercentage = 0;
        }

        if (correctPercentage == 0) {
            correctPercentageView.setText("--");
        } else {
            correctPercentageView.setText(correctPercentage + "%");
        }


        // Green follows only a 100% answer rate; the slot's points are recoloured with it,
        // whatever the score.
        if (correctPercentage == 100) {
            // a perfect score is shown in green
            points.setTextColor(Color.parseColor("#00D339"));
            correctPercentageView.setTextColor(Color.parseColor("#00D339"));
        }


        // The finish time goes through the same restore-then-collapse steps as the single row.
        TextView finishView = root.findViewById(R.id.finish_time);

        String finishTime = first.getFinish_time();
        restoreHeight(finishView);
        if (finishTime != null && !finishTime.isEmpty()) {
            try {
                finishView.setText(DateUtils2.formatMonthDayTime(finishTime));
            } catch (ParseException e) {
                finishView.setHeight(0);
                e.printStackTrace();
            }
        } else {
            finishView.setHeight(0);
        }

        TextView rewardText2 = root.findViewById(R.id.reward_text);
        // The reward text is always set here; its visibility stays as the layout or an earlier
        // bind left it.
        rewardText2.setText(first.getWin_text());


        // >>>>> SECOND POSITION HOLDER <<<<< //

        TextView name2 = root.findViewById(R.id.name_2);

        View badge2 = root.findViewById(R.id.badge_2);
        TextView position22 = root.findViewById(R.id.player_position_2);
        TextView playerText2 = root.findViewById(R.id.th_2);
        TextView points2 = root.findViewById(R.id.points_2);

        CircleImageView avatar2 = root.findViewById(R.id.avatar_2);

        TextView correctPercentageView2 = root.findViewById(R.id.correct_percentage_2);
        resetTextColour(points2);
        resetTextColour(correctPercentageView2);


        try {
            correctPercentage = second.getCorrect() * 100 / (second.getCorrect() + second.getWrong());
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared explicitly because the variable still holds first place's result, which a
            // failed calculation would otherwise show for second place.
            correctPercentage = 0;
        }

        if (correctPercentage == 0) {
            correctPercentageView2.setText("--");
        } else {
            correctPercentageView2.setText(correctPercentage + "%");
        }


        if (correctPercentage == 100) {
            // a perfect score is shown in green
            points2.setTextColor(Color.parseColor("#00D339"));
            correctPercentageView2.setTextColor(Color.parseColor("#00D339"));
        }

        TextView finishView2 = root.findViewById(R.id.finish_time_2);

        String finishTime2 = second.getFinish_time();
        restoreHeight(finishView2);
        if (finishTime2 != null && !finishTime2.isEmpty()) {
            try {
                finishView2.setText(DateUtils2.formatMonthDayTime(finishTime2));
            } catch (ParseException e) {
                finishView2.setHeight(0);
                e.printStackTrace();
            }
        } else {
            finishView2.setHeight(0);
        }


        TextView rewardText22 = root.findViewById(R.id.reward_text_2);
        rewardText22.setText(second.getWin_text());


        // >>>>> THIRD POSITION HOLDER <<<<< //

        TextView name3 = root.findViewById(R.id.name_3);

        View badge3 = root.findViewById(R.id.badge_3);
        TextView position23 = root.findViewById(R.id.player_position_3);
        TextView playerText3 = root.findViewById(R.id.th_3);
        TextView points3 = root.findViewById(R.id.points_3);

        CircleImageView avatar3 = root.findViewById(R.id.avatar_3);

        TextView correctPercentageView3 = root.findViewById(R.id.correct_percentage_3);
        resetTextColour(points3);
        resetTextColour(correctPercentageView3);


        try {
            correctPercentage = third.getCorrect() * 100 / (third.getCorrect() + third.getWrong());
        } catch (Exception e) {
            e.printStackTrace();
            correctPercentage = 0;
        }

        if (correctPercentage == 0) {
            correctPercentageView3.setText("--");
        } else {
            correctPercentageView3.setText(correctPercentage + "%");
        }


        if (correctPercentage == 100) {
            // a perfect score is shown in green
            points3.setTextColor(Color.parseColor("#00D339"));
            correctPercentageView3.setTextColor(Color.parseColor("#00D339"));
        }

        TextView finishView3 = root.findViewById(R.id.finish_time_3);

        String finishTime3 = third.getFinish_time();
        restoreHeight(finishView3);
        if (finishTime3 != null && !finishTime3.isEmpty()) {
            try {
                finishView3.setText(DateUtils2.formatMonthDayTime(finishTime3));
            } catch (ParseException e) {
                finishView3.setHeight(0);
                e.printStackTrace();
            }
        } else {
            finishView3.setHeight(0);
        }


        TextView rewardText23 = root.findViewById(R.id.reward_text_3);
        rewardText23.setText(third.getWin_text());


        // Container for each slot; taps are caught on these containers rather than on root, so
        // each slot opens its own user.
        View first_pos = root.findViewById(R.id.first_pos);
        View second_pos = root.findViewById(R.id.second_pos);
        View third_pos = root.findViewById(R.id.third_pos);


        // >>>>>>  FIRST POSITION  <<<<< //

        name.setText(first.getUser().getName());

        // Styling is fixed by slot: the first slot always gets the green badge and first-place
        // text, whatever position value the entry holds.
        badge.setBackground(context.getResources().getDrawable(R.drawable.green_badge_bg));
        position2.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, 1));
        playerText.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position_1st));


        // Only first place replaces a zero score with --; second and third show the formatted
        // score even when it is zero.
        if (first.getScore().longValue() == 0) {
            points.setText("--");
        } else {
            points.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, first.getScore()));
        }


        // First place's avatar is requested at 100 dp and the other podium avatars at 70 dp.
        int width = (int) NewsUtils.dpToPx(100, context);
        int height = (int) NewsUtils.dpToPx(100, context);

        bindAvatar(context, first, avatar, width, height);

        // Each listener captures its own entry, so the callback gets the id of the user in that
        // slot.
        first_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NewsUtils.logFirebaseAndMixpanelEvent(fragmentRef.get(), "QUIZ", "QUIZ", "QUIZ_LEADERBOARD_PROFILE");
                callback.apply(first.getUser().getId());
            }
        });


        // >>>>>>  SECOND POSITION  <<<<< //

        name2.setText(second.getUser().getName());

        badge2.setBackground(context.getResources().getDrawable(R.drawable.blue_badge_bg));
        position22.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, 2));
        playerText2.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position_2nd));

        points2.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, second.getScore()));

        int width2 = (int) NewsUtils.dpToPx(70, context);
        int height2 = (int) NewsUtils.dpToPx(70, context);


        bindAvatar(context, second, avatar2, width2, height2);


        second_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every slot logs the same event names, so the log alone does not tell which place
                // was tapped.
                NewsUtils.logFirebaseAndMixpanelEvent(fragmentRef.get(), "QUIZ", "QUIZ", "QUIZ_LEADERBOARD_PROFILE");
                callback.apply(second.getUser().getId());

            }
        });


        // >>>>>>  THIRD POSITION  <<<<< //

        name3.setText(third.getUser().getName());

        badge3.setBackground(context.getResources().getDrawable(R.drawable.brown_badge_bg));
        position23.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, 3));
        playerText3.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position_3rd));
        points3.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, third.getScore()));

        int width3 = (int) NewsUtils.dpToPx(70, context);
        int height3 = (int) NewsUtils.dpToPx(70, context);


        bindAvatar(context, third, avatar3, width3, height3);


        third_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NewsUtils.logFirebaseAndMixpanelEvent(fragmentRef.get(), "QUIZ", "QUIZ", "QUIZ_LEADERBOARD_PROFILE");
                callback.apply(third.getUser().getId());
            }
        });

    }

    /**
     * Follows the bindTopThree pattern for the two-person layout and touches no _3 views.
     */
    private void bindTopTwo(Context context, List<QuizLeaderBoardItem> items, Function<Integer, Void> callback) {
        // Index 1 is drawn as first place, relying on the two-entry sort in
        // LeaderboardAdapter.setItems to put the higher score there.
        QuizLeaderBoardItem first = items.get(1);
        QuizLeaderBoardItem second = items.get(0);

        int correctPercentage = 0;

        // >>>>> FIRST POSITION HOLDER <<<<< //

        TextView name = root.findViewById(R.id.name);

        View badge = root.findViewById(R.id.badge);
        TextView position2 = root.findViewById(R.id.player_position);
        TextView playerText = root.findViewById(R.id.th);
        TextView points = root.findViewById(R.id.points);

        CircleImageView avatar = root.findViewById(R.id.avatar);

        TextView correctPercentageView = root.findViewById(R.id.correct_percentage);
        resetTextColour(points);
        resetTextColour(correctPercentageView);


        try {
            correctPercentage = first.getCorrect() * 100 / (first.getCorrect() + first.getWrong());
        } catch (Exception e) {
            e.printStackTrace();
            correctPercentage = 0;
        }

        if (correctPercentage == 0) {
            correctPercentageView.setText("--");
        } else {
            correctPercentageView.setText(correctPercentage + "%");
        }


        if (correctPercentage == 100) {
            // a perfect score is shown in green
            points.setTextColor(Color.parseColor("#00D339"));
            correctPercentageView.setTextColor(Color.parseColor("#00D339"));
        }


        TextView finishView = root.findViewById(R.id.finish_time);

        String finishTime = first.getFinish_time();
        restoreHeight(finishView);
        if (finishTime != null && !finishTime.isEmpty()) {
            try {
                finishView.setText(DateUtils2.formatMonthDayTime(finishTime));
            } catch (ParseException e) {
                finishView.setHeight(0);
                e.printStackTrace();
            }
        } else {
            finishView.setHeight(0);
        }

        TextView rewardText2 = root.findViewById(R.id.reward_text);
        rewardText2.setText(first.getWin_text());


        // >>>>> SECOND POSITION HOLDER <<<<< //

        TextView name2 = root.findViewById(R.id.name_2);

        View badge2 = root.findViewById(R.id.badge_2);
        TextView position22 = root.findViewById(R.id.player_position_2);
        TextView playerText2 = root.findViewById(R.id.th_2);
        TextView points2 = root.findViewById(R.id.points_2);

        CircleImageView avatar2 = root.findViewById(R.id.avatar_2);

        TextView correctPercentageView2 = root.findViewById(R.id.correct_percentage_2);
        resetTextColour(points2);
        resetTextColour(correctPercentageView2);


        try {
            correctPercentage = second.getCorrect() * 100 / (second.getCorrect() + second.getWrong());
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared explicitly because the variable still holds first place's result.
            correctPercentage = 0;
        }

        if (correctPercentage == 0) {
            correctPercentageView2.setText("--");
        } else {
            correctPercentageView2.setText(correctPercentage + "%");
        }


        if (correctPercentage == 100) {
            // a perfect score is shown in green
            points2.setTextColor(Color.parseColor("#00D339"));
            correctPercentageView2.setTextColor(Color.parseColor("#00D339"));
        }

        TextView finishView2 = root.findViewById(R.id.finish_time_2);

        String finishTime2 = second.getFinish_time();
        restoreHeight(finishView2);
        if (finishTime2 != null && !finishTime2.isEmpty()) {
            try {
                finishView2.setText(DateUtils2.formatMonthDayTime(finishTime2));
            } catch (ParseException e) {
                finishView2.setHeight(0);
                e.printStackTrace();
            }
        } else {
            finishView2.setHeight(0);
        }


        TextView rewardText22 = root.findViewById(R.id.reward_text_2);
        rewardText22.setText(second.getWin_text());


        // TOP TWO

        View first_pos = root.findViewById(R.id.first_pos);
        View second_pos = root.findViewById(R.id.second_pos);


        // >>>>>>  FIRST POSITION  <<<<< //

        name.setText(first.getUser().getName());

        badge.setBackground(context.getResources().getDrawable(R.drawable.green_badge_bg));
        position2.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, 1));
        playerText.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position_1st));


        if (first.getScore().longValue() == 0) {
            points.setText("--");
        } else {
            points.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, first.getScore()));
        }


        // Avatar sizes match the three-slot podium: 100 dp for first place and 70 dp for second.
        bindAvatar(context, first, avatar, (int) NewsUtils.dpToPx(100, context), (int) NewsUtils.dpToPx(100, context));

        first_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.logFirebaseAndMixpanelEvent(fragmentRef.get(), "QUIZ", "QUIZ", "QUIZ_LEADERBOARD_PROFILE");
                callback.apply(first.getUser().getId());
            }
        });


        // >>>>>>  SECOND POSITION  <<<<< //


        name2.setText(second.getUser().getName());

        badge2.setBackground(context.getResources().getDrawable(R.drawable.blue_badge_bg));
        position22.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, 2));
        playerText2.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position_2nd));


        points2.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, second.getScore()));


        bindAvatar(context, second, avatar2, (int) NewsUtils.dpToPx(70, context), (int) NewsUtils.dpToPx(70, context));


        second_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.logFirebaseAndMixpanelEvent(fragmentRef.get(), "QUIZ", "QUIZ", "QUIZ_LEADERBOARD_PROFILE");
                callback.apply(second.getUser().getId());
            }
        });


    }


    /**
     * TextView.setHeight sets both the minimum and maximum height, so a maximum of 0 marks a view
     * collapsed by a binder. The minimum is then cleared and the maximum lifted to
     * Integer.MAX_VALUE so the view wraps its text again. Views that were never collapsed are left
     * as they are.
     */
    public static void restoreHeight(TextView view) {
        if (view.getMaxHeight() == 0) {
            view.setMinHeight(0);
            view.setMaxHeight(Integer.MAX_VALUE);
        }
    }

    /**
     * Remembers a view's colours on first use and restores them on later uses. The first call on a
     * view happens in a binder before any green is set, so the stored ColorStateList is the one
     * from the layout. The tag key is the view's own id, an app resource id, as setTag(int,
     * Object) requires.
     */
    public static void resetTextColour(TextView view) {
        Object original = view.getTag(view.getId());
        if (original == null) {
            view.setTag(view.getId(), view.getTextColors());
        } else {
            view.setTextColor((ColorStateList) original);
        }
    }

    /**
     * Builds the URL as imageURL, an underscore, imageVersion and .png, so a URL of a and version
     * 3 give a_3.png. The URL is null when either part is null.
     */
    private void bindAvatar(Context context, QuizLeaderBoardItem item, CircleImageView view, int w, int h) {
        NewsUtils.loadCircleImage(context, item.getUser().getImageURL() == null || item.getUser().getImageVersion() == null ? null : item.getUser().getImageURL() + "_" + item.getUser().getImageVersion() + ".png", item.getUser().getName(), view, w, h);
    }

    /**
     * Entry point from LeaderboardAdapter. The list size picks the binder: one entry gives a flat
     * row, and two or three give a podium. Any other size leaves the row as it was.
     */
    public void bind(Context context, List<QuizLeaderBoardItem> items, Function<Integer, Void> callback) {

        // Fetched again on each bind; FirebaseAnalytics.getInstance returns the app's shared
        // instance.
        analytics = FirebaseAnalytics.getInstance(context);

        if (items.size() == 1) {
            bindSingle(context, items.get(0), callback);
        } else if (items.size() == 2) {
            bindTopTwo(context, items, callback);
        } else if (items.size() == 3) {
            bindTopThree(context, items, callback);
        }


    }


}
