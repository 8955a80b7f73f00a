/*
 * Shows a cricket live score card inside a given root view, fed by a score cached in
 * SharedPreferences or by updates from the FireBaseMessagingService.cricketScores LiveData.
 * restoreState is the entry point: it re-renders a cached score that is at most 12 hours old, and
 * on first launch it observes the LiveData, whose updates are saved and then rendered. bindViews
 * must run before renderScore, because renderScore uses the view fields without null checks.
 * bindViews also wires the alert toggle, the options sheet and the minimize toggle. The minimized
 * flag, mirrored in preferences, decides which parts show, and a Handler runnable refreshes the
 * last-update label every minute.
 */
package com.normeno.rc.newsic.UI;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import app.constants.AppConstants;
import app.util.NewsUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.firebase.FireBaseMessagingService;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.arch.core.util.Function;
import app.util.WhiteBottomSheet;

import normeno.news.R;

public class LiveScorePanel {

    View rootView;

    private View lsHeader;
    private View playerLayer;
    private View cricketScore;
    private View downArrow;

    private TextView matchStatus;
    private TextView firstTeamName;
    private TextView secondTeamName;

    private TextView firstTeamRun;
    private TextView secondTeamRun;
    private TextView firstTeamOver;
    private TextView secondTeamOver;
    private TextView firstBatsmanName;
    private TextView secondBatsmanName;
    private TextView bowlerName;
    private TextView bowlerOver;
    private TextView latestScoreLayer;
    private TextView cancelView;
    private TextView lastUpdateTime;
    private ImageView firstTeamFlag;
    private ImageView secondTeamFlag;
    private LinearLayout liveScoreView;

    /**
     * Starts true and is changed only through applyMinimized or bindViews; renderScore reads it so
     * re-rendering does not reveal parts hidden by minimizing.
     */
    boolean minimized = true;

    /**
     * Held weakly, so the panel does not keep the context from being garbage collected; every use
     * calls get() at that moment.
     */
    WeakReference<Context> contextRef;
    SharedPreferences prefs;
    Handler handler;
    LifecycleOwner lifecycleOwner;
    private String region;
    /**
     * Called with null when the user picks a hide option, after the cached score is cleared.
     */
    private Function<Void, Void> callback;

    LiveScorePanel(Context context, SharedPreferences prefs, View rootView, LifecycleOwner lifecycleOwner, Function<Void, Void> callback) {
        this.rootView = rootView;
        this.contextRef = new WeakReference<>(context);
        this.prefs = prefs;
        // The no-argument Handler binds to the Looper of the constructing thread, so
        // updateTimeTask runs on that thread.
        this.handler = new Handler();
        this.lifecycleOwner = lifecycleOwner;
        this.region = NewsUtils.getLanguage(context);
        this.callback = callback;
    }

    /**
     * Does nothing when shouldShowScoreKey is false; onLiveDataUpdate sets that key back to true
     * on every incoming score.
     */
    void restoreState() {
        boolean shouldShow = prefs.getBoolean(AppConstants.shouldShowScoreKey, true);
        if (shouldShow) {

            boolean isCricketVisible = NewsUtils.isSportsVisible(prefs);

            // An empty default means no cached score, which skips the render below.
            final String cricketScores = prefs.getString(AppConstants.lastUpdatedScoreKey, "");
            Log.e("live_score", " live score " + cricketScores);

            if (!cricketScores.equals("")) {

                // A missing timestamp defaults to now, so a cached score without a time counts as
                // fresh.
                final long lastUpdatedTime = prefs.getLong(AppConstants.lastUpdatedTimeKey, System.currentTimeMillis());

                // Only restore a cached score that is at most 12 hours old
                if (isCricketVisible && System.currentTimeMillis() - lastUpdatedTime <= 12L * 60 * 60 * 1000) {
                    bindViews(cricketScores);
                }
            }

            // isFirstLaunch is cleared by onHideOptionSelected, so after the user hides the card,
            // later restores do not observe again.
            if (isCricketVisible && MainActivity.isFirstLaunch) {

                FireBaseMessagingService.cricketScores.observe(lifecycleOwner, score -> onLiveDataUpdate(score));

            }
        }
    }

