/*
 * Handles taps on the action buttons of push notifications, chosen by the "action" extra; a null
 * or unknown action does nothing. Each turn-off branch stops the matching alerts by topic
 * unsubscription, a stored switch or both. Every branch then clears all of the app's notifications
 * and closes the notification shade.
 */
package com.normeno.rc.newsic.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.database.News_room_database;

import app.constants.AppConstants;

import app.util.NewsUtils;
import app.util.PrefsUtil;

public class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");

        if (action != null && action.equals("turn_off_cricket_alert")) {
            // Both alert topics are dropped, matching the two cricket-alert senders that
            // FireBaseMessagingService checks.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("cricket-alert2");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("test-cricket-alert");

            // Clearing this preference also stops notifications for messages still arriving on
            // these topics, since the service notifies only when it is true.
            context.getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE).edit().putBoolean(AppConstants.getCricketNotificationKey, false).apply();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // cancelAll removes every notification this app has posted, not only the one tapped.
            notificationManager.cancelAll();

            // Closes the notification shade after the button tap.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } else if (action != null && action.equals("turn_off_top_story_alert")) {

            News_room_database appDatabase = News_room_database.getDatabase(context);
            // The top-story unsubscription goes through the topic subscription DAO rather than
            // calling FirebaseMessaging directly.
            NewsUtils.unsubscribeTopicAsync(appDatabase.getTopicSubscriptionDao(), "tops");

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancelAll();

            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            // Only this branch confirms with a toast.
            Toast.makeText(context, "Alert turned off successfully", Toast.LENGTH_SHORT).show();
        } else if (action != null && action.equals("turn_off_briefing_alert")) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("tp-briefing");
            context.getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE).edit().putBoolean("briefing_alert_enabled", false).apply();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancelAll();

            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } else if (action != null && action.equals("turn_off_quiz_alert")) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("quiz");
            // Same key that the quiz path in FireBaseMessagingService reads before notifying.
            PrefsUtil.putBoolean3(context, "quiz_alert_enabled", false);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancelAll();

            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } else if (action != null && action.equals("manage_news_alert")) {
            Intent showTopicsIntent = new Intent(context, MainActivity.class);
            showTopicsIntent.putExtra("topics", true);
            // NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TASK
            // clears any existing task first, so MainActivity opens fresh with topics=true.
            showTopicsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            context.startActivity(showTopicsIntent);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancelAll();

            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }

    }
}
