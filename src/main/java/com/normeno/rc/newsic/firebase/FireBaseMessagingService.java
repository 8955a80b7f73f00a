/*
 * Turns incoming push messages into notifications and in-app updates. onMessageReceived checks the
 * data and the sender topic in turn. An "article" payload is recorded in the database and notified
 * once per article id, and the cricket topics post parsed scores to the static cricketScores
 * LiveData, with the alert topics also notifying when the user allowed it. The quiz topic fetches
 * quiz details, then may store them and announce them. Each path adds its action button to the
 * shared pendingActions list, which the show methods empty as they build a notification, while
 * onNewToken reports a new push token to the server.
 */
package com.normeno.rc.newsic.firebase;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.MutableLiveData;

import app.constants.AppConstants;
import app.data.local.NewsDbActions;
import app.data.local.TimedValue;
import app.util.AdSlotUtil;
import app.util.NewsUtils;
import app.util.PrefsUtil;
import app.util.SessionManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.normeno.account.AuthManager;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.normeno.rc.newsic.database.News_room_database;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

public class FireBaseMessagingService extends FirebaseMessagingService {

    /**
     * Reset for each article message and then set from the database lookup; true suppresses the
     * notification.
     */
    boolean articleAlreadyShown = false;
    private News_room_database appDatabase;


    /**
     * Static so that code outside the service can observe scores; postValue is used because push
     * messages are handled off the main thread.
     */
    public static MutableLiveData<JSONObject> cricketScores = new MutableLiveData<>();
    /**
     * Holds the latest quiz fetched for a logged-in user, set with postValue from the Retrofit
     * callback.
     */
    public static MutableLiveData<QuizInfo> pendingQuiz = new MutableLiveData<>();
    /**
     * Incremented after every notify, so each notification gets a new id instead of replacing the
     * previous one; being static, the count carries across service instances.
     */
    private static int notificationId = 0;

    /**
     * Used only for cricket notifications; news and quiz notifications use the channel id sent in
     * their payload.
     */
    public static String channelId = "my_channel_01";
    /**
     * Set when an article carries the "b" flag, and passed on by showArticleNotification so that a
     * default tap intent carries briefing=true.
     */
    private boolean briefingNotification = false;

    /**
     * Buttons collected for the next notification. The list is emptied when that notification is
     * built.
     */
    List<NotificationCompat.Action> pendingActions = new ArrayList<>();

    /**
     * Image targets held until their load finishes; used on the main thread only.
     */
    private static final Set<Target> pendingTargets = new HashSet<>();

    @Override
    public void onMessageReceived(RemoteMessage msg) {

        // Fetched on every message; after the first build getDatabase returns the same instance.
        appDatabase = News_room_database.getDatabase(this.getApplicationContext());
        Log.e("MyFirebaseMsgServiceNew", "Notification Message DATA: " + msg.getData().toString() + " from " + msg.getFrom());

        SharedPreferences prefs = getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE);