    /**
     * Hides or shows the header, recent-balls row, player row and status together; the down arrow
     * is shown only when minimized, and the card loses its background and takes the smaller bottom
     * padding.
     */
    private void applyMinimized(boolean minimized) {
        this.minimized = minimized;

        if (lsHeader != null) {
            lsHeader.setVisibility(minimized ? View.GONE : View.VISIBLE);
        }
        if (latestScoreLayer != null) {
            latestScoreLayer.setVisibility(minimized ? View.GONE : View.VISIBLE);
        }
        if (playerLayer != null) {
            playerLayer.setVisibility(minimized ? View.GONE : View.VISIBLE);
        }
        if (matchStatus != null) {
            matchStatus.setVisibility(minimized ? View.GONE : View.VISIBLE);
        }
        if (cricketScore != null) {
            if (minimized) {
                cricketScore.setBackground(null);
            } else {
                cricketScore.setBackgroundResource(R.drawable.upper_new);
            }

            cricketScore.setPadding(cricketScore.getPaddingLeft(), cricketScore.getPaddingTop(), cricketScore.getPaddingRight(),
                    (int) contextRef.get().getResources().getDimension(minimized ? R.dimen.sports_padding_minimized : R.dimen.sports_padding));
        }
        if (downArrow != null) {
            downArrow.setVisibility(minimized ? View.VISIBLE : View.GONE);
        }

        // Persisting the flag lets the next bindViews start in the same state.
        prefs.edit().putBoolean(AppConstants.scoreMinimizedKey, minimized).apply();
    }


    /**
     * Flips the stored alert flag and the matching topic subscription. For example, a stored false
     * subscribes to the topic, stores true, shows the subscribed icon and toasts "Cricket Alert
     * ON".
     */
    private void onAlertToggle(TextView view, View v) {
        boolean isAlertEnable = prefs.getBoolean(AppConstants.getCricketNotificationKey, false);

        if (isAlertEnable) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("cricket-alert2");
        } else {
            FirebaseMessaging.getInstance().subscribeToTopic("cricket-alert2");
        }
        prefs.edit().putBoolean(AppConstants.getCricketNotificationKey, !isAlertEnable).apply();

        updateAlertIcon(view, !isAlertEnable);

