package com.normeno.rc.newsic.firebase;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.idle;
import static app.home.MoreScreens.signIn;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.data.quiz.QuizInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import app.constants.AppConstants;
import app.feed.ArticleDetailFragment;
import app.quiz.ui.QuizPlayFragment;
import app.util.PrefsUtil;
import app.util.SessionManager;
import backend.BackendServer;

/** Pushes as FCM hands them to the app's service, the notifications they leave and where a tap leads. */
@RunWith(RobolectricTestRunner.class)
public class FireBaseMessagingServiceTest {

    static final String QUIZ_PUSH = "{\"type_id\":\"1\",\"title\":\"The weekly quiz is open\",\"body\":\"Quiz\",\"image\":\"\"}";

    private final Context context = RuntimeEnvironment.getApplication();
    private FireBaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        service = Robolectric.buildService(FireBaseMessagingService.class).create().get();
    }

    /** A data message from a topic, handed over as FCM does it: on a thread of its own. */
    public static void deliver(FireBaseMessagingService service, String topic, Bundle data) throws InterruptedException {
        data.putString("from", "/topics/" + topic);
        Thread thread = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        thread.start();
        thread.join();
        idle();
    }

    public static Bundle data(String key, String json) {
        Bundle data = new Bundle();
        data.putString(key, json);
        return data;
    }

    /** The notifications shown, in the order they were posted (each gets the next id). */
    public static List<Notification> notifications() {
        return Arrays.stream(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getActiveNotifications()).sorted(Comparator.comparingInt(StatusBarNotification::getId))
                .map(StatusBarNotification::getNotification).collect(Collectors.toList());
    }

    static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    public static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The app opened from a notification by someone past its introduction. */
    private MainActivity open(Intent intent) {
        PrefsUtil.putBoolean3(context, AppConstants.onBoardingScreenShowedKey, true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void articlePushesAreNotifiedOnceAndOpenTheArticle() throws Exception {
        String article = "{\"aid\":\"a1001\",\"news_title\":\"City council sets date for local vote\","
                + "\"source_name\":\"Riverside Daily\",\"android_channel_id\":\"my_channel_01\",\"image\":\"\"}";
        deliver(service, "tp-tops", data("article", article));
        deliver(service, "tp-tops", data("article", article));
        deliver(service, "tp-briefing", data("article", "{\"aid\":\"a1002\",\"news_title\":\"Morning briefing\","
                + "\"source_name\":\"Briefing\",\"android_channel_id\":\"my_channel_01\",\"b\":true}"));
        context.getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE).edit()
                .putBoolean(AppConstants.getNotifiedKey, false).commit();
        deliver(service, "tp-tops", data("article", "{\"aid\":\"a1003\",\"news_title\":\"Not shown\",\"source_name\":\"Riverside Daily\"}"));

        // the repeated a1001 is dropped, and nothing is shown once notifications are off
        List<Notification> shown = notifications();
        assertEquals(2, shown.size());
        Notification first = shown.get(0);
        assertEquals("Riverside Daily", text(first, Notification.EXTRA_TITLE));
        assertEquals("City council sets date for local vote", text(first, Notification.EXTRA_TEXT));
        assertEquals("MANAGE NEWS ALERTS", first.actions[0].title.toString());
        assertEquals(MainActivity.class.getName(), tap(first).getComponent().getClassName());
        assertEquals("a1001", tap(first).getStringExtra("aid"));

        Notification briefing = shown.get(1);
        assertEquals("TURN OFF BRIEFING ALERT", briefing.actions[0].title.toString());
        assertEquals("a1002", tap(briefing).getStringExtra("aid"));
        assertEquals(true, tap(briefing).getBooleanExtra("briefing", false));

        // the tap opens the app on that article
        MainActivity activity = open(tap(first));
        assertEquals("a1001", waitForScreen(activity, ArticleDetailFragment.class).requireArguments().getString("article_id"));
    }

    @Test
    public void cricketScoresReachTheLiveCardAndAlertsNotifyWhenSwitchedOn() throws Exception {
        deliver(service, "live-cricket", data("score", "{\"runs\":\"120/3\"}"));
        assertEquals("120/3", FireBaseMessagingService.cricketScores.getValue().getString("runs"));
        assertEquals(0, notifications().size());

        context.getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE).edit()
                .putBoolean(AppConstants.getCricketNotificationKey, true).commit();
        for (String runs : new String[]{"180/4", "186/5"}) {
            Bundle alert = data("score", "{\"runs\":\"" + runs + "\"}");
            alert.putString("gcm.n.e", "1");
            alert.putString("gcm.n.title", "Wicket! " + runs);
            alert.putString("gcm.n.body", "Bangladesh v India");
            deliver(service, "cricket-alert2", alert);
        }
        assertEquals("186/5", FireBaseMessagingService.cricketScores.getValue().getString("runs"));
        List<Notification> shown = notifications();
        assertEquals(2, shown.size());
        assertEquals("Wicket! 186/5", text(shown.get(1), Notification.EXTRA_TITLE));
        // each alert carries its own one button, not the earlier alert's as well
        assertEquals(1, shown.get(1).actions.length);
        assertEquals("TURN OFF CRICKET ALERT", shown.get(1).actions[0].title.toString());
    }

    @Test
    public void quizPushFetchesTheQuizKeepsItPendingAndOpensIt() throws Exception {
        signIn("01710000051", null);
        deliver(service, "quiz", data("quiz", QUIZ_PUSH));
        waitFor(() -> notifications().size() == 1);

        QuizInfo pending = new Gson().fromJson(PrefsUtil.getString2(context, "pending_quiz", null), QuizInfo.class);
        assertEquals("Weekly news quiz", pending.getTitle());
        assertEquals(1, FireBaseMessagingService.pendingQuiz.getValue().getId());
        Notification shown = notifications().get(0);
        assertEquals("The weekly quiz is open", text(shown, Notification.EXTRA_TEXT));
        assertEquals("TURN OFF QUIZ ALERT", shown.actions[0].title.toString());
        Intent tap = tap(shown);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("quiz", tap.getStringExtra("goto"));
        assertEquals("1", tap.getStringExtra("type_id"));
        assertEquals("Weekly news quiz", new Gson().fromJson(tap.getStringExtra("pending_quiz"), QuizInfo.class).getTitle());
        waitForScreen(open(tap), QuizPlayFragment.class);
    }

    @Test
    public void aNewTokenRegistersTheDeviceForTheSignedInUser() throws Exception {
        signIn("01710000052", null);
        service.onNewToken("token-of-this-device");
        waitFor(() -> BackendServer.devices().stream()
                .anyMatch(d -> d.get("registration_id").getAsString().equals("token-of-this-device")));

        JsonObject device = BackendServer.devices().stream()
                .filter(d -> d.get("registration_id").getAsString().equals("token-of-this-device")).findFirst().get();
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, device.get("name").getAsString());
        assertEquals(1, device.get("type").getAsInt());
        assertEquals(SessionManager.getInstance(context).getUserId(context), device.get("user").getAsInt());
    }
}
