package com.normeno.rc.newsic.firebase;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.idle;
import static app.home.MoreScreens.signIn;
import static app.home.MoreScreens.waitForScreen;
import static com.normeno.rc.newsic.firebase.FireBaseMessagingServiceTest.QUIZ_PUSH;
import static com.normeno.rc.newsic.firebase.FireBaseMessagingServiceTest.data;
import static com.normeno.rc.newsic.firebase.FireBaseMessagingServiceTest.deliver;
import static com.normeno.rc.newsic.firebase.FireBaseMessagingServiceTest.notifications;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.normeno.rc.newsic.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.constants.AppConstants;
import app.home.TopicsFragment;
import app.util.PrefsUtil;
import backend.BackendServer;

/** The buttons on the app's notifications, tapped as the notification shade sends them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private FireBaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        service = Robolectric.buildService(FireBaseMessagingService.class).create().get();
    }

    private static void tapButton(Notification notification) throws Exception {
        notification.actions[0].actionIntent.send();
        idle();
    }

    @Test
    public void turningTheQuizAlertOffUnsubscribesAndNoLaterQuizIsNotified() throws Exception {
        signIn("01710000053", null);
        FirebaseMessaging.getInstance().subscribeToTopic("quiz");
        deliver(service, "quiz", data("quiz", QUIZ_PUSH));
        waitFor(() -> notifications().size() == 1);

        tapButton(notifications().get(0));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("quiz"));
        assertFalse(PrefsUtil.getBoolean2(context, "quiz_alert_enabled", true));
        assertEquals(0, notifications().size());

        // the service reads the same switch: a later quiz is kept as pending, but not notified
        FireBaseMessagingService.pendingQuiz.setValue(null);
        deliver(service, "quiz", data("quiz", QUIZ_PUSH));
        waitFor(() -> FireBaseMessagingService.pendingQuiz.getValue() != null);
        assertEquals(0, notifications().size());
    }

    @Test
    public void manageOpensTheTopicsWithTheirAlerts() throws Exception {
        deliver(service, "tp-tops", data("article", "{\"aid\":\"a1004\",\"news_title\":\"Bridge reopens\","
                + "\"source_name\":\"Riverside Daily\",\"android_channel_id\":\"my_channel_01\"}"));
        tapButton(notifications().get(0));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("topics", false));
        PrefsUtil.putBoolean3(context, AppConstants.onBoardingScreenShowedKey, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        waitForScreen(activity, TopicsFragment.class);
    }
}