        Toast.makeText(contextRef.get(), "Cricket Alert " + (isAlertEnable ? "OFF" : "ON"), Toast.LENGTH_LONG).show();
    }

    private void onCancelClick(View v) {
        Context context = contextRef.get();

        showOptionsSheet(context);
    }

    private void onScoreClick(View v) {
        applyMinimized(!minimized);
    }

    /**
     * All five hide and snooze options share this handler; the clicked view's tag must parse as a
     * long, or Long.parseLong throws NumberFormatException.
     */
    private void onHideOptionSelected(com.google.android.material.bottomsheet.BottomSheetDialog optionSheet, View v) {
        SharedPreferences.Editor editor = prefs.edit();
        long time = Long.parseLong(v.getTag().toString());
        Log.e("live-score", " time " + time);
        // A tag of 0 is stored as 0. Any other tag is added to the current time in whole seconds,
        // e.g. tag 3600 at 1,000,000 ms stores 1000 + 3600 = 4600.
        if (time != 0) {
            editor.putLong("pref_hide_sports_until", (long) (((double) time) + ((double) System.currentTimeMillis()) / 1000.0d)).apply();
        } else {
            editor.putLong("pref_hide_sports_until", time).apply();
        }

        // Stops the label refresh and prevents restoreState from observing the LiveData again
        // before the host callback runs.
        MainActivity.isFirstLaunch = false;
        handler.removeCallbacks(updateTimeTask);
        callback.apply((Void) null);

        // Clearing the cached score makes restoreState skip rendering on the next restore.
        editor.putString(AppConstants.lastUpdatedScoreKey, "");
        editor.apply();

        // Leaves both topics, so neither scores nor alerts are pushed while hidden.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("live-cricket");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("cricket-alert2");

        optionSheet.dismiss();
    }

    private void onMinimizeSelected(com.google.android.material.bottomsheet.BottomSheetDialog optionSheet, View view) {
        applyMinimized(true);
        optionSheet.dismiss();
    }

    /**
     * Saves the score, its time and shouldShowScoreKey=true before any rendering, so a later
     * restoreState can redraw it even when sports are not visible now.
     */
    private void onLiveDataUpdate(JSONObject score) {
        JSONObject cricketScores;
        try {
            cricketScores = score;

            Log.e("live_score", " got update from live data!" + cricketScores.toString());

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(AppConstants.shouldShowScoreKey, true);
            editor.putString(AppConstants.lastUpdatedScoreKey, cricketScores.toString());
            editor.putLong(AppConstants.lastUpdatedTimeKey, System.currentTimeMillis());
            editor.apply();

            if (NewsUtils.isSportsVisible(prefs)) {
                // Binds the views on demand when no cached score has bound them yet; null means
                // bind without rendering, which then happens just below.
                if (liveScoreView == null) {
                    bindViews(null);
                }

                liveScoreView.setVisibility(View.VISIBLE);

                renderScore(cricketScores);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The icon is a string resource; the colour is one of two fixed hex colours chosen by the same
     * flag.
     */
    private void updateAlertIcon(TextView view, boolean isAlertEnable) {
        view.setText(contextRef.get().getString(isAlertEnable ? R.string.fa_icon_subscribed : R.string.fa_icon_unsubscribed));
        view.setTextColor(Color.parseColor(isAlertEnable ? "#06946C" : "#8D92A4"));
    }

    /**
     * Looks up every view the panel touches, then renders cricketScores when non-null. A parse
     * failure is only printed, leaving the views as laid out.
     */
    private void bindViews(String cricketScores) {
        View view = rootView;
        lsHeader = view.findViewById(R.id.ls_header);
        playerLayer = view.findViewById(R.id.player_layer);
        cricketScore = view.findViewById(R.id.cricket_score);
        downArrow = view.findViewById(R.id.down_arrow);
        matchStatus = view.findViewById(R.id.match_status);
        firstTeamName = view.findViewById(R.id.first_team_name);
        secondTeamName = view.findViewById(R.id.second_team_name);
        firstTeamRun = view.findViewById(R.id.first_team_run);
        secondTeamRun = view.findViewById(R.id.second_team_run);
        firstTeamOver = view.findViewById(R.id.first_team_over);
        secondTeamOver = view.findViewById(R.id.second_team_over);
        firstBatsmanName = view.findViewById(R.id.first_batsman_name);
        secondBatsmanName = view.findViewById(R.id.second_batsman_name);
        bowlerName = view.findViewById(R.id.bowler_name);
        bowlerOver = view.findViewById(R.id.bowler_over);
        firstTeamFlag = view.findViewById(R.id.first_team_flag);
        secondTeamFlag = view.findViewById(R.id.second_team_flag);
        latestScoreLayer = view.findViewById(R.id.latest_score_layer);
        cancelView = view.findViewById(R.id.cancel_view);
        liveScoreView = view.findViewById(R.id.live_score_view);
        lastUpdateTime = view.findViewById(R.id.last_update_time);



        liveScoreView.setVisibility(View.VISIBLE);

        if (cricketScores != null) {
            try {
                renderScore(new JSONObject(cricketScores));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        boolean isAlertEnable = prefs.getBoolean(AppConstants.getCricketNotificationKey, false);
        TextView alertView = view.findViewById(R.id.alert_view);
        updateAlertIcon(alertView, isAlertEnable);

        alertView.setOnClickListener(v -> onAlertToggle(alertView, v));
        cancelView.setOnClickListener(this::onCancelClick);
        rootView.findViewById(R.id.live_score_view).setOnClickListener(this::onScoreClick);

        // The default is true, so a first bind starts minimized. When not minimized, only the
        // field is set and visibility is left to the layout and renderScore.
        if (prefs.getBoolean(AppConstants.scoreMinimizedKey, true)) {
            applyMinimized(true);
        } else {
            minimized = false;
        }
    }

    /**
     * Shows a bottom sheet with one minimize option and five hide or snooze options; the last five
     * share one listener and differ only by their view tags.
     */
    private void showOptionsSheet(Context context) {

        com.google.android.material.bottomsheet.BottomSheetDialog optionSheet = new WhiteBottomSheet(context);
        optionSheet.setContentView(R.layout.option_layout_for_sport_section);
        LiveScorePanel panel = this;
        View.OnClickListener hideSelected = v -> panel.onHideOptionSelected(optionSheet, v);
        optionSheet.findViewById(R.id.minimize).setOnClickListener(v -> panel.onMinimizeSelected(optionSheet, v));
        optionSheet.findViewById(R.id.hide).setOnClickListener(hideSelected);
        optionSheet.findViewById(R.id.hide_for_one_month).setOnClickListener(hideSelected);
        optionSheet.findViewById(R.id.hide_forever).setOnClickListener(hideSelected);
        optionSheet.findViewById(R.id.snoose_for_one_hour).setOnClickListener(hideSelected);
        optionSheet.findViewById(R.id.snoose_for_one_week).setOnClickListener(hideSelected);
        optionSheet.show();
    }

    private Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            // Defaults to now when no update time is stored.
            long time = prefs.getLong(AppConstants.lastUpdatedTimeKey, System.currentTimeMillis());
            Log.e("alex-handler", " update time called! "+time);
            String ago = NewsUtils.getTimeAgo(time, contextRef);
            if (lastUpdateTime != null) {
                lastUpdateTime.setText(ago);
            }

            // Keep refreshing every minute while the last update is less than an hour old
            if (handler != null && time > System.currentTimeMillis() - 60 * 60 * 1000 && prefs.getBoolean(AppConstants.shouldShowScoreKey, true)) {
                // Reschedules itself one minute ahead. For example, an update 59 minutes old keeps
                // the chain going, while one 61 minutes old stops it and leaves the label at its
                // last text.
                handler.postDelayed(updateTimeTask, 60 * 1000);
            }
        }
    };

    /**
     * Reads the optional keys stat, bat, bowl and ro. An empty string or missing key under bat
     * hides the matching view. Under bowl, a missing name, run or ov leaves that view's previous
     * text and visibility untouched.
     */
    private void renderScore(JSONObject score) throws JSONException {
        if (score.has("stat")) {
            matchStatus.setText(score.getString("stat"));
            // Follows minimized, so a new status arriving while minimized stays hidden.
            matchStatus.setVisibility(minimized ? View.GONE : View.VISIBLE);
        } else {
            matchStatus.setVisibility(View.GONE);
        }

        if (score.has("bat")) {
            JSONObject batting = score.getJSONObject("bat");
            if (batting.has("name")) {
                // Team names use INVISIBLE, which keeps their space in the layout; runs and overs
                // use GONE.
                if (batting.getString("name").equals("")) {
                    firstTeamName.setVisibility(View.INVISIBLE);
                } else {
                    firstTeamName.setText(batting.getString("name"));
                    firstTeamName.setVisibility(View.VISIBLE);
                }
            } else {
                firstTeamName.setVisibility(View.INVISIBLE);
            }

            // The flag value becomes a file name under flagsCdnUrl with ".png" appended; Picasso
            // loads it asynchronously into the ImageView.
            if (batting.has("flag")) {
                String flag = batting.getString("flag");
                com.squareup.picasso.Picasso.get().load(AppConstants.flagsCdnUrl + flag + ".png")
                        .centerCrop()
                        .fit()
                        .into(firstTeamFlag);
            }

            if (batting.has("run")) {
                if (batting.getString("run").equals("")) {
                    firstTeamRun.setVisibility(View.GONE);
                } else {
                    firstTeamRun.setText(batting.getString("run"));
                    Log.e("LL", "RUNNNNN");
                    firstTeamRun.setVisibility(View.VISIBLE);
                }
            } else {
                firstTeamRun.setVisibility(View.GONE);
            }

            if (batting.has("ov")) {
                if (batting.getString("ov").equals("")) {
                    firstTeamOver.setVisibility(View.GONE);
                } else {
                    firstTeamOver.setText(batting.getString("ov"));
                    firstTeamOver.setVisibility(View.VISIBLE);
                }
            } else {
                firstTeamOver.setVisibility(View.GONE);
            }
            // Only the first two entries of cbts are shown. A name containing "*" is drawn bold,
            // and the run value, when present, follows the name after a space.
            if (batting.has("cbts")) {
                JSONArray cbts = batting.getJSONArray("cbts");
                if (cbts != null & cbts.length() > 0) {
                    JSONObject batsmanObject = (JSONObject) cbts.get(0);
                    if (batsmanObject.has("name")) {
                        firstBatsmanName.setVisibility(View.VISIBLE);
                        if (batsmanObject.has("run")) {
                            firstBatsmanName.setText(batsmanObject.getString("name") + " " + batsmanObject.getString("run"));
                        } else {
                            firstBatsmanName.setText(batsmanObject.getString("name"));
                        }
                        if (batsmanObject.getString("name") != null & batsmanObject.getString("name").contains("*")) {
                            firstBatsmanName.setTypeface(null, Typeface.BOLD);
                        }
                    } else {
                        firstBatsmanName.setVisibility(View.INVISIBLE);
                    }
                } else {
                    firstBatsmanName.setVisibility(View.INVISIBLE);
                }

                // With fewer than two entries, the second batsman line is hidden.
                if (cbts.length() > 1) {
                    JSONObject batsmanObject = (JSONObject) cbts.get(1);
                    if (batsmanObject.has("name")) {
                        secondBatsmanName.setVisibility(View.VISIBLE);
                        if (batsmanObject.has("run")) {
                            secondBatsmanName.setText(batsmanObject.getString("name") + " " + batsmanObject.getString("run"));
                        } else {
                            secondBatsmanName.setText(batsmanObject.getString("name"));
                        }
                        if (batsmanObject.getString("name") != null & batsmanObject.getString("name").contains("*")) {
                            secondBatsmanName.setTypeface(null, Typeface.BOLD);
                        }
                    } else {
                        secondBatsmanName.setVisibility(View.INVISIBLE);
                    }
                } else {
                    secondBatsmanName.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (score.has("bowl")) {
            JSONObject bowling = score.getJSONObject("bowl");
            if (bowling.has("name")) {
                if (bowling.getString("name").equals("")) {
                    secondTeamName.setVisibility(View.INVISIBLE);
                } else {
                    secondTeamName.setText(bowling.getString("name"));
                    secondTeamName.setVisibility(View.VISIBLE);
                }
            }

            if (bowling.has("flag")) {
                String flag = bowling.getString("flag");
                com.squareup.picasso.Picasso.get().load(AppConstants.flagsCdnUrl + flag + ".png")
                        .centerInside()
                        .fit()
                        .into(secondTeamFlag);
            }

            if (bowling.has("run")) {
                if (bowling.getString("run").equals("")) {
                    secondTeamRun.setVisibility(View.GONE);
                } else {
                    secondTeamRun.setText(bowling.getString("run"));
                    secondTeamRun.setVisibility(View.VISIBLE);
                }
            }

            if (bowling.has("ov")) {
                if (bowling.getString("ov").equals("")) {
                    secondTeamOver.setVisibility(View.GONE);
                } else {
                    secondTeamOver.setText(bowling.getString("ov"));
                    secondTeamOver.setVisibility(View.VISIBLE);
                }
            }

            // The bowler name is always bold when present; desc fills the bowler-over line.
            if (bowling.has("cblr")) {
                JSONObject bowlerObject = bowling.getJSONObject("cblr");
                if (bowlerObject != null) {
                    if (bowlerObject.has("name")) {
                        bowlerName.setText(bowlerObject.getString("name"));
                        bowlerName.setTypeface(null, Typeface.BOLD);
                        bowlerName.setVisibility(View.VISIBLE);
                    } else {
                        bowlerName.setVisibility(View.GONE);
                    }

                    if (bowlerObject.has("desc")) {
                        bowlerOver.setVisibility(View.VISIBLE);
                        bowlerOver.setText(bowlerObject.getString("desc"));
                    } else {
                        bowlerOver.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Recent balls are shown in reverse order, each coloured by its outcome
        if (score.has("ro")) {
            // Lowercasing lets an upper-case 'W' match the 'w' colour check below.
            String ro = score.getString("ro").toLowerCase();
            StringBuilder re = new StringBuilder(ro);
            ro = re.toString();
            String ros = ro;
            String[] roo = ros.split(" ");

            StringBuilder sb = new StringBuilder();

            // Walks the space-separated tokens from last to first, putting a space before each
            // one. For example, "1 4 w" becomes " w 4 1", so the newest item comes first.
            for (int kk = roo.length - 1; kk >= 0; kk--) {
                sb.append(" ");
                sb.append(roo[kk]);
            }

            String reverseString = sb.toString();
            // The check uses the lowercased text before reversing; an exact "{}" hides the row.
            if (ro.equals("{}")) {
                latestScoreLayer.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder str = new SpannableStringBuilder(reverseString);

                // Colours one character at a time. 'w', '4' and '6' each get their own colour, and
                // five fixed sets of other characters map to the wide, noball, lb and b colour
                // resources. Other characters, spaces included, keep the default colour; in " w 4
                // 1", only indexes 1 and 3 are coloured.
                for (int tt = 0; tt < str.length(); tt++) {
                    Log.e("cricket", " char " + str.charAt(tt));
                    if (str.charAt(tt) == 'w') {
                        str.setSpan(new ForegroundColorSpan(contextRef.get().getResources().getColor(R.color.text_color_wicket)), tt, tt + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else if (str.charAt(tt) == '4') {
                        str.setSpan(new ForegroundColorSpan(contextRef.get().getResources().getColor(R.color.text_color_four)), tt, tt + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else if (str.charAt(tt) == '6') {
                        str.setSpan(new ForegroundColorSpan(contextRef.get().getResources().getColor(R.color.text_color_six)), tt, tt + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else if (str.charAt(tt) == '\u0144' | str.charAt(tt) == 'ŷ' | str.charAt(tt) == 'ũ' | str.charAt(tt) == 'ţ' | str.charAt(tt) == 'ħ' | str.charAt(tt) == 'ȉ') {
                        str.setSpan(new ForegroundColorSpan(contextRef.get().getResources().getColor(R.color.text_color_wide)), tt, tt + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else if (str.charAt(tt) == 'ĩ' | str.charAt(tt) == 'ŧ' | str.charAt(tt) == 'ķ' | str.charAt(tt) == 'ŀ' | str.charAt(tt) == 'ł' | str.charAt(tt) == 'ɂ' | str.charAt(tt) == 'ņ' | str.charAt(tt) == 'ň') {
                        str.setSpan(new ForegroundColorSpan(contextRef.get().getResources().getColor(R.color.text_color_noball)), tt, tt + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else if (str.charAt(tt) == 'ŉ' | str.charAt(tt) == 'ő' | str.charAt(tt) == 'ť' | str.charAt(tt) == 'š' | str.charAt(tt) == 'ř') {
                        str.setSpan(new ForegroundColorSpan(contextRef.get().getResources().getColor(R.color.text_color_lb)), tt, tt + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else if (str.charAt(tt) == '\u0231' | str.charAt(tt) == '\u0233' | str.charAt(tt) == '\u0235' | str.charAt(tt) == 'ʐ') {
                        str.setSpan(new ForegroundColorSpan(contextRef.get().getResources().getColor(R.color.text_color_b)), tt, tt + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                latestScoreLayer.setText(str);
                latestScoreLayer.setVisibility(minimized ? View.GONE : View.VISIBLE);
            }
        } else {
            latestScoreLayer.setVisibility(View.GONE);
        }

        // Removing before posting keeps a single refresh chain running, even when scores arrive
        // faster than once a minute.
        handler.removeCallbacks(updateTimeTask);
        handler.post(updateTimeTask);
    }
}