        // The same flag is used for every action button's broadcast PendingIntent below, including
        // the one built inside the quiz callback.
        int immutableFlag = AdSlotUtil.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT);

        // Master switch for article notifications, on when never set; the cricket and quiz paths
        // below do not read it.
        boolean shouldNotify = prefs.getBoolean(AppConstants.getNotifiedKey, true);
        if (shouldNotify) {
            if (msg.getData().containsKey("article")) {
                Log.e("MyFirebaseMsgServiceNew", "we got article");
                articleAlreadyShown = false;
                String article = msg.getData().get("article");
                try {
                    // A null or malformed "article" value, or a bad "t" or "b" value later, throws
                    // into the outer catch, which logs it and skips the rest of the article
                    // handling.
                    JSONObject jsonObj = new JSONObject(article);
                    // optString returns an empty string instead of throwing for a missing key, so
                    // these four reads never end the handling.
                    String articleId = jsonObj.optString("aid");
                    String title = jsonObj.optString("news_title");
                    String source = jsonObj.optString("source_name");
                    String android_channelId = jsonObj.optString("android_channel_id");

                    try {
                        // A stored TimedValue under this id means the article was notified before;
                        // a lookup error leaves the flag false, so the notification still goes
                        // out.
                        TimedValue shown = NewsDbActions.findTimedValue(appDatabase.getArticleDao(), articleId);
                        if (shown != null) {
                            articleAlreadyShown = true;
                        } else {
                            articleAlreadyShown = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!articleAlreadyShown) {
                        Log.e("MyFirebaseMsgServiceNew", "article not shown");
                        try {
                            TimedValue timedValue;
                            // The id is recorded with the current time before the notification is
                            // built, so a repeat of the same message finds it and is skipped even
                            // if showing this one fails.
                            timedValue = new TimedValue(articleId, title, System.currentTimeMillis());
                            NewsDbActions.saveTimedValue(appDatabase.getArticleDao(), timedValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Locks the shared list while this message's button is added and the
                        // notification built, since the quiz callback also adds to the same list.
                        synchronized (pendingActions) {
                            // Exactly one button is added per article: "t" is checked before "b",
                            // and a message with neither gets the manage-alerts button.
                            if (jsonObj.has("t") && jsonObj.getBoolean("t")) {

                                Intent turnOffTopStoryAlertIntent = new Intent(this, NotificationActionReceiver.class);
                                turnOffTopStoryAlertIntent.putExtra("action", "turn_off_top_story_alert");

                                // Request codes 2, 4 and 3 differ because PendingIntent matching
                                // ignores extras; with one code, these intents to the same
                                // receiver would share a single PendingIntent and the buttons
                                // would fire the same action.
                                PendingIntent turnOffTopStoryAlertPendingIntent = PendingIntent.getBroadcast(this, 2, turnOffTopStoryAlertIntent, immutableFlag);

                                pendingActions.add(new NotificationCompat.Action(0, "TURN OFF TOP STORY ALERT", turnOffTopStoryAlertPendingIntent));
                                Log.e("MyFirebaseMsgServiceNew", "we got top story off alert action");
                            } else if (jsonObj.has("b") && jsonObj.getBoolean("b")) {
                                Intent turnOffBriefingIntent = new Intent(this, NotificationActionReceiver.class);
                                turnOffBriefingIntent.putExtra("action", "turn_off_briefing_alert");

                                PendingIntent turnOffBriefingPendingIntent = PendingIntent.getBroadcast(this, 4, turnOffBriefingIntent, immutableFlag);

                                pendingActions.add(new NotificationCompat.Action(0, "TURN OFF BRIEFING ALERT", turnOffBriefingPendingIntent));
                                briefingNotification = true;

                            } else {
                                Intent turnOffTopStoryAlertIntent = new Intent(this, NotificationActionReceiver.class);
                                turnOffTopStoryAlertIntent.putExtra("action", "manage_news_alert");

                                PendingIntent turnOffTopStoryAlertPendingIntent = PendingIntent.getBroadcast(this, 3, turnOffTopStoryAlertIntent, immutableFlag);

                                pendingActions.add(new NotificationCompat.Action(0, "MANAGE NEWS ALERTS", turnOffTopStoryAlertPendingIntent));
                            }


                            String image_url = jsonObj.optString("image");

                            // Null makes showNewsNotification build the default MainActivity
                            // intent carrying the article id.
                            Intent intent = null;

                            showArticleNotification(image_url, title, source, articleId, intent, android_channelId);
                        }
                    }

                } catch (Throwable t) {
                    Log.e("MyFirebaseMsgServiceNew", "Could not parse malformed JSON: " + "\"\"" + t.getMessage());
                }
            }
        }

        SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE);

        // Everything below is routed by sender topic, so a message with no sender stops here,
        // after any article handling above.
        if (msg.getFrom() == null) {
            return;
        }

        if (NewsUtils.isSportsVisible(sharedPreferences)) {
            // Live scores are posted only while sports are visible, and no notification is shown
            // for these two topics.
            if (msg.getFrom().equals("/topics/live-cricket") || msg.getFrom().equals("/topics/test-live-cricket")) {
                Log.e("MyFirebaseMsgServiceNew", " From live cricket!");

                // A missing "score" makes the JSONObject constructor throw, which the catch below
                // logs.
                String score = msg.getData().get("score");

                try {
                    JSONObject jsonObj = new JSONObject(score);


                    if (NewsUtils.isSportsVisible(sharedPreferences)) {
                        cricketScores.postValue(jsonObj);
                    }

                } catch (Throwable t) {
                    Log.e("MyFirebaseMsgServiceNew", "Could not parse malformed JSON: " + "\"\"");
                }

            }
        }


        // Alert topics post the score whatever the sports setting, then notify only when the
        // cricket notification preference is true, which it is not when never set.
        if (msg.getFrom().equals("/topics/cricket-alert2") || msg.getFrom().equals("/topics/test-cricket-alert")) {
            String score = msg.getData().get("score");

            try {
                JSONObject jsonObj = new JSONObject(score);

                cricketScores.postValue(jsonObj);

            } catch (Throwable t) {
                Log.e("MyFirebaseMsgServiceNew", "Could not parse malformed JSON: " + "\"\"");
            }

            if(getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE).getBoolean(AppConstants.getCricketNotificationKey, false)) {
                Intent turnOffCricketAlertIntent = new Intent(this, NotificationActionReceiver.class);
                turnOffCricketAlertIntent.putExtra("action", "turn_off_cricket_alert");
                PendingIntent turnOffCricketAlertPendingIntent = PendingIntent.getBroadcast(this, 1, turnOffCricketAlertIntent, immutableFlag);
                // Title and body come from the message's notification part; without one, both are
                // passed as null.
                RemoteMessage.Notification notification = msg.getNotification();
                synchronized (pendingActions) {
                    pendingActions.add(new NotificationCompat.Action(0, "TURN OFF CRICKET ALERT", turnOffCricketAlertPendingIntent));


                    Intent defaultIntent = new Intent(this, MainActivity.class);
                    // The shared list itself is passed, so showCricketNotification empties it
                    // while this lock is still held.
                    showCricketNotification(notification != null ? notification.getTitle() : null, notification != null ? notification.getBody() : null, msg.getData(), pendingActions, defaultIntent);
                }
            }
        }

        if (msg.getFrom().equals("/topics/quiz") || msg.getFrom().equals("/topics/test-quiz")) {
            try {
                // getString throws when "type_id" is missing, so such a quiz message ends in the
                // catch before any request is sent.
                JSONObject jsonObj = new JSONObject(msg.getData().get("quiz"));

                String type_id = jsonObj.getString("type_id");
                // Title and body fall back to null rather than an empty string, and a null title
                // later suppresses the notification.
                String title = jsonObj.optString("title", null);
                String source = jsonObj.optString("body", null);
                String image_url = jsonObj.optString("image");
                String android_channelId = jsonObj.optString("android_channel_id");

                APIService apiService = RetrofitClient.getAPIService();
                Call<QuizInfo> call;
                // Logged-in users fetch the details with their auth token; everyone else uses the
                // call without one.
                if (SessionManager.getInstance(FireBaseMessagingService.this).isLoggedIn(FireBaseMessagingService.this)) {
                    call = apiService.getQuizDetailsWithAuth(SessionManager.getInstance(FireBaseMessagingService.this).getAuthToken(this), type_id);
                } else {
                    call = apiService.getQuizDetails(type_id);
                }

                // enqueue returns at once; the callback runs later, on the main thread by
                // Retrofit's Android default, after onMessageReceived has returned.
                call.enqueue(new Callback<QuizInfo>() {
                    @Override
                    public void onResponse(Call<QuizInfo> call, Response<QuizInfo> response) {
                        if (response.isSuccessful()) {
                            // For a logged-in user, a non-null status in the reply ends the
                            // handling with nothing stored or shown; a null status, or a
                            // logged-out user, continues.
                            if (SessionManager.getInstance(FireBaseMessagingService.this).isLoggedIn(FireBaseMessagingService.this) &&
                                    response.body().getStatus() != null) {

                            } else {
                                if (SessionManager.getInstance(FireBaseMessagingService.this).isLoggedIn(FireBaseMessagingService.this)) {
                                    // The quiz is saved as JSON under "pending_quiz" and posted to
                                    // pendingQuiz only for logged-in users; logged-out users can
                                    // still get the notification.
                                    PrefsUtil.putString2(getApplicationContext(), "pending_quiz", new Gson().toJson(response.body()));
                                    pendingQuiz.postValue(response.body());
                                }

                                SharedPreferences prefs = getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE);
                                // Quiz alert switch, on when never set; NotificationActionReceiver
                                // writes false under the same key from the notification's button.
                                boolean shouldNotify = PrefsUtil.getBoolean2(getApplicationContext(), "quiz_alert_enabled", true);
                                if (shouldNotify) {
                                    // A missing title, or the literal title "dontshow", suppresses
                                    // the notification.
                                    if (!(title == null || title.equals("dontshow"))) {
                                        Intent turnOffQuizAlertIntent = new Intent(FireBaseMessagingService.this, NotificationActionReceiver.class);
                                        turnOffQuizAlertIntent.putExtra("action", "turn_off_quiz_alert");

                                        PendingIntent turnOffQuizAlertPendingIntent = PendingIntent.getBroadcast(FireBaseMessagingService.this, 10, turnOffQuizAlertIntent, immutableFlag);

                                        synchronized (pendingActions) {
                                            pendingActions.add(new NotificationCompat.Action(0, "TURN OFF QUIZ ALERT", turnOffQuizAlertPendingIntent));

                                            // Because this intent is built here and passed in,
                                            // showNewsNotification adds no article id; the tap
                                            // instead carries the quiz type id and the whole reply
                                            // as JSON.
                                            Intent intent = new Intent(FireBaseMessagingService.this, MainActivity.class);
                                            intent.putExtra("goto", "quiz");
                                            intent.putExtra("type_id", type_id);
                                            intent.putExtra("pending_quiz", new Gson().toJson(response.body()));

                                            showArticleNotification(image_url, title, source, type_id, intent, android_channelId);
                                        }

                                    }

                                }
                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<QuizInfo> call, Throwable t) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onNewToken(String s) {
        // Fallbacks keep the device string non-null: with both fields null it becomes "Android "
        // with a trailing space from the join below.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "Android";
        }

        String model = Build.MODEL;
        if (model == null) {
            model = "";
        }
        APIService apiService = RetrofitClient.getAPIService();
        String messengerId = AuthManager.getInstance(getApplicationContext()).getAuthenticationToken();
        // The token goes to the server with the authentication token as messenger id and the
        // constant 1; the outcome is only logged.
        Call<ResponseBody> callApi = apiService.sendFCMToken(messengerId, manufacturer + " " + model, 1, s);

        callApi.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.e("MyFirebaseMsgServiceNew", "Successfully sent token to server");
                } else {
                    try {
                        Log.e("MyFirebaseMsgServiceNew", response.errorBody().string());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("MyFirebaseMsgServiceNew", "error from fcm token " + t.getMessage());
            }
        });
    }


    private void showNewsNotification(
            String title,
            String source,
            String aid,
            List<NotificationCompat.Action> actions,
            Bitmap largeIcon,
            boolean briefing,
            Intent intent,
            String android_channelId) {

        Log.e("MyFirebaseMsgServiceNew", "sending notification for news ");

        // A null intent means an article tap, so MainActivity is opened with the article id, plus
        // briefing=true when asked; a caller's intent is used as given apart from the flags set
        // below.
        if (intent == null) {
            intent = new Intent(this, MainActivity.class);

            intent.putExtra("aid", aid);

            if (briefing) {
                intent.putExtra("briefing", true);
            }
        }

        // SINGLE_TOP delivers the tap to a MainActivity already on top instead of starting a
        // second copy; setFlags replaces any flags the caller set.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        int immutableFlag = AdSlotUtil.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT);

        // The millisecond time cast to int keeps its low 32 bits, so notifications built in
        // different milliseconds get separate PendingIntents rather than one whose extras are
        // replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, immutableFlag);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The source goes in the title slot and the headline in the text line.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, android_channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(source)
                        .setContentText(title)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSound(defaultSoundUri)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setGroup("group_news")
                        .setLargeIcon(largeIcon);

        // With an image, the expanded view shows it as a big picture and bigLargeIcon(null) hides
        // the thumbnail there; without one the notification stays plain text.
        if (largeIcon != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(largeIcon)
                    .bigLargeIcon(null));
        }

        if (actions != null) {
            for (NotificationCompat.Action action : actions) {
                notificationBuilder.addAction(action);
            }

            // Clearing here empties the list handed in, so its buttons are not reused by a later
            // message.
            actions.clear();
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        notificationManager.notify(notificationId, notificationBuilder.build());

        ++notificationId;
    }

    private void showArticleNotification(
            final String url, final String title,
            final String source, String aid,
            Intent intent,
            String android_channelId) {

        // Copying the buttons lets a slow image load finish without seeing the list refilled by
        // the next message; the shared list is then emptied for the next notification.
        final List<NotificationCompat.Action> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();

        // A null or empty URL skips Picasso and shows the notification at once, on the current
        // thread.
        if (url != null && url.length() != 0) {
            Handler handler = new Handler(Looper.getMainLooper());

            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    // Both outcomes drop the strong reference and then show the notification, with
                    // the picture on success and without one on failure.
                    pendingTargets.remove(this);
                    showNewsNotification(title, source, aid, actions, bitmap, briefingNotification, intent, android_channelId);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    pendingTargets.remove(this);
                    showNewsNotification(title, source, aid, actions, null, briefingNotification, intent, android_channelId);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            // Picasso has to be driven from the main thread
            handler.post(() -> {
                // Picasso keeps only a weak reference to a Target, so the set holds this anonymous
                // target from before the load starts; otherwise it could be collected and no
                // notification would appear.
                pendingTargets.add(target);
                loadImage(url, target);
            });
        } else {
            showNewsNotification(title, source, aid, actions, null, briefingNotification, intent, android_channelId);
        }
    }

    private static void loadImage(String url, Target target) {
        Picasso.get()
                .load(url)
                .into(target);
    }

    private void showCricketNotification(String title, String source, Map<String, String> data, List<NotificationCompat.Action> actions, Intent intent) {
        // The mask keeps the low 28 bits of the time, so the request code is never negative and
        // still changes every millisecond.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 268435455), intent,
                AdSlotUtil.withImmutableFlag(0));
        // Cricket alerts use the default ringtone sound rather than the notification sound, and
        // the fixed channelId.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(source)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setGroup("group_others")
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        if (actions != null) {
            for (NotificationCompat.Action action : actions) {
                notificationBuilder.addAction(action);
            }
            // As for news: the shared pendingActions is emptied, so the next alert does not carry
            // this one's button as well.
            actions.clear();
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        notificationManager.notify(notificationId, notificationBuilder.build());

        ++notificationId;
    }



}
